/*
 * Builds a Swing panel, laid out with fixed pixel positions, where a user turns printing to a
 * printer on, picks a printer, and picks a print mode from a JDK combo. When the third mode is
 * chosen, the user can also set media tray, orientation, colour, quality, sides, collation and
 * related options. The constructor lays out the controls, loads the per-printer media lists, then
 * copies stored "jrs." settings from a Properties table onto the controls. User clicks reach
 * actionPerformed and itemStateChanged, which update the boolean flags held by the class and then
 * call setPrintCompsEditable to work out which controls are enabled. updateHT writes the current
 * choices back into a Properties table.
 */
package jet.cs.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.CSUtil;

/**
 * Acts as its own ItemListener for the printer check box and its own ActionListener for the JDK
 * combo, the printer combo, the media combo and every option check box, so all state changes meet
 * in itemStateChanged and actionPerformed.
 */
public class PrintPanel extends JPanel implements ItemListener, ActionListener {
    /**
     * Holds the printer chooser; its cbPrinter combo supplies the selected printer name and
     * reports changes to this panel.
     */
    PrinterPanel printerPanel = null;
    JCheckBox toPrinterCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_28"), false);
    private Properties attributes = null;

    /**
     * Left and top pixel origin for the layout; most rows are placed at x plus a fixed offset.
     */
    int x = 30;
    int y = 10;

    /**
     * Widths in pixels of the printer check box and of the printer panel placed to its right, and
     * the height of every row.
     */
    int printerWidth = 150;
    int printerPanelWidth = 265;
    int rowHeight = 20;

    /**
     * Created in layoutControls rather than here because its entries depend on javaVersion; its
     * selected index is the mode saved as "jrs.print_usejdk".
     */
    private JComboBox jdkCombo = null;
    private JLabel jdkLabel = new JLabel(JCliResource.getMessage("CLI_MSG_260"));

    private JCheckBox mediaTrayCheck = new JCheckBox(JCliResource.getMessage("CLI_MSG_261"));
    private JComboBox mediaCombo = new JComboBox();
    private JTextField mediaField = new JTextField();

    private JCheckBox orientationCheck = new JCheckBox(JCliResource.getMessage("CLI_MSG_270"));
    private JRadioButton landscapeRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_271"));
    private JRadioButton portraitRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_272"));
    private JRadioButton reverseLandscapeRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_273"));
    private JRadioButton reversePortraitRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_274"));
    private ButtonGroup orientationGroup = new ButtonGroup();

    private JCheckBox chromaticityCheck = new JCheckBox(JCliResource.getMessage("CLI_MSG_275"));
    private JRadioButton monochromeRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_276"));
    private JRadioButton colorRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_277"));
    private ButtonGroup chromaticityGroup = new ButtonGroup();

    private JCheckBox qualityCheck = new JCheckBox(JCliResource.getMessage("CLI_MSG_278"));
    private JRadioButton draftRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_279"));
    private JRadioButton normalRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_280"));
    private JRadioButton highRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_281"));
    private ButtonGroup qualityGroup = new ButtonGroup();

    private JCheckBox sidesCheck = new JCheckBox(JCliResource.getMessage("CLI_MSG_282"));
    private JRadioButton duplexRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_283"));
    private JRadioButton oneSidedRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_284"));
    private JRadioButton tumbleRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_285"));
    private ButtonGroup sidesGroup = new ButtonGroup();

    private JCheckBox collateCheck = new JCheckBox(JCliResource.getMessage("CLI_MSG_288"));
    private JRadioButton collatedRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_289"));
    private JRadioButton uncollatedRadio = new JRadioButton(JCliResource.getMessage("CLI_MSG_290"));
    private ButtonGroup collateGroup = new ButtonGroup();

    private JLabel paperSizeLabel = new JLabel("Paper Size:");
    /**
     * Built in layoutControls from the paperSizes array passed to the constructor.
     */
    private JComboBox paperSizeCombo = null;

    private JLabel printRangeLabel = new JLabel("Print Range:");
    private ButtonGroup rangeGroup = new ButtonGroup();
    private JRadioButton allRadio = new JRadioButton("All");
    private JRadioButton pagesRadio = new JRadioButton("Pages");
    private JTextField fromField = new JTextField();
    private JLabel toLabel = new JLabel("to");
    private JTextField toField = new JTextField();

    private JLabel copiesLabel = new JLabel("Copies:");
    private JTextField copiesField = new JTextField();

    private JCheckBox toFileCheck = new JCheckBox("Print To File");
    private JTextField fileField = new JTextField();

    private JCheckBox jobAttrCheck = new JCheckBox("Job Attributes");
    private JLabel priorityLabel = new JLabel("Priority:");
    private JLabel jobNameLabel = new JLabel("Job Name:");
    private JLabel userNameLabel = new JLabel("User Name:");
    private JComboBox priorityCombo = new JComboBox();
    private JTextField jobNameField = new JTextField();
    private JTextField userNameField = new JTextField();

