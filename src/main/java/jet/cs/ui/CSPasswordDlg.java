/*
 * Shows a modal change-password form for a user, current password, new password and confirmation.
 * OK first checks that new and confirmation match, then hands all values together with loginName
 * to the ChangePasswordIntf; on success buttonPressed becomes 0 and the dialog closes, while an
 * exception shows its message and leaves the dialog open for another try. Cancel and closing the
 * window both record 2, so once show returns the caller tells the outcomes apart through
 * getButtonPressed.
 */
package jet.cs.ui;

import guitools.swing.dialog.ShowMessageDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jet.JCliResource;

public class CSPasswordDlg extends JDialog implements ActionListener {
    private JLabel userLabel = new JLabel("User :");
    private JLabel passwordLabel = new JLabel("Password :");
    private JLabel newPasswordLabel = new JLabel("New Password :");
    private JLabel confirmPasswordLabel = new JLabel("Confirm New Password:");
    private JTextField userField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();
    private JPasswordField newPasswordField = new JPasswordField();
    private JPasswordField confirmPasswordField = new JPasswordField();
    private JRButton okButton = new JRButton("OK");
    private JRButton cancelButton = new JRButton("Cancel");
    private JRButton helpButton = new JRButton("Help");
    /**
     * Prefilled into the user field when not null; the field stays editable, so the user may
     * replace it.
     */
    private String defaultUser = null;
    /**
     * Passed unchanged as the second argument of changePassword; it is not shown in the form.
     */
    private String loginName = null;
    
    // 0 = OK, 2 = cancel
    int buttonPressed;
    Frame owner;
    ChangePasswordIntf passwordChanger;

    public CSPasswordDlg(Frame owner, 
            String loginName,
    		String defaultUser,
            ChangePasswordIntf passwordChanger) {
        // modal, so show returns once the user has acted and getButtonPressed tells how
        super(owner, true);
        this.owner = owner;
        this.defaultUser = defaultUser;
        this.passwordChanger = passwordChanger;
        this.loginName = loginName;
        initComponents();
        // Closing the window by its frame control counts as Cancel.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                buttonPressed = 2;
                dispose();
            }
        });
    }

    private void initComponents() {
        setTitle("Change Password");
        setResizable(false);
        setLocationRelativeTo(owner);
        setBounds(0, 0, 300, 200);

        getContentPane().setLayout(null);
        // Pressing Enter in any field fires OK, running the same check and change as a click.
        this.getRootPane().setDefaultButton(okButton);

        userLabel.setBounds(10, 10, 170, 20);
        passwordLabel.setBounds(10, 40, 170, 20);
        newPasswordLabel.setBounds(10, 70, 170, 20);
        confirmPasswordLabel.setBounds(10, 100, 170, 20);
        userField.setBounds(170, 10, 120, 20);
        passwordField.setBounds(170, 40, 120, 20);
        newPasswordField.setBounds(170, 70, 120, 20);
        confirmPasswordField.setBounds(170, 100, 120, 20);

        okButton.setBounds(100, 130, 90, 25);
        cancelButton.setBounds(200, 130, 90, 25);

        getContentPane().add(userLabel);
        getContentPane().add(passwordLabel);
        getContentPane().add(newPasswordLabel);
        getContentPane().add(confirmPasswordLabel);
        getContentPane().add(userField);
        getContentPane().add(passwordField);
        getContentPane().add(newPasswordField);
        getContentPane().add(confirmPasswordField);

        getContentPane().add(okButton);
        getContentPane().add(cancelButton);

        userField.setEditable(true);

        if (defaultUser != null) {
            userField.setText(defaultUser);
        }

        passwordField.setEchoChar('*');
        newPasswordField.setEchoChar('*');
        confirmPasswordField.setEchoChar('*');

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }


    public void actionPerformed(ActionEvent ae)
    {
        Object obj = ae.getSource();

        if (obj == okButton) {
        	if (confirmMatches()) {
        		// The dialog closes only if changePassword returns normally; a thrown exception
        		// keeps the entered values so the user can correct them.
        		try {
        			this.passwordChanger.changePassword(owner,
        					this.loginName,
        					userField.getText(),
        					passwordField.getText(),
        					newPasswordField.getText(),
        					confirmPasswordField.getText());
        			buttonPressed = 0;
        			dispose();
        		}
        		catch (Exception ex) {
        			ShowMessageDialog.showMessageDialog(owner, ex.getMessage());
        		}
        	}
        }
        else if (obj == cancelButton) {
            buttonPressed = 2;
            dispose();
        }
    }

    /**
     * Compares the new and confirmation text exactly, without trimming, so two empty fields match.
     * On a mismatch it shows the CS_MSG_25 message and returns false, so OK makes no change call.
     */
    boolean confirmMatches() {
        newPasswordField.getText();

        if (!newPasswordField.getText().equals(confirmPasswordField.getText())) {
            ShowMessageDialog.showMessageDialog(
                    owner,
                    JCliResource.getMessage("CS_MSG_25"));
            return false;
        }
        else {
           return true;
        }
    }

    /**
     * Meaningful after the modal dialog has closed: 0 after a successful change, 2 after Cancel or
     * closing the window.
     */
    public int getButtonPressed() {
        return buttonPressed;
    }
}
