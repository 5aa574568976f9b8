/*
 * Builds a modal, fixed-size dialog for composing a mail's recipients, subject, comment and
 * compression choice, optionally prefilled from a CSMail by initFromMail. The Format button opens
 * a MailAttachDlg whose settings are kept in attachments, and OK closes the dialog only when To is
 * non-empty and attachmentsSet is true. After the dialog closes, the caller checks isOK and then
 * copies the entered values out, either as jrs.mail* entries with toHashtable or onto a JRMail
 * with setTo. The SMTP logon fields are laid out but start disabled.
 */
package jet.cs.ui;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jet.JCliResource;
import jet.JResource;
import jet.cs.CSMail;
import jet.cs.JRMail;
import jet.util.JHelp;

/**
 * Create a new mail to send out.
 */

public class CSNewMailDlg extends JDialog implements ActionListener
{
	/**
	 * Owner frame, reused as the parent of the attachment dialog that the Format button opens.
	 */
	private Frame parentFrame;
	
    JPanel contentPanel = new JPanel();
	
    JLabel fromLabel = new JLabel();
    JLabel toLabel = new JLabel();
    JLabel ccLabel = new JLabel();
    JLabel bccLabel = new JLabel();
    JLabel subjectLabel = new JLabel();
    JTextField fromField = new JTextField();
    JTextField toField = new JTextField();
    JTextField ccField = new JTextField();
    JTextField bccField = new JTextField();
    JTextField subjectField = new JTextField();
    JPanel commentPanel = new JPanel();
    TitledBorder commentBorder;
    JTextArea commentArea = new JTextArea();
    JRButton formatButton = new JRButton();
    JRButton okButton = new JRButton();
    JRButton cancelButton = new JRButton();
    JRButton helpButton = new JRButton();
    JCheckBox compressCheck = new JCheckBox();
    JLabel smtpLabel = new JLabel();
    JLabel accountLabel = new JLabel();
    JTextField accountField = new JTextField();
    JLabel passwordLabel = new JLabel();
    JTextField passwordField = new JTextField();
    JLabel addressLabel = new JLabel();
    JTextField addressField = new JTextField();
    /**
     * Built once during construction only to decide the starting value of attachmentsSet; the
     * Format button builds a new dialog each time.
     */
    MailAttachDlg attachDlg;
    /**
     * Set only on the OK path after both checks pass; read by isOK.
     */
    boolean confirmed = false;
    /**
     * Source mail for prefilling; null means a blank new mail, which also selects the other
     * default title.
     */
    CSMail mail = null;
    /**
     * Attachment-format settings, filled from a JRMail's sendingFormat or from the Format dialog,
     * then copied entry by entry into toHashtable's result and assigned to the mail in setTo.
     */
    Hashtable attachments = null;
    /**
     * OK refuses to close until this is true, so the user must go through Format unless the
     * attachment dialog built during construction reports isSelected.
     */
    boolean attachmentsSet = false;

