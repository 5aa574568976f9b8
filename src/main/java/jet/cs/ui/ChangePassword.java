/*
 * Builds and shows a modal change-password dialog from its constructor, so construction returns
 * only after the dialog has closed, and the caller then reads the outcome from getButtonPressed.
 * The three button adapters route clicks to onOk, onCancel and onHelp. OK validates a non-blank
 * user name and a matching confirmation before calling the ChangePasswordIntf with the account and
 * all four field values; success sets the result to 0, reports it and closes, while a failure
 * shows the exception text and keeps the dialog open. Cancel clears the dialog's references before
 * closing.
 */
package jet.cs.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.util.JHelp;

/**
 * Dialog for change password.
 */

public class ChangePassword extends JDialog {
    JPanel panel = new JPanel();
    JLabel userNameLabel = new JLabel();
    JLabel oldPasswordLabel = new JLabel();
    JLabel newPasswordLabel = new JLabel();
    JLabel confirmLabel = new JLabel();
    JTextField userNameField = new JTextField();
    JPasswordField oldPasswordField = new JPasswordField();
    JPasswordField newPasswordField = new JPasswordField();
    JPasswordField confirmPasswordField = new JPasswordField();
    JRButton okButton = new JRButton();
    JRButton cancelButton = new JRButton();
    JRButton helpButton = new JRButton();
    private String presetUserName = null;
    private String account = null;
    // 0 = OK, 2 = cancel; closing the window without OK counts as cancel
    int result = 2;
    boolean allowChange = true;
    Frame owner;
    ChangePasswordIntf passwordChanger;

    /**
     * Everything, including showing the dialog, runs inside the try, so an exception during setup
     * is printed and the constructor returns with result still 2.
     */
    public ChangePassword(Frame owner, String account,
    		String presetUserName,
            ChangePasswordIntf changer,
            boolean allowChange) {
        super(owner);
        try {
            this.owner = owner;
            this.presetUserName = presetUserName;
            this.passwordChanger = changer;
            this.account = account;
            this.allowChange = allowChange;
            initComponents();
            fillUserName();
            // setModal(true) in initComponents must come before this call, because that is what
            // makes show block until OK succeeds or the dialog is cancelled.
            this.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        panel.setLayout(null);
        // The later setLocation replaces the 100,0 position, so the dialog opens at 300,200 with
        // size 315x190.
        this.setBounds(100, 0, 315, 190);
        this.setLocation(300, 200);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Change Password");
        this.getContentPane().setLayout(null);
        panel.setBounds(new Rectangle(5, 4, 307, 157));
        userNameLabel.setText("User Name:");
        userNameLabel.setBounds(new Rectangle(15, 14, 120, 20));
        oldPasswordLabel.setText("Old Password:");
        oldPasswordLabel.setBounds(new Rectangle(15, 40, 120, 20));
        newPasswordLabel.setText("New Password:");
        newPasswordLabel.setBounds(new Rectangle(16, 65, 120, 18));
        confirmLabel.setPreferredSize(new Dimension(119, 15));
        confirmLabel.setText("Confirm New Password:");
        confirmLabel.setBounds(new Rectangle(15, 89, 120, 19));
        userNameField.setText("");
        userNameField.setBounds(new Rectangle(141, 12, 144, 19));
        oldPasswordField.setText("");
        oldPasswordField.setBounds(new Rectangle(141, 39, 143, 19));
        newPasswordField.setText("");
        newPasswordField.setBounds(new Rectangle(141, 64, 143, 19));
        confirmPasswordField.setText("");
        confirmPasswordField.setBounds(new Rectangle(141, 87, 143, 19));
        okButton.setBounds(new Rectangle(16, 124, 72, 20));
        okButton.setText("OK");
        okButton.addActionListener(new ChangePassword_btnOK_actionAdapter(this));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new
                                       ChangePassword_btnCancel_actionAdapter(this));
        cancelButton.setBounds(new Rectangle(113, 124, 73, 20));
        helpButton.setText("Help");
        helpButton.addActionListener(new ChangePassword_btnHelp_actionAdapter(this));
        helpButton.setBounds(new Rectangle(210, 124, 73, 20));
        panel.add(userNameLabel, null);
        panel.add(oldPasswordLabel, null);
        panel.add(newPasswordLabel, null);
        panel.add(confirmLabel, null);
        panel.add(userNameField, null);
        panel.add(oldPasswordField, null);
        panel.add(newPasswordField, null);
        panel.add(confirmPasswordField, null);
        panel.add(cancelButton, null);
        panel.add(okButton, null);
        panel.add(helpButton, null);
        this.getContentPane().add(panel, null);
    }


    /**
     * Leaves the user name empty when no preset is given; the field stays editable either way.
     */
    private void fillUserName() {
        if (presetUserName != null) {
            userNameField.setText(presetUserName);
        }
    }

    /**
     * Rejects a user name that is empty after trimming, then requires the new and confirmation
     * text to match exactly, so two empty passwords pass. Each failure shows an error over the
     * owner and returns false.
     */
    boolean validateInput() {
        newPasswordField.getText();

        if (userNameField.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this.owner,
                                          "User name can not be empty!",
                                          "Error", JOptionPane.ERROR_MESSAGE);

            return false;
        }

        if (!newPasswordField.getText().equals(confirmPasswordField.getText())) {
            JOptionPane.showMessageDialog(
                    this.owner,
                    JCliResource.getMessage("CS_MSG_25"),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);

            return false;
        }
        else {
            return true;
        }
    }

    public int getButtonPressed() {
        return result;
    }

    /**
     * The result becomes 0 only after changePassword returns normally; the success message is
     * shown before dispose, so the dialog closes once the user dismisses it. A thrown exception is
     * shown through its toString and the result keeps its previous value.
     */
    void onOk(ActionEvent e) {
        if (validateInput()) {
            try {
                this.passwordChanger.changePassword(owner,
                        this.account,
                        this.userNameField.getText(),
                        this.oldPasswordField.getText(),
                        this.newPasswordField.getText(),
                        this.confirmPasswordField.getText()
                        );
                result = 0;
                JOptionPane.showMessageDialog(this,
											  "The password change is successful!",
											  "Success",
											  JOptionPane.INFORMATION_MESSAGE);
                this.dispose();
            }
            catch (Exception ex) {
                JOptionPane.showMessageDialog(this.owner, ex.toString(),"Error",
											  JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Nulls the references before closing; afterwards only getButtonPressed is usable, since the
     * other methods dereference the nulled fields.
     */
    void onCancel(ActionEvent e) {
        result = 2;
        clearFields();
        this.dispose();
    }

    /**
     * Opens help topic 30003 through JHelp and leaves the dialog open.
     */
    void onHelp(ActionEvent e) {
        JHelp.helpLink(30003);
    }

    /**
     * Drops the dialog's references to its components, inputs, owner and changer; helpButton and
     * the numeric result are kept.
     */
    private void clearFields() {
        panel = null;
        userNameLabel = null;
        oldPasswordLabel = null;
        newPasswordLabel = null;
        confirmLabel = null;
        userNameField = null;
        oldPasswordField = null;
        newPasswordField = null;
        confirmPasswordField = null;
        okButton = null;
        cancelButton = null;

        presetUserName = null;
        account = null;

        owner = null;
        passwordChanger = null;
    }


}
