/*
 * Shows a modal dialog for browsing completed publish records grouped by sheet. The caller passes
 * a Hashtable whose keys are sheet names and whose values are Vectors of CompletedPublishRecord.
 * populateSheets loads the keys into the combo box, and updateRecordList lists the selected
 * sheet's records on the left. Selecting a record runs updateResultTable, which fills the
 * right-hand table with one row per CompletedResultRecord and maps type and status codes to
 * readable text. The OK button disposes the dialog.
 */
package jet.client.api.misc;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import jet.cs.api.CompletedPublishRecord;
import jet.cs.api.CompletedResultRecord;

/**
 * Serves as its own ActionListener for the combo box and the OK button, and as its own
 * ListSelectionListener for the record list, telling event sources apart by object identity.
 */
public class CompletedDetailDialog extends JDialog implements ActionListener, ListSelectionListener {

    private JPanel contentPanel = null;

    private JLabel sheetNameLabel = null;

    private JComboBox sheetComboBox = null;

    private JSplitPane splitPane = null;

    private JButton okButton = null;

    private JScrollPane leftScrollPane = null;

    private JScrollPane rightScrollPane = null;

    private JList resultList = null;

    private JTable resultTable = null;

    /**
     * Backs the left JList and holds the CompletedPublishRecord objects themselves, so each entry
     * is drawn from the record's toString.
     */
    private DefaultListModel recordListModel = new DefaultListModel();

    /**
     * The three columns match the three values each row in updateResultTable supplies: readable
     * type, status text and detail.
     */
    private DefaultTableModel detailTableModel = new DefaultTableModel(null,
            new String[]{"Result Type", "Status", "Details"});

    /**
     * Kept as passed in, not copied. Keys must be Strings and values must be Vectors of
     * CompletedPublishRecord, or the casts in populateSheets and updateRecordList fail.
     */
    private Hashtable recordsBySheet = null;
    
    /**
     * Creates the dialog for the completed records, keyed by sheet name
     */
    public CompletedDetailDialog(Frame owner, Hashtable completedRecords) {
        super(owner);
        this.setLocationRelativeTo(owner);
        recordsBySheet = completedRecords;
        // initialize must run after recordsBySheet is set, because it ends by populating the
        // dialog from that table.
        initialize();
    }

    /**
     * This method initializes this dialog
     * 
     */
    private void initialize() {
        this.setTitle("Completed details");
        this.setModal(true);
        this.setResizable(false);
        // Fixed 470x350 size with resizing off; the child bounds set in the getters assume this
        // size. For example, the OK button ends at x 455 and y 315.
        this.setBounds(new java.awt.Rectangle(0, 0, 470, 350));
        this.setContentPane(getContentPanel());

        populateSheets();
    }

    /**
     * Populate the combobox with the sheet names, and populate the record
     * list
     *
     */
    private void populateSheets() {
        // With no table, the combo box and the list stay empty.
        if (recordsBySheet == null) {
            return;
        }

        // Hashtable keys come in neither sorted nor insertion order, so the sheet order in the
        // combo box follows the table's internal order.
        Enumeration keys = recordsBySheet.keys();
        sheetComboBox.removeAllItems();
        String current = null;

        while (keys.hasMoreElements()) {
            current = (String)keys.nextElement();
            sheetComboBox.addItem(current);
        }

        // Selecting index 0 makes the first listed sheet current. With no keys nothing is
        // selected, and updateRecordList leaves the list empty.
        if (sheetComboBox.getItemCount() > 0) {
            sheetComboBox.setSelectedIndex(0);
        }

        updateRecordList();
    }
    /**
     * This method initializes contentPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getContentPanel() {
        if(contentPanel == null) {
            sheetNameLabel = new JLabel();
            sheetNameLabel.setBounds(new java.awt.Rectangle(5,5,80,20));
            sheetNameLabel.setText("Sheet Name:");
            contentPanel = new JPanel();
            // With a null layout, each child is placed only by the setBounds call in its getter,
            // so moving a component means editing those rectangles.
            contentPanel.setLayout(null);
            contentPanel.add(sheetNameLabel, null);
            contentPanel.add(getSheetComboBox(), null);
            contentPanel.add(getSplitPane(), null);
            contentPanel.add(getOkButton(), null);
        }
        return contentPanel;
    }

    /**
     * This method initializes sheetComboBox
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getSheetComboBox() {
        if(sheetComboBox == null) {
            sheetComboBox = new JComboBox();
            sheetComboBox.setBounds(new java.awt.Rectangle(90,5,200,20));
            // Changing the sheet fires actionPerformed, which rebuilds the record list.
            sheetComboBox.addActionListener(this);
        }
        return sheetComboBox;
    }

    /**
     * This method initializes splitPane
     *
     * @return javax.swing.JSplitPane
     */
    private JSplitPane getSplitPane() {
        if(splitPane == null) {
            splitPane = new JSplitPane();
            splitPane.setBounds(new java.awt.Rectangle(5,30,450,250));
            // Gives the record list 150 pixels of the 450-pixel-wide split.
            splitPane.setDividerLocation(150);
            splitPane.setLeftComponent(getLeftScrollPane());
            splitPane.setRightComponent(getRightScrollPane());
            splitPane.setDividerSize(10);   
        }
        return splitPane;
    }

