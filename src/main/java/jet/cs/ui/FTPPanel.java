/*
 * Manages a list of FTP destinations, each held as a Hashtable of settings and shown as host or
 * host:port. New and Edit open a modal CSNewFTPDlg and store or update the table it fills; Delete
 * removes the same index from the list model and from the items vector. Every refresh sorts items
 * with MiniSort, using this panel as the comparator, then rebuilds the model, so row i always
 * shows items element i. The panel is also its own layout manager, stacking the label above the
 * list with a button column to its right. toProperties hands the items to CSUtil together with a
 * flag saying whether any exist.
 */
package jet.cs.ui;

import guitools.GuiUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;

import toolkit.db.MiniSort;
import toolkit.db.SortCompareInterface;

/**
 * Acts as its own LayoutManager and as the sort comparator for its items.
 */
public class FTPPanel extends JPanel implements ActionListener, LayoutManager, SortCompareInterface {

    JLabel label = new JLabel(JCliResource.getMessage("CS_MSG_252") + ":");
    DefaultListModel model = new DefaultListModel();
    JList list = new JList(model);
    EtchedBorder border;
    JRButton newButton = new JRButton(JCliResource.getMessage("CS_MSG_18") + "...");
    JRButton editButton = new JRButton(JCliResource.getMessage("CS_MSG_19") + "...");
    JRButton deleteButton = new JRButton(JCliResource.getMessage("CS_MSG_20"));

    /**
     * Parallel to model: element i is the settings table shown in row i.
     */
    Vector items = null;
    ReportListIntf reportList;

    /**
     * Builds no components; init must follow before the panel is usable.
     */
    public FTPPanel(ReportListIntf reportList) {
        super();
        this.reportList = reportList;
        setLayout(this);
    }

    public FTPPanel(Vector items, ReportListIntf reportList) {
        this(reportList);
        init(items);
    }

    /**
     * Each call adds the five components and listeners again. The given vector is held, then
     * replaced by whatever MiniSort.sort returns.
     */
    public void init(Vector items) {
        this.items = items;
        createComponents();
    }

