/*
 * Builds a modal, fixed-size dialog holding a ScheduleSheet for submitting a new scheduled task.
 * The constructor turns the caller's parameters into Properties and adds the current user. Where
 * permitted, it also adds that user's related users, roles and groups, then passes everything with
 * a ReportListImpl to the sheet. After the dialog closes, getSubmitedTaskID reads the submitted
 * task ID back from that report list.
 */
package jet.client.api.gui;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.misc.CliScheduledListPanel;
import jet.client.api.misc.ReportListImpl;
import jet.cs.ui.ScheduleSheet;

public class ScheduledDlg extends JDialog
{
  private String serverUrl = null;
  private Frame parentFrame = null;
  private ReportListImpl reportList = null;
  private ScheduleSheet scheduleSheet = null;

  public ScheduledDlg(Frame parent, String url, String title)
  {
    this(parent, url, null, title);
  }

  public ScheduledDlg(Frame parent, String url, Hashtable paramsTable, String title)
  {
    super(parent, title);
    parentFrame = parent;
    serverUrl = url;

    Properties params = new Properties();
    // Only String keys with non-null values are copied, since Properties, being a Hashtable,
    // rejects null values.
    if (paramsTable != null)
    {
      Enumeration      keys = paramsTable.keys();
      while (keys.hasMoreElements())
      {
        Object key = keys.nextElement();
        if (key instanceof String)
        {
          Object object = paramsTable.get(key);
          if(object!=null)
          params.put( (String) key, object);
        }
      }
    }

    this.setModal(true);
    this.setResizable(false);
    // Null layout, so the sheet's explicit bounds below decide its size.
    this.getContentPane().setLayout(null);

    reportList = new ReportListImpl(parent, url);

    CliScheduledListPanel.registerJRTaskEditor(reportList);

    boolean isNew = true;

    // If any lookup fails, the error is logged and shown, but the sheet is still built with the
    // parameters added before the failure.
    try
	{

		String currentUserName = JRClient.getUser();
		params.put("jrs.user", currentUserName);
		
		// Flag index 1 covers users, 0 roles and 2 groups. Each list is fetched only for a
		// non-empty user name.
		boolean[] enabledFlag = JRClient.getEnableDisplayPermissions(parent, url);
		if(currentUserName != null && currentUserName.length() > 0)
		{
			if (enabledFlag[1]) 
			{ //有User
				Vector users = JRClient.getReferUsers(parent, url, currentUserName);
				params.put("ALLUSERS", users);
			}
			if (enabledFlag[0]) 
			{ //有Role
				Vector roles = JRClient.getReferRoles(parent, url, currentUserName);
				params.put("ALLROLES", roles);
			}
			if (enabledFlag[2]) 
			{ //有Group
				Vector groups = JRClient.getReferGroups(parent, url, currentUserName);
				params.put("ALLGROUPS", groups);
			}
		}
	}
	catch (Exception ex) 
	{
		JDebug.WARNING(ex);
		JOptionPane.showMessageDialog(parent, ex,
			JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE);
	}
    
    scheduleSheet = new ScheduleSheet(this, params, reportList, isNew, null, url);

    this.setBounds(0, 0, ScheduleSheet.DEFAULT_WD, ScheduleSheet.DEFAULT_HT);
    scheduleSheet.setBounds(0, 0, ScheduleSheet.DEFAULT_WD, ScheduleSheet.DEFAULT_HT);
    this.getContentPane().add(scheduleSheet);
    // The sheet also receives this dialog's window events.
    this.addWindowListener(scheduleSheet);
  }
  
  public String getSubmitedTaskID()
  {
    return reportList.getSubmitedTaskID();
  }
  
  public void setReportParameters(Hashtable parameters)
  { //设置参数,更新控件
    if(scheduleSheet!=null)
    	scheduleSheet.setParameters(parameters);
  }
}
