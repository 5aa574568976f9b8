/*
 * A Swing panel with absolute positioning that collects a report task's settings: report set and
 * catalog with their versions, which report sheets to include, locale, style group, encoding
 * conversion, output encoding, database credentials, printing, a version limit and a task listener
 * class. The constructor stores a shared params Hashtable and a ReportListIntf, then init lays out
 * the controls and loadSettings fills them from "jrs.*" keys before any listeners are attached.
 * Choosing a report or catalog runs a chain: updateCatRpt refills the combos, then updateLanguage,
 * updateVersionAmount, updateStyleGroups and the version combos query reportList. Several handlers
 * write into params as the user works, and getValues copies the final choices into a
 * caller-supplied table. The static last* fields are shared by every instance and keep the most
 * recent selections.
 */
package jet.cs.ui;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.RptSheet;
import jet.cs.ui.schedule.VersionRecordForDisplay;
import jet.util.EncodingSupport;

public class ReportPanel extends JPanel implements ItemListener, ActionListener
{
    /**
     * Size given to the panel by the final setBounds in init. Because these are public static and
     * not final, a change affects every panel built after it.
     */
    public static int DEFAULT_WD = 530;  // default dialog width
    public static int DEFAULT_HT = 500;  // default dialog height
    
    /**
     * Static, so shared by all panels. Written by loadSettings, updateCatRpt and the report-combo
     * handler, and never cleared by the shown code.
     */
    public static String lastCat= null;  
    public static String lastRpt= null;   
    public static String lastLanguage= null;
    public static String lastCountry = null;
    public static String lastEncoding = null;
    
    // catalog panel components
    JLabel        catalogLabel = new JLabel(JCliResource.getMessage("CS_MSG_2") + ":",
                                            JLabel.LEFT);  // catalog
    /**
     * Filled by reportList.getCatalogs for one folder. getCat returns its selection, and its
     * action events reload the catalog versions.
     */
    JComboBox     catalogCombo = new JComboBox();
    
    // report panel components
    JLabel        reportLabel = new JLabel(JCliResource.getMessage("CS_MSG_1") + " Set" + ":",
                                           JLabel.LEFT);  // report
    /**
     * Holds full report paths that use "/" separators. updateCatRpt and setFolderString split them
     * at the last "/".
     */
    JComboBox     reportCombo = new JComboBox();
    /**
     * Open reportList's chooser, and the chosen path is then passed to updateCatRpt.
     */
    JRButton          browseCatalogButton          = new JRButton("Browse...");
    JRButton          browseReportButton           = new JRButton("Browse...");
    
    JLabel            catalogVersionLabel          = new JLabel("Catalog Version:");
    JLabel            reportSetVersionLabel        = new JLabel("Report Set Version:");
    
    /**
     * Both hold VersionRecordForDisplay entries. When the server returns any versions, a "-1"
     * entry for "Always using latest version" is placed first.
     */
    JComboBox         catalogVersionCombo          = new JComboBox();
    JComboBox         reportSetVersionCombo        = new JComboBox();
    JLabel            selectReportsLabel           = new JLabel("Please select report(s) in the report set:");
    /**
     * Entries are "name [displayName]" strings built by loadReportSheets. addSelected and
     * removeSelected cut each entry back to the name before " [" to build the params key.
     */
    DefaultListModel  availableModel               = new DefaultListModel();
    DefaultListModel  selectedModel                = new DefaultListModel();
    JList             availableList                = new JList(availableModel);
    JList             selectedList                 = new JList(selectedModel);
    JRButton              addButton                    = new JRButton("Add >>");
    JRButton              removeButton                 = new JRButton("<< Remove");
    JLabel            scheduleNameLabel            = new JLabel("Schedule Name");
    JLabel            descriptionLabel             = new JLabel("Description: Report Name [Instance Name]");
    /**
     * Written to "jrs.task_name" by getValues and seeded from it by loadSettings.
     */
    JTextField        scheduleNameField            = new JTextField();
    
    // parameter components
    JRButton paramsButton = new JRButton(JCliResource.getMessage("CS_MSG_96") + "...");
    
    
    // language/country components
    JLabel     languageLabel      = new JLabel(JCliResource.getMessage("CS_MSG_125") + ":",
                                              JLabel.LEFT);  // language:
    JLabel     countryLabel       = new JLabel(JCliResource.getMessage("CS_MSG_180") + ":",
                                              JLabel.LEFT); // country:
    /**
     * updateLanguage fills these. Whenever the language changes, the country combo is rebuilt from
     * countryValues at the same index.
     */
    JComboBox  languageCombo      = new JComboBox();
    JComboBox  countryCombo       = new JComboBox();
    
    // style group components
    JCheckBox    styleGroupCheck    = new JCheckBox(JCliResource.getMessage("CS_MSG_223"), false);  // style group check
    JLabel       styleGroupLabel    = new JLabel(JCliResource.getMessage("CS_MSG_222") + ":",
                                                        JLabel.LEFT);  // style group label
    JComboBox    styleGroupCombo    = new JComboBox();
    
    // convert encoding components
    JCheckBox   convertEncodingCheck=new JCheckBox(JCliResource.getMessage("CS_MSG_233"),false); // convert encoding
    JLabel   fromEncodingLabel=new JLabel(JCliResource.getMessage("CS_MSG_234") + ":",JLabel.LEFT);
    JComboBox   fromEncodingCombo=new JComboBox();
    JLabel   toEncodingLabel=new JLabel(JCliResource.getMessage("CS_MSG_235") + ":",JLabel.LEFT);
    JComboBox   toEncodingCombo=new JComboBox();
    
    // report encoding components
    JLabel     encodingLabel      = new JLabel(JCliResource.getMessage("CS_MSG_126") + ":",
                                               JLabel.LEFT); // character code:
    
    /**
     * Holds encoding descriptions from EncodingSupport. getValues maps the chosen description back
     * to an encoding name.
     */
    JComboBox  encodingCombo      = new JComboBox();
    
    // database access components
    private ButtonGroup     dbAuthGroup     = new ButtonGroup();
    /**
     * With the default radio selected, getValues removes any stored credentials. With the custom
     * radio selected, it writes the user and password fields.
     */
    private JRadioButton    defaultDbRadio  = new JRadioButton(JCliResource.getMessage("CS_MSG_97"), true);
    private JRadioButton    customDbRadio   = new JRadioButton(JCliResource.getMessage("CS_MSG_98"),  false);
    JTextField     dbUserField     = new JTextField();
    JPasswordField dbPasswordField = new JPasswordField();
    JLabel        dbLabel         = new JLabel(JCliResource.getMessage("CS_MSG_99") + ":",
                                               JLabel.LEFT); // database authentication:
    
    // printer components
    JCheckBox     printCheck      = new JCheckBox(JCliResource.getMessage("CS_MSG_28"), false); // print
    /**
     * Built in init from the server's printers for the logon user. Its enabled state follows
     * printCheck.
     */
    PrinterPanel  printerPanel    = null; // printer configuration
    
    // version limit panel components
    JCheckBox     maxVersionCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_154"),false);
    JTextField    maxVersionField = new JTextField("");
    
    // task listener components
    JCheckBox     reportSheetsCheck   =   new JCheckBox(JCliResource.getMessage("CS_MSG_172") + ":",false);
    JTextField  taskListenerField = new JTextField();
    
    /**
     * Read only at the end of init, where they preselect the check and fill the task listener
     * field.
     */
    boolean       reportSheetsSelected  = false;
    String        reportSheetsValue     = null;
    
    
    /**
     * Cleared by updateVersionAmount when the server returns a negative limit, and never set back
     * to true in this panel. While it is false, getValues writes no version-limit keys.
     */
    private boolean     maxVersionSupported=true;
    // for publication and schedule-able
    private  int        maxVersion=0;
    
    int sourceMode=0;
    
    /**
     * The shared settings table passed in by the caller. Sheet selection, the parameter view and
     * setFolderString use it without a null check, and in edit mode so do the lookups of
     * "jrs.uid".
     */
    private Hashtable params = null;
    String catalogSelection = null;
    String    pendingText = null;
    