    private JCheckBox marginsCheck = new JCheckBox("Margins");
    private JLabel leftLabel = new JLabel("Left:");
    private JLabel rightLabel = new JLabel("Right:");
    private JLabel topLabel = new JLabel("Top:");
    private JLabel bottomLabel = new JLabel("Bottom:");
    private JLabel unitLabel = new JLabel("Unit:");
    private JTextField leftField = new JTextField();
    private JTextField rightField = new JTextField();
    private JTextField topField = new JTextField();
    private JTextField bottomField = new JTextField();
    private JComboBox unitCombo = new JComboBox();

    private JCheckBox extraCheck = new JCheckBox(JCliResource.getMessage("CLI_MSG_288"));

    /**
     * Becomes true when the JDK combo's third entry is selected; while it is false, every option
     * control below the JDK row stays disabled.
     */
    private boolean customPrinter = false;
    /**
     * Each flag mirrors one check box. actionPerformed sets it on user clicks, and
     * setPCompsDefAndEditStatus sets it when loading. setPrintCompsEditable reads the flags to
     * enable the controls under each check box.
     */
    private boolean mediaTrayEnabled = false;
    private boolean orientationEnabled = false;
    private boolean chromaticityEnabled = false;
    private boolean qualityEnabled = false;
    private boolean sidesEnabled = false;
    private boolean collateEnabled = false;
    private boolean marginsEnabled = false;
    private boolean toFileEnabled = false;
    private boolean jobAttrEnabled = false;

    /**
     * Mode read from "jrs.print_usejdk" when settings are loaded: 0 and 1 match the first two JDK
     * entries, and 2 matches the third.
     */
    protected int useJDK = 0;
    protected String printMediaTray = null;
    protected String printOrientation = null;
    protected String printChromaticity = null;
    protected String printQuality = null;
    protected String printSides = null;
    protected String printCollate = null;

    protected Vector printAttr = new Vector();
    private Hashtable extraAttributes = new Hashtable();
    private String javaVersion = null;

    /**
     * Maps each printer name to a Vector of media names. setMTrayValue splits it into the two
     * parallel arrays below, where printerNames[i] owns printerMediaLists[i].
     */
    private Hashtable printerMedia = null;
    private String paperSizes[] = null;
    private String printerNames[] = null;
    private Vector printerMediaLists[] = null;

    /**
     * Order matters: init must build jdkCombo and the other controls before
     * setPCompsDefAndEditStatus selects entries in them. setPrintCompsEditable runs last so the
     * enabled states match the loaded flags. The Properties table is passed where a Hashtable is
     * expected, which works because Properties extends Hashtable.
     */
    public PrintPanel(Properties attributes, Vector printers, String javaVersion, Hashtable printerMedia,
                      String[] paperSizes)
    {
        // With a null layout, every child is positioned by the setBounds calls in init and
        // layoutControls, and nothing resizes with the panel.
        setLayout(null);
        printerPanel = new PrinterPanel(printers);
        this.attributes = attributes;
        this.javaVersion = javaVersion;
        this.printerMedia = printerMedia;
        this.paperSizes = paperSizes;
        init();

        setPCompsDefAndEditStatus(attributes);
        setPrintCompsEditable();
    }

    /**
     * Places the printer row, registers this panel as listener, then builds the rest. Listeners
     * are attached before initPrinterSettings, so ticking the box and choosing the stored printer
     * there already reach itemStateChanged and actionPerformed.
     */
    public void init()
    {
        toPrinterCheck.setBounds(x, y, printerWidth, rowHeight);
        printerPanel.setBounds(x+printerWidth, y, printerPanelWidth, rowHeight);

        // The printer chooser starts disabled; only ticking the printer check box enables it.
        printerPanel.setEnabled(false);
        printerPanel.cbPrinter.addActionListener(this);
        toPrinterCheck.addItemListener(this);

        add(toPrinterCheck);
        add(printerPanel);

        layoutControls();

        initPrinterSettings();
    }

    private void initPrinterSettings() {
        // The trays come first: choosing the stored printer below fills the tray choices.
        setMTrayValue();
        // The box is ticked only when CSUtil.getBoolean reads the stored "jrs.to_printer" value as
        // true. Ticking it fires itemStateChanged, which also enables these controls and refreshes
        // the option states.
        if(CSUtil.getBoolean((String)attributes.get("jrs.to_printer"), false) == true)
        {
            toPrinterCheck.setSelected(true);
            printerPanel.setEnabled(true);
            printerPanel.setPrinter((String)attributes.get("jrs.printer"));
            jdkCombo.setEnabled(true);
        }

        // Priorities 1 through 100 are added as strings, so the first and default entry is "1".
        for(int i=1; i<=100; i++)
            priorityCombo.addItem(String.valueOf(i));

        // These are starting values; setPCompsDefAndEditStatus may replace the margins later in
        // the constructor.
        String defaultMargin = "7";
        leftField.setText(defaultMargin);
        rightField.setText(defaultMargin);
        topField.setText(defaultMargin);
        bottomField.setText(defaultMargin);
        allRadio.setSelected(true);
        copiesField.setText("1");
    }

