package jet.cs.ui;

import jet.cs.CustomTaskEditor;
import jet.cs.ReportListIntf;

/**
 * The editor of the built-in task classes: the schedule editor shows its
 * own tabs for them.
 */
public class JRTaskEditor implements CustomTaskEditor {

	/** The server services the editor was registered with. */
	public ReportListIntf rptList;
}
