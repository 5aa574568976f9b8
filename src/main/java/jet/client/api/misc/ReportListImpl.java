package jet.client.api.misc;

import guitools.swing.dialog.ShowMessageDialog;
import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.api.NodeInfo;
import jet.client.api.VersionRecord;
import jet.client.api.gui.CliOpenCatDlg;
import jet.client.api.gui.CliOpenDirDlg;
import jet.client.api.gui.JRClientGUI;
import jet.cs.CSUtil;
import jet.cs.ReportListIntf;
import jet.cs.ui.schedule.VersionRecordForDisplay;

public class ReportListImpl implements ReportListIntf
{
	private String serverUrl = null;      //RS URL
	private Frame parent = null;
	private String submittedTaskId = null;
	private Vector dirVector = new Vector(); //a list of folders
	private Vector catVector = new Vector(); //a list of catalogs under a folder
	
	/**
	 * Constructor
	 * @param frame     the parent window
	 * @param serverUrl report server url.
	 */
	public ReportListImpl(Frame frame,String serverUrl)
	{
		super();
		this.parent = frame;
		if (serverUrl != null)
		{
			serverUrl = serverUrl.trim();
			while (serverUrl.length() > 0 && serverUrl.charAt(serverUrl.length() - 1) == '/')
			{
				serverUrl = serverUrl.substring(0,serverUrl.length() - 1);
				serverUrl = serverUrl.trim();
			}
		}
		this.serverUrl = serverUrl;
	}

    /**
     * get last submited job ID
     */
	public String getSubmitedTaskID()
    {
      return submittedTaskId;
    }
    
    /**
     * Submit a report to be executed on the report server.
     * @param properties a Hashtable object containing values needed by server-side
     *                   report execution, e.g. report parameters, report/catalog
     *                   names, if generate pdf, csv, ... etc.
     * @return the taskid, or null if an error occurs.
     *
     * Important properties for the Report:
     *<pre><b>
     *  jrs.report - full name of the report (in the form of "/wwwroot/xxxx")
     *  jrs.catalog - full name of the catalog (in the form of "/wwwroot/xxx")
     *  jrs.pdf
     *  jrs.csv
     *  jrs.generate_dhtml_page
     *  jrs.send_to_printer
     *  jrs.selected_page
     *  jrs.printer  - the name of printer for printing the report
     *  jrs.count/xyz , jrs.index/math , jrs.amount/abc   - values of report parameters
     *  </b></pre>
     */
    public String submit(Hashtable hashtable)
    {
    	String taskId = null;
    	if (serverUrl == null)
    	    return taskId;
    	String webUrl = null;
		//remove the slash at the end of the serverUrl
		if (serverUrl.endsWith("/"))
		{
		  webUrl =  serverUrl.substring(0, serverUrl.length() - 1);
		}
		else
		  webUrl = serverUrl;

		try
		{
		    String archiveLocation = (String)hashtable.get("jrs.archive_location");
		    // A missing or unparsable archive location falls back to 0, which skips the
		    // write-permission check below.
		    int location = CSUtil.parseInt(archiveLocation,0);
		    if(location != 0)
		       { 
		      	 String destFolder = null;
		      	 // Location 1 archives to the user's own destination. Any other nonzero value
		      	 // archives to the public destination.
		      	 if(location == 1)
		      	 {
		      	 	destFolder =(String)hashtable.get("jrs.archive_my_destination");
		      	 }
		      	 else
		      	 {
		      	 	destFolder =(String)hashtable.get("jrs.archive_public_destination");
		      	 }
		      	 if(destFolder != null)
		      	 {
		      	 	// The permission check runs on the folder that contains the destination.
		      	 	// "/a/b/c" gives "/a/b". "/c", or a name with no slash, gives the root "/".
		      	 	int index = destFolder.lastIndexOf("/");
		      	 	if(index > 0)
		      	 	{
		      	 		destFolder = destFolder.substring(0,index);
		      	 	}
		      	 	else
		      	 	{
		      	 		destFolder = "/";
		      	 	}
		      	 	if(!JRClient.checkPermission(parent,webUrl,JRClient.getUser(),destFolder,"jrs.write"))
		      	 	{
		      	 	   JOptionPane.showMessageDialog(parent,
		                	JCliResource.getMessage("CliScheduledListPanel.Msg10",destFolder),
		                	JCliResource.getDlgText("Public", "error"),
		                	JOptionPane.ERROR_MESSAGE);
		      	 		// Returning here leaves submittedTaskId unchanged, so a denied archive
		      	 		// write does not clear the previous task id.
		      	 		return null;
		      	 	}
		      	 		
		      	 }
		       }
            CSUtil.replaceSubstrings((String)hashtable.get("jrs.catalog")," ","%20");
            CSUtil.replaceSubstrings((String)hashtable.get("jrs.report")," ","%20");
		    taskId = JRClient.submitTask(parent,serverUrl,hashtable);
		    
		}
		catch(Exception ex)
		{
			JDebug.WARNING(ex);
      		JOptionPane.showMessageDialog(parent,
                	 ex.getMessage(),
                	 JCliResource.getDlgText("Public", "error"),
                	 JOptionPane.ERROR_MESSAGE);
		}
		// Any exception also lands here, so a failed submit resets the last task id to null.
		submittedTaskId = taskId;
		return taskId;
    }

