/*
 * Implements a modal dialog where the user checks which of eight output formats to send and edits
 * each format's options. Each check-list row pairs a string id with an options panel that
 * implements ISubItem, and the same Hashtable feeds every row and every panel. At construction
 * each row's checked state is read from that table and each panel loads its own entries. Toggling
 * or selecting a row swaps that row's panel into the options area. After the modal show returns,
 * callers read isOK and then toHashtable to collect the results.
 */
package jet.cs.ui;

import java.awt.Component;
import java.awt.Container;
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
import jet.cs.ui.schedule.ftp.FTPExcel;
import jet.cs.ui.schedule.ftp.FTPHtml;
import jet.cs.ui.schedule.ftp.FTPPdf;
import jet.cs.ui.schedule.ftp.FTPPostScript;
import jet.cs.ui.schedule.ftp.FTPRst;
import jet.cs.ui.schedule.ftp.FTPRtf;
import jet.cs.ui.schedule.ftp.FTPText;
import jet.cs.ui.schedule.ftp.FTPXml;
import jet.util.JHelp;

public class FTPFormatsDlg extends JDialog implements ItemListener, CheckListSelectionListener, ActionListener {

    private CheckList checkList = null;
    private CheckListItem checkItems[] = null;
    private JPanel optionsPanel = new JPanel();
    /**
     * Area given to an options panel inside optionsPanel; checkListValueChanged reuses whatever
     * value itemStateChanged last set.
     */
    private Rectangle bounds = new Rectangle(10, 20, 340, 220);
    private JRButton okButton = new JRButton("OK");
    private JRButton cancelButton = new JRButton("Cancel");
    private JRButton helpButton = new JRButton("Help");
    /**
     * Set only by the OK and Cancel buttons, so it stays false if the dialog is closed any other
     * way.
     */
    private boolean ok;
    /**
     * The caller's table is kept and handed to every options panel, so they all read the same
     * entries.
     */
    private Hashtable values;
    private Frame owner = null;

    /**
     * Constructs a modal dialog for choosing the FTP file formats and their options.
     *
     * @param owner    The Frame from which the dialog is displayed.
     * @param values   The initial format values; a new empty table is used when null.
     * @param dlgTitle Dialog title.
     */
    public FTPFormatsDlg(Frame owner, Hashtable values, String dlgTitle) {
        super(owner, dlgTitle);
        this.owner = owner;
        // An empty Properties stands in for a missing table, so later lookups get null instead of
        // failing.
        if (values == null) this.values = new Properties();
        else this.values = values;
        init(owner, dlgTitle);
    }

    public void init(Frame owner, String dlgTitle) {
        setLocationRelativeTo(null);
        setSize(590, 365);
        setModal(true);
        setResizable(false);
        if (dlgTitle == null) dlgTitle = JCliResource.getMessage("CS_MSG_254");
        setTitle(dlgTitle);

        // Array order is the row order in the list, and each id is the key that holds the row's
        // checked flag.
        checkItems = new CheckListItem[8];
        checkItems[0] = new CheckListItem("jrs.ftpRst", "JReport Result", new FTPRst(), false);
        checkItems[1] = new CheckListItem("jrs.ftpHtml", "HTML", new FTPHtml(), false);
        // Only the PDF options panel receives the owner frame.
        checkItems[2] = new CheckListItem("jrs.ftpPdf", "PDF", new FTPPdf(this.owner), false);
        checkItems[3] = new CheckListItem("jrs.ftpExl", "Excel", new FTPExcel(), false);
        checkItems[4] = new CheckListItem("jrs.ftpTxt", "Text", new FTPText(), false);
        checkItems[5] = new CheckListItem("jrs.ftpRtf", "RTF", new FTPRtf(), false);
        checkItems[6] = new CheckListItem("jrs.ftpXml", "XML", new FTPXml(), false);
        checkItems[7] = new CheckListItem("jrs.ftpPs", "PostScript", new FTPPostScript(), false);

        checkList = new CheckList(checkItems);

        // The item listener reacts to checkbox toggles and the selection listener reacts to row
        // changes; both swap the options panel.
        checkList.addCheckItemListener(this);
        checkList.addCheckListSelectionListener(this);
        checkList.setBounds(10, 15, 205, 280);

        optionsPanel.setBounds(225, 10, 355, 285);
        // Null layouts here and on the content pane mean every component must be placed with
        // setBounds in pixels.
        optionsPanel.setLayout(null);
        optionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options"));

        okButton.setBounds(280, 300, 80, 25);
        cancelButton.setBounds(370, 300, 80, 25);
        helpButton.setBounds(460, 300, 80, 25);
        getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);

