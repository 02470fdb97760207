/*
 * Builds a training feedback form and sends the answers to a spreadsheet server. onCreate shows
 * the saved employee code in a field that cannot be focused. It then starts a thread that posts
 * handler code 2, and on the UI thread the handler builds the table of trainer name, rating
 * spinners and free-text rows. Pressing the update button starts another thread. That thread
 * checks that the device uses automatic date and time, reads every field by numeric view id into
 * two parallel name/value lists, checks three text answers, and calls
 * svGoogleTokenServer.updateInsertDataOnServer. Worker threads change the UI only through handler
 * codes: 1 shows status text, 2 builds the form, and 3 sets the text of view 114.
 */
package com.lordalix.techsmart.trainings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.servers.svGoogleTokenServer;
import com.lordalix.techsmart.svActivity.svTable;
import com.lordalix.techsmart.template.svUITemplate;
import com.lordalix.techsmart.utilities.svUtilities;
import com.lordalix.techsmart.utils.svUtils;

import java.util.ArrayList;
import java.util.List;

public class svAddFeedback extends svUITemplate {

	/**
	 * 
	 * Training Feedback Screen Code
	 */
	private static final int FILE_SELECT_CODE = 0;
	/**
	 * Holds this activity so the anonymous Runnables can pass it as a Context to svUtils and to
	 * the server helper.
	 */
	svAddFeedback gUpdateActivity;
	/**
	 * Table that the handler's case 2 fills with form rows; startDataupdate later reads the views
	 * it holds by fixed numeric ids.
	 */
	svTable mStockViewTable;
	List<String> gHeaderlist = new ArrayList<String>();
	List<String> gModellist = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.sv_layout_question_update);		
		
		// The handler must exist before the Messenger is built, because the Messenger wraps
		// whatever gMessageHandler refers to at this moment.
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);
		if(savedInstanceState!= null)
		{
			gModellist.clear();
			gHeaderlist.clear();
		}
        gUpdateActivity = this;
		
		// Created after gUpdateActivity is set, since it is passed as the table's owner.
		mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);
		
		// A key that is missing yields "error", so the field shows "error" instead of being empty
		// when no code was saved.
		SharedPreferences prefs = getSharedPreferences("com.lordalix.techsmart.app",Context.MODE_PRIVATE);
		String lSharedType = null;
		String lSharedCode = null;
		if(prefs!= null)
		{
			lSharedType = prefs.getString("type", "error"); 
			lSharedCode = prefs.getString("code", "error");
		}   
		TextView lTextView = (TextView) findViewById(R.id.TextView01);
		lTextView.setText("Emp Id  ");  
		EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);
		// The empty-string concatenation turns a null code into the text "null" instead of
		// throwing.
		lMessageBox.setText(""+lSharedCode);
    	// Both branches make the field non-focusable, so the employee code cannot be edited
    	// whatever the stored type.
    	if(lSharedType.compareToIgnoreCase("MSS")==0)
    	{
    		lMessageBox.setFocusable(false);
    	}
    	else
    	{
    		lMessageBox.setFocusable(false);
    	}
		// The worker only posts messages; the actual views are created in handler case 2 on the UI
		// thread.
		startPhotLoading();
	
	}  
	
	
	
	private void startPhotLoading()
	{
		Thread t = new Thread(new Runnable() 
		{
    		public void run() 
    		{
    			loadStockData();
    		}
		});
		t.start();			
	}
	
	private void loadStockData()
	{	
		try 
		{				
			// Code 2 is queued before the prompt text, so the form is built before the status line
			// asks for input.
			sendhandlerMessage(2,"");	
			sendhandlerMessage(1,"Please enter details and press update.");	
		} 
		catch (Exception e) 
		{								
			sendhandlerMessage(1,"Unable to load data.Poor connectivity.");
		}					
	}
	
    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
		super.onSaveInstanceState(savedInstanceState);	
	} 
    private void createMessageHandler() 
    {		
		// This handler is created in onCreate, so it runs on the main thread, and every view
		// change requested by the worker threads goes through it.
		gMessageHandler = new Handler() 
		{
		    @Override
		    public void handleMessage(Message msg)
		    {	        
		        Bundle lData = msg.getData();	           
		        // arg1 selects the action; for codes 1 and 3 the text to show is read from the
		        // "message" key of the bundle.
		        switch (msg.arg1)
		        {	        	
		            case 1 :	 
		            	sendStatusMessage(lData.getString("message"));	                		    	
		            	break;
		            case 2 :		        				               	
	   		    		// Each row follows createRow, then one or more cells, then addRow; section
	   		    		// headers span two columns and are centred, and question rows pair a label
	   		    		// with one spinner or edit cell.
	   		    		mStockViewTable.createRow();
		    		    mStockViewTable.addViewW("Trainer Name : ",Color.WHITE,1);
		  		    	mStockViewTable.addEditViewW("", Color.BLACK,1);
			    		mStockViewTable.addRow();	
			    		
			    		mStockViewTable.createRow();
		    		    mStockViewTable.addGravityViewW("Learning Outcomes",Color.WHITE,2,Gravity.CENTER);
			    		mStockViewTable.addRow();	
			    		
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("This training met my expectations : ",Color.WHITE,1);	
		    		    // Every rating row reuses this one resource array, so all spinners offer
		    		    // the same choices.
		    		    String lOptions[] = getResources().getStringArray(R.array.trainingfeedback);
		    		    mStockViewTable.addComboBoxW(lOptions,Color.WHITE,1); 		 
		    		    mStockViewTable.addRow();
		    		    
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("I am able to utilize this training in my own work. : ",Color.WHITE,1);	
		    		    mStockViewTable.addComboBoxW(lOptions,Color.WHITE,1); 	
		    		    mStockViewTable.addRow();
		    		    
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("The training gave me more confidence to sell Nexaphone. : ",Color.WHITE,1);	
		    		    mStockViewTable.addComboBoxW(lOptions,Color.WHITE,1); 	
		    		    mStockViewTable.addRow();
		    		    
		    		    mStockViewTable.createRow();
		    		    mStockViewTable.addGravityViewW("Content",Color.WHITE,2,Gravity.CENTER);
			    		mStockViewTable.addRow();	
			    		
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("The training covered  relevant topics : ",Color.WHITE,1);	
		    		    mStockViewTable.addComboBoxW(lOptions,Color.WHITE,1); 	
		    		    mStockViewTable.addRow();
		    		    
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("The training had a good balance of information and hands-on. : ",Color.WHITE,1);	
		    		    mStockViewTable.addComboBoxW(lOptions,Color.WHITE,1); 	
		    		    mStockViewTable.addRow();
		    		    
		    		    mStockViewTable.createRow();
		    		    mStockViewTable.addGravityViewW("Trainer quality ",Color.WHITE,2,Gravity.CENTER);
			    		mStockViewTable.addRow();	
			    		
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("The trainer’s knowledge on the subject(s) was good.  : ",Color.WHITE,1);	
		    		    mStockViewTable.addComboBoxW(lOptions,Color.WHITE,1); 	
		    		    mStockViewTable.addRow();
		    		    
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("The trainer created conducive atmosphere for learning : ",Color.WHITE,1);	
		    		    mStockViewTable.addComboBoxW(lOptions,Color.WHITE,1); 		
		    		    mStockViewTable.addRow();
		    		    
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("The trainer used good questions and led group discussions : ",Color.WHITE,1);	
		    		    mStockViewTable.addComboBoxW(lOptions,Color.WHITE,1); 		
		    		    mStockViewTable.addRow();
		    		    
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("The trainer shared relevant and realistic examples.: ",Color.WHITE,1);	
		    		    mStockViewTable.addComboBoxW(lOptions,Color.WHITE,1); 	
		    		    mStockViewTable.addRow();
		    		    
		    		    mStockViewTable.createRow();
		    		    mStockViewTable.addGravityViewW("Others",Color.WHITE,2,Gravity.CENTER);
			    		mStockViewTable.addRow();	
			    		
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("Is there any area for the trainer to improve on? Please, comment: ",Color.WHITE,1);	
		  		    	mStockViewTable.addEditViewW("", Color.BLACK,1);
		  		    	mStockViewTable.addRow();
		  		    	
		   		    	mStockViewTable.createRow();
		   		    	mStockViewTable.addViewW("How could this training be improved ?",Color.WHITE,1);	
		  		    	mStockViewTable.addEditViewW("", Color.BLACK,1);
		  		    	mStockViewTable.addRow();
					    break;		 
		            case 3 :		
		                // 114 is a fixed id rather than an R.id constant; if no view has it,
		                // findViewById returns null and setText throws.
		                TextView lPath = (TextView) findViewById(114);
		                lPath.setText(lData.getString("message"));                
		            	break;	  
		            default :
		               break;		                    
		        }	
		    }
		};
    }
   
	public void onStockMainClick(View view)
	{	
		// Only btn_stock_update starts work; any other id does nothing after the throttle check.
		super.onAttachedToWindow();		
		int id = view.getId();		
		// ignore clicks within 3 seconds of the last one
		if(SystemClock.elapsedRealtime() - mLastClickTime < 3000){
		    return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		switch(id){
			case R.id.btn_stock_update: 
				startDataupdate();
				break;
		}		
	}	
	private void startDataupdate()
	{
		Thread t = new Thread(new Runnable() {
    		public void run() {
    			try 
    			{  
    				// Submission stops unless the device clock is automatic, because the record's
    				// date and time fields come from this device.
    				if(svUtils.isAutoDateTime(gUpdateActivity)==false)
    				{
    					sendhandlerMessage(1,"Please set Date & Time in Auto Mode."+
	        					"Go to Settings -> Date & Time and change the settings.");
	    				
    					return;
    				}
    				SharedPreferences prefs = getSharedPreferences("com.lordalix.techsmart.app",Context.MODE_PRIVATE);
    				String lSharedCode = null;
                	if(prefs!= null)
                	{    		
                		lSharedCode = prefs.getString("code", "error");
                	} 
    				// The lists are parallel: the value at index i belongs to the column name at
    				// index i. Each field adds one entry to both lists, even where the value is
    				// added before its name.
    				List<String> lNames    = new ArrayList<String>();
    				List<String> lQuantityList = new ArrayList<String>();
    				
    				lNames.add("uin");
    				lQuantityList.add(lSharedCode);	
    				
    				lNames.add("date");
    				lQuantityList.add(svUtilities.getCompleteDate());
    				
    				lNames.add("time");
    				lQuantityList.add(svUtilities.getFormattedTime());
    				
    				// The numeric ids from here on must match the views created in handler case 2;
    				// adding or moving rows there changes what each id finds.
    				EditText lMessageBox = (EditText)findViewById(102);
    				String lModel = lMessageBox.getText().toString();
    				lQuantityList.add(lModel);
    				lNames.add("trainer");
    				// Requires at least two characters: "A" is rejected and "Al" is accepted.
    				// Returning here throws away the partly built lists.
    				if(lModel.length()<2)
                	{
                		sendhandlerMessage(1,"Enter Trainer Name.");	    				
	        				return;
                	}               				
    				// The order of the spinner reads sets the column order that is sent:
    				// expectations, utilize, confidence, relevant, balance, knowledge, conductive,
    				// questions, examples.
    				Spinner lBox = (Spinner) findViewById(107);
    				lModel = lBox.getSelectedItem().toString();   				
    				lQuantityList.add(lModel);
    				lNames.add("expectations");	 
    				lBox = (Spinner) findViewById(110);
    				lModel = lBox.getSelectedItem().toString();   				
    				lQuantityList.add(lModel);
    				lNames.add("utilize");	    	
    				lBox = (Spinner) findViewById(113);
    				lModel = lBox.getSelectedItem().toString();   				
    				lQuantityList.add(lModel);
    				lNames.add("confidence");
    				lBox = (Spinner) findViewById(118);
    				lModel = lBox.getSelectedItem().toString();   				
    				lQuantityList.add(lModel);
    				lNames.add("relevant");	    
    				lBox = (Spinner) findViewById(121);
    				lModel = lBox.getSelectedItem().toString();   				
    				lQuantityList.add(lModel);
    				lNames.add("balance");	    	
    				lBox = (Spinner) findViewById(126);
    				lModel = lBox.getSelectedItem().toString();   				
    				lQuantityList.add(lModel);
    				lNames.add("knowledge");	  		
    				lBox = (Spinner) findViewById(129);
    				lModel = lBox.getSelectedItem().toString();   				
    				lQuantityList.add(lModel);
    				lNames.add("conductive");
    				lBox = (Spinner) findViewById(132);
    				lModel = lBox.getSelectedItem().toString();   				
    				lQuantityList.add(lModel);
    				lNames.add("questions");
    				lBox = (Spinner) findViewById(135);
    				lModel = lBox.getSelectedItem().toString();   				
    				lQuantityList.add(lModel);
    				lNames.add("examples");
    				lMessageBox = (EditText) findViewById(140);
    				lModel = lMessageBox.getText().toString();				
  					lQuantityList.add(lModel);	
  					lNames.add("comment");	 
  					
    				// At this point lModel holds the comment text, and the same two-character
    				// minimum applies.
    				if(lModel.length()<2)
                	{
                		sendhandlerMessage(1,"Enter Comment.");	    				
	        				return;
                	} 
    				lMessageBox = (EditText) findViewById(143);
    				lModel = lMessageBox.getText().toString();				
  					lQuantityList.add(lModel);	
  					lNames.add("improved");	                				
  					
    				if(lModel.length()<2)
                	{
                		sendhandlerMessage(1,"Enter how it can be improved.");	    				
	        				return;
                	} 
  					               				
    				// modifiedtime is always sent as "0".
    				lQuantityList.add("0");
    				lNames.add("modifiedtime");          				
    				
    				sendhandlerMessage(1,"Updating data....");	    				
				
    				// Passed to the server call as an empty list.
    				List<String> lCkeck = new ArrayList<String>();              			
    				svGoogleTokenServer lToeknServer = new svGoogleTokenServer(gUpdateActivity,mMessenger); 
    				// Selects the record by employee code and today's date, for example "uin=1234
    				// AND date=" followed by the date string.
    				String lQuery = "uin="+lSharedCode + " AND date="+svUtilities.getCompleteDate();
    				
    				//get database from google spread sheet            				
        			String lSheetID = "https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/1/private/full";
    				sendhandlerMessage(1,"Adding on Server....");	    				
	        				
    				// A return value of 1 counts as success; any other value is reported as
    				// failure.
    				int lAddStatus = lToeknServer.updateInsertDataOnServer(lSheetID,lQuery,lNames,lQuantityList,lCkeck);							
    				if(lAddStatus==1)
    				{
    					sendhandlerMessage(1,"Feedback Updated On server.");	    				
    				}
    				else
    				{
    					sendhandlerMessage(1,"Unable to update feedback on server.");  
    				}	  
    				
	        	} 
    			catch (Exception e) 
    			{								
    				// Any exception raised while reading views or talking to the server ends with
    				// this generic message.
    				sendhandlerMessage(1,"Unable to update data.");   
    			}						
    		}			
		});
		t.start();			
	}	  
	@Override
	protected void onDestroy() {
		    super.onDestroy();
		    // Drops the messenger reference built in onCreate once the activity is destroyed.
		    mMessenger = null;			    
	}	
}
