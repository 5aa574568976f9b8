/*
 * Builds a fixed-position Swing form for defining a value-triggered task: a top area picks a
 * report set, a catalog, their versions and a task name, and a titled "Setting" area pairs a
 * five-entry list with a detail area showing the editor of the selected entry. The constructor
 * lays out the components and then fills every control from the given Properties through
 * loadSettings, which asks reportList for reports, catalogs, versions, languages, style groups and
 * printers. Combo changes and the Browse buttons route through actionPerformed into
 * onCatalogChanged or onReportChanged, which reload the dependent lists. toProperties writes the
 * control state back under the same "jrs." keys that loadSettings reads.
 */
package jet.cs.ui;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ValueTrigger;
import jet.cs.ui.schedule.CheckListItem;
import jet.cs.ui.schedule.VersionRecordForDisplay;
import jet.cs.ui.schedule.trigger.TriggerDBUser;
import jet.cs.ui.schedule.trigger.TriggerEditorPanel;
import jet.cs.ui.schedule.trigger.TriggerLanguage;
import jet.cs.ui.schedule.trigger.TriggerPrint;
import jet.cs.ui.schedule.trigger.TriggerStyleGroup;
import jet.util.EncodingSupport;

/**
 * Panel that listens to its own setting list and to its combos and Browse buttons, so every user
 * interaction funnels into valueChanged or actionPerformed.
 */
public class ReportTriggerPanel extends JPanel implements ListSelectionListener, ActionListener
{
	/**
	 * Size given to the panel in initLayout; public and non-final, so other code can change it
	 * before a panel is built.
	 */
	public static int DEFAULT_WD = 480;
	public static int DEFAULT_HT = 380;

	private ReportListIntf reportList;
	private boolean warning;
	private Properties properties;

	private int triggerCount;
	private ValueTrigger[] triggers;

	// task info panel
	private JPanel convertPanel = new JPanel();
	private JLabel catalogLabel = new JLabel("Catalog:");
	private JComboBox catalogCombo = new JComboBox();
	private JLabel reportLabel = new JLabel("Report Set:");
	private JComboBox reportCombo = new JComboBox();
	private JLabel languageLabel = new JLabel();
	private JLabel styleGroupLabel = new JLabel();
	private JRButton catalogBrowseButton = new JRButton("Browse...");
	private JRButton reportBrowseButton = new JRButton("Browse...");
	private JLabel catalogVersionLabel = new JLabel("Catalog Version:");
	private JComboBox catalogVersionCombo = new JComboBox();
	private JLabel reportVersionLabel = new JLabel("Report Set Version:");
	private JComboBox reportVersionCombo = new JComboBox();
	private JLabel taskNameLabel = new JLabel("Task Name:");
	private JTextField taskNameField = new JTextField();

    /**
     * One shared rectangle placed on every detail editor, both at start-up and in valueChanged, so
     * each editor fills the same 330x180 area at the top-left of detailPanel.
     */
    private Rectangle bounds = new Rectangle(0, 0, 330, 180);

	private JPanel settingPanel = new JPanel();

	/**
	 * Entry order is fixed: index 0 trigger task, 1 DB user, 2 language, 3 style group, 4 print;
	 * every other method fetches an editor by index and casts it, so reordering would cause
	 * ClassCastException.
	 */
	private CheckListItem[] items = null;
	private JList itemList = null;
	private JScrollPane listScroll = new JScrollPane();

	private JPanel detailPanel = new JPanel();

    /**
     * Report name last seen by onReportChanged, or null when the report combo has no selection.
     */
    private String previousReport = null;
    private String message = null;
    private Frame frame = null;