    /**
     * This method initializes okButton
     *
     * @return javax.swing.JButton
     */
    private JButton getOkButton() {
        if(okButton == null) {
            okButton = new JButton();
            okButton.setBounds(new java.awt.Rectangle(360,290,95,25));
            okButton.setText("OK");
            okButton.addActionListener(this);
        }
        return okButton;
    }

    /**
     * This method initializes leftScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getLeftScrollPane() {
        if(leftScrollPane == null) {
            leftScrollPane = new JScrollPane();
            leftScrollPane.setViewportView(getResultList());
        }
        return leftScrollPane;
    }

    /**
     * This method initializes rightScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getRightScrollPane() {
        if(rightScrollPane == null) {
            rightScrollPane = new JScrollPane();
            rightScrollPane.setViewportView(getResultTable());
        }
        return rightScrollPane;
    }

    /**
     * This method initializes resultList
     *
     * @return javax.swing.JList
     */
    private JList getResultList() {
        if(resultList == null) {
            resultList = new JList(recordListModel);
            // Each selection change reaches valueChanged, which refills the detail table.
            resultList.addListSelectionListener(this);
        }
        return resultList;
    }

    /**
     * This method initializes resultTable
     *
     * @return javax.swing.JTable
     */
    private JTable getResultTable() {
        if(resultTable == null) {
            resultTable = new JTable(detailTableModel);
        }
        return resultTable;
    }
    
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        
        if (source == sheetComboBox) {
            updateRecordList();
            return;
        }
        
