/*
 * Edits whether and how a task publishes a new version of its report. A check list holds the
 * formats in display order; selecting one shows its options editor in the Options box, enabled
 * only while ticked. Below, radio buttons pick the user's or the public archive folder, each with
 * its destination field, and an auto-delete section sets the expiry. setValues loads all of this
 * from the task; getValues writes each format's flag back, but only a ticked format's options and,
 * only when some format is ticked, the archive choice. ScheduleSheet builds this panel for publish
 * tasks only and calls setDestinations when the report changes.
 */
package jet.cs.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.CheckList;
import jet.cs.ui.schedule.CheckListItem;
import jet.cs.ui.schedule.CheckListSelectionListener;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.version.VersionExcel;
import jet.cs.ui.schedule.version.VersionHtml;
import jet.cs.ui.schedule.version.VersionPdf;
import jet.cs.ui.schedule.version.VersionPostScript;
import jet.cs.ui.schedule.version.VersionRst;
import jet.cs.ui.schedule.version.VersionRtf;
import jet.cs.ui.schedule.version.VersionText;
import jet.cs.ui.schedule.version.VersionXml;

/**
 * Publishing a task's result as a new version of the report: the formats
 * (each with its options), where the version is archived (the user's
 * folder or the public one) and when it is deleted.
 */
public class VersionPanel extends JPanel implements ItemListener, CheckListSelectionListener {

	/**
	 * Each item's id is the task key of its flag, and its value is its options editor, null for a
	 * format without options.
	 */
	private CheckListItem[] checkItems;
	private CheckList checkList;
	private JPanel checkEdit = new JPanel(null);
	private Rectangle editBounds = new Rectangle(10, 20, 340, 300);
	private JRadioButton myRadio = new JRadioButton("My folder:", true);
	private JRadioButton publicRadio = new JRadioButton("Public folder:", false);
	private JTextField myField = new JTextField();
	private JTextField publicField = new JTextField();
	private AutoDelete autoDelete = new AutoDelete();

	public VersionPanel(Frame frame, Properties task, ReportListIntf reportList) {
		setLayout(null);
		boolean dhtml = reportList.canExportDhtmlResult(task);
		// Nine items when the server can export DHTML results, which adds an item without options
		// in second place, else eight; i counts filled slots, so the array is full in both cases.
		checkItems = new CheckListItem[dhtml ? 9 : 8];
		int i = 0;
		checkItems[i++] = new CheckListItem("jrs.to_version_rst", JCliResource.getMessage("CS_MSG_33"), new VersionRst(), false);
		if (dhtml)
			checkItems[i++] = new CheckListItem("jrs.to_version_rsd", JCliResource.getMessage("CS_MSG_244"), null, false);
		checkItems[i++] = new CheckListItem("jrs.to_version_html", "HTML", new VersionHtml(), false);
		checkItems[i++] = new CheckListItem("jrs.to_version_pdf", "PDF", new VersionPdf(frame), false);
		checkItems[i++] = new CheckListItem("jrs.to_version_excel", "Excel", new VersionExcel(), false);
		checkItems[i++] = new CheckListItem("jrs.to_version_txt", "Text", new VersionText(), false);
		checkItems[i++] = new CheckListItem("jrs.to_version_rtf", "RTF", new VersionRtf(), false);
		checkItems[i++] = new CheckListItem("jrs.to_version_xml", "XML", new VersionXml(), false);
		checkItems[i++] = new CheckListItem("jrs.to_version_ps", "PostScript", new VersionPostScript(), false);
		checkList = new CheckList(checkItems);
		checkList.addCheckItemListener(this);
		checkList.addCheckListSelectionListener(this);
		checkList.setBounds(10, 15, 120, 320);
		checkEdit.setBounds(140, 10, 370, 330);
		checkEdit.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Options"));
		// The group makes the two folder choices exclusive, with the user's folder selected at
		// first.
		ButtonGroup where = new ButtonGroup();
		where.add(myRadio);
		where.add(publicRadio);
		JLabel archive = new JLabel("Archive the version in:");
		archive.setBounds(10, 345, 200, 20);
		myRadio.setBounds(10, 368, 120, 20);
		myField.setBounds(135, 368, 250, 20);
		publicRadio.setBounds(10, 393, 120, 20);
		publicField.setBounds(135, 393, 250, 20);
		autoDelete.setBounds(5, 418, 420, 90);
		add(checkList);
		add(checkEdit);
		add(archive);
		add(myRadio);
		add(myField);
		add(publicRadio);
		add(publicField);
		add(autoDelete);
		setValues(task);
	}