	public ReportTriggerPanel(Frame frame, Properties properties, ReportListIntf reportList, boolean businessTime) throws Exception
	{
		this.frame = frame;
		this.reportList = reportList;
		warning = businessTime;

        this.properties = properties;

		Vector triggerList = ValueTrigger.getTriggers(properties);
		int count = triggerList.size();
		for(int i=0; i<triggerCount; i++)
		{
			if(i < count) triggers[i] = (ValueTrigger)triggerList.elementAt(i);
			else triggers[i] = null;
		}
		// initLayout ends by calling loadSettings, so the panel is fully populated by the time the
		// constructor returns.
		initLayout();
	}

	private void initLayout()
	{
		// With a null layout each child is shown only at the bounds set on it; a component added
		// without setBounds stays zero-sized and invisible.
		setLayout(null);

		setSize(DEFAULT_WD, DEFAULT_HT);

		// task info panel
		convertPanel.setLayout(null);
		reportLabel.setBounds(0, 0, 60, 20);
		reportCombo.setBounds(70, 0, 240, 20);
		styleGroupLabel.setBounds(110, 0, 250, 20);
		reportBrowseButton.setBounds(320, 0, 90, 20);

		catalogLabel.setBounds(0, 25, 60, 20);
		catalogCombo.setBounds(70, 25, 240, 20);
		languageLabel.setBounds(70, 25, 300, 20);
		catalogBrowseButton.setBounds(320, 25, 90, 20);

		catalogVersionLabel.setBounds(0, 55, 100, 20);
		catalogVersionCombo.setBounds(110, 55, 300, 20);
		reportVersionLabel.setBounds(0, 80, 100, 20);
		reportVersionCombo.setBounds(110, 80, 300, 20);

		taskNameLabel.setBounds(0, 105, 105, 20);
		taskNameField.setBounds(110, 105, 300, 20);

		// The top area occupies y 10 to 165 and the settings area starts at y 160, inside the
		// 480x380 panel.
		convertPanel.setBounds(25, 10, 430, 155);
		convertPanel.add(catalogLabel);
		convertPanel.add(catalogCombo);
		convertPanel.add(reportLabel);
		convertPanel.add(reportCombo);
		convertPanel.add(catalogBrowseButton);
		convertPanel.add(reportBrowseButton);

		convertPanel.add(catalogVersionLabel);
		convertPanel.add(catalogVersionCombo);
		convertPanel.add(reportVersionLabel);
		convertPanel.add(reportVersionCombo);

		convertPanel.add(taskNameLabel);
		convertPanel.add(taskNameField);

		///////////////////////////////////////
		items = new CheckListItem[5];
		// Only the trigger editor needs the frame, reportList and properties; the other four
		// editors are built empty and are filled later by loadSettings.
		items[0] = new CheckListItem("Trigger Task", "Trigger Task", new TriggerEditorPanel(frame, reportList, properties), false);
		items[1] = new CheckListItem("DB User", "DB User", new TriggerDBUser(), false);
		items[2] = new CheckListItem("Language", "Language", new TriggerLanguage(), false);
		items[3] = new CheckListItem("Style Group", "Style Group", new TriggerStyleGroup(), false);
		items[4] = new CheckListItem("Print", "Print", new TriggerPrint(), false);

		itemList = new JList(items);
		listScroll.setBounds(10, 20, 100, 180);
		listScroll.setViewportView(itemList);

		// detailPanel holds one editor at a time; the first one is added by hand here because the
		// initial selection below happens before the listener exists.
		detailPanel.setBounds(120, 20, 340, 180);
		((JPanel)items[0].getValue()).setBounds(bounds);
		detailPanel.setLayout(null);
		detailPanel.add((JPanel)items[0].getValue());

		settingPanel.setLayout(null);
		settingPanel.setBounds(0, 160, 470, 210);
		settingPanel.add(listScroll);
		settingPanel.add(detailPanel);

		// Selecting index 0 before adding the listener means valueChanged does not fire for it,
		// matching the editor already placed in detailPanel.
		itemList.setSelectedIndex(0);
		itemList.addListSelectionListener(this);
        // Listeners are attached before loadSettings runs; JComboBox.setSelectedItem fires an
        // ActionEvent, so the selections made during loading already reach actionPerformed and its
        // reload methods.
        catalogBrowseButton.addActionListener(this);
        reportBrowseButton.addActionListener(this);
        catalogCombo.addActionListener(this);
        reportCombo.addActionListener(this);

		settingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Setting"));
		add(convertPanel);
		add(settingPanel);

        // set settings
        loadSettings(properties);
	}