    /**
     * Rows are stacked by moving offsetY down between groups. Traced: JDK row at 35, paper size at
     * 60, print range at 85, copies at 110, print to file at 140, job attributes at 160 with their
     * fields at 180, margins at 330 with fields at 355, and the media tray row at 380.
     */
    private void layoutControls() {
        int offsetY = 35;

        Vector jdkContent = new Vector(3);
        jdkContent.insertElementAt("JDK1.1", 0);
        jdkContent.insertElementAt("JDK1.2", 1);
        // Versions are compared as strings, character by character, so "1.4" and "1.8" pass and
        // "1.3" does not. With a null version only two entries exist, and index 2 never appears.
        if(javaVersion!= null && javaVersion.compareTo("1.4") >= 0)
        {
            jdkContent.insertElementAt("JDK1.4", 2);
        }

        jdkCombo = new JComboBox(jdkContent);

        // The label is 20 × 6.0 = 120 pixels wide, and the combo starts at 120 + 50 = 170 pixels.
        int width = (int)(rowHeight * 6.0);
        jdkLabel.setBounds(x, offsetY, width, rowHeight);
        jdkCombo.setBounds(width+50, offsetY, 100, rowHeight);
        add(jdkLabel);
        add(jdkCombo);

        // disabled until printing to a printer is selected
        jdkCombo.setEnabled(false);
        jdkCombo.addActionListener(this);

        offsetY += 25;
        paperSizeLabel.setBounds(x+5, offsetY, 100, rowHeight);
        paperSizeCombo = new JComboBox(paperSizes);
        paperSizeCombo.setBounds(x+100, offsetY, 100, rowHeight);
        add(paperSizeLabel);
        add(paperSizeCombo);

        offsetY += 25;
        printRangeLabel.setBounds(x+5, offsetY, 100, rowHeight);
        allRadio.setBounds(x+100, offsetY, 50, rowHeight);
        pagesRadio.setBounds((x+170), offsetY,80, rowHeight);
        fromField.setBounds((x+250), offsetY, 50, rowHeight);
        toLabel.setBounds((x+310), offsetY, 20, rowHeight);
        toField.setBounds((x+330), offsetY, 50, rowHeight);
        // Each ButtonGroup makes its radios mutually exclusive: All and Pages here, and one group
        // per option row further down.
        rangeGroup.add(allRadio);
        rangeGroup.add(pagesRadio);
        add(printRangeLabel);
        add(allRadio);
        add(pagesRadio);
        add(fromField);
        add(toLabel);
        add(toField);

        offsetY += 25;
        copiesLabel.setBounds(x+5, offsetY, 100, rowHeight);
        copiesField.setBounds(x+100, offsetY, 50, rowHeight);
        add(copiesLabel);
        add(copiesField);

        offsetY += 30;
        toFileCheck.setBounds(x, offsetY, 100, rowHeight);
        fileField.setBounds(x+100, offsetY, 100, rowHeight);
        add(toFileCheck);
        add(fileField);
        toFileCheck.addActionListener(this);

        offsetY += 20;
        jobAttrCheck.setBounds(x, offsetY, 100, rowHeight);
        priorityLabel.setBounds(x+35, offsetY+20, 50, rowHeight);
        priorityCombo.setBounds(x+85, offsetY+20, 50, rowHeight);
        jobNameLabel.setBounds(x+145, offsetY+20, 80, rowHeight);
        jobNameField.setBounds(x+225, offsetY+20, 50, rowHeight);
        userNameLabel.setBounds(x+285, offsetY+20, 80, rowHeight);
        userNameField.setBounds(x+365, offsetY+20, 50, rowHeight);
        add(jobAttrCheck);
        add(priorityLabel);
        add(priorityCombo);
        add(jobNameLabel);
        add(jobNameField);
        add(userNameLabel);
        add(userNameField);
        jobAttrCheck.addActionListener(this);

        // The jump of 170 leaves room for the option rows placed later from 210 to 310, so the
        // margins row lands at 330, just below collate.
        offsetY += 170;
        marginsCheck.setBounds(x, offsetY, 100, rowHeight);
        leftLabel.setBounds(x+35, offsetY+25, 30, rowHeight);
        leftField.setBounds(x+65, offsetY+25, 40, rowHeight);
        rightLabel.setBounds(x+115, offsetY+25, 30, rowHeight);
        rightField.setBounds(x+145, offsetY+25, 40, rowHeight);
        topLabel.setBounds(x+195, offsetY+25, 30, rowHeight);
        topField.setBounds(x+225, offsetY+25, 40, rowHeight);
        bottomLabel.setBounds(x+275, offsetY+25, 40, rowHeight);
        bottomField.setBounds(x+315, offsetY+25, 40, rowHeight);
        unitLabel.setBounds(x+365, offsetY+25, 30, rowHeight);
        unitCombo.setBounds(x+395, offsetY+25, 40, rowHeight);
        unitCombo.addItem("MM");
        unitCombo.addItem("Inch");
        add(marginsCheck);
        add(leftLabel);
        add(leftField);
        add(rightLabel);
        add(rightField);
        add(topLabel);
        add(topField);
        add(bottomLabel);
        add(bottomField);
        add(unitLabel);
        add(unitCombo);
        marginsCheck.addActionListener(this);

        offsetY += 50;
        mediaTrayCheck.setBounds(x, offsetY, 100, rowHeight);
        add(mediaTrayCheck);
        mediaField.setBounds(x+100, offsetY, 150, rowHeight);
        mediaCombo.setBounds(x+260, offsetY, 150, rowHeight);
        // Picking a media entry copies it into mediaField through actionPerformed; updateHT saves
        // the field, not the combo.
        mediaCombo.addActionListener(this);
        add(mediaField);
        add(mediaCombo);
        mediaTrayCheck.addActionListener(this);

        // This is an absolute reset rather than an increment. Orientation goes at 210 with reverse
        // portrait on a second line at 230, then chromaticity at 250, quality at 270, sides at 290
        // and collate at 310.
        offsetY = 210;
        orientationCheck.setBounds(x, offsetY, 100, rowHeight);
        landscapeRadio.setBounds(x+120, offsetY, 80, rowHeight);
        portraitRadio.setBounds(x+210, offsetY, 80, rowHeight);
        reverseLandscapeRadio.setBounds(x+300, offsetY, 130, rowHeight);
        reversePortraitRadio.setBounds(x+120, offsetY+20, 120, rowHeight);
        add(orientationCheck);
        add(landscapeRadio);
        add(portraitRadio);
        add(reverseLandscapeRadio);
        add(reversePortraitRadio);
        orientationGroup.add(landscapeRadio);
        orientationGroup.add(portraitRadio);
        orientationGroup.add(reverseLandscapeRadio);
        orientationGroup.add(reversePortraitRadio);
        orientationCheck.addActionListener(this);

        offsetY += 40;
        chromaticityCheck.setBounds(x, offsetY, 120, rowHeight);
        monochromeRadio.setBounds(x+120, offsetY, 90, rowHeight);
        colorRadio.setBounds(x+210, offsetY, 80, rowHeight);
        add(chromaticityCheck);
        add(monochromeRadio);
        add(colorRadio);
        chromaticityGroup.add(monochromeRadio);
        chromaticityGroup.add(colorRadio);
        chromaticityCheck.addActionListener(this);

        offsetY += 20;
        qualityCheck.setBounds(x, offsetY, 100, rowHeight);
        draftRadio.setBounds(x+120, offsetY, 80, rowHeight);
        normalRadio.setBounds(x+210, offsetY, 80, rowHeight);
        highRadio.setBounds(x+300, offsetY, 80, rowHeight);
        add(qualityCheck);
        add(draftRadio);
        add(normalRadio);
        add(highRadio);
        qualityGroup.add(draftRadio);
        qualityGroup.add(normalRadio);
        qualityGroup.add(highRadio);
        qualityCheck.addActionListener(this);

        offsetY += 20;
        sidesCheck.setBounds(x, offsetY, 100, rowHeight);
        oneSidedRadio.setBounds(x+120, offsetY, 80, rowHeight);
        duplexRadio.setBounds(x+210, offsetY, 80, rowHeight);
        tumbleRadio.setBounds(x+300, offsetY, 80, rowHeight);
        add(sidesCheck);
        add(duplexRadio);
        add(oneSidedRadio);
        add(tumbleRadio);
        sidesGroup.add(duplexRadio);
        sidesGroup.add(oneSidedRadio);
        sidesGroup.add(tumbleRadio);
        sidesCheck.addActionListener(this);

        offsetY += 20;
        collateCheck.setBounds(x, offsetY, 100, rowHeight);
        collatedRadio.setBounds(x+120, offsetY, 80, rowHeight);
        uncollatedRadio.setBounds(x+210, offsetY, 100, rowHeight);
        add(collateCheck);
        add(collatedRadio);
        add(uncollatedRadio);
        collateGroup.add(collatedRadio);
        collateGroup.add(uncollatedRadio);
        collateCheck.addActionListener(this);
    }