    private int defaultVersion = 2;
    private int versionCount = 0;
    
    private ReportListIntf reportList = null;
    /**
     * Taken from "jrs.param_file". When it is null, the parameters button is hidden. When it is
     * "true" (in any case), showParams lists the "jrs.param$" entries itself instead of calling
     * reportList.
     */
    private String paramFile = null;
    /**
     * Start values come from params. encoding falls back to the "file.encoding" system property
     * when no saved value exists.
     */
    private String language = null;
    private String country = null;
    private String encoding = null;
    
    /**
     * In edit mode, the server user is taken from "jrs.uid" and sheet selections are restored from
     * params. Otherwise the logon user is used, every sheet is preselected and archive
     * destinations are set.
     */
    private boolean editMode = false;
    
    private Frame owner = null;
    /**
     * Re-entry guard for showParams, set and cleared in actionPerformed.
     */
    private boolean busy = false;
    /**
     * Parallel arrays: countryValues[i] holds the countries for languageCombo item i.
     * updateLanguage rebuilds both.
     */
    private String[] languageKeys;     
    private String[][] countryValues;
    
    public ReportPanel(Frame owner, Hashtable params,
                       ReportListIntf rptList, boolean editMode) throws Exception
    {
        super();
        
        this.owner = owner;
        reportList = rptList;
        this.editMode = editMode;
        
        this.params = params;
       
        // init must run after the fields above are set, because it asks reportList for printers
        // and loadSettings reads params and editMode.
        init();
    }

    // get the reportList object
    public ReportListIntf getRptList()
    {
        return reportList;
    }
    