    /**
     * Select catalog file on the report server.
     * @param folder default folder name when choose a catalog file
     * @return Report Catalog name.  Name format as in 'jrs.catalog' property
     *	for the submit method.
     */
    public String findCatalog(String folder)
    {
      // A null URL shows a message and returns null, the same result as a cancelled dialog.
      String catalog = null;
      boolean isCancel = true;
      if (serverUrl == null)
      {
      	ShowMessageDialog.showMessageDialog(parent,JCliResource.getMessage("CliSchedulePanel.msg2"));
      }
      else
      {
        CliOpenCatDlg openCatDialog = null;
        openCatDialog = new CliOpenCatDlg(parent,serverUrl,"/", folder);
        isCancel = openCatDialog.isCancel();
        catalog = (isCancel ? null : openCatDialog.getCatalog());
      }
      return catalog;
    }


    /**
     * Select a folder on the report server.
     * @return Folder name.
     */
	public String findDir()
	{
		String folder = null;
		if (serverUrl == null)
		{
		   ShowMessageDialog.showMessageDialog(parent,JCliResource.getMessage("CliSchedulePanel.msg2"));
		   return folder;
		} 

		// Both lists are cleared on every folder search, including one the user cancels.
		// getCatVector returns catVector as it stands after that.
		dirVector.removeAllElements();
		catVector.removeAllElements();

		
		if (serverUrl != null)
		{
			    String servletPath = null;
			    String webUrl = null;

			    //get the servletPath from the serverUrl
				try
				{
				  // Failures here are only printed. A null servlet path then falls through to the
				  // branch that browses from the server URL root.
				  servletPath = JRClient.getServletPath(parent,this.serverUrl);
				}
				catch(MalformedURLException ex)
				{
				  ex.printStackTrace();
				}
				catch(IOException ex)
				{
				  ex.printStackTrace();
				}
				catch(JRResponseException ex)
				{
				  ex.printStackTrace();
				}

				//if the servletPath is not null, then get the Web Url
				if (servletPath != null)
				{
			        // The "/jrserver" prefix is removed. When nothing is left, the whole server
			        // URL is the web URL and browsing starts at "/".
			        if (servletPath.startsWith("/jrserver"))
					  servletPath = servletPath.substring("/jrserver".length()).trim();

					if (servletPath.length() == 0)
					{
					  webUrl =  this.serverUrl;
					  servletPath = "/";
					}
					else
					{
					  int index = serverUrl.indexOf(servletPath);
					  webUrl = serverUrl.substring(0, index);
					}
				}

				//if servletPath is null, let the webUrl = serverUrl
				else
				{
				  webUrl =  this.serverUrl;
				  servletPath = "/";
				}

				//open the root directory
				CliOpenDirDlg openDirDialog = null;
				openDirDialog = new CliOpenDirDlg(parent,webUrl,servletPath,"/");
				openDirDialog.show();
				if (!openDirDialog.isCancel())
				      return openDirDialog.getDirectory();
				else
				      return folder;			
		}
		return folder;
	}

	
	/**
	 * get report server Logon User
	 */
    public String getLogonUser()
	{
	  return JRClient.getUser();
	}

    /**
     * Get a report's request parameters file.
     * @param os Operating system name.
     * @param catName Catalog name that generate this params file.
     * @param rptName Report name that this params file belongs to.
     * @return Generated params file as an InputStream or null for error.
     */

