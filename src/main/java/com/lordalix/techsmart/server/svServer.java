package com.lordalix.techsmart.server;

import android.os.Messenger;

import com.lordalix.techsmart.servers.svGoogleTokenServer;
import com.lordalix.techsmart.servers.svServerPaths;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class svServer
{
	/**
	 * Records the photo's address as the employee's PHOTO row on the document sheet. Returns 1
	 * on success; a photo that was not sent (null) is not recorded.
	 */
	public static int saveDocumentServer(String pPhotoURL,String pCode,Messenger pMessenger)
	{
		if(pPhotoURL==null) return 2;
		svGoogleTokenServer lServer = new svGoogleTokenServer(null,pMessenger);
		return lServer.updateInsertDataOnServer(svServerPaths.getFeedURL("hrdocuments","data"),"uin="+pCode+" AND type=\"PHOTO\"",
				Arrays.asList("uin","type","photo"),Arrays.asList(pCode,"PHOTO",pPhotoURL),new ArrayList<String>());
	}

	/**
	 * Adds the model names of the stock sheet to the list, on a worker thread, since it is called
	 * from the main thread.
	 */
	public static void getModelListForStock(final Messenger pMessenger,final List<String> pList)
	{
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				List<HashMap<String,String>> lRows = new svGoogleTokenServer(null,pMessenger).getDataFromServer(svServerPaths.getFeedURL("stock","data"),"");
				if(lRows==null) return;
				for(HashMap<String,String> lRow : lRows)
				{
					pList.add(lRow.get("model"));
				}
			}
		});
		t.start();
	}
}
