/*
 * A modal dialog that collects a trigger name and description, then asks the report server to
 * create the trigger through JRClient. The conflict-check button validates the name and compares
 * it, ignoring case, with the server's existing trigger names. OK validates the name again and
 * sends the create request without running that comparison. The created flag records the result
 * and is read through isOk once the modal show returns; the caller reads the entered name straight
 * from tfTriggerName.
 */
package jet.cs.ui.schedule.condition;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.cs.ReportListIntf;
import jet.cs.ui.JRButton;

public class CreateNewTriggerDialog extends JDialog implements ActionListener {
	private JPanel panel = new JPanel();
	private JLabel lblTriggerName = new JLabel(JCliResource.getDlgText("CreateNewTriggerDialog", "labTriggerName"));
    protected JTextField tfTriggerName = new JTextField();
	private JRButton btnConflictCheck = new JRButton(JCliResource.getDlgText("CreateNewTriggerDialog", "btnConflickCheck"));
    private JLabel lblDescription = new JLabel(JCliResource.getDlgText("CreateNewTriggerDialog", "labDescription"));
	private JTextArea txtDescription = new JTextArea();
    private JRButton btnOk = new JRButton(JCliResource.getDlgText("CreateNewTriggerDialog", "btnOK"));
    private JRButton btnCancel = new JRButton(JCliResource.getDlgText("CreateNewTriggerDialog", "btnCancel"));

    /**
     * Becomes true only when createConditionTrigger returns without throwing; cancelling or a
     * failed create leaves it false.
     */
    private boolean created = false;
    private Frame owner = null;
	private ReportListIntf reportList = null;

	public CreateNewTriggerDialog(Frame owner, ReportListIntf focus) {
		super(owner);
        this.owner = owner;
        reportList = focus;
        initLayout();
	}

	private void initLayout() {
		// Modal, so the caller's show() blocks until dispose and the caller can call isOk right
		// afterwards.
		setModal(true);
        getContentPane().setLayout(null);
        setSize(400, 240);

        panel.setLayout(null);
        panel.setBounds(10, 10, 370, 160);
        panel.setBorder(BorderFactory.createEtchedBorder());

        lblTriggerName.setBounds(10, 10, 80, 20);
		tfTriggerName.setBounds(90, 10, 150, 20);
        btnConflictCheck.setBounds(250, 10, 110, 20);
        lblDescription.setBounds(10, 40, 80, 20);
		JScrollPane sp = new JScrollPane();
		sp.setViewportView(txtDescription);
		sp.setBounds(90, 40, 270, 100);
        btnOk.setBounds(100, 180, 90, 25);
        btnCancel.setBounds(200, 180, 90, 25);

        panel.add(lblTriggerName);
        panel.add(tfTriggerName);
        panel.add(btnConflictCheck);
        panel.add(lblDescription);
        panel.add(sp);

        getContentPane().add(panel);
        getContentPane().add(btnOk);
        getContentPane().add(btnCancel);

        btnCancel.addActionListener(this);
        btnConflictCheck.addActionListener(this);
		btnOk.addActionListener(this);
	}

	/**
	 * Chooses the action by comparing the event source's identity with the three buttons this
	 * dialog registered on.
	 */
	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		if(src == btnConflictCheck) {
			checkTriggerName();
		}
		else if(src == btnOk) {
			createTrigger();
		}
		else if(src == btnCancel) {
			cancel();
		}
	}

    /**
     * Rejects null or blank text, then requires the whole string to be word characters, that is
     * letters, digits or underscore. For example, "daily_1" passes, while "daily run" and " a"
     * fail because a space is not a word character.
     */
    private boolean isValidName(String str) {
        if (str==null || str.trim().length()<=0)
            return false;
        return str.matches("[\\w]*");
    }

    private void checkTriggerName() {
        String triggerName = tfTriggerName.getText();
        if(!isValidName(triggerName)	) {
            JOptionPane.showMessageDialog(this,
					JCliResource.getMessage("CreateNewTriggerDialog.Msg1", triggerName),
					JCliResource.getDlgText("Public", "warning"),
					JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Starts with the "name available" message and swaps in the other one when the name is
        // taken; both are shown with a warning icon.
        String msg = JCliResource.getMessage("CreateNewTriggerDialog.Msg3", triggerName);
        if(!isNameAvailable(triggerName)	)
            msg = JCliResource.getMessage("CreateNewTriggerDialog.Msg2", triggerName);

        JOptionPane.showMessageDialog(this, msg, JCliResource.getDlgText("Public", "warning"),
									  JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Returns false only when the server list holds the name ignoring case, so "Daily" clashes
     * with "DAILY". If the request throws, the error is shown and, since there is no list, the
     * name is reported as available.
     */
    private boolean isNameAvailable(String triggerName) {
        String[] triggerNames = null;
        try{
            triggerNames = JRClient.getAllCoditionTrggersName(owner, reportList.getServerURL());
        }
        catch(Exception ex){
	        JDebug.WARNING(ex);
	        JOptionPane.showMessageDialog(this, ex.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
        }
        if (triggerNames!=null){
            for (int i=0; i<triggerNames.length; i++)
                if (triggerName.equalsIgnoreCase(triggerNames[i]))
                    return false;
            return true;
        } else {
            return true;
        }
    }

	private void createTrigger() {
        String triggerName = tfTriggerName.getText();
        if(!isValidName(triggerName)	) {
            JOptionPane.showMessageDialog(this,
					JCliResource.getMessage("CreateNewTriggerDialog.Msg1", triggerName),
					JCliResource.getDlgText("Public", "warning"),
					JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The name is not checked against existing triggers here; any exception from the request
        // is shown and leaves created false.
        try{
            JRClient.createConditionTrigger(owner, reportList.getServerURL(),
					triggerName, txtDescription.getText());
            created = true;
			System.out.println("create Trigger succ");
        }
        catch(Exception ex){
	        JDebug.WARNING(ex);
	        JOptionPane.showMessageDialog(this, ex.getMessage(), JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
            created = false;
			System.out.println("create Trigger failed");
        }

		// Closes after success and after failure alike; only an invalid name, which returns
		// earlier, keeps the dialog open for editing.
		dispose();
	}

	private void cancel() {
        created = false;
		dispose();
	}

    public boolean isOk() {
        return created;
    }
}
