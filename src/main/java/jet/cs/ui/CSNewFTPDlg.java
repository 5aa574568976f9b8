/*
 * Shows a modal dialog for entering or editing FTP site settings: host, port, credentials,
 * account, site name, folder and handler class. It hands them back as a Hashtable of jrs.ftp*
 * keys. When a props table is passed in, initFromProps fills the fields from it, and the same
 * table seeds a nested FTPFormatsDlg; confirming that dialog from the Format button replaces props
 * with its result. OK closes the dialog only once a host is entered and a format is chosen. The
 * caller then checks isOK and calls toHashtable, which merges props with the field values. Check
 * Connection sends the current fields to the report server through JRClient and shows a message
 * picked by the return code.
 */
package jet.cs.ui;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.util.JHelp;

public class CSNewFTPDlg extends JDialog
   implements ActionListener
{
   /**
    * Owner frame used as the parent of the Check Connection result messages and passed to
    * JRClient.checkValidation.
    */
   private Frame ownerFrame;
   JPanel panel = new JPanel();
   JLabel hostLabel = new JLabel();
   JLabel portLabel = new JLabel();
   JLabel userNameLabel = new JLabel();
   JLabel passwordLabel = new JLabel();
   JLabel accountLabel = new JLabel();
   JLabel siteNameLabel = new JLabel();
   JLabel folderLabel = new JLabel();
   JLabel handlerLabel = new JLabel();
   JLabel protocolLabel = new JLabel();
   JTextField hostField = new JTextField();
   JTextField portField = new JTextField();
   JTextField userNameField = new JTextField();
   JPasswordField passwordField = new JPasswordField();
   JTextField accountField = new JTextField();
   JTextField siteNameField = new JTextField();
   JTextField folderField = new JTextField();
   JTextField handlerClassField = new JTextField();
   JComboBox protocolBox = new JComboBox();
   JRButton checkConnectionButton = new JRButton();
   JRButton formatButton = new JRButton();
   JRButton okButton = new JRButton();
   JRButton cancelButton = new JRButton();
   JRButton helpButton = new JRButton();

   /**
    * Set to true only when OK passes both the host and format checks; Cancel or closing the window
    * leaves it false, which isOK reports.
    */
   boolean confirmed = false;
   /**
    * Tracks whether the formats dialog reports a selection; OK is refused while this is false.
    */
   boolean formatChosen = false;
   /**
    * Site properties being edited; null means a new site. It is replaced by the formats dialog's
    * result and is the base that toHashtable copies before applying the fields.
    */
   Hashtable props = null;
   /**
    * Created once in initialize from the starting props and reused each time Format is pressed, so
    * earlier choices in it persist between openings.
    */
   FTPFormatsDlg formatsDlg;
   /**
    * Supplies the server URL that Check Connection validates against.
    */
   ReportListIntf reportList;

   public CSNewFTPDlg(Frame frame, Hashtable props, String title,
                      ReportListIntf reportList)
   {
      // Any exception from initialize is printed and swallowed, so construction always completes;
      // steps after the failing one are simply not run.
      super(frame);

      this.props = props;
      this.reportList = reportList;

      try {
         initialize(frame, title);
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   private void initialize(Frame frame, String title)
      throws Exception
   {
      // Being modal, showing the dialog blocks the caller until dispose, so the caller reads isOK
      // and toHashtable afterwards.
      setModal(true);
      setResizable(false);
      setBounds(100,0,425,350);
      setLocale(Locale.getDefault());
      // With no layout manager, every component below needs explicit bounds to appear.
      getContentPane().setLayout(null);
      this.ownerFrame = frame;

      // Without an explicit title, one of two messages is chosen by whether props was given, so
      // new and existing sites can be titled differently.
      if (title == null) {
         if (props == null)
            setTitle(JCliResource.getMessage("CS_MSG_253"));
         else
            setTitle(JCliResource.getMessage("CS_MSG_254"));
      }
      else
         setTitle(title);

      panel.setLayout(null);

      siteNameLabel.setText("FTP Site Name:");
      siteNameLabel.setBounds(new Rectangle(17, 13, 80, 15));

      // Rows are 30 pixels apart; each label sits 4 pixels lower than its 20-high field to line up
      // with it. For example, the protocol row (k = 8) puts the label at y 253 and the field at y
      // 249.
      int offset = 30;
      hostLabel.setText("Host address:");
      hostLabel.setBounds(new Rectangle(17, 13 + offset, 80, 15));
      portLabel.setText("Port:");
      portLabel.setBounds(new Rectangle(17, 13 + 2*offset, 80, 15));
      userNameLabel.setText("User Name:");
      userNameLabel.setBounds(new Rectangle(17, 13 + 3*offset, 80, 15));
      passwordLabel.setText("Password:");
      passwordLabel.setBounds(new Rectangle(17, 13 + 4*offset, 80, 15));
      accountLabel.setText("Account:");
      accountLabel.setBounds(new Rectangle(17, 13 + 5*offset, 80, 15));
      folderLabel.setText("Folder Location:");
      folderLabel.setBounds(new Rectangle(17, 13 + 6*offset, 80, 15));
      handlerLabel.setText("Handler Class:");
      handlerLabel.setBounds(new Rectangle(17, 13 + 7*offset, 80, 15));
      protocolLabel.setText("Protocol type:");
      protocolLabel.setBounds(new Rectangle(17, 13 + 8*offset, 80, 15));

      siteNameField.setText("");
      siteNameField.setBounds(new Rectangle(101, 9, 300, 20));
      hostField.setText("");
      hostField.setBounds(new Rectangle(101, 9 + offset, 300, 20));
      portField.setText("");
      portField.setBounds(new Rectangle(101, 9 + 2*offset, 300, 20));
      userNameField.setText("");
      userNameField.setBounds(new Rectangle(101, 9 + 3*offset, 300, 20));
      passwordField.setText("");
      passwordField.setBounds(new Rectangle(101, 9 + 4*offset, 300, 20));
      passwordField.setEchoChar('*');
      accountField.setText("");
      accountField.setBounds(new Rectangle(101, 9 + 5*offset, 300, 20));
      folderField.setText("");
      folderField.setBounds(new Rectangle(101, 9 + 6*offset, 300, 20));
      handlerClassField.setText("");
      handlerClassField.setBounds(new Rectangle(101, 9 + 7*offset, 300, 20));
      protocolBox.setBounds(new Rectangle(101, 9 + 8*offset, 300, 20));

      protocolBox.addItem("FTP (standard File Transfer Protocol)");
      protocolBox.addItem("FTPS (FTP over SSL/TLS) explicit");
      protocolBox.addItem("FTPS (FTP over SSL/TLS) implicit");
      protocolBox.addItem("SFTP (FTP over SSH)");
      // The combo stays disabled, so the user cannot change the protocol. A new site keeps item 0,
      // which the first addItem selects, and an existing one shows the index read in
      // initFromProps.
      protocolBox.setEnabled(false);

      // The button row uses a separate spacing: 9 * 32 puts it at y 288, below the last field,
      // which ends at y 269.
      offset = 32;
      checkConnectionButton.setBounds(new Rectangle(15, 9*offset, 110, 20));
      checkConnectionButton.setText("Check Connection");
      checkConnectionButton.addActionListener(this);
      // narrow the horizontal margins so the longer label fits the button
      Insets insets = checkConnectionButton.getMargin();
      if (insets == null)
         insets = new Insets(2, 4, 2, 4);
      else {
         // Each side loses 10 pixels when it is above 10, otherwise it is set to 10. A left margin
         // of 14 becomes 4, while a margin of 6 becomes 10.
         insets.left = insets.left > 10 ? insets.left - 10 : 10;
         insets.right = insets.right > 10 ? insets.right - 10 : 10;
      }
      checkConnectionButton.setMargin(insets);

      formatButton.setBounds(new Rectangle(130, 9*offset, 70, 20));
      formatButton.setText("Format");
      formatButton.addActionListener(this);

      okButton.setText("OK");
      okButton.setBounds(new Rectangle(205, 9 * offset, 60, 20));
      okButton.addActionListener(this);

      cancelButton.setText("Cancel");
      cancelButton.setBounds(new Rectangle(270, 9 * offset, 70, 20));
      cancelButton.addActionListener(this);

      helpButton.setText("Help");
      helpButton.setBounds(new Rectangle(345, 9 * offset, 60, 20));
      helpButton.addActionListener(this);

      panel.setBounds(new Rectangle(0, 0, 420, 320));
      this.getContentPane().add(panel, null);
      panel.add(hostLabel, null);
      panel.add(portLabel, null);
      panel.add(userNameLabel, null);
      panel.add(passwordLabel, null);
      panel.add(accountLabel, null);
      panel.add(siteNameLabel, null);
      panel.add(folderLabel, null);
      panel.add(handlerLabel, null);
      panel.add(protocolLabel, null);
      panel.add(hostField, null);
      panel.add(portField, null);
      panel.add(userNameField, null);
      panel.add(passwordField, null);
      panel.add(accountField, null);
      panel.add(siteNameField, null);
      panel.add(folderField, null);
      panel.add(handlerClassField, null);
      panel.add(protocolBox, null);
      panel.add(checkConnectionButton, null);
      panel.add(formatButton, null);
      panel.add(okButton, null);
      panel.add(cancelButton, null);
      panel.add(helpButton, null);

      // Fields are filled before formatsDlg is built; both read the same starting props.
      if (props != null)
         initFromProps();

      // A format that already exists in the props counts as chosen without the user pressing
      // Format.
      formatsDlg = new FTPFormatsDlg(frame, props, null);
      if (formatsDlg.isSelected())
         formatChosen = true;
   }

   /**
    * Only keys present in props overwrite a field, so calling this again does not clear fields
    * whose key is absent.
    */
   public void initFromProps()
   {
      if (props != null) {
         String host = (String) props.get("jrs.ftpHost");
         if (host != null)
            hostField.setText(host);

         String port = (String) props.get("jrs.ftpPort");
         if (port != null)
            portField.setText(port);

         String un = (String) props.get("jrs.ftpUn");
         if (un != null)
            userNameField.setText(un);

         String psd = (String) props.get("jrs.ftpPsd");
         if (psd != null)
            passwordField.setText(psd);

         String acct = (String) props.get("jrs.ftpAcct");
         if (acct != null)
            accountField.setText(acct);

         String lbl = (String) props.get("jrs.ftpLbl");
         if (lbl != null)
            siteNameField.setText(lbl);

         String dir = (String) props.get("jrs.ftpLoc");
         if (dir != null)
            folderField.setText(dir);

         String handler = (String) props.get("jrs.ftpHdlCls");
         if (handler != null)
            handlerClassField.setText(handler);


         // The stored value is the combo index written by toHashtable. JComboBox.setSelectedIndex
         // throws IllegalArgumentException for an index outside -1 to 3 with these four items.
         String protocolType = (String) props.get("jrs.ftpProt");
         protocolBox.setSelectedIndex(CSUtil.parseInt(protocolType, 0));
      }
   }

   public void actionPerformed(ActionEvent e)
   {
      Object obj = e.getSource();

      if (obj == okButton) {
         // validate the host field INPUT
         String host = hostField.getText();
         // Only an empty string is rejected here; a host of spaces passes this check, although
         // toHashtable later stores no host for it.
         if (host == null || host.equals("")) {
            JOptionPane.showMessageDialog((Frame) getParent(),
                     JCliResource.getMessage("CS_ERR_74"),
                     JCliResource.getMessage("CS_ERR_75"),
                     JOptionPane.ERROR_MESSAGE);

            return;
         }

         if (!formatChosen) {
            JOptionPane.showMessageDialog((Frame) getParent(),
                     JCliResource.getMessage("CS_ERR_76"),
                     JCliResource.getMessage("CS_ERR_77"),
                     JOptionPane.ERROR_MESSAGE);

            return;
         }

         // The confirmed flag is set before dispose so that isOK is already true when the blocked
         // caller resumes.
         confirmed = true;
         dispose();
      }
      else if (obj == cancelButton) {
         dispose();
      }
      else if (obj == helpButton) {
         JHelp.helpLink(30017);
      }
      else if (obj == formatButton) {
         // OK is disabled while the formats dialog is shown and re-enabled afterwards whatever its
         // outcome.
         okButton.setEnabled(false);
         formatsDlg.show();
         if (formatsDlg.isOK()) {
            // The formats dialog's table becomes the new base props, and toHashtable later merges
            // the field values over it. If the formats dialog is not confirmed, both props and
            // formatChosen stay unchanged.
            props = formatsDlg.toHashtable(props);
            if (formatsDlg.isSelected())
               formatChosen = true;
            else
               formatChosen = false;
         }

         okButton.setEnabled(true);
      }
      else if (obj == checkConnectionButton) {
         String serverURL = reportList.getServerURL();
         String queryStr = buildValidationQuery();

         // The value stays -1 when checkValidation throws, and -1 falls to the default branch and
         // its generic message.
         int retCode = -1;
         try {
            retCode = JRClient.checkValidation(ownerFrame, serverURL, queryStr);
         }
         catch(Exception ex) { }

         // Of the known codes, 200 shows an information message; 100, 300, 400 and any other code
         // show warnings, all under the same title.
         switch(retCode) {
            case 100:
               JOptionPane.showMessageDialog(this.ownerFrame,
                        JCliResource.getMessage("CS_ERR_79"),
                        JCliResource.getMessage("CS_ERR_78"),
                        JOptionPane.WARNING_MESSAGE);
               break;
            case 200:
               JOptionPane.showMessageDialog(this.ownerFrame,
                        JCliResource.getMessage("CS_ERR_80"),
                        JCliResource.getMessage("CS_ERR_78"),
                        JOptionPane.INFORMATION_MESSAGE);
               break;
            case 300:
               JOptionPane.showMessageDialog(this.ownerFrame,
                        JCliResource.getMessage("CS_ERR_81"),
                        JCliResource.getMessage("CS_ERR_78"),
                        JOptionPane.WARNING_MESSAGE);
               break;
            case 400:
               JOptionPane.showMessageDialog(this.ownerFrame,
                        JCliResource.getMessage("CS_ERR_82"),
                        JCliResource.getMessage("CS_ERR_78"),
                        JOptionPane.WARNING_MESSAGE);
               break;
            default:
               JOptionPane.showMessageDialog(this.ownerFrame,
                        JCliResource.getMessage("CS_ERR_83"),
                        JCliResource.getMessage("CS_ERR_78"),
                        JOptionPane.WARNING_MESSAGE);
               break;
         }
      }
   }

   /**
    * Produces, for example,
    * ?jrs.cmd=jrs.ftp_param_validation&jrs.ftpHost=a+b&jrs.ftpPort=21&jrs.ftpProt=0 for host "a b"
    * and port "21". URLEncoder turns the space into a plus sign.
    */
   private String buildValidationQuery()
   {
      // The query starts with "?" and the command pair, and every later pair is prefixed with "&",
      // so the command must stay first. The values are URL-encoded, as the query is decoded.
      StringBuffer sbQuery = new StringBuffer("?");

      sbQuery.append("jrs.cmd").append("=").append("jrs.ftp_param_validation");

      // now append all fields that were set by user
      String host = hostField.getText();
      // Blank or whitespace-only fields are left out of the query entirely rather than sent empty;
      // the site name is never sent.
      if (host != null && host.trim().length() > 0)
         sbQuery.append("&").append("jrs.ftpHost").append("=").append(URLEncoder.encode(host, StandardCharsets.UTF_8));

      String port = portField.getText();
      if (port != null && port.trim().length() > 0)
         sbQuery.append("&").append("jrs.ftpPort").append("=").append(URLEncoder.encode(port, StandardCharsets.UTF_8));

      String un = userNameField.getText();
      if (un != null && un.trim().length() > 0)
         sbQuery.append("&").append("jrs.ftpUn").append("=").append(URLEncoder.encode(un, StandardCharsets.UTF_8));

      String psd = passwordField.getText();
      if (psd != null && psd.trim().length() > 0)
         sbQuery.append("&").append("jrs.ftpPsd").append("=").append(URLEncoder.encode(psd, StandardCharsets.UTF_8));

      String account = accountField.getText();
      if (account != null && account.trim().length() > 0)
         sbQuery.append("&").append("jrs.ftpAcct").append("=").append(URLEncoder.encode(account, StandardCharsets.UTF_8));

      String folder = folderField.getText();
      if (folder != null && folder.trim().length() > 0)
         sbQuery.append("&").append("jrs.ftpLoc").append("=").append(URLEncoder.encode(folder, StandardCharsets.UTF_8));

      String handlerClass = handlerClassField.getText();
      if (handlerClass != null && handlerClass.trim().length() > 0)
         sbQuery.append("&").append("jrs.ftpHdlCls").
                 append("=").append(URLEncoder.encode(handlerClass, StandardCharsets.UTF_8));

      // The protocol index is always sent and needs no encoding because it is a plain integer.
      sbQuery.append("&").append("jrs.ftpProt").
              append("=").append(this.protocolBox.getSelectedIndex());

      return sbQuery.toString();
   }

   public boolean isOK()
   {
      // Only true after OK has passed both checks.
      return confirmed;
   }

   /**
    * Copies this dialog's props into the given table (or a new one when it is null), then
    * overwrites the keys whose fields hold non-blank text. A cleared password, account, folder or
    * handler class removes its key; the caller's table is modified and returned.
    */
   public Hashtable toHashtable(Hashtable props)
   {
      // A null argument gets a fresh table, so the result is never null.
      if (props == null)
         props = new Hashtable();

      // Existing props are copied first so that the field values below take precedence over them.
      if (this.props != null)
         props.putAll(this.props);

      // Blank host, port, user name or site name leave whatever value was copied from props.
      // Clearing the host in an edited site therefore keeps the old host.
      String ftpHost = hostField.getText();
      if (ftpHost != null && ftpHost.trim().length() > 0)
         props.put("jrs.ftpHost", ftpHost);

      String ftpPort = portField.getText();
      if (ftpPort != null && ftpPort.trim().length() > 0)
         props.put("jrs.ftpPort", ftpPort);

      String username = userNameField.getText();
      if (username != null && username.trim().length() > 0)
         props.put("jrs.ftpUn", username);

      String password = passwordField.getText();
      if (password != null && password.trim().length() > 0)
         props.put("jrs.ftpPsd", password);
      else
         props.remove("jrs.ftpPsd");

      String account = accountField.getText();
      if (account != null && account.trim().length() > 0)
         props.put("jrs.ftpAcct", account);
      else
         props.remove("jrs.ftpAcct");

      String siteName = siteNameField.getText();
      if (siteName != null && siteName.trim().length() > 0)
         props.put("jrs.ftpLbl", siteName);

      String folder = folderField.getText();
      if (folder != null && folder.trim().length() > 0)
         props.put("jrs.ftpLoc", folder);
      else
         props.remove("jrs.ftpLoc");

      String handlerClass = handlerClassField.getText();
      if (handlerClass != null && handlerClass.trim().length() > 0)
         props.put("jrs.ftpHdlCls", handlerClass);
      else
         props.remove("jrs.ftpHdlCls");

      // The protocol is always stored as the combo index string; for example, the fourth (SFTP)
      // entry is stored as "3", the value initFromProps reads back.
      props.put("jrs.ftpProt", String.valueOf(protocolBox.getSelectedIndex()));

      return props;
   }
}
