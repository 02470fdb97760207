/*
 * Collects PAN card details (name, 10-character PAN, father's name, date of birth and a photo of
 * the card) through templated input rows, then uploads the photo with a text summary for the
 * employee id taken from shared preferences. onCreate builds the rows and wires the date and photo
 * listeners. An update click is debounced and guarded by gIsAdding, shows a progress dialog, and
 * starts a worker thread that checks the fields in order and stops at the first failure with a
 * dialog message. After a successful upload, if the stored "command" is LOCKPAN, the thread also
 * sends an update to the login server and resets the command to "Normal". Every branch of the
 * thread clears gIsAdding and dismisses the dialog.
 */
package com.lordalix.techsmart.hr;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.servers.svGoogleTokenServer;
import com.lordalix.techsmart.servers.svMobileServer;
import com.lordalix.techsmart.servers.svServerPaths;
import com.lordalix.techsmart.template.svTemplatizedInput;
import com.lordalix.techsmart.utils.svUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class svPanCard extends svTemplatizedInput
{
	List<String>			gHeaderlist			=		new ArrayList<String>();
	List<String>			gModellist			=		new ArrayList<String>();
	svPanCard				gUpdateActivity;
	/**
	 * True while an update thread runs; set on an accepted click and cleared on each exit from
	 * that thread.
	 */
	boolean					gIsAdding;
	private static final int FILE_SELECT_CODE = 0;
	//============================ON CREATE==============================================
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);                        
	    /*==============CREATE MESSAGE HANDLER==================*/
	    createMessageHandler();
	    // The same Messenger is handed to the upload and to the token server call.
	    mMessenger = new Messenger(gMessageHandler);
		//=============SAVED INSTANCES=============================
	    gIsAdding	=	false;
	    if(savedInstanceState!=null)
	    {
	    	gModellist.clear();
	    	gHeaderlist.clear();
	    }
	    gUpdateActivity	=this;
	    
	    
	    SharedPreferences prefs 		= 	getSharedPreferences("com.lordalix.techsmart.app",MODE_PRIVATE);
        String	lSharedCode				= 	null;
     
        if(prefs!=null)
        {
        	// Falls back to "error" if no code is stored.
        	lSharedCode	= 	prefs.getString("code","error");
        }

        
        
        TextView TextEmpCode 	=	     (TextView) findViewById(R.id.TextView01);
        TextEmpCode.setText("Emp Id"+"  ");
        
    	EditText lMessageBox =     (EditText) findViewById(R.id.txt_outlet_code);
    	lMessageBox.setText(""+lSharedCode);
    	// Here the id box is always read-only.
    	lMessageBox.setFocusable(false);
    	
    	addInputRow("EditH", "Name");
		// The extra 10 matches the exact PAN length checked on update.
		addInputRow("EditHL", "10 digit PAN Number",10);
		addInputRow("EditH", "Father's Name");
		// addInputRow returns the id of the created view, which is used to attach the date-picker
		// listener from getOnClickDate.
		int lIndex = addInputRow("ViewD", "Select Date of Birth");
		TextView lTxtView = (TextView)findViewById(lIndex);
		lTxtView.setOnClickListener(getOnClickDate(lIndex));
		
		// The photo button is wired with the key "PANCARD"; the same key is later passed to
		// svUtils.getFilePathAppended to build the upload path.
		int lButtonID = addInputRow("Button", "Select Photo of PAN Card");
		addInputRow("ButtonI","");
		Button lBrowse =     (Button) findViewById(lButtonID);
		lBrowse.setOnClickListener(getOnClickDoSomething(lButtonID,"PANCARD"));
	}
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) 
    {
        super.onSaveInstanceState(savedInstanceState);
    }
 
    //==================CREATE MESSAGE===============================================
  	/***************************************************************************
  	 *TYPE 					MESSAGE                                   		   *
  	 * 1					Status Message                                  *
  	 * 9999					Dialog Message
  	 ***************************************************************************/
    private void createMessageHandler()
    {
    	// Case 1 updates the status text and eDialogBoxMessage shows a dialog; other arg1 values
    	// are ignored.
    	gMessageHandler = new Handler() 
        {
            @Override
            public void handleMessage(Message msg) 
            {
            	//==========GET DATA===========================================
            	Bundle 	lData 			= 	msg.getData();
            	switch(msg.arg1)
            	{
            		case 1:
            		{
            			sendStatusMessage(lData.getString("message"));
            			break;
            		}
            		case eDialogBoxMessage:
            		{
            			svUtils.dialogBoxNormal(gUpdateActivity, lData.getString("message"));
            			break;
            		}
            	}
            }
        };
    }
    
    //================HANDLE MENU SELECTION=========================================
	public void onStockMainClick(View view) 
	{
		super.onAttachedToWindow();
		int id = view.getId();
        // ignore clicks within two seconds of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
		switch(id)
		{
			//=============UPDATE=========================================
			case R.id.btn_stock_update:
			{
				// A second update cannot start while one is still running, even after the debounce
				// window.
				if(!gIsAdding)
				{
					gIsAdding = true;
					startDataupdate();
				}
				break;
			}

	        default:
	        {
	            break;
	        }
		}
	}
	//=================START DATA UPDATE==============================
	private void startDataupdate() 
	{
		// The dialog is created and shown on the UI thread before the worker starts; each exit
		// path dismisses it.
		final ProgressDialog progressDialog = new ProgressDialog(gUpdateActivity);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Updating....");
        progressDialog.show();
        
        Thread t = new Thread(new Runnable() 
        {
          public void run() 
          {
        	  try
  			  {
        		
  				  List<String> lQuantityList =new ArrayList<String>();
  		    	  sendhandlerMessage(1, "Extracting data....");
  		    	  // Hard-coded ids 101, 103, 105, 107 and 111 must stay in step with the ids
  		    	  // addInputRow hands out in onCreate.
  		    	  EditText lTxtName =     (EditText) findViewById(101);
  		    	  String lModel = lTxtName.getText().toString();
		    	  // Name, PAN, father's name and DOB are added in this order; indices 0 to 3 are
		    	  // read back when building the summary.
		    	  lQuantityList.add(lModel);
		    	  if (lModel.length()<2)
  		    	  {
  		    		  sendhandlerMessage(eDialogBoxMessage, "Enter Name.");
  		    		  gIsAdding = false;
  		    		  progressDialog.dismiss();
  		    	  }
  		    	  else
  		    	  {
  		    		  //=======CHECK PAN CARD==================================
  		    		EditText lPanCard =     (EditText) findViewById(103);
    		    	String   lModel1 = lPanCard.getText().toString();
			    	lQuantityList.add(lModel1);
    		    	// Only the length is checked, not the characters.
    		    	if (lModel1.length()!=10)
    		    	{
    		    		sendhandlerMessage(eDialogBoxMessage, "Enter PAN No.");
    		    		gIsAdding = false;
    		    		progressDialog.dismiss();
    		    	}
    		    	else
    		    	{
    		    		EditText lFather =     (EditText) findViewById(105);
    		    		String   lModel2 = lFather.getText().toString();
    			    	lQuantityList.add(lModel2);
    			    	if (lModel2.length()<2)
    			    	{
    			    		sendhandlerMessage(eDialogBoxMessage, "Enter Pather's Name");  
    			    		gIsAdding = false;
    			    		progressDialog.dismiss();
    			    	}
    			    	else
    			    	{
    			    		
    			    		TextView lText =     (TextView) findViewById(107);
    			    		// lModel2 is reused here to hold the date-of-birth text.
    			    		lModel2 = lText.getText().toString();
    				    	lQuantityList.add(lModel2);
    				    	// Unchanged placeholder text means no date was picked.
    				    	if(lModel2.compareToIgnoreCase("Select Date of Birth")==0)
    				    	{
    				    		sendhandlerMessage(eDialogBoxMessage, "Select DOB.");
    				    		progressDialog.dismiss();
    				    		gIsAdding = false;
    				    	}
    				    	else if(lModel2.length()!=11)
    				    	{
    				    		sendhandlerMessage(eDialogBoxMessage, "Format for DOB is dd-MMM-yyyy.eg 04-JAN-1982.");
    				    		progressDialog.dismiss();
    				    		gIsAdding = false;
    				    	}
    				    	else
    				    	{
    				    		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
    				    		try
    				    		{
    				    			// The parse only validates the text; its result is discarded.
    				    			formatter.parse(lModel2).toString();
    				    		}
    				    		catch(Exception e)
    				    		{
    				    			sendhandlerMessage(eDialogBoxMessage, "Format for Date is dd-MMM-yyyy.eg 04-JAN-1982.");
    				    			progressDialog.dismiss();
    				    			gIsAdding = false;
    				    			// The return ends run() after the cleanup just above.
    				    			return;
    				    		}
    				    		
		    		  		    ImageButton lButton = (ImageButton)findViewById(111);
    				    		// Image button 111 must show an image before the file path is
    				    		// looked up.
    				    		if(!svUtils.isImageInButton(lButton))
		        	        	{
    				    			sendhandlerMessage(eDialogBoxMessage, "Please select photo of PAN Card");
		        	        		gIsAdding = false;
		        	        		progressDialog.dismiss();
		        	        	}
		        	        	else
    		        	        {
		        	        		String lfilename = svUtils.getFilePathAppended("PANCARD");
		        	        		if(lfilename.length()<4)
		        	        		{
		        	        			sendhandlerMessage(eDialogBoxMessage, "Enter Path.");  
		        	        			gIsAdding = false;
		        	        			progressDialog.dismiss();
		        	        		}
		        	        		else
		        	        		{        	        		
		        	        			//=====GET EMPLOYEE CODE========================
		          	  				    EditText lTxtEmpID =     (EditText) findViewById(R.id.txt_outlet_code);
		          	  				    String 	lEmpID	=    lTxtEmpID.getText().toString();
		          	  				    // The summary has the form "Name : …,PanCard : …,Father's
		          	  				    // Name : …,DOB : …".
		          	  				    String	lMessage=    "Name : "+lQuantityList.get(0);
		          	  				    lMessage=lMessage+",PanCard : "+lQuantityList.get(1);
		          	  				    lMessage=lMessage+",Father's Name : "+lQuantityList.get(2);
		          	  				    lMessage=lMessage+",DOB : "+lQuantityList.get(3);
		          	  				      
		          	  				    String 	lQuery		=    "uin="+lEmpID+" AND type=\"PANCARD\"";
		          	  				    int 		lCode		=    Integer.parseInt(lEmpID);
		          						// For id 1234 this gives album "pancard_a4a" and tag
		          						// "pan1234card"; a non-numeric id throws and is handled by
		          						// the outer catch.
		          						int 		lAlbum		=		lCode%10;
		          	  			    	String 	lAlbumName	=		"pancard"+"_a"+lAlbum+"a";
		          	  	  				String 	lTag		=		"pan"+lCode+"card";
		          		    			// Result 1 means added and 3 means the image is too large;
		          		    			// any other value is a failure.
		          		    			int 		lResult 	= 		svMobileServer.setPhotoOnServer(gUpdateActivity,"hrdocuments","data",lQuery,lAlbumName,mMessenger,"PANCARD",lTag,lEmpID,lfilename,lMessage,2048);
		        	        			if(lResult==1)
		        	        			{
		        	        				SharedPreferences prefs = getSharedPreferences("com.lordalix.techsmart.app",MODE_PRIVATE);
		        	            	        String	lSharedCommand	= 	null;
		        	            	        String	lSharedCode	    = 	null;
		        	            	        
		        	            	        if(prefs!=null)
		        	            	        {
		        	            	        	lSharedCommand		= 	prefs.getString("command","error");
		        	            	        	lSharedCode			= 	prefs.getString("code","error");
		        	            	        }
		        	            	        
		        	            	        // The server update runs only when the stored command
		        	            	        // is LOCKPAN; it sets spalert to "Normal" for the
		        	            	        // stored code with an empty check list.
		        	            	        if(lSharedCommand.compareToIgnoreCase("LOCKPAN")==0)
				                	        {
				                	        	//=====DATA UPDATE===========================================
		        	       					    List<String> lDataUpdateList 		=		new ArrayList <String>();
		        	        			        List<String> lDataCheckList			=		new ArrayList <String>();
		        	            	        	List<String> lDataUpdateName		=		new ArrayList <String>();
		        	            	        	lDataUpdateList.add("Normal");
		        	            	        	lDataUpdateName.add("spalert");
		        	            	        	svGoogleTokenServer lToeknServer=new svGoogleTokenServer(gUpdateActivity,mMessenger);
		        	            	        	int lStatus	=     lToeknServer.updateDataOnServer(svServerPaths.getMobileLoginURL(gUpdateActivity),"code="+lSharedCode,lDataUpdateName,lDataUpdateList,lDataCheckList);
		        	            	        	// A failed server update returns before "Document
		        	            	        	// Added", even though the upload itself succeeded.
		        	            	        	if(lStatus != 1)
		        	    				    	{
		        	    							sendhandlerMessage(eDialogBoxMessage, "Unable to Complete.");
		        	    							gIsAdding = false;
		        	    				    		progressDialog.dismiss();
		        	    							return;
		        	    				    	}
		        	    				    	else
		        	    				    	{
		        	    				    		// Storing "Normal" keeps the next upload from
		        	    				    		// repeating the server update.
		        	    				    		SharedPreferences.Editor lEditor  			=           prefs.edit();
		        	    				    		lEditor.putString("command", "Normal");
                                                    lEditor.commit();
		        	    				    		sendhandlerMessage(100, "PAN Details Collection Done.Login again to continue.");
		        	    				    	}
				                	        }
		        	            	        
		        	        				// Reached after every successful upload, whether or
		        	        				// not the LOCKPAN step ran.
		        	        				sendhandlerMessage(eDialogBoxMessage, "Document Added");
		        	        			}
		        	        			else if(lResult==3)sendhandlerMessage(eDialogBoxMessage, "Document Selected is very large.Select Smaller Image."); 
		        	        			else sendhandlerMessage(eDialogBoxMessage, "Unable to Add Data.Please Try Again."); 
		        	        			
		        	        			gIsAdding = false;
		        	        			progressDialog.dismiss();
		        	        		}
		        	        		
		        	        	}
    					}
    			    	}
    		    	}
    		    	
  		    	  }
  			  }
  			  catch(Exception ex)
  			  {
  				// Also catches a non-numeric employee id, such as the "error" default.
  				sendhandlerMessage(eDialogBoxMessage, "Unable to update data.");
	    		gIsAdding = false;
  				progressDialog.dismiss();
  			  }
	        }
        });
        t.start();
	}
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Clearing the Messenger on destroy leaves nothing holding the handler through it.
        mMessenger =    null;
    }

    
}