    /**
     * Only toPrinterCheck registers this ItemListener, so every call follows a change of that box,
     * whether a user click or setSelected in initPrinterSettings. The option controls are
     * recomputed afterwards because they also depend on the box.
     */
    public void itemStateChanged(ItemEvent e) {
        if(toPrinterCheck.isSelected()) {
            printerPanel.setEnabled(true);
            jdkCombo.setEnabled(true);
        } else {
            printerPanel.setEnabled(false);
            jdkCombo.setEnabled(false);
        }

        setPrintCompsEditable();
    }

    /**
     * When the box is unticked, only "jrs.to_printer" is removed, and a stored "jrs.printer" entry
     * stays in ht. When it is ticked, a blank or whitespace-only printer name removes
     * "jrs.printer".
     */
    public void updateHT(Properties ht) throws Exception {
        if(toPrinterCheck.isSelected()) {
            ht.put("jrs.to_printer", String.valueOf(true));
            String printerName = printerPanel.getPrinter();
            if(printerName != null && printerName.trim().length() > 0)
                ht.put("jrs.printer", printerName);
            else
                ht.remove("jrs.printer");
        } else {
            ht.remove("jrs.to_printer");
        }

        //	Properties "jrs.print_usejdk"
        int printJDK = jdkCombo.getSelectedIndex();
        // Indices 0 and 1 are written here; index 2 is written in the block below, since
        // actionPerformed sets customPrinter from that selection. With no selection (index -1),
        // the key keeps its previous value.
        if(printJDK == 0)
            ht.put("jrs.print_usejdk", String.valueOf(0));
        else if(printJDK ==1)
            ht.put("jrs.print_usejdk", String.valueOf(1));

        // Every "jrs.is_print_*" flag is written, whether on or off, but a value key is written
        // only when its option is ticked. An unticked option leaves any earlier value key in ht. A
        // ticked option with no radio selected writes no value.
        if( customPrinter )
        {
            //properties for customPrinter
            ht.put("jrs.print_usejdk", String.valueOf(2));
            if( mediaTrayEnabled )
            {
                // Saves the text field rather than the combo, so a tray name typed by hand is
                // kept.
                ht.put("jrs.print_mediatray", mediaField.getText());
            }
            ht.put("jrs.is_print_mediatray", String.valueOf( mediaTrayEnabled ));

            if( orientationEnabled )
            {
                if( landscapeRadio.isSelected())
                    ht.put("jrs.print_orientation", "orientation_landscape");
                else if(portraitRadio.isSelected())
                    ht.put("jrs.print_orientation", "orientation_portrait");
                else if(reverseLandscapeRadio.isSelected())
                    ht.put("jrs.print_orientation", "orientation_reverse_landscape");
                else if(reversePortraitRadio.isSelected())
                    ht.put("jrs.print_orientation", "orientation_reverse_portrait");
            }
            ht.put("jrs.is_print_orientation", String.valueOf(orientationEnabled));

            if( chromaticityEnabled )
            {
                if(monochromeRadio.isSelected())
                    ht.put("jrs.print_chromaticity", "chromaticity_monochrome");
                else if(colorRadio.isSelected())
                    ht.put("jrs.print_chromaticity", "chromaticity_color");
            }
            ht.put("jrs.is_print_chromaticity", String.valueOf(chromaticityEnabled));

            if( qualityEnabled )
            {
                if(draftRadio.isSelected())
                    ht.put("jrs.print_quality", "quality_draft");
                else if(normalRadio.isSelected())
                    ht.put("jrs.print_quality", "quality_normal");
                else if(highRadio.isSelected())
                    ht.put("jrs.print_quality", "quality_high");
            }
            ht.put("jrs.is_print_quality", String.valueOf(qualityEnabled));

            if( sidesEnabled )
            {
                if(duplexRadio.isSelected())
                    ht.put("jrs.print_sides", "sides_duplex");
                else if(oneSidedRadio.isSelected())
                    ht.put("jrs.print_sides", "sides_one_sided");
                else if(tumbleRadio.isSelected())
                    ht.put("jrs.print_sides", "sides_tumble");
            }
            ht.put("jrs.is_print_sides",String.valueOf( sidesEnabled ));

            if( collateEnabled )
            {
                if(collatedRadio.isSelected())
                    ht.put("jrs.print_sheetcollate", "sheetcollate_collated");
                else if(uncollatedRadio.isSelected())
                    ht.put("jrs.print_sheetcollate", "sheetcollate_uncollated");
            }
            ht.put("jrs.is_print_sheetcollate", String.valueOf(collateEnabled));

        }
    }

