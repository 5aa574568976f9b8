/*
 * Holds the Excel output options of a report version in an ExcelPanel and copies them to and from
 * a Hashtable under jrs.version_* keys. getValues writes all seven options every time: the
 * word-wrap choice as a selected index, the checkboxes as "true"/"false", and the header and
 * footer as text. setValues reads them back, passing 0 as the default index and false as the
 * default for flags. hasEdited always reports false.
 */
package jet.cs.ui.schedule.version;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.ExcelPanel;
import jet.cs.ui.schedule.ISubItem;

public class VersionExcel extends JPanel implements ISubItem {
    private ExcelPanel excelPanel = null;

    public VersionExcel() {
        init();
    }

    private void init() {
        setLayout(null);
        excelPanel = new ExcelPanel();
        // Because the panel uses the null layout set above, the child shows only at these explicit
        // bounds of 300 by 220.
        excelPanel.setBounds(0,0,300,220);
        add(excelPanel);
    }

    public void getValues(Hashtable hashtable) {
        if (hashtable != null) {
            // Word wrap is stored as the combo box's selected index, not its displayed text.
            hashtable.put("jrs.version_excel_wordwrap",
                          String.valueOf(excelPanel.cbbWordWrap.getSelectedIndex()));
            hashtable.put("jrs.version_excel2000",
                          String.valueOf(excelPanel.chkExcel2000.isSelected()));
            hashtable.put("jrs.version_has_shapes",
                          String.valueOf(excelPanel.chkHasShapes.isSelected()));
            hashtable.put("jrs.version_excel_advanced",
                          String.valueOf(excelPanel.chkAdvanced.isSelected()));
            hashtable.put("jrs.version_excel_layout",
                          String.valueOf(excelPanel.chkExcelLayout.isSelected()));
            hashtable.put("jrs.version_print_header",
                          String.valueOf(excelPanel.tfPrintHeader.getText()));
            hashtable.put("jrs.version_print_footer",
                          String.valueOf(excelPanel.tfPrintFooter.getText()));
        }
    }

    public void setValues(Hashtable hashtable) {
        if (hashtable != null) {
             // 0 is passed as the default, so the first word-wrap choice is used when the key is
             // missing.
             int wordwrap = CSUtil.parseInt((String)
                                             hashtable.get("jrs.version_excel_wordwrap"),0);
             excelPanel.cbbWordWrap.setSelectedIndex(wordwrap);

             excelPanel.chkExcel2000.setSelected(
                 CSUtil.getBoolean((String)hashtable.get("jrs.version_excel2000"),false));
             excelPanel.chkHasShapes.setSelected(
                 CSUtil.getBoolean((String)hashtable.get("jrs.version_has_shapes"),false));
             excelPanel.chkExcelLayout.setSelected(
                 CSUtil.getBoolean((String)hashtable.get("jrs.version_excel_layout"),false));
             excelPanel.chkAdvanced.setSelected(
                 CSUtil.getBoolean((String)hashtable.get("jrs.version_excel_advanced"),false));

             // Header and footer text are set straight from the table, so a missing key clears the
             // field.
             excelPanel.tfPrintHeader.setText((String)hashtable.get("jrs.version_print_header"));
             excelPanel.tfPrintFooter.setText((String)hashtable.get("jrs.version_print_footer"));
        }
    }

    /**
     * JPanel.setEnabled does not pass the state to child components, so the inner panel is
     * disabled explicitly.
     */
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        excelPanel.setEnabled(enabled);
    }


    public boolean hasEdited() {
        return false;
    }
}
