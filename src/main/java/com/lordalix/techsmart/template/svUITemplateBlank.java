/*
 * Base for screens built on svActionBarMenuActivity, adding the same message plumbing as
 * svUITemplate: a Messenger, a static Handler, sendhandlerMessage and a status writer for
 * txtMessageStatus. It also fixes a set of protected int codes (20 to 25 and 9999) for subclasses,
 * and a validating flag that each onCreate resets to false.
 */
package com.lordalix.techsmart.template;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.EditText;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.svActivity.svActionBarMenuActivity;

public class svUITemplateBlank extends svActionBarMenuActivity {
		
	   protected Messenger mMessenger;
	   protected boolean mbValidating;
	   final protected int eMsgCHARTTYPE = 20;
	   final protected int eLoadSpinColors = 21;
	   final protected int eLoadEmployeeData = 22;
	   final protected int eCustomLoader = 23;
	   final protected int eLoadSpinCustom = 24;
	   final protected int eEMPListLoader = 25;
   
	   final protected int eDialogBoxMessage = 9999;
	   protected long mLastClickTime = 0;

	   /**
	    * Static in this class and separate from the fields of the same name in the other base
	    * classes; a subclass must set it before sendhandlerMessage, which otherwise throws.
	    */
	   protected static Handler gMessageHandler;


	   @Override
	   public void onCreate(Bundle savedInstanceState) {
	    
	   super.onCreate(savedInstanceState);
    mbValidating = false;
				    		    	     		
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
	    * pId goes into arg1 and pMessage under the key "message", for a handler that switches on
	    * arg1.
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
	    * Needs the main thread and an EditText with id txtMessageStatus in the current layout.
	    */
	   public void sendStatusMessage(String pMessage) {		 					
			EditText lMessageBox = (EditText) findViewById(R.id.txtMessageStatus);		
			lMessageBox.setText(pMessage);
		}		 
}
