/*
 * Edits how a task's results are mailed, in one of two modes: a list of individually addressed
 * mails, or (when the multi-mail check is on) one mail built from a subject, comments, a compress
 * flag and a sending-format table. In list mode, new and edit dialogs fill JRMail objects kept in
 * the mails vector, and refreshList re-sorts that vector through MiniSort with this panel as
 * comparator before rebuilding the list rows in the same order. The panel is its own layout
 * manager and places every component with absolute bounds. init (or the Vector constructor) must
 * run before use, because it builds the components. toProperties and checkTask read the final
 * state back out.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.ValidationEditor;
import guitools.toolkit.CheckGroupBox;
import guitools.toolkit.TextEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jet.JCliResource;
import jet.cs.JRMail;
import jet.export.mail.mailconfig;

import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

/**
 * Acts as item listener for the multi-mail check, action listener for the buttons, layout manager
 * for itself, and sort comparator for its own mails.
 */
public class MailingPanel extends JPanel implements ItemListener, ActionListener, LayoutManager, SortCompareInterface {

	JLabel listLabel = new JLabel(JCliResource.getMessage("CS_MSG_94") + ":");

	DefaultListModel listModel = new DefaultListModel();

	JList mailList = new JList(listModel);

	EtchedBorder border;

	JRButton newButton = new JRButton(JCliResource.getMessage("CS_MSG_18") + "...");

	JRButton editButton = new JRButton(JCliResource.getMessage("CS_MSG_19") + "...");

	JRButton deleteButton = new JRButton(JCliResource.getMessage("CS_MSG_20"));

