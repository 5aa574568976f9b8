/*
 * Collects PDF encryption settings in a modal, fixed-size dialog: a compatibility level, a
 * document open password, and an optional permissions password with print, change, copy and
 * screen-reader options. After the dialog closes, the caller reads the public fields and checks
 * isOK, which is true only when OK passed checkPWD. Choosing the compatibility level rebuilds the
 * print and change lists and the encryption label. The permissions checkbox enables or disables
 * the controls that depend on it, and screen-reader access is offered only at the higher level.
 */
package jet.cs.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PdfEncryptDialog extends JDialog implements ActionListener {

    private JLabel compatibilityLabel = new JLabel("Compatibility:");
    /**
     * The public controls hold the values a caller reads back after the dialog closes. In this
     * combo box, index 0 is the lower level and index 1 the higher.
     */
    public JComboBox cbbCompatibility = new JComboBox();
    private JLabel encryptionLevelLabel = new JLabel("Encryption Level : High(128 RC4)");
    private JPanel optionPanel = new JPanel();
    private JLabel requirePasswordLabel = new JLabel("Require a password to open the document");
    private JLabel openPasswordLabel = new JLabel("Document Open Password");
    public JPasswordField pfPassword = new JPasswordField();
    private JLabel confirmPasswordLabel = new JLabel("Confirm Password");
    private JPasswordField confirmPasswordField = new JPasswordField();
    private JPanel permissionsPanel = new JPanel();
    public JCheckBox cbUsePassword = new JCheckBox("Use a password to restrict printing and editing of the document and its security settings");
    private JLabel permPasswordLabel = new JLabel("Permissions Password:");
    public JPasswordField pfPermPasswd = new JPasswordField();
    private JLabel confirmPermLabel = new JLabel("Confirm Password:");
    private JPasswordField confirmPermField = new JPasswordField();
    private JLabel printAllowedLabel = new JLabel("Printing Allowed:");
    public JComboBox cbbPrintAllowed = new JComboBox();
    private JLabel changesAllowedLabel = new JLabel("Changes Allowed:");
    public JComboBox cbbChangAllowed = new JComboBox();
    public JCheckBox cbEnableCopying = new JCheckBox("Enable copying of text, images, and other content");
    public JCheckBox cbEnableAccess = new JCheckBox("Enable text access for screen reader devices for the visually impaired");
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");
    private JButton helpButton = new JButton("Help");

    /**
     * Index 0 here is the low level. At that level the last print option is left out, and
     * changeOptionsLow replaces changeOptionsHigh.
     */
    private String[] compatibilityOptions = {"Acrobat 3.0 and later", "Acrobat 5.0 and later"};
    private String[] printOptions = {"None", "Low Resolution (150 dpi)", "High Resolution"};
    private String[] changeOptionsHigh = {"None", "Filling in form fields and signing",
        "Commenting filling in form fields, and signing", "Any except extracting pages",
        "Inserting, deleting, and rotation pages"};
    private String[] changeOptionsLow = {"None", "Page layout, filling in form fields, and signing",
        "Commenting filling in form fields, and signing", "Any except extracting pages"};

    /**
     * Stays false unless OK was pressed with passwords that pass checkPWD; closing the window
     * leaves it false.
     */
    private boolean confirmed = false;

    public PdfEncryptDialog(Frame owner) {
        super(owner);

        initialize();
    }

    private void initialize() {
        // Because the dialog is modal, showing it blocks the caller until dispose runs, after
        // which the fields hold the user's choices.
        setModal(true);
        setTitle("Encrypt");
        getContentPane().setLayout(null);
        this.setSize(610, 470);
        this.setResizable(false);
        layoutControls();
    }

    private void layoutControls() {
        compatibilityLabel.setBounds(10, 10, 80, 20);
        cbbCompatibility.setBounds(90, 10, 150, 20);

        encryptionLevelLabel.setBounds(10, 40, 200, 20);

        optionPanel.setBounds(10, 70, 480, 120);
        optionPanel.setBorder(BorderFactory.createTitledBorder("Option"));
        optionPanel.setLayout(null);

        requirePasswordLabel.setBounds(20, 20, 250, 20);
        openPasswordLabel.setBounds(30, 50, 150, 20);
        pfPassword.setBounds(190, 50, 120, 20);
        confirmPasswordLabel.setBounds(30, 80, 150, 20);
        confirmPasswordField.setBounds(190, 80, 120, 20);

        optionPanel.add(requirePasswordLabel);
        optionPanel.add(openPasswordLabel);
        optionPanel.add(pfPassword);
        optionPanel.add(confirmPasswordLabel);
        optionPanel.add(confirmPasswordField);

        permissionsPanel.setBounds(10, 200, 480, 230);
        permissionsPanel.setBorder(BorderFactory.createTitledBorder("Permissions"));
        permissionsPanel.setLayout(null);
        cbUsePassword.setBounds(20, 20, 450, 20);
        permPasswordLabel.setBounds(30, 50, 150, 20);
        pfPermPasswd.setBounds(190, 50, 120, 20);
        confirmPermLabel.setBounds(30, 80, 150, 20);
        confirmPermField.setBounds(190, 80, 120, 20);
        printAllowedLabel.setBounds(30, 110, 150, 20);
        cbbPrintAllowed.setBounds(190, 110, 200, 20);

        changesAllowedLabel.setBounds(30, 140, 150, 20);
        cbbChangAllowed.setBounds(190, 140, 250, 20);
        cbEnableCopying.setBounds(20, 170, 300, 20);
        cbEnableAccess.setBounds(20, 200, 400, 20);
        permissionsPanel.add(cbUsePassword);
        permissionsPanel.add(permPasswordLabel);
        permissionsPanel.add(pfPermPasswd);
        permissionsPanel.add(confirmPermLabel);
        permissionsPanel.add(confirmPermField);
        permissionsPanel.add(printAllowedLabel);
        permissionsPanel.add(cbbPrintAllowed);
        permissionsPanel.add(changesAllowedLabel);
        permissionsPanel.add(cbbChangAllowed);
        permissionsPanel.add(cbEnableCopying);
        permissionsPanel.add(cbEnableAccess);

        okButton.setBounds(500, 10, 90, 25);
        cancelButton.setBounds(500, 40, 90, 25);
        helpButton.setBounds(500, 80, 90, 25);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // The compatibility listener is registered before the lists are filled, so selecting index
        // 1 in initDefaults runs actionPerformed and rebuilds the permission lists.
        cbbCompatibility.addActionListener(this);
        cbUsePassword.addActionListener(this);
        getContentPane().add(compatibilityLabel);
        getContentPane().add(cbbCompatibility);
        getContentPane().add(encryptionLevelLabel);
        getContentPane().add(optionPanel);
        getContentPane().add(permissionsPanel);
        getContentPane().add(okButton);
        getContentPane().add(cancelButton);
        getContentPane().add(helpButton);
        getRootPane().setDefaultButton(okButton);


        for (int i = 0; i < compatibilityOptions.length; i++)
            cbbCompatibility.addItem(compatibilityOptions[i]);
        for (int i = 0; i < printOptions.length; i++)
            cbbPrintAllowed.addItem(printOptions[i]);
        for (int i = 0; i < changeOptionsHigh.length; i++)
            cbbChangAllowed.addItem(changeOptionsHigh[i]);
        // Defaults are applied only after all three lists are filled, since they select items by
        // index.
        initDefaults();

    }

    private void initDefaults() {
        // This must come first. Switching from index 0 to 1 fires actionPerformed, which replaces
        // both permission lists, so the print and change selections below apply to the rebuilt
        // lists.
        cbbCompatibility.setSelectedIndex(1);
        // In the high-level lists, index 2 is "High Resolution" and index 3 below is "Any except
        // extracting pages".
        cbbPrintAllowed.setSelectedIndex(2);
        cbbChangAllowed.setSelectedIndex(3);
        cbEnableAccess.setSelected(true);

        cbUsePassword.setSelected(false);
        cbUsePassword.setEnabled(true);
        // All permission controls start disabled because the checkbox starts unchecked. This also
        // turns off the access checkbox that the compatibility listener has just enabled.
        permPasswordLabel.setEnabled(cbUsePassword.isSelected());
        pfPermPasswd.setEnabled(cbUsePassword.isSelected());
        confirmPermLabel.setEnabled(cbUsePassword.isSelected());
        confirmPermField.setEnabled(cbUsePassword.isSelected());
        printAllowedLabel.setEnabled(cbUsePassword.isSelected());
        cbbPrintAllowed.setEnabled(cbUsePassword.isSelected());
        changesAllowedLabel.setEnabled(cbUsePassword.isSelected());
        cbbChangAllowed.setEnabled(cbUsePassword.isSelected());
        cbEnableCopying.setEnabled(cbUsePassword.isSelected());
        cbEnableAccess.setEnabled(cbUsePassword.isSelected());
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // If the check fails, the dialog stays open (checkPWD has already shown the error), so the
        // user can correct the fields.
        if (source == okButton && checkPWD()) {
            confirmed = true;
            dispose();
        } else if (source == cancelButton) {
            confirmed = false;
            dispose();
        }
        if (source == cbbCompatibility) {
            // At the low level the print loop stops one short, so printing offers only None and
            // Low Resolution. Refilling after removeAllItems resets the print choice to its first
            // entry, and the change list defaults to index 2.
            if (cbbCompatibility.getSelectedIndex() == 0) {
                encryptionLevelLabel.setText("Encryption Level : Low (40-bit RC4)");
                cbbPrintAllowed.removeAllItems();
                for (int i = 0; i < printOptions.length - 1; i++)
                    cbbPrintAllowed.addItem(printOptions[i]);
                cbbChangAllowed.removeAllItems();
                for (int i = 0; i < changeOptionsLow.length; i++)
                    cbbChangAllowed.addItem(changeOptionsLow[i]);
                cbbChangAllowed.setSelectedIndex(2);
                cbEnableAccess.setEnabled(false);
            } else {
                encryptionLevelLabel.setText("Encryption Level : High (128-bit RC4)");
                cbbPrintAllowed.removeAllItems();
                for (int i = 0; i < printOptions.length; i++)
                    cbbPrintAllowed.addItem(printOptions[i]);
                cbbChangAllowed.removeAllItems();
                for (int i = 0; i < changeOptionsHigh.length; i++)
                    cbbChangAllowed.addItem(changeOptionsHigh[i]);
                // Index 3 is "Any except extracting pages", matching the initial default.
                cbbChangAllowed.setSelectedIndex(3);
                cbEnableAccess.setEnabled(true);
            }

        }
        // Every dependent control follows the checkbox. Screen-reader access also needs the high
        // level (index 1).
        if (source == cbUsePassword) {
            permPasswordLabel.setEnabled(cbUsePassword.isSelected());
            pfPermPasswd.setEnabled(cbUsePassword.isSelected());
            confirmPermLabel.setEnabled(cbUsePassword.isSelected());
            confirmPermField.setEnabled(cbUsePassword.isSelected());
            printAllowedLabel.setEnabled(cbUsePassword.isSelected());
            cbbPrintAllowed.setEnabled(cbUsePassword.isSelected());
            changesAllowedLabel.setEnabled(cbUsePassword.isSelected());
            cbbChangAllowed.setEnabled(cbUsePassword.isSelected());
            cbEnableCopying.setEnabled(cbUsePassword.isSelected());
            cbEnableAccess.setEnabled(cbUsePassword.isSelected() && (cbbCompatibility.getSelectedIndex() == 1));

        }
    }

    /**
     * Validates in order: first a non-blank open password, then either the full permissions checks
     * or only the open-password confirmation. Each failure shows an error box and returns false.
     */
    public boolean checkPWD() {
        // Blankness is judged after trimming, but the equality checks below compare untrimmed
        // text, so "abc " and "abc" count as different passwords.
        if (pfPassword.getText() == null || pfPassword.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(new Frame(), "Confirmation password does not match. Please start again by entering the password.", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            if (cbUsePassword.isSelected()) {
                // With permissions on, a single message covers a blank permissions password and a
                // mismatch in either confirmation pair.
                if (pfPermPasswd.getText() == null ||
                    pfPermPasswd.getText().trim().equals("") ||
                    !pfPermPasswd.getText().equals(confirmPermField.getText()) ||
                    !pfPassword.getText().equals(confirmPasswordField.getText())) {

                    JOptionPane.showMessageDialog(new Frame(), "Please confirm Pdf Encrypt Permission Password.", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // The open and permissions passwords must differ, so "abc" for both is rejected
                // even when each confirmation matches.
                if (pfPassword.getText().equals(pfPermPasswd.getText())) {
                    JOptionPane.showMessageDialog(new Frame(), "The Document Open and Permissions Passwords cannot be the same. Please enter a different password in either the Document Open Password field or the Permission Password field.", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                return true;
            }
            // Reached only with permissions off, so the open-password confirmation is the only
            // check left.
            if (!pfPassword.getText().equals(confirmPasswordField.getText())) {
                JOptionPane.showMessageDialog(new Frame(), "Confirmation password does not match. Please start again by entering the password.", "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false after Cancel, or after the window is closed without a successful OK.
     */
    public boolean isOK() {
        return confirmed;
    }

    /**
     * The argument toggles only the password inputs and the checkbox, while the dependent
     * permission controls follow the checkbox instead. super.setEnabled is not called, so the
     * dialog window keeps its own enabled state.
     */
    public void setEnabled(boolean enabled) {
        pfPassword.setEnabled(enabled);
        confirmPasswordField.setEnabled(enabled);
        cbUsePassword.setEnabled(enabled);
        permPasswordLabel.setEnabled(cbUsePassword.isSelected());
        pfPermPasswd.setEnabled(cbUsePassword.isSelected());
        confirmPermLabel.setEnabled(cbUsePassword.isSelected());
        confirmPermField.setEnabled(cbUsePassword.isSelected());
        printAllowedLabel.setEnabled(cbUsePassword.isSelected());
        cbbPrintAllowed.setEnabled(cbUsePassword.isSelected());
        changesAllowedLabel.setEnabled(cbUsePassword.isSelected());
        cbbChangAllowed.setEnabled(cbUsePassword.isSelected());
        cbEnableCopying.setEnabled(cbUsePassword.isSelected());
        cbEnableAccess.setEnabled(cbUsePassword.isSelected() && (cbbCompatibility.getSelectedIndex() == 1));
    }
}