    public void  init() throws Exception
    {
        int         leftX;
        int         rightX;
        int         topY;
        
        // With a null layout, each setBounds call below fixes a component's position and size, and
        // nothing resizes with the container.
        setLayout(null);
        
        // ====================================================
        // ONLY CHANGE THE FOLLOWING CONSTANTS (ON LEFT) ALLOWED
        // FOR BEAUTIFY THE PANEL
        // ====================================================
        
        boolean windows = CSGuiUtil.isWindows();
        leftX = 20;
        topY   = 5;
        
        int textWidth = windows ? 90 : 100;
        int compWidth  = 375;
        int xSep       = 30;
        // Row height, scaled by CSGuiUtil.getRealHeight. Each row below advances topY by this
        // value, sometimes plus ySep.
        int charHt     = CSGuiUtil.getRealHeight(24);
        int ySep       = windows ? 8 : 5;  // vertical separation for each component
        
        // On Windows, rightX is 20 + 90 + 375 + 30 = 515, so the browse buttons start at 515 - 120
        // = 395. On other platforms rightX is 525 and they start at 405.
        rightX = leftX + textWidth + compWidth + xSep;  // right most x
        
        // =====================================================
        // LEFT HAND COMPONENTS (AND THE MIDDLE ONES AS WELL)
        // =====================================================
        
        // report combo
        reportLabel.setBounds(leftX, topY,
                              textWidth - 5 + 20, charHt);  // label
        // On Windows the combo starts at 20 + 90 + 20 = 130 and is 255 wide, so it ends at 385,
        // just left of the browse button at 395.
        reportCombo.setBounds(leftX + textWidth + 20, topY,
                              compWidth - 120, 20);
        browseReportButton.setBounds(rightX - 120 , topY,      // browse button
                                     90, 20);
        
        // The version row sits directly under its combo row with no ySep, which visually ties each
        // version to its report set or catalog.
        topY += charHt;
        reportSetVersionLabel.setBounds(leftX, topY,
                                        textWidth - 5 + 20, charHt);
        reportSetVersionCombo.setBounds(leftX + textWidth + 20, topY,
                                        compWidth - 20, 20);              
        
        topY = topY + charHt + ySep;
        
        // catalog
        catalogLabel.setBounds(leftX, topY,
                               textWidth - 5 + 20, charHt);  // label
        catalogCombo.setBounds(leftX + textWidth + 20, topY,
                               compWidth - 120, 20);
        browseCatalogButton.setBounds(rightX - 120 , topY,      // browse button
                                      90, 20);
        
        topY += charHt;
        catalogVersionLabel.setBounds(leftX, topY,
                                      textWidth - 5 + 20, charHt);
        catalogVersionCombo.setBounds(leftX + textWidth + 20, topY,
                                      compWidth - 20, 20);
        
        // update the topY
        topY = topY + charHt + ySep;
        
        selectReportsLabel.setBounds(leftX, topY, compWidth, charHt);
        topY += charHt;
        
        JScrollPane availableSP = new JScrollPane(availableList);
        JScrollPane selectedSP  = new JScrollPane(selectedList);
        // On Windows the add/remove buttons start at 20 + 170 + 8 = 198, and the selected list at
        // 20 + 170 + 100 + 16 = 306. On other platforms ySep is 5, so both shift slightly left.
        availableSP.setBounds(leftX, topY, 170, 60);
        addButton.setBounds(leftX + 170 + ySep, topY, 100, 25);
        removeButton.setBounds(leftX + 170 + ySep, topY + 30, 100, 25);
        selectedSP.setBounds(leftX + 170 + 100 + ySep + ySep, topY, 170, 60);
        topY += 60;
        
        descriptionLabel.setBounds(leftX, topY, 260, 20);
        
        topY = topY + 10 + ySep;
        
        // In this row the schedule name label starts at 20 + 180 + 45 + 50 = 295, and its field
        // follows 80 pixels later.
        final int checkWd  = 180;  // max version check width
        final int textWd   = 45;
        maxVersionCheck.setBounds(leftX, topY, checkWd, charHt);  // max version check
        maxVersionField.setBounds(leftX + checkWd, topY, textWd, 20);  // max version text
        scheduleNameLabel.setBounds(leftX + checkWd + textWd + 50, topY, 80, charHt); // schedule name label
        scheduleNameField.setBounds(leftX + checkWd + textWd + 50 +80, topY, 100, 20);
        
        topY = topY + charHt + ySep;
        
        languageLabel.setBounds(leftX,                topY, 90, charHt);
        languageCombo.setBounds(leftX+90,             topY, 60, 20);
        countryLabel.setBounds(leftX + 90 + 70,       topY, 40, charHt);
        countryCombo.setBounds(leftX + 90 + 70 + 40,  topY, 60, 20);
        
        topY += charHt;
        
        // style group components
        styleGroupCheck.setBounds(leftX, topY, 120, charHt);
        styleGroupLabel.setBounds(leftX + 160, topY, 90, charHt);
        styleGroupCombo.setBounds(leftX + 240, topY, 140, 20);
        
        topY += charHt;
        
        // convert encoding components
        convertEncodingCheck.setBounds(leftX, topY,170,charHt);
        
        topY += charHt + ySep;
        
        // The from/to encoding row is indented by two ySep widths under the convert check.
        fromEncodingLabel.setBounds(leftX + 2 * ySep,topY,110,charHt);
        fromEncodingCombo.setBounds(leftX + 2 * ySep + 110,topY,70,20);
        toEncodingLabel.setBounds(leftX + 2 * ySep + 110 + 75,topY,100,charHt);
        toEncodingCombo.setBounds(leftX + 2 * ySep + 110 + 75 + 100,topY,70,20);
        
        topY += charHt + ySep;
        
        encodingLabel.setBounds(leftX, topY, textWidth - 5 ,charHt);  // label
        encodingCombo.setBounds(leftX + textWidth, topY,
                                365, 20);
        
        topY += charHt + ySep;
        
        defaultDbRadio.setBounds(leftX, topY,
                                 340, charHt);  // database authentication: default radio
        
        topY += charHt + ySep;
        
        final int labelWd = 70; // label width
        final int secondX = 150;
        // From here on, the custom-credential controls share a row: the user field at leftX + 130,
        // then the label and the password field after secondX + 60.
        customDbRadio.setBounds(leftX, topY,
                                110, charHt);  // database authentication: custom radio
        dbUserField.setBounds(leftX + 130, topY,  // user name
                              60, 20);
        dbLabel.setBounds(leftX + secondX + 60, topY,
                          labelWd, charHt);
        
        dbPasswordField.setBounds(leftX + secondX + 60 + labelWd, topY,  // password
                                  60, 20);
        // The password field masks every character with '*'.
        dbPasswordField.setEchoChar('*');
        
        final int checkW = 100;
        final int printerW = 265;
        printCheck.setBounds(leftX,  topY,
                             checkW, charHt);  // printer check
        // The printer list must exist before loadSettings runs, because that method enables the
        // panel and applies the saved "jrs.printer".
        printerPanel = new PrinterPanel(reportList.getPrintersOfServer(reportList.getLogonUser()));
        printerPanel.setBounds(leftX + checkW, topY,
                               printerW, 20);     // remaining space
        
       
        topY = topY + charHt + ySep;
        
        reportSheetsCheck.setBounds(leftX,topY,180,charHt);
        taskListenerField.setBounds(leftX+180+18,topY,130,20);
        // Stays disabled until loadSettings finds a param file.
        paramsButton.setBounds(leftX+180+18+180, topY, 95, 20);
        paramsButton.setEnabled(false);
        
        // add components first
        add(reportLabel);
        add(catalogLabel);
        add(catalogVersionLabel);
        add(catalogVersionCombo);
        
        add(reportSetVersionLabel);
        add(reportSetVersionCombo);
        
        add(browseCatalogButton);
        add(browseReportButton);
        add(selectReportsLabel);
        add(availableSP);
        add(selectedSP);
        add(addButton);
        add(removeButton);
        add(descriptionLabel);
        add(scheduleNameLabel);
        add(scheduleNameField);
        
        add(languageLabel);
        add(countryLabel);
        add(styleGroupCheck);
        add(styleGroupLabel);
        add(styleGroupCombo);
        
        add(convertEncodingCheck);
        add(fromEncodingLabel);
        add(fromEncodingCombo);
        add(toEncodingLabel);
        add(toEncodingCombo);
        add(encodingLabel);
        add(catalogCombo);
        add(reportCombo);
        
        add(paramsButton);
        add(maxVersionCheck);
        add(maxVersionField);
        add(languageCombo);
        add(countryCombo);
        add(encodingCombo);
        
        
        add(defaultDbRadio);
        add(customDbRadio);
        add(dbUserField);
        add(dbLabel);
        add(dbPasswordField);
        
        // The group keeps the two radios mutually exclusive, so selecting one fires a deselect
        // event on the other.
        dbAuthGroup.add(defaultDbRadio);
        dbAuthGroup.add(customDbRadio);
        
        printerPanel.setEnabled(false);
      
        // load settings
        loadSettings();      
        
        browseCatalogButton.addActionListener(this);
        browseReportButton.addActionListener(this);
        
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        
        printCheck.addItemListener(this);
        reportCombo.addItemListener(this);
        
        defaultDbRadio.addItemListener(this);
        customDbRadio.addItemListener(this);
        maxVersionCheck.addItemListener(this);
        // only digits are accepted for the max version
        maxVersionField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent evt)
            {
               
                // Digits and control characters (Enter, backspace, delete) pass; any other
                // typed character is consumed and an error dialog is shown.
                if(!Character.isDigit(evt.getKeyChar()) &&
                   !Character.isISOControl(evt.getKeyChar()))
                {
                    evt.consume();
                    JOptionPane.showMessageDialog(owner,
                                                  "Please input the digit!",
                                                  "Error",
                                                  JOptionPane.ERROR_MESSAGE);
                }
                    
            }
        });
        
        styleGroupCheck.addItemListener(this);
        convertEncodingCheck.addItemListener(this);
        
        // finally, set the dialog bounds
        setBounds(0, 0, DEFAULT_WD, DEFAULT_HT);
        
        paramsButton.addActionListener(this);
        catalogCombo.addActionListener(this);
        
        taskListenerField.setEnabled(false);
        // Both values come from fields that init reads here. When both are set, the task listener
        // check starts selected with its text filled in.
        if (reportSheetsSelected && (reportSheetsValue != null))
        {
            reportSheetsCheck.setSelected(true);
            taskListenerField.setEnabled(true);
            taskListenerField.setText(reportSheetsValue);
        }
        
        add(reportSheetsCheck);
        add(taskListenerField);
        
        // The listener is attached after the preselection above, so setting the check here does
        // not clear or toggle the field.
        reportSheetsCheck.addItemListener(this);
    }
    
    /**
     * Seeds every control from params, or from defaults when params is null. Database settings
     * come first, and catalog/report loading follows, as the existing note requires. Saved
     * versions are read before updateCatRpt runs because the version reload inside it resets both
     * combos to "latest". The style group, encoding conversion and output encoding are applied
     * last, after the combos they select from have been refilled.
     */
    private void loadSettings()
    {
        String dbUser = null;
        String dbPass = null;
        
        // report, catalog
        if (params == null)
        {
            dbUser = null;
            dbPass = null;
            
            language = null;
            country = null;
            encoding = null;
        }
        else
        {
            dbUser =     (String)        params.get("jrs.db_user");
            dbPass =     (String)        params.get("jrs.db_pswd");
            language =     (String)        params.get("jrs.rpt_language");
            country =     (String)        params.get("jrs.rpt_country");
            encoding =  (String)           params.get("jrs.rpt_encoding");
        }
               
        // =================================================================
        // printer 
        // =================================================================
        boolean bOpt =  (params == null)? false : CSUtil.getBoolean((String) params.get("jrs.if_print"), false);
        printCheck.setSelected(bOpt);
        setPrinterEnabled(bOpt);
        
        if(params != null)
        {
            // For tasks whose class is the publish task, both printing controls are disabled. The
            // saved check state above is still kept.
            String taskId = (String)params.get("jrs.task_class");
            
            if(taskId != null && 
               taskId.equals("jet.server.schedule.jrtasks.PublishRptTask"))
            {
             
                printerPanel.setEnabled(false);
                printCheck.setEnabled(false);
                
            }
        }
        
        // A saved printer is applied only if it is non-blank.
        String p =  (params == null)? null : (String) params.get("jrs.printer");
        if ((p != null) && (p.trim().length() > 0))
            printerPanel.setPrinter(p);
        
        // The shared last* values are overwritten only when params supplies a value.
        if (language != null)
            lastLanguage = language;
        
        if(country != null)
            lastCountry = country;
        
        if(encoding != null)
        {
            lastEncoding = encoding;
        }
        else
        {
            try
            {
                // Throwable is caught because reading a system property can fail, for example with
                // a SecurityException. In that case a warning is logged and encoding stays null.
                encoding = System.getProperty("file.encoding");
            }
            catch(Throwable ex)
            {
                JDebug.WARNING(ex);
            }
        }
        
        // bOpt is reused here to mean "use default credentials". A new task, or an edited task
        // with no saved "jrs.db_user", selects the default radio. An edited task with a saved user
        // selects the custom radio and enables the fields.
        if (!editMode  || (dbUser == null) )
        {
            bOpt = true;
        }
        else
        {
            bOpt = false;
        }
        
        if (dbUser != null)
            dbUserField.setText(dbUser);
        
        if (dbPass != null)
            dbPasswordField.setText(dbPass);
        
        // The locale controls stay disabled until updateLanguage finds locales for the chosen
        // report.
        languageLabel.setEnabled(false);
        countryLabel.setEnabled(false);
        languageCombo.setEnabled(false);
        countryCombo.setEnabled(false);
        
        styleGroupCheck.setEnabled(true);
        styleGroupLabel.setEnabled(false);
        styleGroupCombo.setEnabled(false);
        
        convertEncodingCheck.setEnabled(true);
        fromEncodingLabel.setEnabled(false);
        fromEncodingCombo.setEnabled(false);
        toEncodingLabel.setEnabled(false);
        toEncodingCombo.setEnabled(false);
        
        (bOpt ? defaultDbRadio : customDbRadio).setSelected(true);
        setDbFieldsEnabled(bOpt);
        
        
        // ========================================================
        // the following catalog/report loading must be called after the
        // database settings
        // ========================================================
        
        String cp = null;
        String rp = null;
        // the saved versions, read before updateCatRpt resets them to the latest
        String cv = null;
        String rv = null;
        
        if (params != null)
        {
            rp = (String) params.get("jrs.report");
            cp = (String) params.get("jrs.catalog");
            cv = (String) params.get("jrs.cat_version");
            rv = (String) params.get("jrs.rpt_version");
        }
        
        // updateCatRpt puts the current report and catalog into params, and loadReportSheets
        // depends on that because it sends params to the server.
        updateCatRpt(cp, rp);
        loadReportSheets(cp,rp);
        
        //get the schedule name
        if (params != null)
        {
            // p still holds the printer value at this point. A task name, if one is saved,
            // replaces it.
            p = (String)params.get("jrs.task_name");
        }
        if (p != null)
        {
            scheduleNameField.setText(p);
        }
        
        updateLanguage(getCat(), getFullRpt());
        
        // updateStyleGroups
        updateStyleGroups(getCat(), getFullRpt());
        
        // update part of publish/schedule maxversion limit information
        if (maxVersionSupported)
            updateVersionAmount(getCat(), getFullRpt());
        
        // The final visibility is decided a few steps below from paramFile, which overrides this.
        paramsButton.setVisible(editMode);
        
        // Reloading the versions resets both combos to "latest"; the saved versions are selected
        // below.
        updateCatVersion();
        updateRptVersion();
       
        if (params != null) 
        {
            
            // -1 is passed as the fallback, and it matches the "latest" entry. For example, a
            // saved cat_version of "3" selects the item numbered 3. If no item matches, the
            // selection stays on index 0, which is "latest" whenever versions exist.
            int catVersion = CSUtil.parseInt(cv, -1);
            int repVersion = CSUtil.parseInt(rv, -1);
            
            for (int i =0; i < catalogVersionCombo.getItemCount(); i++)
                if (CSUtil.parseInt(((VersionRecordForDisplay)catalogVersionCombo.getItemAt(i)).getVersionNumber()) == catVersion)
                {
                    catalogVersionCombo.setSelectedIndex(i);
                    break;
                }
            
            for (int i =0; i < reportSetVersionCombo.getItemCount(); i++)
                if (CSUtil.parseInt(((VersionRecordForDisplay)reportSetVersionCombo.getItemAt(i)).getVersionNumber()) == repVersion)
                {
                    reportSetVersionCombo.setSelectedIndex(i);
                    break;
                }   
           
            // Read only when params exists. Otherwise paramFile stays null and the button stays
            // hidden.
            paramFile = (String) params.get("jrs.param_file");
      
        }
        paramsButton.setEnabled(paramFile != null);
        paramsButton.setVisible(paramFile != null);
       
        // style group
        boolean styleGroupFlag = (params == null)? false : CSUtil.getBoolean((String)params.get("jrs.has_style"),false);
        String styleGroupV = (params == null)? null : (String) params.get("jrs.style_group");
        
        styleGroupCheck.setSelected(styleGroupFlag);
        setStyleGroupEnabled(styleGroupFlag);
        
        if((styleGroupV != null) && (styleGroupV.trim().length() > 0))
            styleGroupCombo.setSelectedItem(styleGroupV);
        
        // convert encoding
        String encodingNames[] ={"GB2312","Big5"};
        int index = 0;
        // Mapping used here and in getValues: code "0" selects GB2312 and code "2" selects Big5.
        // Missing codes default to Big5 → GB2312. Any other stored string leaves the combo on its
        // first item, GB2312.
        final int GB2312_INDEX=0;
        final int BIG5_INDEX=2;
        for(index=0;index<encodingNames.length;index++)
        {
            fromEncodingCombo.addItem(encodingNames[index]);
            toEncodingCombo.addItem(encodingNames[index]);  
        }
        
        boolean convertFlag = (params == null)? false : CSUtil.getBoolean((String)params.get("jrs.has_convert_enc"),false);
        String fromEncodingV = (params == null)? String.valueOf(BIG5_INDEX) : (String) params.get("jrs.from_encoding");
        
        if(fromEncodingV == null)
            fromEncodingV = String.valueOf(BIG5_INDEX);
        
        String toEncodingV = (params == null)? String.valueOf(GB2312_INDEX) : (String) params.get("jrs.to_encoding");
        
        if(toEncodingV == null)
            toEncodingV =  String.valueOf(GB2312_INDEX);
        
        convertEncodingCheck.setSelected(convertFlag);
        setEncodingEnabled(convertFlag);
        
        if((fromEncodingV != null) && (fromEncodingV.trim().length() > 0))
        {
            if(fromEncodingV.equals(String.valueOf(GB2312_INDEX)))
            {
                fromEncodingCombo.setSelectedItem(encodingNames[0]);
            }
            else if (fromEncodingV.equals(String.valueOf(BIG5_INDEX)))
            {
                fromEncodingCombo.setSelectedItem(encodingNames[1]);
            }
        }
        
        if((toEncodingV != null) && (toEncodingV.trim().length() > 0))
        {
            if(toEncodingV.equals(String.valueOf(GB2312_INDEX)))
            {
                toEncodingCombo.setSelectedItem(encodingNames[0]);
            }
            else if (toEncodingV.equals(String.valueOf(BIG5_INDEX)))
            {
                toEncodingCombo.setSelectedItem(encodingNames[1]);
            }
        } 
        
        // character code components
        String[] encodings = EncodingSupport.getSupportedEncodingDescriptions();
        for(int i = 0, length = encodings.length; i < length; i++)
            encodingCombo.addItem(encodings[i]);
        
        String systemEncoding = System.getProperty("file.encoding");
        String systemEncodingDesc = null;
        
        if(systemEncoding != null)
        {
            systemEncodingDesc = EncodingSupport.getEncodingDescriptionByName(systemEncoding);
            
            if(systemEncodingDesc != null)
            {
                encodingCombo.setSelectedItem(systemEncodingDesc);
            }
        }
        
        // select the report's own encoding
        if((encoding != null) && (EncodingSupport.getEncodingDescriptionByName(encoding) != null))
        {
            encodingCombo.setSelectedItem(EncodingSupport.getEncodingDescriptionByName(encoding));
        }
    }
    
    /**
     * Dispatches item events by source. Radio changes fire for both buttons in the group, but both
     * branches give the same result: with custom selected, default reports false and custom
     * reports true, so the fields end up enabled either way.
     */
    public void itemStateChanged(ItemEvent evt)
    {
        Object obj = evt.getSource();
        
        if (obj == catalogCombo)
        {
            // Records the new catalog selection and reloads its versions, which resets them to
            // "latest" and updates "jrs.cat_version".
            catalogSelection = (String) catalogCombo.getSelectedItem();
            updateCatVersion();
        }
        
        if (obj == reportCombo)
        {
            // Order matters here: locale, version limit and style groups are rebuilt for the new
            // report, the archive destinations are reset, and then the report versions are
            // reloaded at "latest".
            lastRpt = (String) reportCombo.getSelectedItem();
            
            updateLanguage(getCat(), getFullRpt());
            
            // update part of publish/schedule maxversion limit information
            if (maxVersionSupported)
                updateVersionAmount(getCat(), getFullRpt());
            
            //update styleGroups
            updateStyleGroups(getCat(), getFullRpt());
            
            //set the folder string for the folder chooser to default
            setFolderString();
           
            updateRptVersion();
        }
        else if (obj == defaultDbRadio)
        {
            setDbFieldsEnabled(defaultDbRadio.isSelected());
        }
        else if (obj == customDbRadio)
        {
            setDbFieldsEnabled(!customDbRadio.isSelected());
        }
        else if (obj == printCheck)
        {
            setPrinterEnabled(printCheck.isSelected());
        }
        else if (obj == maxVersionCheck)  // for max version checking
        {
            maxVersionField.setEnabled(maxVersionCheck.isSelected());
        }
        else if (obj == languageCombo)
        {
            // The index is -1 when updateLanguage empties the combo, and the countries are then
            // left empty. Otherwise the countries of the selected language are listed. For
            // example, with languages [en, zh], selecting zh lists countryValues[1].
            int languageSelection = languageCombo.getSelectedIndex();
            countryCombo.removeAllItems();
            
            if(languageSelection >= 0)
                for(int i = 0; i < countryValues[languageSelection].length; i++)
                    countryCombo.addItem(countryValues[languageSelection][i]);
            
        }
        else if (obj == styleGroupCheck)
        {
            setStyleGroupEnabled(styleGroupCheck.isSelected());
        }
        else if(obj==convertEncodingCheck)
        {
            setEncodingEnabled(convertEncodingCheck.isSelected());
        }
        
        if (obj == reportSheetsCheck)
        {
            // Unchecking discards the typed class name. getValues writes the listener keys only
            // while the check is selected.
            if(!reportSheetsCheck.isSelected())
            {
                taskListenerField.setText("");
            }
            taskListenerField.setEnabled(reportSheetsCheck.isSelected());
    
        }
    }
    
    /**
     * The argument means "default credentials selected", so true disables the user, label and
     * password controls.
     */
    private void setDbFieldsEnabled(boolean bOpt)
    {
        dbUserField.setEnabled(!bOpt);
        dbLabel.setEnabled(!bOpt);
        dbPasswordField.setEnabled(!bOpt);
    }
    
    private void setPrinterEnabled(boolean bOpt)
    {
        printerPanel.setEnabled(bOpt);
        
    }
    
    private void setStyleGroupEnabled(boolean b)
    {
        styleGroupLabel.setEnabled(b);
        styleGroupCombo.setEnabled(b);
    }
    
    private void setEncodingEnabled(boolean b)
    {
        fromEncodingLabel.setEnabled(b);
        fromEncodingCombo.setEnabled(b);
        toEncodingLabel.setEnabled(b);
        toEncodingCombo.setEnabled(b);
    }
    
    /**
     * Routes button and combo actions. The busy flag blocks a second showParams while one is
     * running, and it is cleared after the catch, so an exception does not leave the button dead.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object obj = evt.getSource();
        
        if (obj == paramsButton)
        {
            if (!busy)
            {
                busy = true;
                try
                {
                    showParams();
                }
                catch(Throwable t)
                {
                    JDebug.WARNING(t);
                    JOptionPane.showMessageDialog(owner, t.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
                busy = false;
            }
        }
        else if (obj == catalogCombo)
        {
            // An action on the catalog combo reloads the catalog versions, selects "latest" and
            // rewrites "jrs.cat_version".
            updateCatVersion();
        }
        else if (obj == browseCatalogButton)
        {
            browseCatalog();
        }
        else if (obj == browseReportButton)
        {
            browseReport();
        }
        else if (obj == addButton)
        {
            addSelected();
        }
        else if (obj == removeButton)
        {
            removeSelected();
        }
    }
    
    /**
     * For each selected entry, the name is taken from the text before " [". For example, "Sheet1
     * [Main]" has '[' at 7, so substring(0, 6) gives "Sheet1". That name is stored as
     * "jrs.report_sheet$Sheet1" = "true", and the entry moves to the selected list.
     */
    private void addSelected()
    {
        Object[] objs = availableList.getSelectedValues();
        
        if (objs == null)
            return;
        
        for (int i=0; i<objs.length; i++)
        {
            if (objs[i] == null)
                continue;
            
            String s = objs[i].toString();
            if (s != null)
                s = s.substring(0, s.indexOf('[') - 1);
            
            params.put("jrs.report_sheet" + "$" + s, String.valueOf(true));
            selectedModel.addElement(objs[i]);
            availableModel.removeElement(objs[i]);
        }
        
        // updateUI repaints both lists after their models change.
        availableList.updateUI();
        selectedList.updateUI();
        
    }
    
    /**
     * Mirrors addSelected: each removed entry loses its "jrs.report_sheet$" key, so
     * loadReportSheets in edit mode no longer restores it.
     */
    private void removeSelected()
    {
        Object[] objs = selectedList.getSelectedValues();
        
        if (objs == null)
            return;
        
        for (int i=0; i<objs.length; i++)
        {
            if (objs[i] == null)
                continue;
            
            String s = objs[i].toString();
            if (s != null)
                s = s.substring(0, s.indexOf('[') - 1);
            
            params.remove("jrs.report_sheet" + "$" + s);
            availableModel.addElement(objs[i]);
            selectedModel.removeElement(objs[i]);
        }
        
        availableList.updateUI();
        selectedList.updateUI();
        
    }
    
    /**
     * reportList.getCatalog returns the chosen path, or null, which leaves the panel unchanged.
     * The report combo is kept because a null report is passed on.
     */
    private void browseCatalog()
    {
        String defFile = (String)catalogCombo.getSelectedItem();
        
        String cp = reportList.getCatalog(defFile);
        
        if (cp != null)
            updateCatRpt(cp, null);
    }
    
    /**
     * Only a report change reloads the sheet lists, and it uses the catalog and report just set by
     * updateCatRpt.
     */
    private void browseReport()
    {
        String defFile = (String)reportCombo.getSelectedItem();
        
        String rp = reportList.getReport(defFile);
        
        if(rp != null)
        {
            updateCatRpt(null, rp);
            loadReportSheets(getCat(),getFullRpt());
        }
    }
    
    /**
     * Refills the report combo from the new report's folder and the catalog combo from the new
     * catalog's folder. If only a report is given and no catalog is selected, catalogs come from
     * the report's folder. Afterwards it writes the selections into params and refreshes locale,
     * version limit and style groups. For example, "/reports/a.cls" gives the folder "/reports",
     * and "/a.cls" gives "" which becomes "/".
     */
    public void updateCatRpt(String newCat, String newRpt)
    {
        try
        {
            String cp = newCat;
            String rp = newRpt;
            
            String reportFolder = null;
            
            if (rp != null)
            {
                reportCombo.removeAllItems();
                
                // A path with no "/" gives index -1, so substring throws. The catch below reports
                // that in an error dialog.
                int index = rp.lastIndexOf("/");
                reportFolder = rp.substring(0, index);  // parent folder
                
                if (reportFolder.trim().length() == 0)
                    reportFolder = "/";
                
                CSGuiUtil.loadToComboBox(reportList.getReports(reportFolder), reportCombo);
                reportCombo.setSelectedItem(rp);  // synchro
                
                updateRptVersion();
            }
            
            if (cp != null && cp.trim().length() > 0)
            {
                catalogCombo.removeAllItems();
                
                int index = cp.lastIndexOf("/");
                String catalogFolder = cp.substring(0, index);  // parent folder
                
                if (catalogFolder.trim().length() == 0)
                    catalogFolder = "/";
                
                CSGuiUtil.loadToComboBox(reportList.getCatalogs(catalogFolder), catalogCombo);
                
                catalogCombo.setSelectedItem(cp);  // synchro
                updateCatVersion();
            }
            else if (reportFolder != null)
            {
                String v = (String)catalogCombo.getSelectedItem();
                if (v == null || v.trim().length() == 0)
                {
                    catalogCombo.removeAllItems();
                    CSGuiUtil.loadToComboBox(reportList.getCatalogs(reportFolder), catalogCombo);
                    updateCatVersion();
                }
            }
            
            String rpt = (String)reportCombo.getSelectedItem();
            String cat = (String)catalogCombo.getSelectedItem();
            
            if (params != null)
            {
                // Both keys are removed first, so a null selection leaves no stale key behind.
                params.remove("jrs.report");
                params.remove("jrs.catalog");
                
                if (rpt != null)
                    params.put("jrs.report", rpt);
                
                if (cat != null)
                    params.put("jrs.catalog", cat);
            }
            
        }
        catch(Exception ex)
        {
            JDebug.WARNING(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                                          JCliResource.getDlgText("Public", "error"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        
        // lastCat is set to the argument, which browseReport passes as null. lastRpt, by contrast,
        // comes from the combo.
        lastCat = newCat;
        lastRpt = (String) reportCombo.getSelectedItem();
        
        // These refreshes run even when the try block failed, and they use whatever the combos now
        // hold.
        updateLanguage(getCat(), getFullRpt());
        
        // update part of publish/schedule maxversion limit information
        if (maxVersionSupported)
            updateVersionAmount(getCat(), getFullRpt());
        
        updateStyleGroups(getCat(), getFullRpt());
        
        
    }
    
    /**
     * Asks the server for the report's sheets, passing params (which must already hold the current
     * report and catalog), and fills both lists. In edit mode, only sheets with a "true" key that
     * still exist on the server are restored as selected, and other report-sheet keys are dropped.
     * In other modes, every sheet is selected and a key is written for each.
     */
    private void loadReportSheets(String cat,String rpt)
    {
        try
        {
            
            availableModel.clear();
            selectedModel.clear();
            
            // Both lists are cleared before this check, so a missing catalog or report leaves them
            // empty.
            if (cat == null || rpt == null)
                return;
   
            Vector v = JRClient.getReportSheets(owner, reportList.getServerURL(),
                                                reportList.getLogonUser(),params);
            
            Vector selectedNames = new Vector(0);
            Vector selectedDisplayNames = new Vector(0);
            Vector availableNames = new Vector(0);
            Vector availableDisplayNames = new Vector(0);
            
            if(v != null)
            {
                for(int i = 0,vLen = v.size(); i < vLen; i++)
                {
                    RptSheet rptSheetItem = (RptSheet)v.elementAt(i);
                    availableNames.add(rptSheetItem.getName());
                    availableDisplayNames.add(rptSheetItem.getDisplayName());
                }
            }
            if(editMode)
            {
                Enumeration keys = params.keys();
                String key = null;
                
                while(keys.hasMoreElements())
                {
                    key = (String)keys.nextElement();
                    if(key.startsWith("jrs.report_sheet"))
                    {
                        boolean enable = CSUtil.getBoolean((String)params.get(key));
                        if(enable)
                        {
                            // The prefix "jrs.report_sheet" is 16 characters, and the "$"
                            // separator is skipped too, so the sheet name starts at index 17.
                            String sheetName = key.substring(16+1);
                            if(availableNames.contains(sheetName))
                            {
                                selectedNames.add(sheetName);
                                // The sheet's description moves with it by its position, so the
                                // two available lists stay in step.
                                int index = availableNames.indexOf(sheetName);
                                selectedDisplayNames.add(availableDisplayNames.remove(index));
                                availableNames.remove(index);
                            }
                            else
                            {
                                params.remove(key);
                            }
                        }
                        else
                            params.remove(key);
                    }
                }
            }
            else
            {
                // Outside edit mode, every sheet starts out selected. Nulling the available
                // vectors skips the loop that fills the available list.
                selectedNames = availableNames;
                selectedDisplayNames = availableDisplayNames;
                availableNames = null;
                availableDisplayNames = null;
            }
            
            if(selectedNames != null)
            {
                for(int i = 0, LenS = selectedNames.size(); i < LenS; i++)
                {
                    String name = (String)selectedNames.get(i);
                    String displayName = (String)selectedDisplayNames.get(i);
                    // Every selected sheet ends up with a "true" key, including the ones restored
                    // in edit mode.
                    params.put("jrs.report_sheet$"+name, "true");
                    selectedModel.addElement(name + " [" + displayName + "]");
                }
            }
            if(availableNames != null)
            {
                for(int i = 0, LenA = availableNames.size(); i < LenA; i++)
                {
                    availableModel.addElement(availableNames.get(i) + " [" + availableDisplayNames.get(i)+ "]");
                }
            }
            
            availableList.updateUI();
            selectedList.updateUI();
            
        }
        catch(Exception ex)
        {
            JDebug.WARNING(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                                          JCliResource.getDlgText("Public", "error"),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Resets the limit controls, then asks the server for the limit. A positive amount checks the
     * box and enables the field. Zero leaves it unchecked with "0". A negative amount marks the
     * feature unsupported and shows the absolute value. For example, -5 shows "5", disables the
     * check, and getValues then skips the limit keys.
     */
    public void updateVersionAmount(String newCat, String newRpt)
    {
        try
        {
            maxVersionCheck.setSelected(false);
            
            maxVersionField.setText(String.valueOf(0));
            maxVersionField.setEnabled(false);
            
            if (newCat != null && newRpt != null)
            {
                String user;
                
                // In edit mode, the task's stored user "jrs.uid" is used instead of the logon
                // user, here and in the other update methods.
                if (editMode)
                {
                    user = (String) params.get("jrs.uid");
                }
                else
                {
                    user = reportList.getLogonUser();
                }
              
                int amount  = reportList.getMaxVersionLimit(user, newCat, newRpt);
                
                if (amount > 0)
                {
                    maxVersionCheck.setSelected(true);
                    maxVersionField.setEnabled(true);
                }
                else if (amount < 0)
                {
                    // a negative limit means the max version option is not supported
                    maxVersionSupported = false;
                    amount = -amount;
                    maxVersionCheck.setEnabled(false);
                }
               
                maxVersionField.setText( String.valueOf(amount) );
                maxVersion = amount;
            }
            
        }
        catch(Throwable t)
        {
            JDebug.WARNING(t);
            JOptionPane.showMessageDialog(owner, t.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
   
    
    /**
     * Rebuilds the language and country combos from the locales the server lists for the report.
     * The language listener is removed while the combos are refilled, so adding items does not
     * trigger the country rebuild, and it is re-attached only when at least one locale was found.
     */
    public void updateLanguage(String newCat, String newRpt)
    {
        try
        {
            languageCombo.removeAllItems();
            countryCombo.removeAllItems();
            languageLabel.setEnabled(false);
            countryLabel.setEnabled(false);
            languageCombo.setEnabled(false);
            countryCombo.setEnabled(false);
            languageCombo.removeItemListener(this);
            
            if (newCat != null && newRpt != null)
            {
                String user;
                
                if (editMode)
                {
                    user = (String) params.get("jrs.uid");
                }
                else
                {
                    user = reportList.getLogonUser();
                }
                Vector rpt_vect = reportList.getAvailableLanguages(user, newCat,newRpt,language);
                
                // If the server lists nothing but a language was saved, that language alone is
                // offered, so an edited task keeps its setting.
                if(language != null)
                {
                    if(rpt_vect == null)
                        rpt_vect = new Vector(1);
                    if(rpt_vect.size() == 0)
                        rpt_vect.addElement(language);
                }
                
                if (rpt_vect != null && rpt_vect.size()>0)
                {
                    Object languages[] = null;
                    Object countries[][] = null;
                    Vector vector = new Vector();
                   
                    // Languages are taken in the Hashtable's key order, so the combo order is not
                    // the server's order.
                    Hashtable countriesByLanguage = groupByPrefix(rpt_vect);
                   
                    Enumeration e = countriesByLanguage.keys();
                    while(e.hasMoreElements()    )
                    {
                        vector.addElement(e.nextElement());
                    }
                    languages = new Object[vector.size()];
                    for(int i = 0;i<vector.size();i++)
                    {
                        languages[i] = vector.elementAt(i);
                    }
                    // get the vector length
                    int vector_len = languages.length;
                    languageKeys = new String[vector_len];
                    countries = new Object[vector_len][];
                    countryValues = new String[vector_len][];
                    Vector group;
                    
                    for(int i=0;i<vector_len;i++)
                    {
                        // Each group's countries are copied into countryValues[i], in step with
                        // languageCombo item i.
                        group = (Vector)countriesByLanguage.get(languages[i]);
                        countries[i] = new Object[group.size()];
                        for(int j=0;j<group.size();j++)
                        {
                            countries[i][j] = group.elementAt(j);
                        }
                        
                        languageKeys[i] = (String)languages[i];
                        countryValues[i] = new String[countries[i].length];
                        languageCombo.addItem(languageKeys[i]);
                        for(int j=0;j<countries[i].length;j++)
                        {
                            countryValues[i][j] = (String)countries[i][j];
                        }
                        
                    }
                    // Selects the saved or given language (else the first, in the hashtable's key
                    // order) and fills the country combo from its group, then selects the country.
                    if (language != null)
                        languageCombo.setSelectedItem(language);
                    int chosen = Math.max(languageCombo.getSelectedIndex(), 0);
                    for(int i =0;i<countryValues[chosen].length;i++)
                    {
                        countryCombo.addItem(countryValues[chosen][i]);
                    }
                    if (country != null)
                        countryCombo.setSelectedItem(country);
                    
                    languageLabel.setEnabled(true);
                    languageCombo.setEnabled(true);
                    countryLabel.setEnabled(true);
                    countryCombo.setEnabled(true);
                    
                    languageCombo.addItemListener(this);
                }
            }
        }
        catch(Throwable t)
        {
            JDebug.WARNING(t);
            JOptionPane.showMessageDialog(owner, t.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Clears the style group controls and unchecks the box, then fills the combo from the server.
     * loadSettings restores the check afterwards from "jrs.has_style". If the fetch throws, a
     * dialog is shown and the combo stays empty.
     */
    public void updateStyleGroups(String newCat, String newRpt)
    {
        try
        {
            
            styleGroupCombo.removeAllItems();
            styleGroupCheck.setSelected(false);
            styleGroupCombo.setEnabled(false);
            
            styleGroupCombo.removeItemListener(this);
            
            if ((newCat != null) && (newRpt !=  null))
            {
                String user;
                
                if (editMode)
                {
                    user = (String) params.get("jrs.uid");
                }
                else
                {
                    user = reportList.getLogonUser();
                }
                Vector styleGrps = new Vector(); 
                
                try
                {
                    styleGrps = reportList.getStyleGroupDisplayNames(user, newCat, newRpt);
                }
                catch(Exception ex)
                {
                    JDebug.WARNING(ex);
                    JOptionPane.showMessageDialog(this, ex.getMessage(),
                                                  JCliResource.getDlgText("Public", "error"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                int i = 0;
                if(styleGrps != null)
                {
                    // A null result from the server leaves the combo empty, as the clear above
                    // already made it.
                    styleGroupCombo.removeAllItems();
                    
                    int size = styleGrps.size();
                    for( i = 0; i < size; i++)
                    {
                        
                        styleGroupCombo.addItem((String)styleGrps.elementAt(i));
                    }
                }
                styleGroupCombo.addItemListener(this);
            }
        }
        catch(Throwable t)
        {
            JDebug.WARNING(t);
            JOptionPane.showMessageDialog(owner, t.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        
    }
    
    
    /**
     * Copies the panel's current choices into vals. Keys are overwritten or removed to match the
     * controls. Some keys are written only under a condition, and then any earlier value in vals
     * stays, as with the style group, encoding pair and task listener.
     */
    public void getValues(Hashtable vals) throws Exception
    {
        String  s = null;
        String  s1 = null;
        String  s2 = null;
        String  s3 = null;
        
        s = (String) reportCombo.getSelectedItem();
        if (s != null)
            vals.put("jrs.report", s);
        
        s = (String) catalogCombo.getSelectedItem();
        
        if(s != null)
            vals.put("jrs.catalog", getCat());
        
        String scheduleName = scheduleNameField.getText();
        
        if(scheduleName != null)
            vals.put("jrs.task_name",scheduleName);
        
        // Choosing default credentials removes both keys. Custom credentials write the field text,
        // or "" for null.
        if (defaultDbRadio.isSelected())
        {
            vals.remove("jrs.db_user");
            vals.remove("jrs.db_pswd");
        }
        else
        {
            s = dbUserField.getText();
            vals.put("jrs.db_user", (s == null)? "" : s);
            s = dbPasswordField.getText();
            vals.put("jrs.db_pswd", (s == null)? "" : s);
        }
        
        s1 = null;
       
        if(languageCombo.getSelectedItem() != null)
            s1 = languageCombo.getSelectedItem().toString();
        
        if(s1 != null)
            vals.put("jrs.rpt_language", s1);
        
        s2 = null;
        
        if(countryCombo.getSelectedItem() != null)
            s2 = countryCombo.getSelectedItem().toString();
        
        if(s2 != null)
            vals.put("jrs.rpt_country", s2);
        
        s3 = null;
     
        if(encodingCombo.getSelectedItem() != null)
        {
            s3 = encodingCombo.getSelectedItem().toString();
        }
        
        if(s3 != null)
        {
            // The description is mapped back to an encoding name, and an unknown description
            // writes no key.
            s3 = EncodingSupport.getEncodingNameByDescription(s3);
            if(s3 != null)
                vals.put("jrs.rpt_encoding", s3);
        }
        
        // style group
        vals.put("jrs.has_style",String.valueOf(styleGroupCheck.isSelected()));
        
        s3 = null;
        if(styleGroupCombo.getSelectedItem() != null)
            s3 = styleGroupCombo.getSelectedItem().toString();
        
        if(s3 != null && styleGroupCheck.isSelected())
            vals.put("jrs.style_group",s3);
               
          
        // encoding conversion
        vals.put("jrs.has_convert_enc",String.valueOf(convertEncodingCheck.isSelected()));
        
        String fromEncoding = null;
        final int GB2312_INDEX=0;
        final int BIG5_INDEX=2;
        
        String toEncoding = null;
        
        if(fromEncodingCombo.getSelectedItem() != null)
            fromEncoding =  fromEncodingCombo.getSelectedItem().toString();
        
        // Uses the same codes as loadSettings: GB2312 becomes "0" and Big5 becomes "2". The pair
        // is stored only while conversion is checked.
        if(fromEncoding != null && fromEncoding.equals("GB2312"))
            fromEncoding = String.valueOf(GB2312_INDEX);
        else if (fromEncoding != null && fromEncoding.equals("Big5"))
            fromEncoding = String.valueOf(BIG5_INDEX);
        
        if(toEncodingCombo.getSelectedItem() != null)
            toEncoding = toEncodingCombo.getSelectedItem().toString();
        
        if(toEncoding != null && toEncoding.equals("GB2312"))
            toEncoding = String.valueOf(GB2312_INDEX);
        else if (toEncoding != null && toEncoding.equals("Big5"))
            toEncoding = String.valueOf(BIG5_INDEX);
        
        
        
        if(fromEncoding != null &&  toEncoding != null  && convertEncodingCheck.isSelected())
        {
            vals.put("jrs.from_encoding",fromEncoding);
            vals.put("jrs.to_encoding",toEncoding);
        }
        
        // printer config.
        vals.put("jrs.if_print", String.valueOf(printCheck.isSelected()));
        
        s = printerPanel.getPrinter();
        
        if (printCheck.isSelected() && (s != null) && (s.trim().length() > 0))
            vals.put("jrs.printer", s);
        else
            vals.put("jrs.printer", "");
        
        // for publication and schedule-able
        if (maxVersionSupported)
        {
            // For example, a checked box with "12" stores "12", while an unchecked box or a field
            // of "0" removes the key.
            vals.put("jrs.need_maxversion", String.valueOf(true));  
            // An empty field counts as 0. The key filter only blocks non-digit key presses and
            // does not stop a pasted value.
            int nv = maxVersionField.getText().length() == 0 ? 0 : Integer.parseInt(maxVersionField.getText());
            
            // A limit of 0 is treated as "no limit", and any old "jrs.maxversion" entry is removed.
            if (maxVersionCheck.isSelected() &&  (nv != 0))
                vals.put("jrs.maxversion", String.valueOf(nv));
            else
                vals.remove("jrs.maxversion");
        }
        
        // for report set version
        VersionRecordForDisplay vr = (VersionRecordForDisplay)reportSetVersionCombo.getSelectedItem();
        if (vr != null)
            vals.put("jrs.rpt_version",vr.getVersionNumber());
        
        // for catalog version
        vr = (VersionRecordForDisplay)catalogVersionCombo.getSelectedItem();
        if (vr != null)
            vals.put("jrs.cat_version",vr.getVersionNumber());
        
        // task listener
        if(reportSheetsCheck.isSelected())
        {
            vals.put("jrs.has_task_listener", String.valueOf(true));
            vals.put("jrs.task_listener_class", taskListenerField.getText());
        }
    }
    
    // show the parameters.
    private void showParams()
    {
        if (paramFile == null || !paramFile.equalsIgnoreCase("true"))
        {
            reportList.showParams(owner, (String) reportCombo.getSelectedItem(),
                                  paramFile,
                                  (String) params.get("jrs.task_id") );
            return;
        }
        
        Hashtable paramsCopy = (Hashtable) params.clone();
        
        String p;
        
        StringBuffer buf = new StringBuffer();
        
        final String PREFIX = "jrs.param$";
        int len = PREFIX.length();
        
        for (Enumeration e=paramsCopy.keys(); e.hasMoreElements(); )
        {
            p = (String) e.nextElement();
            
            if (p.startsWith(PREFIX))
            {
                String v = (String) paramsCopy.get(p);
                
                if (v != null)
                    buf.append( p.substring( len ) + "=" + v + "\n");
            }
        }
       
        new ShowTextDlg(owner, (String)reportCombo.getSelectedItem() + " - " +
                        JCliResource.getMessage("CS_MSG_100"), buf.toString());
        
    }
    
    /**
     * Returns the catalog combo's selection, which is null when the combo is empty.
     */
    public String getCat()
    {
        return (String) catalogCombo.getSelectedItem();
    }
    
    public String getRpt()
    {
        return (String) reportCombo.getSelectedItem();
    }
    
    /**
     * Groups locale strings by their two-letter language code.
     * @param v The Vector of locale strings
     * @return the Hashtable mapping each language code to a Vector of its country codes
     */
    private Hashtable groupByPrefix(Vector v)
    {
        // Expects locales such as "en" or "en_US", and strings shorter than two characters make
        // substring throw. For example, [en_US, en_GB, zh]: at i=0 "en" is new, so it gets US and
        // the inner loop adds GB. At i=1 "en" is already mapped, so nothing is added. At i=2 "zh"
        // is two characters long, so it maps to [""].
        final  int LANGUAGE_LENGTH = 2;
        final int LOCALE_LENGTH = 5;
        
        Hashtable table = new Hashtable();
        int     size = v.size();
        
        // Group them according to the first 2 chars
        for (int i=0; i<size; i++)
        {
            Vector countries = new Vector();
            String locale = (String)v.elementAt(i);
            String language = locale.substring(0, LANGUAGE_LENGTH);
            
            if ( !table.containsKey(language))
            {
                if(locale.length() == LANGUAGE_LENGTH)  // default language without country
                    countries.addElement("");
                else
                    countries.addElement(locale.substring(LOCALE_LENGTH-2,LOCALE_LENGTH));
            }
            
            // The later entries with the same language are collected only the first time that
            // language is seen. For those entries the country is taken from characters 3 to 5.
            for (int j=i+1; j<size; j++)
            {
                String s = (String)v.elementAt(j);
                
                if ( !table.containsKey(s.substring(0, LANGUAGE_LENGTH)) &&
                     language.equals(s.substring(0, LANGUAGE_LENGTH)))
                    countries.addElement(s.substring(LANGUAGE_LENGTH+1, LANGUAGE_LENGTH+3));
            }
            if ( !table.containsKey(language) )
            {
                table.put(language, countries);
            }
        }
        return table;
    }
    
    /**
     * Returns the same value as getRpt: the full report path selected in the combo.
     */
    public String getFullRpt()
    {

        return (String)reportCombo.getSelectedItem();
       
    }
    
    /**
     * Outside edit mode, derives the two archive destinations from the selected report path. For
     * example, "/USERFOLDERPATH/u1/sales/a.cls" gives the personal destination "/sales/a" and the
     * public destination "/USERFOLDERPATH/u1/sales/a", while "/reports/a.cls" gives "/a" and
     * "/reports/a". A file name with no "." makes substring throw.
     */
    public void setFolderString()
    {
        if(!editMode)
        {
            String report = (String)reportCombo.getSelectedItem();
            
            if(report != null)
            {
                // folder is the parent folder with its trailing "/"; report is left as the bare
                // file name.
                String folder = report.substring(0, report.lastIndexOf("/") + 1);
                report = report.substring(report.lastIndexOf("/") + 1);
                
                if(folder.startsWith("/USERFOLDERPATH"))        
                {
                    
                    // The search starts at index 16, just past "/USERFOLDERPATH/". It finds the
                    // "/" after the next path segment, so that segment is dropped from the
                    // personal destination.
                    String myFolder = folder.substring(folder.indexOf("/",
                                                              "/USERFOLDERPATH".length()+1));
                    
                    if(myFolder.endsWith("/"))
                    {
                        myFolder = myFolder.substring(0,(myFolder.length())-1);
                    }
                    
                    
                    
                    params.put("jrs.archive_my_destination",
                               myFolder + "/" + report.substring(0,report.lastIndexOf(".")));
                }
                else
                {
                    params.put("jrs.archive_my_destination",
                               "/" + report.substring(0,report.lastIndexOf(".")));
                }
                
                params.put("jrs.archive_public_destination",
                           folder+ report.substring(0,report.lastIndexOf(".")));
                // The old value is passed as null, so the change event fires with the new public
                // destination.
                firePropertyChange("jrs.archive_public_destination", null, params.get("jrs.archive_public_destination"));
            }
        }
    }
    
    /**
     * Reloads the report set versions. When the server lists any, the "latest" entry (-1) is put
     * first and selected, and "jrs.rpt_version" is updated. An empty list leaves the combo empty
     * and the key untouched.
     */
    public void updateRptVersion()
    {
        try
        {
           
            reportSetVersionCombo.removeAllItems();
            
            String fullRpt = getFullRpt();
            
            if (fullRpt == null || fullRpt.trim().length() == 0)
                return;
            
            Vector vc = reportList.getVersions("Report", fullRpt);
            
            if (vc != null && vc.size() > 0)
            {
                // add(0, …) inserts into the vector the server returned. The combo then shows
                // "latest" first.
                vc.add(0,new VersionRecordForDisplay("-1","Always using latest version"));
                
                CSGuiUtil.loadToComboBox(vc, reportSetVersionCombo);
                reportSetVersionCombo.setSelectedIndex(0);
            }
            
            // add versions to the job
            
            VersionRecordForDisplay vr = (VersionRecordForDisplay)reportSetVersionCombo.getSelectedItem();
            
            if (vr != null &&  params != null)
            {
                params.remove("jrs.rpt_version");
                params.put("jrs.rpt_version",vr.getVersionNumber());
            }
        }
        catch(Exception ex)
        {
            JDebug.WARNING(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                                          JCliResource.getDlgText("Public", "error"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        
    }
    
    /**
     * Does for the catalog what updateRptVersion does for the report set: "latest" first and
     * selected, with "jrs.cat_version" written only when the combo has an entry.
     */
    public void updateCatVersion()
    {
        try
        {
         
            catalogVersionCombo.removeAllItems();
            
            String cat = getCat();
            
            if (cat == null || cat.trim().length() == 0)
                return;
            
            Vector vc = reportList.getVersions("Catalog",getCat());
            
            if(vc != null && vc.size() > 0)
            {
                vc.add(0,new VersionRecordForDisplay("-1","Always using latest version"));    
               
                CSGuiUtil.loadToComboBox(vc,catalogVersionCombo);                           
                catalogVersionCombo.setSelectedIndex(0);
            }
            VersionRecordForDisplay vr = (VersionRecordForDisplay)catalogVersionCombo.getSelectedItem();
            
            if (vr != null &&  params != null)
            {
                params.remove("jrs.cat_version");
                params.put("jrs.cat_version",vr.getVersionNumber());
            }
        }
        catch(Exception ex)
        {
            JDebug.WARNING(ex);
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                                          JCliResource.getDlgText("Public", "error"),
                                          JOptionPane.ERROR_MESSAGE);
        }
        
    }
}