    /**
     * CSNewMailDlg
     *
     * @param parent Frame
     * @param mail CSMail
     * @param title String
     */
    public CSNewMailDlg(Frame parent, CSMail mail, String title) {
        super(parent);
        this.mail = mail;

        // Any exception from building the components is printed and the dialog is still returned,
        // possibly half built.
        try {
            initComponents(parent, title);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * initComponents
     *
     * @param parent Frame
     * @param title String
     * @exception Exception
     */
    private void initComponents(Frame parent, String title) throws Exception {
        this.setModal(true);
        this.setResizable(false);
        this.setBounds(100, 0, 425, 470);
        this.setLocale(Locale.getDefault());
        getContentPane().setLayout(null);
        parentFrame = parent;

        // With no explicit title, the title's message key depends on whether a mail was given to
        // edit.
        if (title == null) {
            if (mail == null) {
                this.setTitle(JCliResource.getMessage("CS_MSG_23"));
            }
            else {
                this.setTitle(JCliResource.getMessage("CS_MSG_24"));
            }
        }
        else {
            this.setTitle(title);
        }

        commentBorder = new TitledBorder("Comment");
        contentPanel.setLayout(null);
        fromLabel.setText("From:");
        fromLabel.setBounds(new Rectangle(17, 13, 50, 15));
        
        // Every row below From is shifted down by this amount to make room for the From row; for
        // example the To label sits at 13 + 25 = 38, one row under From at 13.
        int offsetY = 25;
        
        toLabel.setText("To:");
        toLabel.setBounds(new Rectangle(17, 13 +offsetY, 50, 15));
        ccLabel.setText("Cc:");
        ccLabel.setBounds(new Rectangle(17, 38 +offsetY, 50, 15));
        bccLabel.setRequestFocusEnabled(true);
        bccLabel.setText("Bcc:");
        bccLabel.setBounds(new Rectangle(17, 58 +offsetY, 50, 21));
        subjectLabel.setVerifyInputWhenFocusTarget(true);
        subjectLabel.setText("Subject:");
        subjectLabel.setBounds(new Rectangle(17, 86 +offsetY, 50, 15));
        fromField.setText("");
        fromField.setBounds(new Rectangle(71, 9, 340, 20));
        toField.setText("");
        toField.setBounds(new Rectangle(71, 9 +offsetY , 340, 20));
        ccField.setText("");
        ccField.setBounds(new Rectangle(71, 34 +offsetY , 340, 20));
        bccField.setText("");
        bccField.setBounds(new Rectangle(71, 58 +offsetY, 340, 20));
        subjectField.setText("");
        subjectField.setBounds(new Rectangle(71, 82 +offsetY, 340, 20));
        commentPanel.setBorder(commentBorder);
        commentPanel.setToolTipText("");
        commentPanel.setBounds(new Rectangle(15, 108 +offsetY, 398, 143));
        commentPanel.setLayout(null);
        commentArea.setBounds(new Rectangle(0, 0, 350, 100));
        commentArea.setLineWrap(true);

        // The comment area scrolls inside this pane; the final setBounds places it at 10,17 with
        // size 376x116 within the comment panel, replacing the location and size set just before
        // it.
        JScrollPane jsp = new JScrollPane(commentArea);
        jsp.setLocation(22, 24);
        jsp.setSize(370, 155);
        jsp.setBounds(new Rectangle(10, 17, 376, 116));
        smtpLabel.setText("SMTP Logon Information");
        smtpLabel.setBounds(new Rectangle(20, 278 +offsetY, 200, 20));
        accountLabel.setText("Account Name : ");
        accountLabel.setBounds(new Rectangle(34, 303 +offsetY, 200, 20));
        accountField.setBounds(new Rectangle(130, 303 +offsetY, 200, 20));
        passwordLabel.setText("Password : ");
        passwordLabel.setBounds(new Rectangle(34, 328 +offsetY, 200, 20));
        passwordField.setBounds(new Rectangle(130, 328 +offsetY, 200, 20));
        addressLabel.setText("E-mail Address : ");
        addressLabel.setBounds(new Rectangle(34, 353 +offsetY, 200, 20));
        addressField.setBounds(new Rectangle(130, 353 +offsetY, 200, 20));
        
        // Pushes the button row below the SMTP block: 285 + 25 + 100 gives y = 410, under the
        // address field at 353 + 25 = 378 and inside the 470-pixel-high dialog.
        int offsetY2 = 100;
        
        formatButton.setBounds(new Rectangle(63, 285 +offsetY + offsetY2, 80, 20));
        formatButton.setText("Format");
        formatButton.addActionListener(this);
        okButton.setText("OK");
        okButton.setBounds(new Rectangle(153, 285 +offsetY + offsetY2, 80, 20));
        okButton.addActionListener(this);
        cancelButton.setText("Cancel");
        cancelButton.setBounds(new Rectangle(243, 285 +offsetY + offsetY2, 80, 20));
        cancelButton.addActionListener(this);
        helpButton.setText("Help");
        helpButton.setBounds(new Rectangle(333, 285 +offsetY + offsetY2, 80, 20));
        helpButton.addActionListener(this);
        compressCheck.setText("Compress Attachment as Java Archive");
        compressCheck.setBounds(new Rectangle(14, 258 +offsetY, 240, 23));
        contentPanel.setBounds(new Rectangle(0, 0, 420, 440));
        getContentPane().add(contentPanel, null);
        contentPanel.add(toLabel, null);
        contentPanel.add(ccLabel, null);
        contentPanel.add(bccLabel, null);
        contentPanel.add(subjectLabel, null);

        contentPanel.add(fromLabel, null);
        contentPanel.add(fromField, null);
        contentPanel.add(toField, null);
        contentPanel.add(ccField, null);
        contentPanel.add(bccField, null);
        contentPanel.add(subjectField, null);
        contentPanel.add(commentPanel, null);
        commentPanel.add(jsp);
        contentPanel.add(compressCheck, null);
        contentPanel.add(formatButton, null);
        contentPanel.add(okButton, null);
        contentPanel.add(cancelButton, null);
        contentPanel.add(helpButton, null);

        contentPanel.add(smtpLabel);
        contentPanel.add(accountLabel);
        contentPanel.add(accountField);
        contentPanel.add(passwordLabel);
        contentPanel.add(passwordField);
        contentPanel.add(addressLabel);
        contentPanel.add(addressField);

        // The SMTP labels and fields start disabled, so they cannot be edited here; toHashtable
        // still stores whatever text they contain.
        this.setSmtpFieldsEnabled(false);

        // Prefilling must happen before the attachment dialog is built below, because initFromMail
        // is what loads attachments from a JRMail.
        if (mail != null) {
            this.initFromMail();
        }

        // The dialog is constructed but not shown; if its isSelected returns true, OK is accepted
        // without visiting Format.
        attachDlg = new MailAttachDlg(parent, attachments, null);

        if (attachDlg.isSelected()) {
            attachmentsSet = true;
        }
    }

    /**
     * Copies each non-null field of mail into its control and leaves the control's current text
     * otherwise. A JRMail also supplies the compression flag and the attachment settings; for any
     * other mail the compression checkbox is hidden, so toHashtable and setTo read whatever it was
     * left at, unchecked by default.
     */
    public void initFromMail() {
        String temp;

        if (mail != null) {
            temp = mail.to;

            if (temp != null) {
                toField.setText(temp);
            }

            temp = mail.cc;

            if (temp != null) {
                ccField.setText(temp);
            }

            temp = mail.bcc;

            if (temp != null) {
                bccField.setText(temp);
            }

            temp = mail.subject;

            if (temp != null) {
                subjectField.setText(temp);
            }

            temp = mail.comments;

            if (temp != null) {
                commentArea.setText(temp);
            }

            if (mail instanceof JRMail) {
                compressCheck.setSelected(((JRMail) mail).compress);
                attachments = ((JRMail) mail).sendingFormat;
            }
            else {
                compressCheck.setVisible(false);
            }
            
            String from = mail.from;
            
            if (from != null) {
            	fromField.setText(from);
            }
        }
    }

    /**
     * Handles all four buttons; only OK with both checks passing sets confirmed, while Cancel
     * closes with confirmed left false.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == okButton) {
            String to = toField.getText();

            // A To of "" is rejected with an error; a To made only of spaces passes this check,
            // though toHashtable and setTo later skip it as blank.
            if ((to != null) && !to.equals("")) {
                if (attachmentsSet) {
                    confirmed = true;
                    dispose();
                }
                else {
                    JOptionPane.showMessageDialog((Frame) this.getParent(),
                                                  JCliResource.getMessage(
                                                  "MailAttachDlg.Error1"),
                                                  JResource.getMessage(
                                                  "MailAttachDlg.Error2"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
            else {
                JOptionPane.showMessageDialog((Frame) this.getParent(),
                                              JCliResource.getMessage(
                                              "MAIL_0"),
                                              JResource.getMessage("MAIL_1"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (source == cancelButton) {
            dispose();
        }
        else if (source == helpButton) {
        	JHelp.helpLink(30006);
        }
        else if (source == formatButton) {
            // OK stays disabled while the attachment dialog is shown and is re-enabled once its
            // result has been read, whether or not it was accepted.
            okButton.setEnabled(false);

            MailAttachDlg afDlg = new MailAttachDlg(parentFrame, 
            		attachments, 
            		null);
            afDlg.show();

            // Only an accepted attachment dialog updates attachments and unlocks OK; its result is
            // built from the current attachments and replaces them.
            if (afDlg.isOK()) {
                attachments = afDlg.toHashtable(attachments);
                attachmentsSet = true;
            }

            okButton.setEnabled(true);
        }
    }

    public boolean isOK() {
        return confirmed;
    }

    /**
     * Writes the dialog's values into set, creating a new Hashtable when set is null, and returns
     * it. Text values are stored only when non-blank after trimming, so a subject of "   " leaves
     * jrs.mailsubject absent or untouched, while jrs.mailcompress is always written as "true" or
     * "false". The SMTP values are tested against "" without trimming. Every entry of attachments
     * is copied last, so an attachment key equal to one of the keys above overwrites it.
     */
    public Hashtable toHashtable(Hashtable set) {
        if (set == null) {
            set = new Hashtable();
        }

        String to = toField.getText();

        if ((to != null) && (to.trim().length() > 0)) {
            set.put("jrs.mailto", to);
        }

        to = fromField.getText();

        if ((to != null) && (to.trim().length() > 0)) {
            set.put("jrs.mailfrom", to);
        }

        to = ccField.getText();

        if ((to != null) && (to.trim().length() > 0)) {
            set.put("jrs.mailcc", to);
        }

        to = bccField.getText();

        if ((to != null) && (to.trim().length() > 0)) {
            set.put("jrs.mailbcc", to);
        }

        String subject = subjectField.getText();

        if ((subject != null) && (subject.trim().length() > 0)) {
            set.put("jrs.mailsubject", subject);
        }

        String comment = commentArea.getText();

        if ((comment != null) && (comment.trim().length() > 0)) {
            set.put("jrs.mailcomments", comment);
        }

        set.put("jrs.mailcompress", compressCheck.isSelected() ? "true" : "false");

        if (!accountField.getText().equals("")) {
            set.put("jrs.mail_smpt_accountname",
                    accountField.getText());
        }

        if (!passwordField.getText().equals("")) {
            set.put("jrs.mail_smtp_password",
                    passwordField.getText());
        }

        if (!addressField.getText().equals("")) {
            set.put("jrs.mail_smtp_address",
                    addressField.getText());
        }

        Enumeration keys = attachments.keys();
        String key = null;

        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            set.put(key, attachments.get(key));
        }

        return set;
    }

    /**
     * Copies non-blank field values onto mail and keeps the mail's existing value where a field is
     * blank; compress and sendingFormat are always overwritten, sendingFormat with the current
     * attachments. A null mail is ignored.
     */
    public void setTo(JRMail mail) {
        if (mail != null) {
            String to = toField.getText();

            if ((to != null) && (to.trim().length() > 0)) {
                mail.to = to;
            }

            to = fromField.getText();

            if ((to != null) && (to.trim().length() > 0)) {
                mail.from = to;
            }

            to = ccField.getText();

            if ((to != null) && (to.trim().length() > 0)) {
                mail.cc = to;
            }

            to = bccField.getText();

            if ((to != null) && (to.trim().length() > 0)) {
                mail.bcc = to;
            }

            String subject = subjectField.getText();

            if ((subject != null) && (subject.trim().length() > 0)) {
                mail.subject = subject;
            }

            String comment = commentArea.getText();

            if ((comment != null) && (comment.trim().length() > 0)) {
                mail.comments = comment;
            }

            mail.compress = (compressCheck.isSelected());

            if (mail instanceof JRMail) {
                mail.sendingFormat = attachments;
            }
        }
    }

    /**
     * Enables or disables the three SMTP labels and their fields together.
     */
    private void setSmtpFieldsEnabled(boolean enable) {
        accountLabel.setEnabled(enable);
        passwordLabel.setEnabled(enable);
        addressLabel.setEnabled(enable);

        accountField.setEnabled(enable);
        passwordField.setEnabled(enable);
        addressField.setEnabled(enable);
    }

}
