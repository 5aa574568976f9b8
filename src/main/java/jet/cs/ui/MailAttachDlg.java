/*
 * A modal dialog where the user picks how a result is e-mailed: as an HTML or plain-text mail
 * body, and/or as attachments in several formats. Each check-list row carries an id, used as a
 * settings key, and every row except the HTML mail row carries an options component. That
 * component is shown in the right-hand panel when its row is selected or toggled. Settings given
 * to the constructor are read once into the rows and their option components. After the dialog
 * closes, callers check isOK and write the choices back with toHashtable.
 */
package jet.cs.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.ui.schedule.CheckList;
import jet.cs.ui.schedule.CheckListItem;
import jet.cs.ui.schedule.CheckListSelectionListener;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.mail.MailExcel;
import jet.cs.ui.schedule.mail.MailHtml;
import jet.cs.ui.schedule.mail.MailPdf;
import jet.cs.ui.schedule.mail.MailPostScript;
import jet.cs.ui.schedule.mail.MailRst;
import jet.cs.ui.schedule.mail.MailRtf;
import jet.cs.ui.schedule.mail.MailText;
import jet.cs.ui.schedule.mail.MailXml;
import jet.cs.ui.schedule.mail.PlainTextMail;
import jet.util.JHelp;

/**
 * One object listens to three sources: itemStateChanged handles checkbox toggles,
 * checkListValueChanged handles row selection, and actionPerformed handles the three buttons.
 */