    /**
     * Reports only whether printing to a printer is ticked; no other setting is checked.
     */
    public boolean checkTask() {
        return toPrinterCheck.isSelected();
    }

    /**
     * Routes by event source. The JDK combo sets customPrinter, each option check box copies its
     * state into its flag, a printer change reloads the media list, and a media choice is copied
     * into the text field. Whatever the source, the enabled states are recomputed at the end, so a
     * flag change shows at once.
     */
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if( o == jdkCombo )
        {
            // Index 2 is the third entry, which layoutControls adds only for a Java version of
            // "1.4" or later.
            if( jdkCombo.getSelectedIndex() == 2 ){//custom printer
                customPrinter = true;
            }
            else
                customPrinter = false;
        }
        else if( o == mediaTrayCheck )
        {
            if( mediaTrayCheck.isSelected() )
                mediaTrayEnabled = true;
            else
                mediaTrayEnabled = false;
        }
        else if( o  == orientationCheck )
        {
            if( orientationCheck.isSelected() )
                orientationEnabled = true;
            else
                orientationEnabled = false;
        }
        else if( o  == chromaticityCheck )
        {
            if( chromaticityCheck. isSelected() )
                chromaticityEnabled = true;
            else
                chromaticityEnabled = false;
        }
        else if( o  == qualityCheck )
        {
            if( qualityCheck.isSelected() )
                qualityEnabled = true;
            else
                qualityEnabled = false;
        }
        else if( o  == sidesCheck )
        {
            if( sidesCheck.isSelected() )
                sidesEnabled = true;
            else
                sidesEnabled = false;
        }
        else if( o  == collateCheck )
        {
            if( collateCheck.isSelected() )
                collateEnabled = true;
            else
                collateEnabled = false;
        }
        else if( o == marginsCheck )
        {
            if( marginsCheck.isSelected() )
                marginsEnabled = true;
            else
                marginsEnabled = false;
        }
        else if( o == toFileCheck )
        {
            if( toFileCheck.isSelected() )
                toFileEnabled = true;
            else
                toFileEnabled = false;
        }
        else if( o == jobAttrCheck )
        {
            if( jobAttrCheck.isSelected() )
                jobAttrEnabled = true;
            else
                jobAttrEnabled = false;

        }
        else if( o == printerPanel.cbPrinter )
        {
            updateMediaChoices();
        }
        else if( o == mediaCombo )
        {
            mediaField.setText((String)mediaCombo.getSelectedItem());
        }
        setPrintCompsEditable();
    }

    /**
     * Looks up the selected printer name in printerNames and loads the Vector at the same index,
     * so setMTrayValue must have filled both arrays first. The combo is cleared before the search,
     * so a printer with no entry in printerMedia leaves it empty. Each media name is also printed
     * to standard output.
     */
    private void updateMediaChoices()
    {
        String selectedPrinter = (String)printerPanel.cbPrinter.getSelectedItem();
        mediaCombo.removeAllItems();
        for( int i=0;i< printerNames.length;i++)
        {
            if( printerNames[i].equals(selectedPrinter))
            {
                Object[] mediaArray = printerMediaLists[i].toArray();
                for( int j=0; j< mediaArray.length;j++)
                {
                    System.out.println("media:"+mediaArray[j]);
                    mediaCombo.addItem(mediaArray[j]);
                }
                // Adding to the emptied combo selects its first item, so the field shows the new
                // printer's first media name.
                mediaField.setText((String)mediaCombo.getSelectedItem());
                return;
            }
        }
    }

    /**
     * Each option group has two levels. Its check box is enabled when the printer box is ticked
     * and customPrinter is true, and the controls under it also need that group's flag. Example:
     * box ticked, JDK1.4 chosen, orientation unticked; orientationCheck is enabled while its four
     * radios stay disabled.
     */
    public void setPrintCompsEditable() {
        boolean enabled = toPrinterCheck.isSelected() & customPrinter;
        mediaTrayCheck.setEnabled( enabled  );
        enabled = enabled & mediaTrayEnabled ;
        mediaField.setEnabled(enabled);
        mediaCombo.setEnabled(enabled);

        // enabled is recomputed from the base values before each group, because the previous group
        // narrowed it with its own flag.
        enabled = toPrinterCheck.isSelected() & customPrinter;
        orientationCheck.setEnabled( enabled );
        enabled = enabled & orientationEnabled;
        landscapeRadio.setEnabled( enabled );
        portraitRadio.setEnabled( enabled );
        reverseLandscapeRadio.setEnabled( enabled );
        reversePortraitRadio.setEnabled( enabled );

        enabled = toPrinterCheck.isSelected() & customPrinter;
        chromaticityCheck.setEnabled( enabled );
        enabled = enabled & chromaticityEnabled;
        monochromeRadio.setEnabled( enabled );
        colorRadio.setEnabled( enabled );

        enabled = toPrinterCheck.isSelected() & customPrinter;
        qualityCheck.setEnabled( enabled );
        enabled = enabled & this.qualityEnabled;
        draftRadio.setEnabled( enabled );
        normalRadio.setEnabled( enabled );
        highRadio.setEnabled( enabled );

        enabled = toPrinterCheck.isSelected() & customPrinter;
        sidesCheck.setEnabled( enabled );
        enabled = enabled & this.sidesEnabled;
        duplexRadio.setEnabled( enabled );
        oneSidedRadio.setEnabled( enabled );
        tumbleRadio.setEnabled( enabled );

        enabled = toPrinterCheck.isSelected() & customPrinter;
        collateCheck.setEnabled( enabled );
        enabled = enabled & collateEnabled;
        collatedRadio.setEnabled( enabled );
        uncollatedRadio.setEnabled( enabled );

        enabled = toPrinterCheck.isSelected() & customPrinter;
        marginsCheck.setEnabled( enabled );
        enabled = enabled & this.marginsEnabled;
        leftLabel.setEnabled(enabled);
        leftField.setEnabled(enabled);
        rightLabel.setEnabled(enabled);
        rightField.setEnabled(enabled);
        topLabel.setEnabled(enabled);
        topField.setEnabled(enabled);
        bottomLabel.setEnabled(enabled);
        bottomField.setEnabled(enabled);
        unitLabel.setEnabled(enabled);
        unitCombo.setEnabled(enabled);

        // Paper size, print range, copies and the two check boxes below use only the base value.
        // The page number fields are enabled whichever range radio is chosen.
        enabled = toPrinterCheck.isSelected() & customPrinter;
        paperSizeLabel.setEnabled(enabled);
        paperSizeCombo.setEnabled(enabled);

        printRangeLabel.setEnabled(enabled);
        allRadio.setEnabled(enabled);
        pagesRadio.setEnabled(enabled);
        fromField.setEnabled(enabled);
        toLabel.setEnabled(enabled);
        toField.setEnabled(enabled);

        copiesLabel.setEnabled(enabled);
        copiesField.setEnabled(enabled);

        toFileCheck.setEnabled( enabled );
        // The file name field needs both the base value and the Print To File flag.
        fileField.setEnabled(enabled & this.toFileEnabled);

        jobAttrCheck.setEnabled( enabled );
        enabled = enabled & jobAttrEnabled;
        priorityLabel.setEnabled(enabled);
        priorityCombo.setEnabled(enabled);
        jobNameLabel.setEnabled(enabled);
        jobNameField.setEnabled(enabled);
        userNameLabel.setEnabled(enabled);
        userNameField.setEnabled(enabled);
    }

    /**
     * Splits printerMedia into the parallel arrays in the Hashtable's enumeration order, which is
     * not sorted. It then adds the list of the last printer enumerated to mediaCombo, without
     * clearing the combo. printerMedia must not be null, and each value is cast to Vector.
     */
    public void setMTrayValue()
    {
        Enumeration en = printerMedia.keys();
        int i=0;
        printerNames = new String[printerMedia.size()];
        printerMediaLists = new Vector[printerMedia.size()];
        while( en.hasMoreElements())
        {
            String pn = (String)en.nextElement();
            printerNames[i] = pn;
            Vector v = (Vector)printerMedia.get(pn);
            printerMediaLists[i]=v;
            i++;
        }
        //get last, show last
        if( printerMediaLists.length > 0 )
        {
            // After the loop, i equals the map size, so i-1 is the last printer: with three
            // printers, i is 3 and index 2 is read. The length check keeps an empty map from
            // reading index -1.
            Object[] mediaArray = printerMediaLists[i-1].toArray();
            for( int j=0; j<mediaArray.length;j++)
            {
                mediaCombo.addItem(mediaArray[j]);
            }
        }
        // With an empty map nothing is added here, and the field takes whatever the combo
        // currently selects.
        mediaField.setText((String)mediaCombo.getSelectedItem());
    }

    /**
     * Copies stored settings from ht onto the JDK combo and, in the third mode, onto each option
     * check box, radio and field. When useJDK is not 2, the radio defaults are selected and
     * customPrinter is cleared, while the option flags and check boxes keep their current state.
     */
    public void setPCompsDefAndEditStatus(Hashtable ht)
    {
        boolean b = false ;
        String s = null;
        // Values 0 and 1 select the matching combo entry. 2 selects the third entry, which exists
        // only when layoutControls added it for a Java version of "1.4" or later; a missing value
        // takes the last entry the combo has. setSelectedIndex fires this panel's action listener,
        // so customPrinter is also set through actionPerformed.
        useJDK = CSUtil.parseInt((String)ht.get("jrs.print_usejdk"),jdkCombo.getItemCount() - 1);
        // Values other than 0, 1 and 2, for example 5, select nothing here and fall into the reset
        // branch below.
        if(useJDK == 0)
            jdkCombo.setSelectedIndex(0);
        else if(useJDK == 1)
            jdkCombo.setSelectedIndex(1);

        if( useJDK == 2 )
        {
            // Needs the combo's third entry; with only two entries, Swing's setSelectedIndex
            // throws IllegalArgumentException.
            jdkCombo.setSelectedIndex(2);
            customPrinter = true;
            // Each option follows the same pattern: read a "jrs.is_print_*" flag with default
            // false, copy it into the flag field and the check box, then read its value key only
            // when the flag is on. Setting a check box this way fires no action event, so the flag
            // field must be assigned here.
            b = CSUtil.getBoolean((String)ht.get("jrs.is_print_mediatray"),false);
            s = (String)ht.get("jrs.print_mediatray");
            mediaTrayEnabled = b;
            mediaTrayCheck.setSelected(b);
            // The tray text is replaced only when the option is on and a name is stored; otherwise
            // the field keeps the media name set by setMTrayValue.
            if( b && s!= null )
                mediaField.setText(s);

            b = CSUtil.getBoolean((String)ht.get("jrs.is_print_orientation"),false);
            s = (String)ht.get("jrs.print_orientation");
            orientationEnabled = b;
            orientationCheck.setSelected(b);
            // A flag that is off, or a missing value, selects Portrait. A stored value matching
            // none of the four names, compared ignoring case, leaves the radios unchanged.
            if( b && s!= null )
            {
                if( s.equalsIgnoreCase("orientation_landscape"))
                    landscapeRadio.setSelected(true);
                else if( s.equalsIgnoreCase("orientation_portrait"))
                    portraitRadio.setSelected(true);
                else if( s.equalsIgnoreCase("orientation_reverse_landscape"))
                    reverseLandscapeRadio.setSelected(true);
                else if( s.equalsIgnoreCase("orientation_reverse_portrait"))
                    reversePortraitRadio.setSelected(true);
            }
            else
                portraitRadio.setSelected(true);

            b = CSUtil.getBoolean((String)ht.get("jrs.is_print_quality"),false);
            s = (String)ht.get("jrs.print_quality");
            qualityEnabled = b;
            qualityCheck.setSelected(b);
            // Same rule as orientation, with Normal as the fallback.
            if( b && s!= null )
            {
                if( s.equalsIgnoreCase("quality_draft"))
                    draftRadio.setSelected(true);
                else if( s.equalsIgnoreCase("quality_normal"))
                    normalRadio.setSelected(true);
                else if( s.equalsIgnoreCase("quality_high"))
                    highRadio.setSelected(true);
            }
            else
                normalRadio.setSelected(true);

            b = CSUtil.getBoolean((String)ht.get("jrs.is_print_chromaticity"),false);
            s = (String)ht.get("jrs.print_chromaticity");
            chromaticityEnabled = b;
            chromaticityCheck.setSelected(b);
            // Same rule, with Monochrome as the fallback.
            if( b && s!= null )
            {
                if( s.equalsIgnoreCase("chromaticity_monochrome"))
                    monochromeRadio.setSelected(true);
                else if( s.equalsIgnoreCase("chromaticity_color"))
                    colorRadio.setSelected(true);
            }
            else
                monochromeRadio.setSelected(true);

            b = CSUtil.getBoolean((String)ht.get("jrs.is_print_sides"),false);
            s = (String)ht.get("jrs.print_sides");
            sidesEnabled = b;
            sidesCheck.setSelected(b);
            // Same rule, with One Sided as the fallback.
            if( b && s!= null )
            {
                if( s.equalsIgnoreCase("sides_duplex"))
                    duplexRadio.setSelected(true);
                else if( s.equalsIgnoreCase("sides_one_sided"))
                    oneSidedRadio.setSelected(true);
                else if( s.equalsIgnoreCase("sides_tumble"))
                    tumbleRadio.setSelected(true);
            }
            else
                oneSidedRadio.setSelected(true);

            b = CSUtil.getBoolean((String)ht.get("jrs.is_print_sheetcollate"),false);
            s = (String)ht.get("jrs.print_sheetcollate");
            collateEnabled = b;
            collateCheck.setSelected(b);
            // Same rule, with Collated as the fallback.
            if( b && s!= null )
            {
                if( s.equalsIgnoreCase("sheetcollate_collated"))
                    collatedRadio.setSelected(true);
                else if( s.equalsIgnoreCase("sheetcollate_uncollated"))
                    uncollatedRadio.setSelected(true);
            }
            else
                collatedRadio.setSelected(true);

            // The margin fields are filled only when "jrs.has_margins" reads true; the margins
            // check box and its flag keep their current state.
            b = CSUtil.getBoolean((String)ht.get("jrs.has_margins"),false);
            if(b)
            {
                s = (String)ht.get("jrs.margins_left");
                // Only the left value is tested; the right, top and bottom keys are read as they
                // are. The unit index comes from "jrs.margins_unit": 0 is MM and 1 is Inch, the
                // order in which layoutControls added them.
                if( s!=null){
                    leftField.setText((String)ht.get("jrs.margins_left"));
                    rightField.setText((String)ht.get("jrs.margins_right"));
                    topField.setText((String)ht.get("jrs.margins_top"));
                    bottomField.setText((String)ht.get("jrs.margins_bottom"));
                    unitCombo.setSelectedIndex(CSUtil.parseInt((String)ht.get("jrs.margins_unit")));
                }
                else
                {
                    // Same defaults as initPrinterSettings: 7 on every side, with unit MM.
                    String s1 = "7";
                    leftField.setText(s1);
                    rightField.setText(s1);
                    topField.setText(s1);
                    bottomField.setText(s1);
                    unitCombo.setSelectedItem("MM");
                }
            }
        }
        else
        {
            //reset the values
            customPrinter = false;
            // Same fallbacks as the third mode, so each radio group keeps a selection even while
            // disabled.
            portraitRadio.setSelected(true);
            normalRadio.setSelected(true);
            monochromeRadio.setSelected(true);
            oneSidedRadio.setSelected(true);
            collatedRadio.setSelected(true);
        }

    }

}