	/**
	 * Writes into p and returns that same object, or returns null untouched when p is null.
	 * Report, catalog, versions and task name are written only when present, so older values for
	 * those keys already in p remain; the other groups always write their flag keys.
	 */
	public Properties toProperties(Properties p) throws Exception
	{
        if(p != null)
        {
            //reportName
            String reportName = (String)reportCombo.getSelectedItem();
            String catalogName = (String)catalogCombo.getSelectedItem();
            if(reportName != null)
            {
                p.put("jrs.report", reportName);
            }
            if(catalogName != null)
            {
                p.put("jrs.catalog", catalogName);
            }
    		// When the first version entry is chosen its number "-1" is stored, the value
    		// updateCatalogVersions and updateReportVersions give the "Always using latest
    		// version" entry.
    		VersionRecordForDisplay rv = (VersionRecordForDisplay) reportVersionCombo.getSelectedItem();
    		VersionRecordForDisplay cv = (VersionRecordForDisplay) catalogVersionCombo.getSelectedItem();
    		if(rv != null)
    		{
    			p.put("jrs.rpt_version", rv.getVersionNumber());
    		}
    		if(cv != null)
    		{
    			p.put("jrs.cat_version", cv.getVersionNumber());
    		}
    		String name = this.taskNameField.getText();
    		if(name != null && name.trim().length() > 0)
    		{
    			p.put("jrs.task_name", name);
    		}

            // The trigger condition itself is delegated to the editor at index 0, which writes its
            // own keys into p.
            TriggerEditorPanel te = (TriggerEditorPanel)((CheckListItem)itemList.getModel().getElementAt(0)).getValue();
            te.getValues(p);

            //db user
            TriggerDBUser td = (TriggerDBUser)((CheckListItem)itemList.getModel().getElementAt(1)).getValue();
            boolean useDefaultDBUser = td.rbDefaultDBUser.isSelected();
            // The flag is always written; user and password are written only for a custom user, so
            // switching back to the default user leaves earlier user keys in p.
            p.put("jrs.use_def_db_user", String.valueOf(useDefaultDBUser));
            if(!useDefaultDBUser)
            {
                p.put("jrs.db_user", td.tfUser.getText());
                p.put("jrs.db_pswd", td.pfPasswd.getText());
            }

            // language
            TriggerLanguage tl = (TriggerLanguage)((CheckListItem)itemList.getModel().getElementAt(2)).getValue();
            String repEncoding = (String)tl.cbbEncoding.getSelectedItem();
            // Properties extends Hashtable, so if the encoding combo has no selection this put
            // throws NullPointerException.
            p.put("jrs.rpt_encoding", repEncoding);
            String language = (String)tl.cbbLanguage.getSelectedItem();
            if(language != null && language.trim().length() > 0)
            {
                p.put("jrs.rpt_language", language);
            }
            boolean hasConvert = tl.cbConvert.isSelected();
            p.put("jrs.has_convert_enc", String.valueOf(hasConvert));
            if(hasConvert)
            {

                String sFrom = null;
                String sTo = null;
                // Display names are turned into codes: "GB2312" becomes "0" and "Big5" becomes
                // "2", the codes loadSettings maps back; any other name is stored unchanged.
                sFrom = tl.cbbFrom.getSelectedItem().toString();
                if(sFrom != null && sFrom.equals("GB2312"))
                {
                    sFrom="0";
                }
                else if(sFrom!=null&&sFrom.equals("Big5"))
                {
                    sFrom="2";
                }
                sTo = tl.cbbTo.getSelectedItem().toString();
                if(sTo != null && sTo.equals("GB2312"))
                {
                    sTo="0";
                }
                else if(sTo!=null&&sTo.equals("Big5"))
                {
                    sTo="2";
                }
                if(sFrom != null && sTo != null)
                {
                    p.put("jrs.from_encoding", sFrom);
                    p.put("jrs.to_encoding", sTo);
                }
            }

            // style group
            TriggerStyleGroup ts = (TriggerStyleGroup)((CheckListItem)itemList.getModel().getElementAt(3)).getValue();
            boolean hasStyle = ts.cbStyleGroup.isSelected();
            p.put("jrs.has_style", String.valueOf(hasStyle));
            if(hasStyle)
            {
                String styleGroup = (String)ts.cbbStyleGroup.getSelectedItem();
                if(styleGroup != null)
                {
                    p.put("jrs.style_group", styleGroup);
                }
            }

            // printer
            TriggerPrint tp = (TriggerPrint)((CheckListItem)itemList.getModel().getElementAt(4)).getValue();
            boolean print = tp.cbPrint.isSelected();
            String printer = tp.printer.getPrinter();
            // The key is always written: the printer name when printing is checked, otherwise an
            // empty string.
            p.put("jrs.printer", print ? printer : "");
        }
		return p;
	}