   public InputStream getParamfile(String os,String catName,String rptName)
   {
        if (serverUrl == null)
          return null;
       
        try
        {
            Properties properties = new  Properties();
            properties.put("jrs.report", rptName);
            properties.put("jrs.catalog", catName);
            InputStream is = JRClient.getParamDescStream(parent,serverUrl+rptName,properties);
            return is;
        }
        catch(Exception exception) 
        {
	      ShowMessageDialog.showMessageDialog(parent,exception.getMessage());
          return null;    	
        }
    }

    /**
     * Get Report Boolean Parameter name list
     * @param os Operating system name.
     * @param catName Catalog name that generate this params file.
     * @param rptName Report name that this params file belongs to.
     * @return a list of Boolean Parameter names on a report or null if an error occurs.
     */
    public Vector getBooleanNames(String os,String catName,String rptName)
    {
    	Vector result = null;
    	if (serverUrl == null)
    	   return result;
    	try
    	{
    	  Hashtable params = new Hashtable();
    	  // Null names are left out of the request rather than stored, because Hashtable rejects
    	  // null values.
    	  if (catName != null)
    	     params.put("jrs.catalog", catName);
    	  if (rptName != null)
    	     params.put("jrs.report", rptName);
    	  result = JRClient.getBooleanNames(parent,serverUrl,params);
    	}
    	catch(Exception exception) 
        {
	      ShowMessageDialog.showMessageDialog(parent,exception.getMessage());
    	}
    	return result;
    }
    
     /**
      * Gets the maxVersionLimit property from a Result in the RS. Name format as in the 
      * "jrs.catalog" and "jrs.report" properties for the submit method.
      * 
      * @param os Operating system name.
      * @param catName Catalog name that generate this params file.
      * @param rptName Report name that this params file belongs to.
      * @throws Exception
      * @return maxVersionLimit
      */
    public int getMaxVersionLimit(String os, String catName, String rptName)
     throws Exception
     {
        int result = 0;
        if (serverUrl == null)
           return result;
        try
        {
            Hashtable params = new Hashtable();
            params.put("jrs.catalog", catName);
            params.put("jrs.report", rptName);
            // The report name is also sent as "jrs.path".
            params.put("jrs.path", rptName);
            String url = serverUrl;
            // Any failure is shown in a dialog and 0 is returned, so a caller cannot tell an error
            // from a limit of 0.
            result = JRClient.getResultMaxVersionLimit(parent,url,os,params);            
        }
        catch(Exception exception)
        {
          ShowMessageDialog.showMessageDialog(parent, exception.getMessage());
        }
        
        return result;        
   }

   /**
    * Check if the page Security of a report is on.
    * @param os Operating system name.
    * @param catName Catalog name that generate this params file.
    * @param rptName Report name that this params file belongs to.
    * @throws Exception
    */
   public boolean hasPageSecurity(String os,String catName,String rptName)
    throws Exception
    {
    	// This returns false when the URL is null or the lookup fails.
    	boolean result = false;
       if (serverUrl == null)
          return result;
       try
       {
      		// This call takes the report name before the catalog name, unlike the parameter order
      		// of this method.
      		result = JRClient.hasPageSecurity(parent,serverUrl,rptName,catName);       
       }
       catch(Exception exception)
       {
         ShowMessageDialog.showMessageDialog(parent, exception.getMessage());
       }
       
       return result;    	
    }

    /**
     * Get available languages for a report.
     * @param os Operating system name.
     * @param catName Catalog name that generate this params file.
     * @param rptName Report name that this params file belongs to.
     * @throws Exception
     * @return list of available languages
     */	
    public Vector getAvailableLanguages(String os,String catName,String rptName, String userCountry) 			   		
    	throws Exception
    {
       // Failures are not caught here. They reach the caller through the declared exception.
       Vector result = null;
       Hashtable params = new Hashtable();
       params.put("jrs.catalog", catName);
       params.put("jrs.report", rptName);
       result = JRClient.getAvailableLanguages(parent,serverUrl,os,params);
       return result;    	
    }

    /**
    * Returns a list of style group names
    * @param os Operating System Name
    * @param catName Catalog name
    * @param rptName Report name
    * @throws Exception
    * @return Name list of style groups.
    */
   public Vector getStyleGroupDisplayNames(String os, String catName,String rptName) 
   	  throws Exception
   {
   	  Vector result = null;
   	  Hashtable params = new Hashtable();
   	  params.put("jrs.catalog", catName);
   	  params.put("jrs.report", rptName);
   	  result = JRClient.getStyleGroupDisplayNames(parent,serverUrl,os,params);
   	  return result;    	
   }
   
