/*
 * Lets the user choose one server-side condition trigger and how it combines with the time
 * schedule, then writes that choice into Properties. The constructor reads the current name and
 * logic from the jrs.triggers and jrs.triggers.logic keys and builds the layout. populate then
 * fills the combo from the server list and selects the matching radio button. A trigger made
 * through CreateNewTriggerDialog is added to the combo and selected, and getValue maps the
 * selections back to the same two keys.
 */
package jet.cs.ui.schedule.condition;

import guitools.GuiUtil;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.cs.ReportListIntf;

public class TriggerPanel extends JPanel implements ActionListener {
	private JLabel lblTrigger = new JLabel(JCliResource.getDlgText("TriggerPanel", "labSelectTrigger"));
	private JComboBox cmbTrigger = new JComboBox();
	private JLabel lblOr = new JLabel(JCliResource.getDlgText("TriggerPanel", "labOrTrigger"));
	private JButton btnCreateNew = new JButton(JCliResource.getDlgText("TriggerPanel", "btnCreateNewTrigger"));

	private JLabel lblLogic = new JLabel(JCliResource.getDlgText("TriggerPanel", "labLogicWithTime"));
	private JRadioButton rbOnly = new JRadioButton(JCliResource.getDlgText("TriggerPanel", "rbOnly"));
	private JRadioButton rbAnd = new JRadioButton(JCliResource.getDlgText("TriggerPanel", "rbAnd"));
    private JRadioButton rbAnd2 = new JRadioButton(JCliResource.getDlgText("TriggerPanel", "rbAnd2"));
	private JRadioButton rbOr = new JRadioButton(JCliResource.getDlgText("TriggerPanel", "rbOr"));
	private JLabel lblNotice = new JLabel(JCliResource.getDlgText("TriggerPanel", "labNotice"));

    private ReportListIntf reportList = null;
    private Frame owner = null;
    private String triggerName = null;
    private String logic = null;

    public TriggerPanel(Frame owner, Properties props, ReportListIntf focus) {
        this.reportList = focus;
        this.owner = owner;
        // A missing name key gives null, which leaves the combo on its first entry; a missing
        // logic key defaults to OR.
        triggerName = (String)props.get("jrs.triggers");
        logic = (String)props.get("jrs.triggers.logic");
        if(logic == null)
            logic = "OR";
		initLayout();
		populate();
	}

    private void populate() {
        String[] triggerNames=null;
        try{
            triggerNames = JRClient.getAllCoditionTrggersName(owner, reportList.getServerURL());
        }
        catch(Exception ex){
	        JDebug.WARNING(ex);
	        JOptionPane.showMessageDialog(this, ex.getMessage(), JCliResource.getDlgText("Public", "Error"),
										  JOptionPane.ERROR_MESSAGE);
        }
        if (cmbTrigger!=null){
            cmbTrigger.removeAllItems();
            // The leading empty entry means "no trigger"; getValue treats it, like any blank
            // selection, as no trigger and writes neither key.
            cmbTrigger.addItem("");
            if (triggerNames!=null)
                for (int i=0; i<triggerNames.length; i++)
                    cmbTrigger.addItem(triggerNames[i]);
            // In a non-editable combo, setSelectedItem only selects a name already in the list, so
            // a stored trigger that the server no longer lists leaves the empty entry selected.
            if (triggerName!=null)
                cmbTrigger.setSelectedItem(triggerName);
        }


        // Matches case-insensitively; an unrecognised value selects no radio button, and getValue
        // would then write the name without a logic key.
        if (logic.equalsIgnoreCase("ONLY"))
            rbOnly.setSelected(true);
        else if (logic.equalsIgnoreCase("AND"))
            rbAnd.setSelected(true);
        else if (logic.equalsIgnoreCase("AND2"))
            rbAnd2.setSelected(true);
        else if (logic.equalsIgnoreCase("OR"))
            rbOr.setSelected(true);
    }

	private void initLayout() {
		setLayout(null);

		lblTrigger.setBounds(10, 10, 120, 20);
		cmbTrigger.setBounds(140, 10, 120, 20);
		lblOr.setBounds(270, 10, 20, 20);
		btnCreateNew.setBounds(290, 10, 100, 20);
		lblLogic.setBounds(10, 40, 150, 20);

		rbOnly.setBounds(170, 40, 150, 20);
		rbAnd.setBounds(170, 70, 180, 20);
        rbAnd2.setBounds(170, 100, 180, 20);
		rbOr.setBounds(170, 130, 150, 20);

		// The group keeps the four logic options mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(rbOnly);
		group.add(rbAnd);
        group.add(rbAnd2);
		group.add(rbOr);

		lblNotice.setBounds(10, 170, 450, 170);

		add(lblTrigger);
		add(cmbTrigger);
		add(lblOr);
		add(btnCreateNew);
		add(lblLogic);
		add(rbOnly);
		add(rbAnd);
        add(rbAnd2);
		add(rbOr);
		add(lblNotice);

        btnCreateNew.addActionListener(this);
	}

	/**
	 * Draws the divider at y=160 on every repaint, between the last radio button and lblNotice at
	 * y=170.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		GuiUtil.draw3DLine(10, 160, 450, true, true, g);
	}

    public void actionPerformed(ActionEvent evt) {
        if(evt.getSource() == btnCreateNew) {
            CreateNewTriggerDialog dlg = new CreateNewTriggerDialog(owner, reportList);
            dlg.show();
            // Reads the name from the dialog's field after the modal dialog closes, and appends it
            // to the combo locally instead of reloading the server list.
            if(dlg.isOk()) {
                String newTriggerName = dlg.tfTriggerName.getText();
            	cmbTrigger.addItem(newTriggerName);
	            cmbTrigger.setSelectedItem(newTriggerName);
            }
        }
    }

	/**
	 * A null props is replaced by a new Properties. Both keys are removed first, so choosing the
	 * empty entry also clears values saved earlier. For example, "nightly" with rbAnd2 selected
	 * gives jrs.triggers=nightly and jrs.triggers.logic=AND2.
	 */
	public Properties getValue(Properties props) {
		if (props==null)
			props = new Properties();
		String selectedTriggerName = (String)cmbTrigger.getSelectedItem();
		props.remove("jrs.triggers");
		props.remove("jrs.triggers.logic");
        if (selectedTriggerName!=null && selectedTriggerName.trim().length()>0){
            props.put("jrs.triggers", selectedTriggerName);
            if (rbOnly.isSelected())
                props.put("jrs.triggers.logic", "ONLY");
            else if (rbAnd.isSelected())
                props.put("jrs.triggers.logic", "AND");
            else if (rbAnd2.isSelected())
                props.put("jrs.triggers.logic", "AND2");
            else if (rbOr.isSelected())
                props.put("jrs.triggers.logic", "OR");
        }
        return props;
	}
}