        if (source == okButton) {
            // Disposing the modal dialog returns control to the code that showed it.
            this.dispose();
            return;
        }
    }

    /**
     * update the result list from the newly selected sheet
     *
     */
    private void updateRecordList() {
        // The list is emptied first, so a sheet with no records, or no selected sheet, ends with
        // an empty list.
        recordListModel.clear();
        String selected = (String)sheetComboBox.getSelectedItem();
        if (selected != null) {
            Vector completedRecords = (Vector)recordsBySheet.get(selected);
            if (completedRecords != null && completedRecords.size() > 0) {
                CompletedPublishRecord current = null;
                for (int i = 0; i < completedRecords.size(); i++) {
                    current = (CompletedPublishRecord)completedRecords.get(i);
                    recordListModel.addElement(current);
                }
                // Selecting the first record may itself fire valueChanged. updateResultTable
                // starts by clearing all rows, so running it again right after still leaves one
                // row per result.
                resultList.setSelectedIndex(0);

                updateResultTable();
            }
        }
        resultList.updateUI();
    }

    /**
     * update the result table
     *
     */
    private void updateResultTable() {
        // clear the table
        int nRowCount = detailTableModel.getRowCount();
        // Removes row 0 repeatedly, using the count taken before the loop, because indices shift
        // down after each removal; removing by i would skip rows. With 3 rows, row 0 is removed 3
        // times.
        for (int i = 0; i < nRowCount; i++) {
            detailTableModel.removeRow(0);
        }

        // With no record selected, the table is left empty.
        if (resultList.getSelectedIndex() < 0) {
            return;
        }

        CompletedPublishRecord publish = (CompletedPublishRecord)recordListModel.getElementAt(
                resultList.getSelectedIndex());

        // A null results Vector leaves the table empty; otherwise each result becomes one row.
        Vector results = publish.getResults();
        if (results != null) {
            CompletedResultRecord current = null;
            for (int i = 0; i < results.size(); i++) {
                current = (CompletedResultRecord)results.get(i);

                // The type name depends on both the publish record's type and the result's type.
                detailTableModel.addRow(
                        new String[]{resultTypeName(publish, current),
                                statusText(current.getStatus()),
                                current.getDetail()});
            }
        }

        resultTable.updateUI();
    }

    /**
     * get the result status text
     *
     * @param status the result status code
     * @return the result status text
     */
    private String statusText(int status) {
        // Codes 2, 1 and 0 map to Not Run, Successful and Failed; any other code shows as an empty
        // string.
        if (status == 2) {
            return "Not Run";
        }else if (status == 1) {
            return "Successful";
        }else if (status == 0) {
            return "Failed";
        }

        return "";
    }

    /**
     * get the result type
     *
     * @param publish the publish record
     * @param result the result record
     * @return the "type" of the result
     */
    private String resultTypeName(CompletedPublishRecord publish, CompletedResultRecord result) {
        // Only the jrs.to_version and jrs.to_disk publish types are translated, and each has its
        // own result type strings for the same nine formats.
        String transType = publish.getType();
        String resultType = result.getType();

        // For example, publish type jrs.to_version with result jrs.to_version_pdf gives PDF, and
        // jrs.to_disk with jrs.to_pdf also gives PDF.
        if (transType.equals("jrs.to_version")) {
            if (resultType.equals("jrs.to_version_rst")) {
                return "Result";
            } else if (resultType.equals("jrs.to_version_rsd")) {
                return "Dhtml Result";
            } else if (resultType.equals("jrs.to_version_pdf")) {
                return "PDF";
            } else if (resultType.equals("jrs.to_version_html")) {
                return "HTML";
            } else if (resultType.equals("jrs.to_version_ps")) {
                return "PostScript";
            } else if (resultType.equals("jrs.to_version_rtf")) {
                return "Rich Text Format";
            } else if (resultType.equals("jrs.to_version_txt")) {
                return "Text";
            } else if (resultType.equals("jrs.to_version_excel")) {
                return "Excel";
            } else if (resultType.equals("jrs.to_version_xml")) {
                return "XML";
            }
        }else if (transType.equals("jrs.to_disk")) {
            if (resultType.equals("jrs.to_rst")) {
                return "Result";
            } else if (resultType.equals("jrs.to_rsd")) {
                return "Dhtml Result";
            } else if (resultType.equals("jrs.to_pdf")) {
                return "PDF";
            } else if (resultType.equals("jrs.to_html")) {
                return "HTML";
            } else if (resultType.equals("jrs.to_ps")) {
                return "PostScript";
            } else if (resultType.equals("jrs.to_rtf")) {
                return "Rich Text Format";
            } else if (resultType.equals("jrs.to_text")) {
                return "Text";
            } else if (resultType.equals("jrs.to_excel")) {
                return "Excel";
            } else if (resultType.equals("jrs.to_xml")) {
                return "XML";
            }
        }else {
            // other publish types show the raw result type
            return resultType;
        }

        // Reached when the publish type is one of the two known ones but the result type matches
        // none of its nine names, so the table cell gets null.
        return null;
    }

    /**
     * implements the valueChanged to catch the record list selection event
     * and update the detail table when the selection changed
     *
     * @param event the list selection event
     */
    public void valueChanged(ListSelectionEvent event) {
        // Only events from resultList refresh the table.
        if (event.getSource() == resultList) {
            updateResultTable();
            return;
        }
    }
    
}