        Container contentPane = getContentPane();
        contentPane.setLayout(null);
        contentPane.add(checkList);
        contentPane.add(optionsPanel);
        contentPane.add(okButton);
        contentPane.add(cancelButton);
        contentPane.add(helpButton);

        // Runs last because it reads rows from the check list built above.
        applyValues(values);
    }

    private void applyValues(Hashtable values) {
        if (values == null || checkList == null) return;
        int rows = checkList.getRowCount();
        CheckListItem item;
        for (int i = 0; i < rows; i++) {
            item = (CheckListItem) checkList.getValue(i);
            // A missing key counts as unchecked; the stored value must be a String such as "true",
            // otherwise the cast fails.
            item.setChecked(CSUtil.getBoolean((String) values.get(item.getId()), false));
            if (item.getValue() != null) {
                ((ISubItem) item.getValue()).setValues(values);
                ((ISubItem) item.getValue()).setEnabled(item.isChecked());
            }
        }
    }

    /**
     * A null table is replaced by a new Hashtable; otherwise the caller's table is filled in place
     * and returned. Each row id is written as "true" or "false", overwriting any old value, and
     * each panel then adds its own entries.
     */
    public Hashtable toHashtable(Hashtable values) {
        if (values == null) values = new Hashtable();
        int rows = checkList.getRowCount();
        CheckListItem item;
        for (int i = 0; i < rows; i++) {
            item = (CheckListItem) checkList.getValue(i);
            values.put(item.getId(), String.valueOf(item.isChecked()));
            if (item.getValue() != null) ((ISubItem) item.getValue()).getValues(values);
        }
        return values;
    }

    public boolean isOK() {
        return ok;
    }

    /**
     * True as soon as any row is checked; false when none are or the list has no rows.
     */
    public boolean isSelected() {
        int rows = checkList.getRowCount();
        CheckListItem item;
        for (int i = 0; i < rows; i++) {
            item = (CheckListItem) checkList.getValue(i);
            if (item.isChecked()) return true;
        }
        return false;
    }

    public void itemStateChanged(ItemEvent e) {
        Object value = e.getItem();
        if (value instanceof CheckListItem) {
            optionsPanel.removeAll();
            value = ((CheckListItem) value).getValue();
            if (value != null) {
                // Resets the shared bounds, so the next plain selection uses the same rectangle.
                bounds = new Rectangle(10, 20, 340, 220);
                ((JComponent) value).setBounds(bounds);
                optionsPanel.add((Component) value);
                ((ISubItem) value).setEnabled(((CheckListItem) e.getItem()).isChecked());
            }
            // Re-renders the panel after its children were swapped.
            optionsPanel.updateUI();
        }
    }

    /**
     * Shows the selected row's panel without touching its enabled state; a null selection leaves
     * the options area empty.
     */
    public void checkListValueChanged(Object item) {
        optionsPanel.removeAll();
        if (item != null) {
            item = ((CheckListItem) item).getValue();
            if (item != null) {
                ((JComponent) item).setBounds(bounds);
                optionsPanel.add((Component) item);
            }
        }
        optionsPanel.updateUI();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            ok = true;
            // Disposing ends the modal show, so the caller continues and can read isOK.
            dispose();
        } else if (source == cancelButton) {
            ok = false;
            dispose();
        } else if (source == helpButton) {
            // Help leaves the dialog open and its state unchanged.
            JHelp.helpLink(30018);
        }
    }

}
