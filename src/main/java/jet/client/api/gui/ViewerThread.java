/*
 * Opens a Swing report viewer for a result that is either an http(s) URL or a local path, loads
 * the chosen report sheet and hands the viewer a communicator for it. The constructor builds the
 * viewer window and its window listener, and run() then shows the window, registers the thread,
 * picks the sheet name, creates the communicator, sets the NLS manager and calls viewIt. All
 * instances share the static viewers list, which closing one window can empty. Callers construct,
 * optionally call setDuration or setSystemExitWhenWindowClosed, then start the thread.
 */
package jet.client.api.gui;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import jet.client.api.JRClient;
import jet.client.api.TaskCancelledException;
import jet.client.api.misc.JReportClientRunner;
import jet.datastream.Communicator;
import jet.ie.PJFCommunicator;
import jet.ie.RSTLoadControler;
import jet.ie.io.RAHTTPInput;
import jet.swingviewer.JReportSwingRunner;

public class ViewerThread extends Thread
{
	private String source = null;
	private String message = null;
	private String title = null;
	private boolean exitOnClose = false;
	private boolean started = false;
	private boolean viewerOpened = false;
	private boolean localResult = false;
	private JReportSwingRunner viewer = null;
	/**
	 * Holds the threads whose viewer has been shown and not yet closed; shared by every instance
	 * and read by closeAllViewers and getAllViewers.
	 */
	private static final Vector viewers = new Vector();
	/**
	 * if duration is > 0, task running duration cannot exceed this duration.
	 */
	private long duration = -1;