    private void createComponents() {
        border = new EtchedBorder();
        list.setBorder(border);

        add(label);
        add(list);
        add(newButton);
        add(editButton);
        add(deleteButton);

        newButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);
        // A null argument selects the first row after the rebuild.
        refresh(null);
    }

    private void updateButtons() {
        if (list.getModel().getSize() > 0) {
            editButton.setEnabled(true);
            deleteButton.setEnabled(true);
        } else {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == editButton || source == list) {
            doEdit();
        } else if (source == newButton) {
            doNew();
            updateButtons();
        } else if (source == deleteButton) {
            doDelete();
            updateButtons();
        }
    }

    public void doNew() {
        // The button stays disabled while the modal dialog blocks in show.
        newButton.setEnabled(false);
        CSNewFTPDlg dlg = new CSNewFTPDlg(GuiUtil.getFrame(this), null, null, reportList);
        dlg.show();
        newButton.setEnabled(true);
        if (dlg.isOK()) {
            Hashtable values = dlg.toHashtable(null);
            // Items is null when init received null, so the first added destination creates the
            // vector.
            if (items == null) items = new Vector();
            items.addElement(values);
            refresh(values);
        }
    }

    public void doEdit() {
        int index = list.getSelectedIndex();
        // Nothing happens without a selected row or without items.
        if (index < 0 || items == null) return;
        editButton.setEnabled(false);
        Hashtable values = (Hashtable) items.elementAt(index);
        // For host "host1" and port "21" the title becomes the CS_MSG_254 text followed by " -
        // host1:21"; without a host, only the message and " - " remain.
        String title = JCliResource.getMessage("CS_MSG_254") + " - ";
        String host = (String) values.get("jrs.ftpHost");
        String port = (String) values.get("jrs.ftpPort");
        if (host != null) {
            title += host;
            if (port != null && port.length() > 0) title += ":" + port;
        }
        CSNewFTPDlg dlg = new CSNewFTPDlg(GuiUtil.getFrame(this), values, title, reportList);
        dlg.show();
        editButton.setEnabled(true);
        if (dlg.isOK()) {
            // The dialog writes into the same table object, so the items entry changes in place
            // and refresh can find it again.
            dlg.toHashtable(values);
            refresh(values);
        }
    }

    public void doDelete() {
        list.setVisible(false);
        int index = list.getSelectedIndex();
        if (index >= 0 && items != null) {
            deleteButton.setEnabled(false);
            list.clearSelection();
            // Removing the same index from model and items keeps them aligned.
            model.remove(index);
            items.removeElementAt(index);
            int count = items.size();
            if (count > 0) {
                // Deleting the last of three rows (index 2) leaves count 2, so index 1 is
                // selected.
                if (index >= count) index = count - 1;
                list.setModel(model);
                list.setSelectedIndex(index);
            }
            deleteButton.setEnabled(true);
        }
        list.setVisible(true);
    }

    private void refresh(Hashtable values) {
        list.setVisible(false);
        model.removeAllElements();
        // Clears child components of the list; the rows themselves were cleared from the model
        // above.
        list.removeAll();
        // Sorting happens before the model is filled, so row order matches items order.
        items = MiniSort.sort(items, this);
        if (items != null) {
            String host = null;
            String port = null;
            int count = items.size();
            for (int i = 0; i < count; i++) {
                host = (String) ((Hashtable) items.elementAt(i)).get("jrs.ftpHost");
                if (host == null) host = "";
                port = (String) ((Hashtable) items.elementAt(i)).get("jrs.ftpPort");
                // Host "host1" and port "21" are displayed as "host1:21"; an empty port shows only
                // the host.
                if (port != null && port.length() > 0) host += ":" + port;
                model.addElement(host);
            }
            list.setModel(model);
            if (count > 0) {
                if (values != null) {
                    // Finds where sorting placed the new or edited table so it stays selected.
                    int index = items.indexOf(values);
                    if (index >= 0) list.setSelectedIndex(index);
                } else list.setSelectedIndex(0);
            }
            // Runs only when items exist, so with a null vector the buttons keep their earlier
            // state.
            updateButtons();
        }
        list.setVisible(true);
    }

    public void layoutContainer(Container target) {
        Insets insets = getInsets();
        Dimension d = getSize();
        int width = d.width - insets.left - insets.right;
        int height = d.height - insets.top - insets.bottom;
        int marginX = 10;
        int marginY = 10;
        int left = insets.left + marginX;
        int top = insets.top + marginY;

        int buttonWidth = 75;
        int buttonHeight = 24;
        int listMargin = 20;
        int gap = 10;
        int buttonGap = 10;
        // The list width leaves room for the button column, the gap and a margin; insets are taken
        // away again although width has already removed them.
        int listWidth = width - buttonWidth - (2 * marginX) - insets.left - insets.right - gap - listMargin;
        // Below the label the list height leaves listMargin+30 pixels of slack under it.
        int listHeight = height - buttonHeight - (2 * marginY) - insets.top - insets.bottom - (listMargin + 30);

        // With a 400x300 size and zero insets, listWidth is 400-75-20-10-20 = 275 and listHeight
        // is 300-24-20-50 = 206.
        label.setBounds(left, top, listWidth, buttonHeight);
        top += buttonHeight;
        list.setBounds(left, top, listWidth, listHeight);

        // The button column starts one gap to the right of the list, aligned with the list's top.
        left += (listWidth + gap);
        newButton.setBounds(left, top, buttonWidth, buttonHeight);
        top += (buttonHeight + buttonGap);
        editButton.setBounds(left, top, buttonWidth, buttonHeight);
        top += (buttonHeight + buttonGap);
        deleteButton.setBounds(left, top, buttonWidth, buttonHeight);
    }

    /**
     * Both size queries return null, so this panel supplies no minimum or preferred size of its
     * own.
     */
    public Dimension minimumLayoutSize(Container target) {
        return null;
    }

    public Dimension preferredLayoutSize(Container target) {
        return null;
    }

    /**
     * Components are tracked by the fields above, so add and remove notifications need no
     * handling.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * The flag "jrs.to_FTP" is set to "true" when any destination exists and removed otherwise;
     * props must not be null.
     */
    public Properties toProperties(Properties props) throws Exception {
        if (items != null && items.size() > 0) props.put("jrs.to_FTP", String.valueOf(true));
        else props.remove("jrs.to_FTP");
        return CSUtil.toProperties(items, props);
    }

    /**
     * True only when at least one destination exists.
     */
    public boolean checkTask() {
        boolean hasItems = false;
        if (items != null && items.size() > 0) hasItems = true;
        return hasItems;
    }

    /**
     * The key is host plus port with no separator, so "a" and "21" give "a21"; a missing host
     * counts as empty. Returns true only when the first key compares lower; a null argument gives
     * false.
     */
    public boolean isExchangeSortOrder(Object obj1, Object obj2) {
        String host1 = null, host2 = null;
        if (obj1 != null && obj2 != null) {
            host1 = (String) ((Hashtable) obj1).get("jrs.ftpHost");
            if (host1 == null) host1 = "";
            String port = (String) ((Hashtable) obj1).get("jrs.ftpPort");
            if (port != null && port.length() > 0) host1 += port;

            host2 = (String) ((Hashtable) obj2).get("jrs.ftpHost");
            if (host2 == null) host2 = "";
            port = (String) ((Hashtable) obj2).get("jrs.ftpPort");
            if (port != null && port.length() > 0) host2 += port;

            if (host1.compareTo(host2) < 0) return true;
        }
        return false;
    }

    /**
     * Both of these always return false; only isExchangeSortOrder decides the order.
     */
    public boolean isLargerOrEqual(Object obj1, Object obj2) {
        return false;
    }

    public boolean isLessOrEqual(Object obj1, Object obj2) {
        return false;
    }

}