   /**
    *  Show parameters gui dialog for user to edit parameter values.
    *  Name format as in 'jrs.catalog' property for the submit method.
    * 
    * @param frame parent window
    * @param os Operating system name.
    * @param catName Catalog name that generate this params file.
    * @param rptName Report name that this params file belongs to.
    */
    public void showParams(Frame frame,String os,String catName,String rptName)
    {
    	try
	    {
    	  // Only the report name is passed. The catalog name and operating system are not used.
    	  JRClientGUI.showScheduledParamValues(frame,serverUrl,rptName,null);    	
	    }
        catch(Exception exception)
        {
	         ShowMessageDialog.showMessageDialog(parent,exception.getMessage());
        }
    }   
   
   /**
    * get a list of printers
    * @param os Operating system name.
    * @return a list of printers in the server-side.
    */
    public Vector getPrintersOfServer(String os)
    {
    	// These server queries show any error in a dialog and return null.
    	Vector result = null;
    	try
        {
    	 result = JRClient.getPrintersOfServer(parent,serverUrl);
        }
        catch(Exception ex)
        {
          ShowMessageDialog.showMessageDialog(parent,ex.getMessage());
        }
    	
    	return result;
    }

	public Hashtable getMediaTray()
	{
		Hashtable hashTab = null;
		try
		{
			hashTab = JRClient.getMediaTray(parent,serverUrl);
		}
		catch(Exception ex)
		{
			ShowMessageDialog.showMessageDialog(parent, ex.getMessage());
		}
		return hashTab;
	}

	public String[] getPaperList()
	{
		String[] list = null;
		try
		{
			list = JRClient.getPaperList(parent,serverUrl);
		}
		catch(Exception ex)
		{
			ShowMessageDialog.showMessageDialog(parent, ex.getMessage());
		}
		return list;
	}

    /**
     * get JDK version of the report server.
     */
	public String getJDKVersionOfServer()
	{
		String jdkVer = null;
		try
		{
			jdkVer = JRClient.getJDKVersionOfServer(parent,serverUrl);
		}
		catch(Exception ex)
		{
			ShowMessageDialog.showMessageDialog(parent, ex.getMessage());
		}
		return jdkVer;
	}
	
	/**
	 * get a list of catalogs for a specific folder
	 * @param dirName name of the folder
	 * @return a list of catalogs
	 */
	public Vector getCatVector(String dirName)
	{
		// The folder name is not used. The list returned is the shared catVector.
		return catVector;
	}

	/**
	 * get a list of report versions
	 * @param moduleName "Report" or "Catalog"
	 * @param name resource name
	 * @return a vector of VersionRecordForDisplay objects
	 */
    public Vector getVersions(String moduleName,String name)
    {
      Vector vector = null;
      try
      {
        Vector result = null;
        // The module name is matched after trimming and ignoring case. Any name other than
        // "Report" or "Catalog" leaves the result null.
        if (moduleName.trim().equalsIgnoreCase("Report")) {
          result = JRClient.getReportVersions(parent,serverUrl,name);
        }
        else if (moduleName.trim().equalsIgnoreCase("Catalog")) {
          result = JRClient.getCatalogVersions(parent,serverUrl,name);
        }
        if (result != null)
        {
        	vector = new Vector();
        	// The records are sorted before conversion, so the display list follows the sorted
        	// order one-to-one.
        	VersionRecordSorter.sort(result);
        	int size = result.size();
        	for(int i=0; i<size; i++)
        	{
        		VersionRecord top = (VersionRecord)result.get(i);
        	    VersionRecordForDisplay vrd = new VersionRecordForDisplay(top.getVersionNumber(),top.getCreatedTimeDisplayString());
        	    vector.add(i,vrd);
        	}
        }
      }
      catch(Exception ex)
      {
      	JDebug.WARNING(ex);
      	JOptionPane.showMessageDialog(parent,ex.getMessage(),
        	 JCliResource.getDlgText("Public", "error"),
        	 JOptionPane.ERROR_MESSAGE);
      }
      return vector;
    }

   public String selCatalog(String filepath,String fileName)
   {
	  CliOpenCatDlg openCatDialog = new CliOpenCatDlg(parent,serverUrl,filepath,fileName);
      String catalog = null;
      boolean isCancel = openCatDialog.isCancel();
      if (!isCancel)
          catalog =  openCatDialog.getCatalog();
      return catalog;
   }

