/*
 * Fetches a Communicator from a load controller on a background thread, keeping any Throwable so
 * that getCommunicator can rethrow it on the caller's thread.
 */
package jet.client.api.gui;

import jet.datastream.Communicator;
import jet.ie.RSTLoadControler;

class CreateCommunicatorThread extends Thread 
{
	String serverUrl=null;
	String communicatorName=null;
	Communicator communicator=null;
	RSTLoadControler loadControler=null;
	Throwable error=null;
	public CreateCommunicatorThread(String url,String cname,Communicator c,RSTLoadControler loader)
	{
		serverUrl=url;
		communicatorName=cname;
		communicator=c;
		loadControler=loader;
	}
	public void run()
	{
		loadCommunicator();
	}
	private void loadCommunicator()
	{
		try
		{
			communicator=(Communicator)loadControler.getCommunicator(serverUrl,communicatorName);
		}
		catch(Throwable e)
		{
			error=e;
		}
	}
	/**
	 * @return Communicator
	 */	
	public Communicator getCommunicator() throws Throwable
	{
		// Fields are not synchronized, so read this after the thread finishes, e.g. after join;
		// before that it returns the communicator given to the constructor.
		if(error != null)
			throw error;
		return communicator;		
	}
	
}