	public void setValues(Hashtable task) {
		for (int i = 0; i < checkItems.length; i++) {
			CheckListItem item = checkItems[i];
			// Each format is ticked from its flag key, and its editor loads the task and is
			// enabled only while the format is ticked.
			item.setChecked(CSUtil.getBoolean((String) task.get(item.getId())));
			if (item.getValue() != null) {
				((ISubItem) item.getValue()).setValues(task);
				((ISubItem) item.getValue()).setEnabled(item.isChecked());
			}
		}
		// A missing location parses as 1, so only the value 2 selects the public folder.
		publicRadio.setSelected(CSUtil.parseInt((String) task.get("jrs.archive_location"), 1) == 2);
		setDestinations(task);
		autoDelete.setValues(task);
		// Opens the options of the first item, the report-result format, so the Options box is
		// filled after loading.
		checkListValueChanged(checkItems[0]);
	}

	/** The archive destinations of the task's report. */
	public void setDestinations(Hashtable task) {
		// A missing destination key shows as an empty field.
		myField.setText(task.get("jrs.archive_my_destination") == null ? "" : (String) task.get("jrs.archive_my_destination"));
		publicField.setText(task.get("jrs.archive_public_destination") == null ? "" : (String) task.get("jrs.archive_public_destination"));
	}

	/** Whether a format is ticked: the task then publishes a version. */
	public boolean checkTask() {
		// True as soon as one format is ticked, false when none is.
		for (int i = 0; i < checkItems.length; i++)
			if (checkItems[i].isChecked())
				return true;
		return false;
	}

	/**
	 * Writes jrs.to_version and each format's flag and options, the archive
	 * location (1 the user's folder, 2 the public one) with its destinations,
	 * and the expiry. Returns false when the expiry date is refused.
	 */
	public boolean getValues(Hashtable task) {
		// The overall version flag follows checkTask: "true" when at least one format is ticked.
		task.put("jrs.to_version", String.valueOf(checkTask()));
		for (int i = 0; i < checkItems.length; i++) {
			CheckListItem item = checkItems[i];
			task.put(item.getId(), String.valueOf(item.isChecked()));
			// An unticked format writes only its "false" flag; options it wrote before stay in the
			// task unchanged.
			if (item.isChecked() && item.getValue() != null)
				((ISubItem) item.getValue()).getValues(task);
		}
		// With no format ticked the archive location and destinations are not written, so earlier
		// values remain in the task.
		if (checkTask()) {
			task.put("jrs.archive_location", publicRadio.isSelected() ? "2" : "1");
			task.put("jrs.archive_my_destination", myField.getText().trim());
			task.put("jrs.archive_public_destination", publicField.getText().trim());
		}
		// The result is the auto-delete section's, which decides whether the expiry is accepted.
		return autoDelete.getValues(task);
	}

	/** Ticking a format shows its options, enabled while it is ticked. */
	public void itemStateChanged(ItemEvent e) {
		// Only events for check-list items are handled: the item's options are shown and enabled
		// to match its tick.
		if (e.getItem() instanceof CheckListItem) {
			checkListValueChanged(e.getItem());
			Object editor = ((CheckListItem) e.getItem()).getValue();
			if (editor != null)
				((ISubItem) editor).setEnabled(((CheckListItem) e.getItem()).isChecked());
		}
	}

	/**
	 * Replaces the Options box's content with the item's editor, sized to editBounds; null or an
	 * item without an editor leaves the box empty. revalidate and repaint are needed because the
	 * content changes after layout.
	 */
	public void checkListValueChanged(Object value) {
		checkEdit.removeAll();
		Object editor = value == null ? null : ((CheckListItem) value).getValue();
		if (editor != null) {
			((JComponent) editor).setBounds(editBounds);
			checkEdit.add((Component) editor);
		}
		checkEdit.revalidate();
		checkEdit.repaint();
	}
}