   public String getReport(String filepath)
   {
      // 0 selects reports in the dialog
      CliOpenDirDlg openDirDialog = new CliOpenDirDlg(parent,serverUrl,filepath,0);
      openDirDialog.show();
      if (openDirDialog.isCancel())
         return null;
      else
         return openDirDialog.getSelectedResource();
   }	

	public String getCatalog(String filepath)
	{
		// 2 selects catalogs in the dialog
		CliOpenDirDlg openDirDialog = new CliOpenDirDlg(parent,serverUrl,filepath,2);
	    openDirDialog.show();
	    if (openDirDialog.isCancel())
	        return null;
	    else
	        return openDirDialog.getSelectedResource();
	}
	
	/**
	 * get a list of reports
	 * @param parentFolder name of the parent folder
	 * @return the report paths, or null if an error occurs
	 */
	public Vector getReports(String parentFolder)
	{
	  Vector dirItems = null;
	  // A null folder gives null without calling the server. A folder with no reports gives an
	  // empty list.
	  if (parentFolder != null)
	  {
	    try
	    {
	    	 Vector vector = JRClient.getSubNodesInfo(parent,serverUrl,parentFolder);
	    	 dirItems = new Vector();
	    	 NodeInfo ni;
	    	 for(int i=0; i<vector.size(); i++)
	    	 {
	    		    ni = (NodeInfo)vector.get(i);
	                // Only report nodes are kept, each as a full path built from the parent
	                // folder.
	                if (ni.isReport())
	                  dirItems.add(joinPath(parentFolder, ni.getName()));
	    	 }
	    }
	    catch (Exception e)
	    {
	    	// Null, not a partial list, signals a failure to the caller.
	    	dirItems = null;
	    	JDebug.WARNING(e);
	      	JOptionPane.showMessageDialog(parent,e.getMessage(),
	        	 JCliResource.getDlgText("Public", "error"),
	        	 JOptionPane.ERROR_MESSAGE);
	    }
	  }
	  return dirItems;
	}
	
    /**
     * get a list of catalogs
     * @param parentFolder name of the parent folder
     * @return the catalog paths, or null if an error occurs
     */
	public Vector getCatalogs(String parentFolder)
	{
	  Vector dirItems = null;
	  if (parentFolder != null)
	  {
	    try
	    {
	    	 Vector vector = JRClient.getSubNodesInfo(parent,serverUrl,parentFolder);
	    	 dirItems = new Vector();
	    	 NodeInfo ni;
	    	 for(int i=0; i<vector.size(); i++)
	    	 {
	    		    ni = (NodeInfo)vector.get(i);
	                if (ni.isCatalog())
	                  dirItems.add(joinPath(parentFolder, ni.getName()));
	    	 }
	    }
	    catch (Exception e)
	    {
	    	dirItems = null;
	    	JDebug.WARNING(e);
	      	JOptionPane.showMessageDialog(parent,e.getMessage(),
	        	 JCliResource.getDlgText("Public", "error"),
	        	 JOptionPane.ERROR_MESSAGE);
	    }
	  }
	  return dirItems;
	}	

	private String joinPath(String parent, String child)
	{
	   // A single slash is kept at the join. "/a" and "b" give "/a/b", and "/a/" and "b" give
	   // "/a/b". A slash on both sides, as in "/a/" and "/b", is kept twice.
	   if (parent.endsWith("/") || child.startsWith("/"))
	   {
	     return parent + child;
	   }
	   else
	    return parent + "/" + child;
	}

	public String getFolderPath(String filepath)
    {
       CliOpenDirDlg openDirDialog = new CliOpenDirDlg(parent,serverUrl,filepath,null);
       openDirDialog.show();
       if (openDirDialog.isCancel())
         return null;
       else
        return openDirDialog.getDirectory();
    }

    public boolean canExportDhtmlResult(Hashtable properties)
    {
    	// Errors are only logged, and false is returned.
    	boolean bErr = false;
    	try
    	{
    	  bErr = JRClient.canExportDhtmlResult(parent,serverUrl,properties);	
    	}
    	catch(Exception e)
    	{
    	  JDebug.WARNING(e);	
    	}
    	return bErr;
    }
    
    public String getServerURL() {
      return serverUrl;
    }
}