	JCheckBox multiMailCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_163"),
			false);

	JPanel optionsPanel = new JPanel();

	DefaultListModel formatModel = new DefaultListModel();

	JList formatList = new JList(formatModel);

	JCheckBox compressCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_162"),
			false);

	JRButton formatButton = new JRButton("Sending format");

	JCheckBox deleteCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_130"),
			false);

	JCheckBox editCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_136"), true);

	JCheckBox formatCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_171"),
			false);

	/**
	 * Value 20, visible amount 1, range 0 to 101: AWT caps the value at maximum minus visible
	 * amount, so the bar spans 0 to 100, matching the percent label.
	 */
	Scrollbar scrollBar = new Scrollbar(Scrollbar.HORIZONTAL, 20, 1, 0, 100 + 1);

	ValidationEditor validationEditor = new ValidationEditor();

	JLabel percentLabel = new JLabel("%");

	ButtonGroup buttonGroup = new ButtonGroup();

	JRadioButton firstRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_134"), false);

	JRadioButton secondRadio = new JRadioButton(JCliResource.getMessage("CS_MSG_135"), true);

	JCheckBox sizeCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_143"), false);

	JCheckBox sourceCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_168"), true);

	JCheckBox textCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_179"), false);

	/**
	 * The 250 rows and 80 columns only affect preferred size; layoutOptions sets the real bounds.
	 */
	JTextArea commentsArea = new JTextArea("", 250, 80);

	TextEditor subjectEditor = new TextEditor();

	JTextField fromMailField = new JTextField();

	JTextField isOkField = new JTextField();

	JLabel isSelectedLabel = new JLabel(JCliResource.getMessage("CS_MSG_132") + ":");

	JLabel leftLabel = new JLabel(JCliResource.getMessage("CS_MSG_131") + ":");

	JLabel lengthLabel = new JLabel(JCliResource.getMessage("CS_MSG_164") + ":");

	CheckGroupBox mailformatGroup = new CheckGroupBox();

	CheckGroupBox commentsGroup = new CheckGroupBox(JCliResource.getMessage("CS_MSG_165"));

	CheckGroupBox extraGroup = new CheckGroupBox(JCliResource.getMessage("CS_MSG_166"));

	/**
	 * Set by setMultiMail and setPageSecurity; when true, layoutContainer reserves a row for the
	 * multi-mail check and the options panel.
	 */
	boolean multiMail;

	/**
	 * Applied to editCheck each time format index 3 is selected.
	 */
	boolean editDefault = true;

	// emails
	Vector mails = null;

	/**
	 * Comes from the loaded mail or from MailAttachDlg; toProperties throws in multi-mail mode
	 * while it is null.
	 */
	Hashtable sendingFormat = null;

	/**
	 * Only installs the layout; init must still be called to build the components and attach
	 * mails.
	 */
	public MailingPanel() {

		setLayout(this);
	}

	public MailingPanel(Vector mails) {

		this();
		init(mails);
	}

	public void init(Vector mails) {

		this.mails = mails;
		buildUi();

		buttonGroup.add(this.firstRadio);
		buttonGroup.add(this.secondRadio);
		 
		 // The check is only selected here if setMultiMail ran before init; the vector must then
		 // hold at least one mail, or elementAt(0) throws.
		 if (this.multiMailCheck.isSelected() && mails!= null){
			 this.initFromMail((JRMail)mails.elementAt(0));
		 }

	}

	private void buildUi() {

		border = new EtchedBorder();
		this.mailList.setBorder(border);
		add(listLabel);
		add(mailList);
		setupOptions();
		add(multiMailCheck);

		add(optionsPanel);

		multiMailCheck.addItemListener(this);

		add(newButton);
		add(editButton);
		add(deleteButton);
		newButton.addActionListener(this);
		editButton.addActionListener(this);
		deleteButton.addActionListener(this);
		formatButton.addActionListener(this);

		// In list mode this sorts the given vector and selects its first row.
		if( !multiMailCheck.isSelected()){
			 refreshList((JRMail)null);	
		}

	}

	private void updateButtons() {

		// Edit and delete need a row to act on.
		if (this.mailList.getModel().getSize() > 0) {

			editButton.setEnabled(true);
			deleteButton.setEnabled(true);
		} else {

			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}

	}

	public void itemStateChanged(ItemEvent event) {

		Object obj = event.getSource();
		if (obj == this.mailList) {

		} else if (obj == multiMailCheck) {

			// Multi-mail mode shows the options panel and hides all list controls, and the
			// reverse.
			boolean multiple = multiMailCheck.isSelected();
			optionsPanel.setVisible(multiple);
			listLabel.setVisible(!multiple);
			mailList.setVisible(!multiple);
			newButton.setVisible(!multiple);
			editButton.setVisible(!multiple);
			deleteButton.setVisible(!multiple);
			// Switching the mode either way discards every mail collected so far, with its row.
			if (this.mails != null)
				this.mails.removeAllElements();
			this.listModel.removeAllElements();

		} else if (obj == this.formatList) {
			// Indices refer to positions in mailconfig.mailformat (see setupOptions); index 9
			// swaps the delete check for the size check.
			this.updateSizeFields(this.formatList.getSelectedIndex() == 9);

			if (this.formatList.getSelectedIndex() == 1) {

				this.fromMailField.setVisible(true);
				this.isOkField.setVisible(true);
				this.isSelectedLabel.setVisible(true);
				this.leftLabel.setVisible(true);
				this.mailformatGroup.setVisible(true);
				this.textCheck.setVisible(true);

			} else {

				this.fromMailField.setVisible(false);
				this.isOkField.setVisible(false);
				this.isSelectedLabel.setVisible(false);
				this.leftLabel.setVisible(false);
				this.mailformatGroup.setVisible(false);

				// Index 5 shows textCheck in the next block, so it is not hidden here; the guard
				// at the later branch does the same for index 1, leaving textCheck visible exactly
				// for indices 1 and 5.
				if (this.formatList.getSelectedIndex() != 5)
					this.textCheck.setVisible(false);

			}

			if (this.formatList.getSelectedIndex() == 5) {

				this.sourceCheck.setVisible(true);
				this.textCheck.setVisible(true);
			} else {
				this.sourceCheck.setVisible(false);
				if (this.formatList.getSelectedIndex() != 1)
					this.textCheck.setVisible(false);
			}

			// Index 3 shows the editing options and resets editCheck to editDefault on every
			// selection.
			if (this.formatList.getSelectedIndex() == 3) {
				this.editCheck.setVisible(true);
				this.editCheck.setSelected(editDefault);

				this.formatCheck.setVisible(true);
				this.scrollBar.setVisible(true);
				this.validationEditor.setVisible(true);
				this.percentLabel.setVisible(true);
				this.firstRadio.setVisible(true);
				this.secondRadio.setVisible(true);
			} else {
				this.editCheck.setVisible(false);
				this.firstRadio.setVisible(false);
				this.secondRadio.setVisible(false);

				this.formatCheck.setVisible(false);
				this.scrollBar.setVisible(false);
				this.validationEditor.setVisible(false);
				this.percentLabel.setVisible(false);
			}
		}
	}

	public void initFromMail(JRMail jrmail) {

		// Null subject or comments leave the current editor text unchanged.
		if (jrmail != null) {
			String subjectStr = jrmail.subject;
			if (subjectStr != null) {
				this.subjectEditor.setText(subjectStr);
			}
			String commentsStr = jrmail.comments;
			if (commentsStr != null) {
				this.commentsArea.setText(commentsStr);
			}

			if (jrmail instanceof JRMail) {
				// Keeps the mail's own table reference rather than a copy.
				this.sendingFormat = ((JRMail) jrmail).sendingFormat;
				this.compressCheck.setSelected(((JRMail) jrmail).compress);
			} else {
				this.formatList.setVisible(false);
				this.compressCheck.setVisible(false);
			}
		}

		// Runs even for a null mail, so the size check is always cleared here.
		this.updateSizeFields(this.formatList.getSelectedIndex() == 9);
	}

	private void updateSizeFields(boolean isEnable) {

		// Clearing first means a size selection never survives a format change.
		this.sizeCheck.setSelected(false);
		this.sizeCheck.setVisible(isEnable);
		this.deleteCheck.setVisible( !isEnable);
	}

	public void setMultiMail(boolean multiMail) {
		this.multiMail = multiMail;
		// If the state changes after init, setSelected fires itemStateChanged through the
		// registered listener, which empties mails and the list.
		multiMailCheck.setSelected(multiMail);
		listLabel.setVisible(!multiMail);
		mailList.setVisible(!multiMail);
		newButton.setVisible(!multiMail);
		editButton.setVisible(!multiMail);
		deleteButton.setVisible(!multiMail);
	}

	public void setPageSecurity(boolean pageSecurity) {
		// Writes the same layout flag as setMultiMail, and shows the check only when true.
		this.multiMail = pageSecurity;
		multiMailCheck.setVisible(pageSecurity);
	}

	public void actionPerformed(ActionEvent event) {

		Object obj = event.getSource();
		if (obj == editButton || obj == mailList) {
			doEdit();
		} else if (obj == newButton) {
			// New and delete change the row count, so button states are refreshed; editing keeps
			// the count.
			doNew();
			updateButtons();

		} else if (obj == deleteButton) {
			doDelete();
			updateButtons();
		} else if (obj == formatButton) {
			doFormat();
		}
	}

	/**
	 * create e-mail
	 */
	public void doNew() {

		// Re-enabled after show() returns, whatever the dialog result.
		newButton.setEnabled(false);
		CSNewMailDlg dlg = new CSNewMailDlg(GuiUtil.getFrame(this), null, null);
		dlg.show();
		newButton.setEnabled(true);

		if (dlg.isOK()) {
			JRMail mail = new JRMail();
			dlg.setTo(mail);

			// mails is null when init was given no vector; the first new mail creates it.
			if (mails == null) {
				mails = new Vector();
			}
			mails.addElement(mail);
			// add item to list and sort

			refreshList(mail);

		}
	}

	/**
	 * Edit e-mails
	 */
	public void doEdit() {

		// The selected row index is valid in the vector because refreshList adds rows in vector
		// order after sorting.
		int index = mailList.getSelectedIndex();
		if (index < 0 || mails == null)
			return;
		editButton.setEnabled(false);
		JRMail mail = (JRMail) mails.elementAt(index);
		String title = JCliResource.getMessage("CS_MSG_24") + " - ";

		CSNewMailDlg dlg;

		// The recipient is appended to the title only when known.
		if (mail.to == null)
			dlg = new CSNewMailDlg(GuiUtil.getFrame(this), mail, title);
		else
			dlg = new CSNewMailDlg(GuiUtil.getFrame(this), mail, title + mail.to);

		dlg.show();
		editButton.setEnabled(true);
		if (dlg.isOK()) {
			dlg.setTo(mail);
			// Re-sorts, since the recipient may have changed, and reselects the edited mail via
			// indexOf.
			refreshList(mail);

		}

	}

	/**
	 * delete e-mail(s)
	 */
	public void doDelete() {

		// The list is hidden during the change and shown again on every path.
		mailList.setVisible(false);
		int index = mailList.getSelectedIndex();
		if (index >= 0 && mails != null) {
			deleteButton.setEnabled(false);
			mailList.clearSelection();

			// Row and mail are removed at the same index so the model stays aligned with the
			// vector.
			listModel.remove(index);

			mails.removeElementAt(index);
			int len = mails.size();
			if (len > 0) {
				// Selection moves to the following row, or the last one when the last was deleted:
				// with 3 mails, deleting index 2 leaves len 2 and selects index 1.
				if (index >= len) {
					index = len - 1;
				}

				mailList.setModel(listModel);
				mailList.setSelectedIndex(index);

			}

			deleteButton.setEnabled(true);
		}
		mailList.setVisible(true);
	}

	public void doFormat() {

		formatButton.setEnabled(false);
		// The dialog starts from the current table; on cancel the table is kept unchanged.
		MailAttachDlg dlg = new MailAttachDlg(GuiUtil.getFrame(this), sendingFormat, null);

		dlg.show();

		// process selection of formats result
		if (dlg.isOK()) {

			sendingFormat = dlg.toHashtable(sendingFormat);

		}
		formatButton.setEnabled(true);

	}

	/**
	 * Rebuilds every row from the sorted vector; mail, when given, is reselected, otherwise the
	 * first row is. With a null vector no rows are added and the buttons are not updated.
	 */
	private void refreshList(JRMail mail) {

		mailList.setVisible(false);
		this.listModel.removeAllElements();
		mailList.removeAll();
		mails = MiniSort.sort(mails, this);

		if (mails != null) {

			String to = null;

			int len = mails.size();

			for (int i = 0; i < len; i++) {
				to = ((JRMail) mails.elementAt(i)).to;
				if (to == null) {
					to = "";
				}
				// Mails without a recipient appear as empty rows.
				listModel.addElement(to);

			}
			mailList.setModel(listModel);

			if (len > 0) {
				if (mail != null) {
					int index = mails.indexOf(mail);
					if (index >= 0)
						mailList.setSelectedIndex(index);
				} else {
					mailList.setSelectedIndex(0);
				}
			}
			updateButtons();

		}
		mailList.setVisible(true);

	}

	/**
	 * Returns true when the previous recipient sorts before the next one by String.compareTo,
	 * nulls treated as "": previous "a@x" and next "b@x" give true. A null object never triggers
	 * an exchange.
	 */
	public boolean isExchangeSortOrder(Object previous, Object next) {

		if (previous == null || next == null)
			return false;

		String pre = ((JRMail) previous).to;
		if (pre == null) {
			pre = "";
		}
		String nxt = ((JRMail) next).to;
		if (nxt == null) {
			nxt = "";
		}

		if (pre.compareTo(nxt) < 0) {
			return true;
		}

		return false;
	}

	public boolean isLargerOrEqual(Object property, Object ptyValue) {

		return false;
	}

	public boolean isLessOrEqual(Object property, Object ptyValue) {

		return false;
	}

	/**
	 * Format list entries follow mailconfig.mailformat order, which fixes the meaning of the
	 * indices checked in itemStateChanged.
	 */
	private void setupOptions() {

		optionsPanel.setLayout(null);

		for (int i = 0; i < mailconfig.mailformat.length; i++) {
			this.formatModel.addElement(mailconfig.mailformat[i]);

		}

		optionsPanel.add(this.formatButton);
		
		optionsPanel.add(compressCheck);
		optionsPanel.add(this.commentsArea);
		optionsPanel.add(this.subjectEditor);
		optionsPanel.add(lengthLabel);
		optionsPanel.add(this.commentsGroup);
	}

	/**
	 * Stacks the subject row, the comments box and the format row inside the options panel. With w
	 * 400: subject editor at x 60 with width 330, comments group 380 wide at y 40 with the text
	 * area inset by 10, format button at (20, 178), compress check at x 200 with width 230.
	 */
	private void layoutOptions(int w, int h) {
		
		formatList.addListSelectionListener(new ListSelectionListener(){

			public void valueChanged(ListSelectionEvent e) {
				
			}});
		int x = 10;
		int y = 10;
		int h1 = 20;
		int h2 = 120;
		int w1 = 50;
		int labelW = 50;
		int w2 = w1 * 4 + 40;
		lengthLabel.setBounds(x, y, labelW, h1);
		
		this.subjectEditor.setBounds(x+labelW, y,w-x-labelW-10,h1);
		
		y = y + 30;
		w2 = w-2*10;
		commentsGroup.setBounds(x,y, w2,h2);
		this.commentsArea.setBounds(x+10,y+20,w2-20, h2-30);

		y = y+ h2+10;
		 w2 = 180;
		 h1 = h-y-10;
		
		 
		  formatButton.setBounds(x+10,y+10-2,120,25);
		  w2 = x+(w2+10);
		 compressCheck.setBounds(w2,y+10,w-w2+30,20);
	}

	public void layoutContainer(Container parent) {

		// Uses this panel's own size and insets, since the panel lays out itself.
		Insets insets = getInsets();
		Dimension d = getSize();
		int w = d.width - insets.left - insets.right;
		int h = d.height - insets.top - insets.bottom;
		int x = 10;
		int y = 10;

		int w1 = 75;
		// Leaves a 75-pixel button column on the right: a 500 by 400 panel with no insets gives w2
		// 375, h2 306, and buttons at x 395.
		int w2 = w - w1 - x * 2 - insets.left - insets.right - 10 - 20;
		int h1 = 24;
		int h2 = h - h1 - y * 2 - insets.top - insets.bottom - 50;

		if (multiMail) {
			multiMailCheck.setBounds(x + insets.left, y + insets.top, w2 + 40,
					h1);
			y = y + h1;
			// The options panel takes the place of the list area under the multi-mail check, and
			// the list below it is shortened by one row.
			optionsPanel.setBounds(x + insets.left, y + insets.top, w2, h2);
			this.layoutOptions(w2, h2);
			boolean multiple = multiMailCheck.isSelected();

			optionsPanel.setVisible(multiple);
			h2 = h2 - h1;
		}

		listLabel.setBounds(x + insets.left, y + insets.top, w2, h1);
		y = y + h1;
		mailList.setBounds(x + insets.left, y + insets.top, w2, h2);

		x = x + w2 + 10;
		// Buttons stack 34 pixels apart (24 high plus a 10 gap), starting level with the list.
		newButton.setBounds(x + insets.left, y + insets.top, w1, h1);
		y = y + h1 + 10;
		editButton.setBounds(x + insets.left, y + insets.top, w1, h1);
		y = y + h1 + 10;
		deleteButton.setBounds(x + insets.left, y + insets.top, w1, h1);

	}

	public Dimension minimumLayoutSize(Container parent) {

		return null;
	}

	public Dimension preferredLayoutSize(Container parent) {

		return null;
	}

	public void addLayoutComponent(String name, Component comp) {

	}

	public void removeLayoutComponent(Component comp) {

	}

	public Properties toProperties(Properties ppt) throws Exception {

		// In multi-mail mode the vector's contents, shared with the caller of init, are replaced
		// by one mail built from the fields; blank subject or comments stay unset.
		if (multiMailCheck.isSelected()) {

			JRMail mail = new JRMail();
			String subjectStr = this.subjectEditor.getText();
			if (subjectStr != null && subjectStr.trim().length() > 0)
				mail.subject = subjectStr;

			String commentsStr = this.commentsArea.getText();
			if (commentsStr != null && commentsStr.trim().length() > 0)
				mail.comments = commentsStr;

			mail.compress = this.compressCheck.isSelected();

			if (this.sendingFormat == null) {
				throw new Exception(JCliResource.getMessage("MailAttachDlg.Error2"));
			}
			mail.sendingFormat = this.sendingFormat;
			if (mails == null)
				mails = new Vector();
			mails.removeAllElements();
			mails.addElement(mail);
			// Only set in multi-mail mode and never removed here.
			ppt.put("jrs.mail_to_referuser", "true");
		}

		// mails is still null when no vector was given and no mail was created.
		if (mails != null && mails.size() > 0)
			ppt.put("jrs.to_mail", String.valueOf(true));
		else
			ppt.remove("jrs.to_mail");

		// The mails themselves are written by JRMail.toProperties, even when the vector is null or
		// empty.
		return JRMail.toProperties(mails, ppt);
	}

	/**
	 * True when a multi-mail mail or at least one listed mail would be written; in multi-mail mode
	 * toProperties can still throw for a missing format.
	 */
	public boolean checkTask() {
		boolean ret = false;
		if (multiMailCheck.isSelected())
			ret = true;

		// mails is null when init was given no vector and no mail was created.
		if (this.mails != null && this.mails.size() > 0)
			ret = true;

		return ret;
	}
}
