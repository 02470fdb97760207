/*
 * Base activity giving subclasses a Messenger field, one static Handler and helpers that post a
 * numbered message to it or write a status line into txt_main_status. A subclass must assign
 * gMessageHandler before calling sendhandlerMessage, otherwise the call throws.
 */
package com.lordalix.techsmart.template;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import com.lordalix.techsmart.R;

public class svUIBlankTemplate extends Activity {
		
	   protected Messenger mMessenger;	 
   
	   protected static Handler gMessageHandler;

	   @Override
	   public void onCreate(Bundle savedInstanceState) {
	    
	   super.onCreate(savedInstanceState);
 			    		    	     		
	}

	void sendMessage(final String pMessage,final String pTo) {
			 
			Thread t = new Thread(new Runnable() {
					    @Override
					    public void run() {
					    }
					  });
			 
			 t.start();
			}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		  // Save UI state changes to the savedInstanceState.
		  // This bundle will be passed to onCreate if the process is
		  // killed and restarted.
		  
		  super.onSaveInstanceState(savedInstanceState);
	}
	       
	   /**
	    * Packs pId into arg1 and pMessage under the key "message"; Handler.sendMessage can be
	    * called from a background thread, and the handler then runs on its own thread.
	    */
	   public void sendhandlerMessage(int pId,String pMessage) {
	    	Message m;
	    	m=new Message();	    	
	    	Bundle b = new Bundle();
			b.putString("message", pMessage);
			m.setData(b);
			m.arg1 = pId;
			gMessageHandler.sendMessage(m);
	    }
	   
	   @Override
		protected void onDestroy() {
			super.onDestroy();
			mMessenger = null;
		}

		   
	   /**
	    * Must run on the main thread in a layout that contains txt_main_status.
	    */
	   public void sendStatusMessage(String pMessage) {		 					
			TextView lMessageBox = (TextView) findViewById(R.id.txt_main_status);		
			lMessageBox.setText(pMessage);
		}		 
}
