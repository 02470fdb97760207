/*
 * Shows an employee-list screen whose update button marks the chosen employee's row on a Google
 * spreadsheet feed with spalert set to "Normal", after the user enters remarks. The handler is
 * static and reaches the screen through the static gUpdateActivity, which onCreate sets to the
 * newest instance. Background work reports through codes 1 (status), 2 (add a Comments row) and 3
 * (dialog). Clicks are debounced before the update thread starts.
 */
package com.lordalix.techsmart.hr;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.servers.svGoogleTokenServer;
import com.lordalix.techsmart.template.svEmployeeListTemplate;
import com.lordalix.techsmart.utils.svSharedPref;
import com.lordalix.techsmart.utils.svUtils;

import java.util.ArrayList;
import java.util.List;

public class svUnlockAccount extends svEmployeeListTemplate {

	String gMarktype ;
	static svUnlockAccount gUpdateActivity;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* create message handler */
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);

		gUpdateActivity = this;

		// On a fresh start the type comes from the launching intent's extras, and after recreation
		// from the saved state. It is then passed to startEmployeeListLoading.
		if(savedInstanceState == null)
		{

			/* Get parameters*/
			Bundle lvalue = getIntent().getExtras();
			gMarktype  = lvalue.getString("type");

		}else
			gMarktype = savedInstanceState.getString("type");


		Button lBtn = (Button) findViewById(R.id.btn_stock_update);
		lBtn.setText("Unlock Account");
		
		startEmployeeListLoading(gMarktype,"");

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString("type", gMarktype);
		super.onSaveInstanceState(savedInstanceState);
	}

	static void createMessageHandler()
	{
		// The handler holds no activity reference of its own. Each case goes through
		// gUpdateActivity, so it acts on whichever instance set that field last.
		gMessageHandler = new Handler() {
			public void handleMessage(Message msg) {

				Bundle lData = msg.getData();

				switch(msg.arg1)
				{
				case 1:
				{					
					gUpdateActivity.sendStatusMessage(lData.getString("message"));
				}
				break;	
				case 2:
				{					

					// The edit view added here is the one the update thread later reads as id 102.
					gUpdateActivity.mStockViewTable.createRow();
					
					gUpdateActivity.mStockViewTable.addView("Comments : ", Color.WHITE);

					gUpdateActivity.mStockViewTable.addEditView("", Color.WHITE);

					gUpdateActivity.mStockViewTable.addRow();

					
				}
				break;
				case 3:
				{					
					/* Show dialog box */
					svUtils.dialogBoxNormal(gUpdateActivity, lData.getString("message"));
				}
				break;							
				}
			}
		};
	}  

	public void onStockMainClick(View view) 
	{	
		super.onAttachedToWindow();
		int id = view.getId();
		/* ignore button pressed twice within 2 seconds */
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// mLastClickTime changes only when a click is accepted. For example, clicks at 10000 ms
		// and 11500 ms differ by 1500, so the second is dropped. A click at 12000 ms passes.
		if(elapsedRealtime - mLastClickTime >= 2000)
		{
			mLastClickTime = SystemClock.elapsedRealtime();
			switch(id) {
			case R.id.btn_stock_update:
				/*start account unlock*/			
				startDataupdate();
				break;
			}
		}
	}

	private void startDataupdate()
	{
		Thread t = new Thread(new Runnable() {
			public void run() {
				try
				{
					/*Get Data from gobal variables*/
					SharedPreferences prefs =getSharedPreferences("com.lordalix.techsmart.app", Context.MODE_PRIVATE);

					String lMsmid = null;


					if (prefs != null) {
						lMsmid = prefs.getString("code", "error");
					}

					/*variables*/
					List<String> lDataUpdateList = new ArrayList<String>();
					List<String> lDataCheckList = new ArrayList<String>();
					List<String> lDataUpdateName  = new ArrayList<String>();

					

					/* get type of profile either msm or ho*/
					svSharedPref lPref = new svSharedPref(gUpdateActivity);
					String lID = null;

					// For an "HO" profile the code is typed into the text box. Otherwise it is the
					// part of the spinner item before the first comma, so "E42,Smith" gives "E42".
					if(lPref.getType().compareToIgnoreCase("HO") == 0)
						lID = ((EditText)findViewById(R.id.txt_outlet_code)).getText().toString();
					else 
						lID = ((Spinner)findViewById(R.id.spin_employeelist)).getSelectedItem().toString().split(",")[0];

					String lData = "";
										
					EditText lEdit = (EditText)findViewById(102);
					lData = lEdit.getText().toString();	

					
					// Remarks need at least 3 characters before any server call is made.
					if(lData.length() < 3) {sendhandlerMessage(1, "Enter Remarks."); return;}

					// Each value pairs by index with a column name, so this sets column "spalert"
					// to "Normal". The check list stays empty.
					lDataUpdateList.add("Normal");lDataUpdateName.add("spalert");
					
					
					
					svGoogleTokenServer lToeknServer = new svGoogleTokenServer(gUpdateActivity, mMessenger);
					String lQuery = "";
					lQuery += "code="+lID;

					int lStatus = lToeknServer.updateDataOnServer("https://spreadsheets.google.com/feeds/list/YOUR_SPREADSHEET_ID/1/private/full", lQuery,lDataUpdateName , lDataUpdateList, lDataCheckList);


					// Status 1 means updated, 4 means no matching row and 0 means no connection.
					// Any other status is shown as a fetch failure.
					if(lStatus == 1)
					{
						sendhandlerMessage(1, "Data Updated.");  return;
					}
					else if(lStatus == 4)
					{
						sendhandlerMessage(1, "No Data Found."); return;
					}
					else if(lStatus == 0)
					{
						sendhandlerMessage(1, "Could Not Connect."); return;
					}
					else
					{
						sendhandlerMessage(1, "Unable to Fetch Data.");  return;
					}
				}catch (Exception e)
				{
					// Any exception, including a missing spinner selection, is shown with its
					// message after "Error.".
					sendhandlerMessage(1, "Error."+e.getMessage());
				}

			}
		});
		t.start();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		/* clear message handler */
		mMessenger = null;
	}
}
