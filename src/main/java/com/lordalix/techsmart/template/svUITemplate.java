/*
 * Base activity for svPhotograph and similar screens: holds a Messenger, a static Handler shared
 * by every instance, and helpers that post a numbered message to that handler or write text into
 * the txtMessageStatus box. The handler field is not set here, so a subclass must set it before
 * sendhandlerMessage is used.
 */
package com.lordalix.techsmart.template;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.EditText;

import com.lordalix.techsmart.R;

public class svUITemplate extends Activity {
		
	   protected Messenger mMessenger;	 
	   final protected int eDialogBoxMessage = 9999;
	   protected long mLastClickTime = 0;
	   /**
	    * Static, so it is separate from the field of the same name in svUIBlankTemplate, and each
	    * assignment replaces it for all instances.
	    */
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
	    * Packs pId into arg1 and pMessage under "message", the keys svPhotograph's handler reads.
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
	    * Call on the main thread; the layout must contain an EditText with id txtMessageStatus.
	    */
	   public void sendStatusMessage(String pMessage) {		 					
			EditText lMessageBox = (EditText) findViewById(R.id.txtMessageStatus);		
			lMessageBox.setText(pMessage);
		}		 
}