    /**
     * Accepts any Hashtable and reads with get, so values a Properties object holds only in its
     * defaults are not seen. Returns at once for null; otherwise refills every control, and the
     * order matters because versions, languages and style groups depend on the report and catalog
     * chosen first.
     */
    private void loadSettings(Hashtable s)
    {
        if(s==null)
        {
            return;
        }
        String rp = (String)s.get("jrs.report");
        String cp = (String)s.get("jrs.catalog");
        String rv = (String)s.get("jrs.rpt_version");
        String cv = (String)s.get("jrs.cat_version");
        if(rp != null)
        {
            // The folder is everything before the last "/": "/sales/q1.cls" gives "/sales", and
            // "/q1.cls" gives an empty string that becomes "/". A name with no "/" makes substring
            // throw StringIndexOutOfBoundsException.
            String parent = rp.substring(0, rp.lastIndexOf("/"));
            if(parent.trim().length() == 0)
            {
                parent = "/";
            }
            // Loading the whole folder makes the saved report one of the combo's items, so the
            // setSelectedItem that follows can select it.
            Vector reportNames = reportList.getReports(parent);
            CSGuiUtil.loadToComboBox(reportNames, reportCombo);
            reportCombo.setSelectedItem(rp);
        }
        if(cp != null)
        {
            String parent = cp.substring(0, cp.lastIndexOf("/"));
            if(parent.trim().length() == 0)
            {
                parent = "/";
            }
            Vector catalogNames = reportList.getCatalogs(parent);
            CSGuiUtil.loadToComboBox(catalogNames, catalogCombo);
            catalogCombo.setSelectedItem(cp);
        }

        // Both version lists are rebuilt and reset to their "latest" entry before the saved
        // version numbers are matched below.
        updateReportVersions();
        updateCatalogVersions();

        updateParameterNames();

        // A saved version is matched by its number string; if no entry matches, the combo stays on
        // the "latest" entry chosen by updateReportVersions.
        if(rv != null)
        {
            for(int i=0; i<reportVersionCombo.getItemCount(); i++)
            {
        		VersionRecordForDisplay v = (VersionRecordForDisplay) reportVersionCombo.getItemAt(i);
                if(v != null && rv.equals(v.getVersionNumber()))
                {
                    reportVersionCombo.setSelectedIndex(i);
                    break;
                }
            }
        }
        if(cv != null)
        {
            for(int i=0; i<catalogVersionCombo.getItemCount(); i++)
            {
        		VersionRecordForDisplay v = (VersionRecordForDisplay) catalogVersionCombo.getItemAt(i);
                if(v != null && cv.equals(v.getVersionNumber()))
                {
                    catalogVersionCombo.setSelectedIndex(i);
                    break;
                }
            }
        }
        // task info panel
		// Trigger Task
		String taskName = (String)s.get("jrs.task_name");
        // A missing task name sets the field to null, which leaves it empty.
        this.taskNameField.setText(taskName);

		TriggerEditorPanel te = (TriggerEditorPanel)((CheckListItem)itemList.getModel().getElementAt(0)).getValue();
		te.setValues(s);

		// db user
		boolean useDefaultDBUser = CSUtil.getBoolean((String)s.get("jrs.use_def_db_user"), true);
		TriggerDBUser td = (TriggerDBUser)((CheckListItem)itemList.getModel().getElementAt(1)).getValue();
		td.rbDefaultDBUser.setSelected(useDefaultDBUser);
		// Both radio buttons are set explicitly so exactly one matches the loaded flag.
		td.rbCustomDBUser.setSelected(!useDefaultDBUser);
		if(!useDefaultDBUser)
		{
            String user = (String)s.get("jrs.db_user");
			String password = (String)s.get("jrs.db_pswd");
			td.tfUser.setText(user);
			td.pfPasswd.setText(password);
		}

        // Language
		TriggerLanguage tl = (TriggerLanguage)((CheckListItem)itemList.getModel().getElementAt(2)).getValue();
        // Cleared first so that without both a catalog and a report the list stays empty and is
        // disabled below.
        tl.cbbLanguage.removeAllItems();

		String currentEncoding = (String)s.get("jrs.rpt_encoding");
		String currentLanguage = (String)s.get("jrs.rpt_language");
		if(cp !=null && rp!=null)
        {
            try{
                Vector languages = reportList.getAvailableLanguages(reportList.getLogonUser(), cp, rp, currentLanguage);
                CSGuiUtil.loadToComboBox(languages, tl.cbbLanguage);
                if(currentLanguage != null)
                    tl.cbbLanguage.setSelectedItem(currentLanguage);
                }catch(Exception e){
                    JDebug.WARNING(e);
                    // A failed lookup is logged and reported in a dialog, and loading carries on
                    // with an empty language list.
                    JOptionPane.showMessageDialog(frame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
        }
        // The label follows the combo's enabled state, so both grey out together when no language
        // is available.
        tl.cbbLanguage.setEnabled(tl.cbbLanguage.getItemCount() > 0);
        tl.labLanguage.setEnabled(tl.cbbLanguage.isEnabled());

        // Encoding
        String[] encodings = EncodingSupport.getSupportedEncodingDescriptions();
        CSGuiUtil.loadToComboBox(encodings, tl.cbbEncoding);
		if(currentEncoding != null)
		{
			tl.cbbEncoding.setSelectedItem(currentEncoding);
		}
		// The same two names fill both conversion combos; index 0 is GB2312 (code "0") and index 1
		// is Big5 (code "2").
		String[] targetEncodings = {"GB2312", "Big5"};
		CSGuiUtil.loadToComboBox(targetEncodings, tl.cbbFrom);
		CSGuiUtil.loadToComboBox(targetEncodings, tl.cbbTo);

		boolean converting = CSUtil.getBoolean((String)s.get("jrs.has_convert_enc"), false);
		tl.cbConvert.setSelected(converting);
		tl.cbbFrom.setEnabled(converting);
        // The source combo starts on Big5 and the target keeps whatever loadToComboBox leaves
        // selected; saved codes below override both only when conversion is on.
        tl.cbbFrom.setSelectedIndex(1);
		tl.cbbTo.setEnabled(converting);

		if(converting)
		{
			String fromEncoding = null;
			String toEncoding = null;

			// A missing source code falls back to "2" (Big5) and a missing target code to "0"
			// (GB2312); any code other than "0" or "2" leaves that combo's selection unchanged.
			fromEncoding = s==null ? "2" : (String)s.get("jrs.from_encoding");
			if(fromEncoding == null)
			{
				// Default is Big5
				fromEncoding = "2";
			}

			toEncoding = properties==null ? "0" : (String)s.get("jrs.to_encoding");
			if(toEncoding == null)
			{
				// Default is GB2312
				toEncoding = "0";
			}

			if(fromEncoding != null && fromEncoding.trim().length() > 0)
			{
				if(fromEncoding.equals("0"))
					tl.cbbFrom.setSelectedItem(targetEncodings[0]);
				else if(fromEncoding.equals("2"))
					tl.cbbFrom.setSelectedItem(targetEncodings[1]);
			}
			if(toEncoding != null && toEncoding.trim().length() > 0)
			{
				if(toEncoding.equals("0"))
					tl.cbbTo.setSelectedItem(targetEncodings[0]);
				else if(toEncoding.equals("2"))
					tl.cbbTo.setSelectedItem(targetEncodings[1]);
			}
		}

        // style group
        TriggerStyleGroup ts = (TriggerStyleGroup)((CheckListItem)itemList.getModel().getElementAt(3)).getValue();
        // The style-group combo is enabled only while its check box is set, matching what
        // toProperties saves.
        boolean hasStyle = CSUtil.getBoolean((String)s.get("jrs.has_style"), false);
        ts.cbStyleGroup.setSelected(hasStyle);
        ts.cbbStyleGroup.setEnabled(hasStyle);
        // Style groups exist per catalog and report pair, so without both the combo keeps its
        // previous items.
        if(cp!=null && rp!=null)
        {
            try{
				ts.cbbStyleGroup.removeAllItems();
				CSGuiUtil.loadToComboBox(reportList.getStyleGroupDisplayNames(reportList.getLogonUser(), cp, rp), ts.cbbStyleGroup);
                }catch(Exception e){JDebug.WARNING(e);JOptionPane.showMessageDialog(frame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);}
			String styleGroup = (String)s.get("jrs.style_group");
            if(styleGroup != null && styleGroup.trim().length() > 0)
            {
                // A non-editable JComboBox ignores setSelectedItem for a name not in the loaded
                // list, so a style group that no longer exists is silently dropped.
                ts.cbbStyleGroup.setSelectedItem(styleGroup);
            }
        }

        // Printer
        TriggerPrint tp = (TriggerPrint)((CheckListItem)itemList.getModel().getElementAt(4)).getValue();
        // The printer list comes from the server for the logged-on user before the saved printer
        // name is applied.
        tp.setPrinters(reportList.getPrintersOfServer(reportList.getLogonUser()));
		String printerName = (String)s.get("jrs.printer");
		if(printerName != null && printerName.trim().length() > 0)
		{
			tp.printer.setPrinter(printerName);
		}
    }

    /**
     * Returns whatever the trigger editor at index 0 reports through hasEdited; no other group is
     * checked.
     */
    public boolean checkTask()
    {
		TriggerEditorPanel te = (TriggerEditorPanel)((CheckListItem)itemList.getModel().getElementAt(0)).getValue();
        return te.hasEdited();
    }

    /**
     * Swaps the detail area to the selected entry's editor; with no selection the area is left
     * empty. updateUI makes the panel refresh after the child swap, which the null layout would
     * not otherwise do.
     */
    public void valueChanged(ListSelectionEvent e)
	{
		CheckListItem item = (CheckListItem) itemList.getSelectedValue();
		detailPanel.removeAll();
		if (item != null)
		{
			Object value = item.getValue();
			if (value != null)
			{
				((JComponent) value).setBounds(bounds);
				detailPanel.add((JComponent) value);
			}
		}
		detailPanel.updateUI();
	}

    /**
     * Dispatches by comparing the event source with each of the four registered components; events
     * from other sources are ignored.
     */
    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        if(source == catalogCombo)
        {
            onCatalogChanged();
        }
        else if(source == reportCombo)
        {
            onReportChanged();
        }
        else if(source == catalogBrowseButton)
        {
            browseCatalog();
        }
        else if(source == reportBrowseButton)
        {
            browseReport();
        }
    }

    /**
     * reportList.getCatalog receives the current combo selection and returns a chosen path or
     * null; null changes nothing. Otherwise the combo is refilled with that path's folder so the
     * chosen path is an item before being selected.
     */
    private void browseCatalog()
    {
        String selected = reportList.getCatalog((String)catalogCombo.getSelectedItem());
        if(selected != null)
        {
            String parent = selected.substring(0, selected.lastIndexOf("/"));
            if(parent.trim().length() == 0)
            {
                parent = "/";
            }
            Vector catalogNames = reportList.getCatalogs(parent);
            CSGuiUtil.loadToComboBox(catalogNames, catalogCombo);
            catalogCombo.setSelectedItem(selected);
            onCatalogChanged();
        }
    }
    /**
     * Same flow as browseCatalog for reports; in addition, when no catalog is selected yet, the
     * catalog combo is filled from the report's folder, and onCatalogChanged runs before
     * onReportChanged.
     */
    private void browseReport()
    {
        String selected = reportList.getReport((String)reportCombo.getSelectedItem());
        if(selected != null)
        {
            String parent = selected.substring(0, selected.lastIndexOf("/"));
            if(parent.trim().length() == 0)
            {
                parent = "/";
            }
            Vector reportNames = reportList.getReports(parent);
            CSGuiUtil.loadToComboBox(reportNames, reportCombo);
            reportCombo.setSelectedItem(selected);

            String selectedCatalog = (String)catalogCombo.getSelectedItem();
            if(selectedCatalog ==null || selectedCatalog.trim().length() == 0)
            {
                Vector catalogNames = reportList.getCatalogs(parent);
                CSGuiUtil.loadToComboBox(catalogNames, catalogCombo);
                onCatalogChanged();
            }
            onReportChanged();
        }
    }

    /**
     * A new catalog affects parameter names, languages, catalog versions and style groups, but not
     * the report version list.
     */
    private void onCatalogChanged()
    {
        updateParameterNames();
        updateLanguages();
        updateCatalogVersions();
        updateStyleGroups();
    }
    /**
     * Mirrors onCatalogChanged but refreshes report versions instead of catalog versions.
     */
    private void onReportChanged()
    {
        String selectedItem = (String)reportCombo.getSelectedItem();
        if(selectedItem != null)
        {
            if(!selectedItem.equals(previousReport))
            {
                previousReport = selectedItem;
            }
        }
        else
        {
            previousReport = null;
        }
        updateParameterNames();
        updateLanguages();
        updateReportVersions();
        updateStyleGroups();
    }

    /**
     * Boolean names of the chosen catalog and report are handed to the trigger editor; nothing
     * changes unless both combos have a selection, and errors are logged and shown in a dialog.
     */
    private void updateParameterNames()
    {
        String catalogName = (String)catalogCombo.getSelectedItem();
        String reportName = (String)reportCombo.getSelectedItem();
        if(catalogName != null && reportName != null)
        {
            try
            {
                Vector parameters = reportList.getBooleanNames(reportList.getLogonUser(), (String)catalogCombo.getSelectedItem(), reportName);
                TriggerEditorPanel te = (TriggerEditorPanel)((CheckListItem)itemList.getModel().getElementAt(0)).getValue();
                te.setParameterNames(parameters);
            }
            catch(Exception e)
            {
                JDebug.WARNING(e);
                JOptionPane.showMessageDialog(frame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * The language list is always cleared; it is reloaded and its enabled state updated only when
     * both a catalog and a report are selected.
     */
    private void updateLanguages()
    {
        String catalogName = (String)catalogCombo.getSelectedItem();
        String reportName = (String)reportCombo.getSelectedItem();
        //language
        TriggerLanguage tl = (TriggerLanguage)((CheckListItem)itemList.getModel().getElementAt(2)).getValue();
        tl.cbbLanguage.removeAllItems();
        if(catalogName != null && reportName != null)
        {
            String currentLanguage = (String)tl.cbbLanguage.getSelectedItem();
            try
            {
                Vector languages = reportList.getAvailableLanguages(reportList.getLogonUser(), catalogName, reportName, currentLanguage);
                CSGuiUtil.loadToComboBox(languages, tl.cbbLanguage);
            }
            catch(Exception e)
            {
                JDebug.WARNING(e);
                JOptionPane.showMessageDialog(frame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
            tl.cbbLanguage.setEnabled(tl.cbbLanguage.getItemCount() > 0);
            tl.labLanguage.setEnabled(tl.cbbLanguage.isEnabled());
        }
    }

    /**
     * Rebuilds the version list for the selected catalog, with an extra first entry numbered "-1"
     * shown as "Always using latest version", and selects that entry.
     */
    private void updateCatalogVersions()
    {
        catalogVersionCombo.removeAllItems();
        String selectedCatalog = (String)catalogCombo.getSelectedItem();
        //add all versions of the selected catalog
        if(selectedCatalog != null)
        {
            // The type string "Catalog" here and "report" in updateReportVersions tell getVersions
            // which kind of object to look up; the returned Vector is changed in place by the
            // insert below.
            Vector catVersions = this.reportList.getVersions("Catalog", selectedCatalog);
            catVersions.add(0, new VersionRecordForDisplay("-1", "Always using latest version"));
            CSGuiUtil.loadToComboBox(catVersions, catalogVersionCombo);
            catalogVersionCombo.setSelectedIndex(0);
        }
    }
    private void updateReportVersions()
    {
        reportVersionCombo.removeAllItems();
        String selectedReport = (String)reportCombo.getSelectedItem();
        //add all versions of the selected report
        if(selectedReport != null)
        {
            Vector repVersions = this.reportList.getVersions("report", selectedReport);
            repVersions.add(0, new VersionRecordForDisplay("-1", "Always using latest version"));
            CSGuiUtil.loadToComboBox(repVersions, reportVersionCombo);
            reportVersionCombo.setSelectedIndex(0);
        }
    }
    /**
     * Keeps the check box state and the selected style group across the reload, re-selecting the
     * old name only if the new list for the current report and catalog contains it.
     */
    private void updateStyleGroups()
    {
        String reportName = (String)reportCombo.getSelectedItem();
        String catalogName = (String)catalogCombo.getSelectedItem();
        TriggerStyleGroup ts = (TriggerStyleGroup)((CheckListItem)itemList.getModel().getElementAt(3)).getValue();
        boolean hasStyle = ts.cbStyleGroup.isSelected();
        String styleGroup = (String)ts.cbbStyleGroup.getSelectedItem();
        ts.cbStyleGroup.setSelected(hasStyle);
        ts.cbbStyleGroup.setEnabled(hasStyle);
        ts.cbbStyleGroup.removeAllItems();
        if(reportName != null && catalogName != null)
        {
            try
            {
                CSGuiUtil.loadToComboBox(reportList.getStyleGroupDisplayNames(reportList.getLogonUser(), catalogName, reportName), ts.cbbStyleGroup);
            }
            catch(Exception e)
            {
                JDebug.WARNING(e);
                JOptionPane.showMessageDialog(frame, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
            if(styleGroup != null)
            {
                ts.cbbStyleGroup.setSelectedItem(styleGroup);
            }
        }
    }
}