	public ViewerThread(String result, String title, boolean exitOnClose)
	{
		source = result;
		if(result.toLowerCase().trim().startsWith("http://") == false && result.toLowerCase().trim().startsWith("https://") == false)
		{
			localResult = true;
		}
		this.title = title;
		this.exitOnClose = exitOnClose;
		try
		{
			viewer = new JReportClientRunner(false, localResult);
			viewer.addWindowListener(new WindowAdapter()
			{
				public void windowOpened(WindowEvent e)
				{
					viewerOpened = true;
				}
				// Closing a window always unregisters it; with exitOnClose it also closes every
				// registered viewer, logs out of the server for a remote result and ends the JVM.
				public void windowClosed(WindowEvent e)
				{
					unregister(ViewerThread.this);
					if(ViewerThread.this.exitOnClose)
					{
						closeAllViewers();
						if(localResult == false)
						{
							try
							{
								JRClient.logout(source);
							} catch (Exception e1)
							{
								JDebug.WARNING(e1);
							}
						}
						System.exit(0);
					}
				}
			});
			if(localResult == false)
			{
				((JReportClientRunner)viewer).setResult(source);
			}
			viewer.setTitle(title==null?source:title);
		} catch (Throwable ex)
		{
			JDebug.WARNING(ex);
			if(viewer != null)
			{
				JOptionPane.showMessageDialog(getViewerFrame(),
				ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public ViewerThread(String result, String title)
	{
		this(result, title, false);
	}
	
	/**
	 * Polls once a second until windowOpened or run sets viewerOpened, so it always sleeps at
	 * least one second.
	 */
	public Frame waitFrameOpen() throws InterruptedException
	{
		do
		{
			Thread.sleep(1000);
		}while(viewerOpened == false);
		
		return viewer;
	}

	public Frame getViewerFrame()
	{
		return viewer;
	}

	public String getResult()
	{
		return source;
	}
	
	public boolean isLocalResult()
	{
		return localResult;
	}
	
	public void closeViewer()
	{
		unregister(this);
		if(viewer != null)
		{
			viewer.dispose();
		}
	}
	
	public void setSystemExitWhenWindowClosed()
	{
		exitOnClose = true;
	}
	
	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public boolean isFrameOpened()
	{
		return viewerOpened;
	}

	public boolean isStarted()
	{
		return started;
	}

	public void run()
	{
		started = true;
		try
		{
			viewer.show();
			viewerOpened = true;
			register(this);
			// com is still null here, so any CreateCommunicatorThread below receives a null
			// communicator.
			Object com = null;
			int readVersion;//the read rpts version number.
			String rptSheetName = null;
			RSTLoadControler loadControler = null;
			String charSet = null;
			
			// Takes the text after the 17-character key up to the next "&", e.g.
			// "...?jrs.report_sheet=Sales&x=1" gives "Sales".
			if(source.indexOf("jrs.report_sheet=") != -1)
			{
				int startIndex =  source.indexOf("jrs.report_sheet=");			
				rptSheetName = source.substring(startIndex+17);
			}
			if(rptSheetName != null)
			{
				if(rptSheetName.indexOf("&") != -1)
				{
					rptSheetName = rptSheetName.substring(0, rptSheetName.indexOf("&"));
				}				
			}
			
			// Only the first element of each info Vector is read.
			int LOCALINDEX = 0;
			Map rptAttachmentInfos = null;
			Vector optionalValues = new Vector();
			boolean cancelled = false;
			if(localResult)
			{
				loadControler = new RSTLoadControler(source);
				viewer.setRSTLoadControl(loadControler);
				loadControler.openFile();
				Map rptInfos = loadControler.getReportInfos();
				readVersion = loadControler.readVersionNumber();
				// At or below version 262145 the last key iterated from the report infos becomes
				// the sheet, replacing any name from the source; above it the attachment infos
				// decide.
				if(readVersion <= 262145)
				{
					if(rptInfos != null && rptInfos.isEmpty() == false)
					{
						for(Iterator iterator = rptInfos.keySet().iterator();iterator.hasNext();)
						{				
							String key = (String)iterator.next();	
							rptSheetName = key;
						}
					}						
				}else{
					String repName = null;
					rptAttachmentInfos = loadControler.getReportAttachInfo();
					if(rptAttachmentInfos != null && rptAttachmentInfos.isEmpty() == false)
					{
						// Each report with attachment info becomes an option "name [attachment]";
						// with one option or none, the last key iterated is used without asking.
						for(Iterator iterator = rptAttachmentInfos.keySet().iterator();iterator.hasNext();)
						{				
							String key = (String)iterator.next();
							repName = key;
							Vector values = (Vector)rptAttachmentInfos.get(key);	
							String[] rptAttachInfo = null;
							if(values != null && values.isEmpty() == false)
							{
								rptAttachInfo = (String[])values.elementAt(LOCALINDEX);
							}
							if(rptAttachInfo != null)
							{
								String attachName = rptAttachInfo[0];
								optionalValues.add(key+" ["+attachName+"]");
							}
						}
						if(optionalValues.size() > 1)
						{
							Object[] possibleValues = optionalValues.toArray();
							Object selectedValue = JOptionPane.showInputDialog(viewer,
									"Select a report from the report set.", "Report Set",
									JOptionPane.PLAIN_MESSAGE, null,
									possibleValues, possibleValues[0]);
							if(selectedValue != null)
							{
								// Recovers the name by cutting before " [", so "Sales [a.pdf]"
								// gives "Sales"; a cancelled dialog closes the viewer and skips
								// all loading.
								rptSheetName = ((String)selectedValue).substring(0, ((String)selectedValue).indexOf('[')-1);
							}else{
								closeViewer();
								cancelled = true;
							}
						}else{
							rptSheetName = repName;
						}
					}
				}
				if(!cancelled)
				{
					// The charset is the first string of the chosen sheet's first info entry and
					// stays null if the sheet has none.
					if(rptInfos != null && rptInfos.isEmpty() == false)
					{
						Vector values = (Vector)rptInfos.get(rptSheetName);
						
						String[] rptInfo = null;
						if(values != null && values.isEmpty() == false)
						{
							rptInfo = (String[])values.elementAt(LOCALINDEX);
						}
						if(rptInfo != null)
						{
							charSet = rptInfo[0];
						}
					}	
					
					// With a positive duration the communicator is built on a helper thread and
					// checked once a second; if it is still null once elapsed time reaches
					// duration, the helper is stopped and TaskCancelledException is shown as
					// "Duration up". With duration 5000 there are about five checks.
					if(duration > 0)		
					{
						CreateCommunicatorThread createCommunicatorThread = new CreateCommunicatorThread(rptSheetName, charSet, (Communicator)com, loadControler);
						createCommunicatorThread.start();
						long startTime = System.currentTimeMillis();
						long runningDuration = 0;
						com = createCommunicatorThread.getCommunicator();
						while(com == null && runningDuration < duration)
						{
							Thread.sleep(1000);
							com = createCommunicatorThread.getCommunicator();
							runningDuration = System.currentTimeMillis() - startTime;
						}
						if(com == null && runningDuration >= duration)
						{
							createCommunicatorThread.stop();
							throw new TaskCancelledException("The task duration is up, and the running task will be cancelled and no result will return.");
						}
					}else{
						// With no positive duration the communicator is built on this thread with
						// no time limit.
						com = loadControler.getCommunicator(rptSheetName, charSet);
					}
					viewer.setURLView(source);
				}
			}else{
				URL url = new URL(source);
				RAHTTPInput randomIn = new RAHTTPInput(url, null, 10000);
				loadControler = new RSTLoadControler(randomIn.getRandomInputable());
				loadControler.openFile();
				Map infosList = loadControler.getReportInfos();
				
				// A missing sheet name, an empty one or the literal text "null" falls back to the
				// first key of the report infos.
				if(rptSheetName == null || "null".equals(rptSheetName) || (rptSheetName != null && rptSheetName.length() == 0))
				{
					for(Iterator iterator = infosList.keySet().iterator();iterator.hasNext();)
					{				
						String key = (String)iterator.next();	
						rptSheetName = key;
						break;
					}
				}				
				// A sheet name not in the infos leaves charSet null.
				if(infosList.containsKey(rptSheetName))
				{
					Vector values = (Vector)infosList.get(rptSheetName);
					String[] basicInfos = null;
					if(values != null && values.isEmpty() == false)
					{
						basicInfos = (String[])values.elementAt(LOCALINDEX);
					}
					if(basicInfos != null)
					{
						charSet = basicInfos[0];
					}
				}	
				if(duration > 0)		
				{
					CreateCommunicatorThread createCommunicatorThread = new CreateCommunicatorThread(rptSheetName, charSet, (Communicator)com, loadControler);
					createCommunicatorThread.start();
					long startTime = System.currentTimeMillis();
					long runningDuration = 0;
					com = createCommunicatorThread.getCommunicator();
					while(com == null && runningDuration < duration)
					{
						Thread.sleep(1000);
						com = createCommunicatorThread.getCommunicator();
						runningDuration = System.currentTimeMillis() - startTime;
					}
					if(com == null && runningDuration >= duration)
					{
						createCommunicatorThread.stop();
						throw new TaskCancelledException("The task duration is up, and the running task will be cancelled and no result will return.");
					}
				}else{
					com = loadControler.getCommunicator(rptSheetName, charSet);
				}
				viewer.setRAHTTPInput(randomIn);
			}
			// The NLS manager must be set on the communicator before the viewer receives it and
			// viewIt renders.
			if(!cancelled)
			{
				viewer.setRptSheet(rptSheetName);
				((PJFCommunicator)com).setFieldNLSManager(loadControler.getNLSManager(rptSheetName, charSet));
				viewer.setCommunicator((Communicator)com);
				viewer.viewIt();
			}
		}catch(TaskCancelledException tce)
		{
			if(viewer != null)
			{
				JOptionPane.showMessageDialog(getViewerFrame(),
				tce.getMessage(), "Duration up", JOptionPane.INFORMATION_MESSAGE);
			}
			closeViewer();
		} catch (Throwable ex)
		{
			JDebug.WARNING(ex);
			if(viewer != null)
			{
				JOptionPane.showMessageDialog(getViewerFrame(),
				ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
			closeViewer();
		}
	}
	
	/**
	 * The contains checks keep each thread in the list at most once and make repeated unregister
	 * calls harmless.
	 */
	private static void register(ViewerThread v)
	{
		if(viewers.contains(v) == false)
		{
			viewers.addElement(v);
		}
	}

	private static void unregister(ViewerThread v)
	{
		if(viewers.contains(v))
		{
			viewers.removeElement(v);
		}
	}
	
	/**
	 * allow partner components to obtain all opened ViewerThreads
	 * @return Vector
	 */
	public static Vector getAllViewers()
	{
		// A clone is returned so callers can iterate while viewers close and remove themselves.
		return (Vector)viewers.clone();
	}
	
	public static void closeAllViewers()
	{
		ViewerThread v = null;
		// Runs backwards because closeViewer removes the element from this same Vector; a forward
		// loop would skip the entry after each removal.
		for(int i=viewers.size()-1; i>=0; i--)
		{
			v = (ViewerThread)viewers.elementAt(i);
			v.closeViewer();
		}
	}
}