public class MailAttachDlg extends JDialog implements ItemListener,
        CheckListSelectionListener, ActionListener {

    /**
     * Holds string values keyed by row id and by the keys each options component reads; a null
     * argument is replaced by an empty Properties, which is itself a Hashtable.
     */
    private Hashtable settings;

    /**
     * Set only by the OK and Cancel buttons, so it stays false if the dialog is closed any other
     * way.
     */
    private boolean ok;

    private CheckList checkList = null;

    /**
     * The order matters: the HTML mail and plain-text mail rows are found by index 0 and 1 in
     * loadSettings and itemStateChanged.
     */
    private CheckListItem[] items = null;

    private JPanel optionsPanel = new JPanel();

    /**
     * Bounds of the options component inside optionsPanel, shared by both listeners.
     */
    private Rectangle optionsBounds = new Rectangle(10, 20, 340, 220);

    /**
     * TEXTS is static, so it is already initialised when these instance fields are built.
     */
    private JRButton okButton = new JRButton(TEXTS[TEXT_OK]);

    private JRButton cancelButton = new JRButton(TEXTS[TEXT_CANCEL]);

    private JRButton helpButton = new JRButton(TEXTS[TEXT_HELP]);

    private Frame owner = null;

    public MailAttachDlg(Frame owner, Hashtable settings, String title) {
        super(owner, title);
        this.owner = owner;

        if (settings == null) {
            this.settings = new Properties();
        } else {
            this.settings = settings;
        }

        init(owner, title);
    }

    /**
     * Builds the rows and lays out every control at fixed pixel positions, since the content pane
     * and optionsPanel use a null layout; it then applies the stored settings.
     */
    public void init(Frame owner, String title) {
        setLocationRelativeTo(null);
        setSize(590, 365);
        setModal(true);
        setResizable(false);

        if (title == null) {
            setTitle(JCliResource.getMessage("CS_MSG_24"));
        } else {
            setTitle(title);
        }

        // Row 0 has no options component, so selecting or toggling it leaves the options panel
        // empty.
        this.items = new CheckListItem[10];
        items[0] = new CheckListItem("jrs.to_mail_htmlmail", "E-mail Result in HTML E-mail Format", null, false, false);
        items[1] = new CheckListItem("jrs.to_mail_textmail", "E-mail Result in Plain Text E-mail Format", new PlainTextMail(), false, false);
        items[2] = new CheckListItem("jrs.to_mail_rst", "Attachment in JReport Result Format", new MailRst(), false, false);
        items[3] = new CheckListItem("jrs.to_mail_html", "Attachment in HTML Format", new MailHtml(), false, false);
        items[4] = new CheckListItem("jrs.to_mail_pdf", "Attachment in PDF Format", new MailPdf(this.owner), false, false);
        items[5] = new CheckListItem("jrs.to_mail_excel", "Attachment in Excel Format", new MailExcel(), false, false);
        items[6] = new CheckListItem("jrs.to_mail_txt", "Attachment in Text Format", new MailText(), false, false);
        items[7] = new CheckListItem("jrs.to_mail_rtf", "Attachment in RTF Format", new MailRtf(), false, false);
        items[8] = new CheckListItem("jrs.to_mail_xml", "Attachment in XML Format", new MailXml(), false, false);
        items[9] = new CheckListItem("jrs.to_mail_ps", "Attachment in PostScript Format", new MailPostScript(), false, false);

        checkList = new CheckList(items);
        checkList.addCheckItemListener(this);
        checkList.addCheckListSelectionListener(this);

        checkList.setBounds(10, 15, 215, 280);
        optionsPanel.setBounds(235, 10, 355, 285);
        optionsPanel.setLayout(null);
        optionsPanel.setBorder(BorderFactory
                .createTitledBorder(BorderFactory.createEtchedBorder(),
                        TEXTS[TEXT_OPTIONS]));

        okButton.setBounds(280, 300, 80, 25);
        cancelButton.setBounds(370, 300, 80, 25);
        helpButton.setBounds(460, 300, 80, 25);
        // Pressing Enter in the dialog activates OK.
        this.getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);

        getContentPane().setLayout(null);
        getContentPane().add(checkList);
        getContentPane().add(optionsPanel);
        getContentPane().add(okButton);
        getContentPane().add(cancelButton);
        getContentPane().add(helpButton);
        // Must come after checkList is created; otherwise loadSettings returns early and no
        // setting is applied.
        this.loadSettings(settings);
    }

    /**
     * Checks each row from the settings value under its id, passing false as the fallback to
     * CSUtil.getBoolean; a value under "jrs.to_mail_pdf", for example, decides the PDF row. Values
     * are cast to String, so a non-string value throws ClassCastException.
     */
    private void loadSettings(Hashtable settings) {
        if (settings == null || checkList == null) {
            return;
        }

        CheckListItem item;
        int count = checkList.getRowCount();

        for (int i = 0; i < count; i++) {
            item = (CheckListItem) checkList.getValue(i);
            item.setChecked(CSUtil.getBoolean((String) settings.get(item
                    .getId()), false));

            // HTML mail and plain text mail exclude each other
            if (i == 0 && item.isChecked()) {
                ((CheckListItem) checkList.getValue(1)).setEnabled(false);
            } else if (i == 1 && item.isChecked()) {
                ((CheckListItem) checkList.getValue(0)).setEnabled(false);
            }

            // Each options component reads its own keys from the same map and is editable only
            // while its row is checked.
            if (item.getValue() != null) {
                ((ISubItem) item.getValue()).setValues(settings);
                ((ISubItem) item.getValue()).setEnabled(item.isChecked());
            }
        }
    }

    /**
     * Writes "true" or "false" under every row id, then lets each options component add its own
     * keys. Passing an existing map merges into it and returns that same map; null yields a new
     * Hashtable.
     */
    public Hashtable toHashtable(Hashtable settings) {
        if (settings == null) {
            settings = new Hashtable();
        }

        CheckListItem item;
        int count = checkList.getRowCount();

        for (int i = 0; i < count; i++) {
            item = (CheckListItem) checkList.getValue(i);
            settings.put(item.getId(), String.valueOf(item.isChecked()));

            if (item.getValue() != null) {
                ((ISubItem) item.getValue()).getValues(settings);
            }
        }

        return settings;
    }

    public boolean isOK() {
        return ok;
    }

    /**
     * True as soon as any row is checked; false when none are.
     */
    public boolean isSelected() {
        int count = checkList.getRowCount();
        CheckListItem item;

        for (int i = 0; i < count; i++) {
            item = (CheckListItem) checkList.getValue(i);

            if (item.isChecked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * On a toggle, shows the toggled row's options component and enables it to match the checkbox.
     * Toggling row 0 or row 1 enables or disables the other row, so both mail body formats cannot
     * be chosen together.
     */
    public void itemStateChanged(ItemEvent e) {
        Object item = e.getItem();

        if (item instanceof CheckListItem) {
            CheckListItem cItem = (CheckListItem) item;
            optionsPanel.removeAll();

            Object comp = cItem.getValue();

            // Rows are matched by equals against the items at index 0 and 1, not by id.
            if (((CheckListItem) checkList.getValue(0)).equals(cItem)) {
                if (cItem.isChecked()) {
                    ((CheckListItem) checkList.getValue(1)).setEnabled(false);
                } else {
                    ((CheckListItem) checkList.getValue(1)).setEnabled(true);
                }
            } else if (((CheckListItem) checkList.getValue(1)).equals(cItem)) {
                if (cItem.isChecked()) {
                    ((CheckListItem) checkList.getValue(0)).setEnabled(false);
                } else {
                    ((CheckListItem) checkList.getValue(0)).setEnabled(true);
                }
            }

            if (comp != null) {
                // The bounds are reset to the same fixed rectangle before each use.
                optionsBounds = new Rectangle(10, 20, 340, 220);
                ((JComponent) comp).setBounds(optionsBounds);
                optionsPanel.add((Component) comp);
                ((ISubItem) comp).setEnabled(cItem.isChecked());
            }

            // Both components are refreshed so that the changed enabled states and the swapped
            // panel content are shown.
            checkList.updateUI();
            optionsPanel.updateUI();
        }
    }

    /**
     * Selection only swaps which options component is shown and leaves enabled states alone; a
     * null value simply clears the panel.
     */
    public void checkListValueChanged(Object value) {
        optionsPanel.removeAll();

        if (value != null) {
            CheckListItem item = (CheckListItem) value;
            Object comp = item.getValue();

            if (comp != null) {
                ((JComponent) comp).setBounds(optionsBounds);
                optionsPanel.add((Component) comp);
            }
        }

        optionsPanel.updateUI();
    }

    /**
     * OK and Cancel record the outcome and dispose the dialog; because the dialog is modal, the
     * caller's setVisible(true) then returns and isOK can be read.
     */
    public void actionPerformed(ActionEvent ae) {
        Object obj = ae.getSource();

        if (obj == okButton) {
            ok = true;
            dispose();
        } else if (obj == cancelButton) {
            ok = false;
            dispose();
        } else if (obj == helpButton) {
            JHelp.helpLink(30005);
        }
    }

    /**
     * Indexes into TEXTS; they must stay in step with its order.
     */
    private static final int TEXT_OK = 0;
    private static final int TEXT_CANCEL = 1;
    private static final int TEXT_HELP = 2;
    private static final int TEXT_OPTIONS = 3;

    /**
     * Fixed English labels for the buttons and the options border, unlike the default title, which
     * comes from JCliResource.
     */
    private static final String[] TEXTS = {"OK", //TEXT_OK
            "Cancel", //TEXT_CANCEL
            "Help", //TEXT_HELP
            "Options" //TEXT_OPTIONS
    };
}
