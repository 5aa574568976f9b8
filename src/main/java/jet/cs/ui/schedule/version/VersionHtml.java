/*
 * Holds the HTML output options of a report version in an HtmlPanel and maps them to and from
 * jrs.version_* string properties. getValues writes flags as "true"/"false", combo boxes as
 * selected indexes and the resolution as raw text. The hyperlink and page-number flags are written
 * only in single-file mode, and they are stored inverted relative to their "No ..." checkboxes.
 * setValues reverses this mapping, defaults to multi-file output, and enables the two single-file
 * checkboxes only when single-file output is chosen.
 */
package jet.cs.ui.schedule.version;

import java.util.Hashtable;

import javax.swing.JPanel;

import jet.cs.CSUtil;
import jet.cs.ui.schedule.HtmlPanel;
import jet.cs.ui.schedule.ISubItem;

public class VersionHtml extends JPanel implements ISubItem {

    private HtmlPanel htmlPanel;

    public VersionHtml() {
        init();
    }

    private void init() {
        htmlPanel = new HtmlPanel();
        htmlPanel.setBounds(0,0,300,220);
        setLayout(null);
        add(htmlPanel);
    }

    public void getValues(Hashtable hashtable) {
        if (hashtable != null) {
             hashtable.put("jrs.version_is_multi_files",
                           String.valueOf(htmlPanel.rbMultiFiles.isSelected()));
             // In multi-file mode the hyperlink and page-number keys are not written, so any
             // earlier values stay in the table.
             if (htmlPanel.rbSingleFiles.isSelected()) {
                // Stored as has-hyperlink, so a ticked No hyperlink box is saved as "false"; the
                // page-number key below follows the same inversion.
                hashtable.put("jrs.version_has_hyperlink",
                              String.valueOf(!htmlPanel.chkNoHyperlink.isSelected()));
                hashtable.put("jrs.version_has_page_number",
                              String.valueOf(!htmlPanel.chkNoPageNumber.isSelected()));
             }
             hashtable.put("jrs.version_is_chart_applet",
                           String.valueOf(htmlPanel.rbAppletChart.isSelected()));
             hashtable.put("jrs.version_format_chart",
                           String.valueOf(htmlPanel.cbbChartFormat.getSelectedIndex()));
             hashtable.put("jrs.version_drilldown",
                           String.valueOf(htmlPanel.chkDrilldown.isSelected()));
             hashtable.put("jrs.version_relative_font_size",
                           String.valueOf(htmlPanel.chkRelativeFontSize.isSelected()));
             hashtable.put("jrs.version_no_margin_html",
                           String.valueOf(htmlPanel.chkNoMarginHtml.isSelected()));
             hashtable.put("jrs.version_web_browser",
                           String.valueOf(htmlPanel.cbbBrowser.getSelectedIndex()));
             // The resolution is stored as the raw field text, without conversion.
             hashtable.put("jrs.version_html_resolution",
                           htmlPanel.tfResolution.getText());
             hashtable.put("jrs.version_text_overflow",
                           String.valueOf(htmlPanel.cbbTextOverflow.getSelectedIndex()));
        }
    }

    public void setValues(Hashtable hashtable) {
        if (hashtable != null) {
            // A missing multi-file key defaults to true, which selects multi-file output.
            boolean b = CSUtil.getBoolean(
                 (String)hashtable.get("jrs.version_is_multi_files"),true);
            htmlPanel.rbSingleFiles.setSelected(!b);
            htmlPanel.rbMultiFiles.setSelected(b);
            // The single-file-only checkboxes are disabled in multi-file mode, matching getValues,
            // which ignores them then.
            htmlPanel.chkNoHyperlink.setEnabled(!b);
            htmlPanel.chkNoPageNumber.setEnabled(!b);
            // Inverted back on reading: a missing has_hyperlink key reads as false, which ticks No
            // hyperlink.
            htmlPanel.chkNoHyperlink.setSelected(!CSUtil.getBoolean((String)
                 hashtable.get("jrs.version_has_hyperlink"),false));
            htmlPanel.chkNoPageNumber.setSelected(!CSUtil.getBoolean((String)
                 hashtable.get("jrs.version_has_page_number"),false));
            b = CSUtil.getBoolean((String)
                 hashtable.get("jrs.version_is_chart_applet"),false);
            // Only the applet radio button is set from the stored flag.
            htmlPanel.rbAppletChart.setSelected(b);

            htmlPanel.cbbChartFormat.setSelectedIndex(CSUtil.parseInt(
                 (String)hashtable.get("jrs.version_format_chart"),0));
            htmlPanel.chkDrilldown.setSelected(CSUtil.getBoolean((String)
                 hashtable.get("jrs.version_drilldown"),false));

            htmlPanel.chkRelativeFontSize.setSelected(CSUtil.getBoolean((String)
                 hashtable.get("jrs.version_relative_font_size"),false));

            htmlPanel.chkNoMarginHtml.setSelected(CSUtil.getBoolean((String)
                 hashtable.get("jrs.version_no_margin_html"),false));

            htmlPanel.cbbBrowser.setSelectedIndex(CSUtil.parseInt((String)
                 hashtable.get("jrs.version_web_browser"),0));
            // A missing resolution key clears the text field.
            htmlPanel.tfResolution.setText((String)
                 hashtable.get("jrs.version_html_resolution"));
            htmlPanel.cbbTextOverflow.setSelectedIndex(CSUtil.parseInt((String)
                 hashtable.get("jrs.version_text_overflow"),0));
        }
    }

    /**
     * The inner panel is disabled explicitly, because JPanel does not pass the state to its
     * children.
     */
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        htmlPanel.setEnabled(enabled);
    }

    public boolean hasEdited() {
        return false;
    }
}
