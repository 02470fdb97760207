/*
 * Shows an activity where a user enters UIN, name, outlet and remarks, picks a photo, and uploads
 * it as a "SMILEY" record through svMobileServer. Work runs on background threads that pass
 * integer codes through sendhandlerMessage; the Handler built in createMessageHandler switches on
 * that code. Code 2 builds the input rows, 3 shows the chosen photo path, and 4 and 5 disable and
 * re-enable the update button. Views are found by fixed numeric ids, so the rows built for code 2
 * and the ids read in startDataupdate and onStockMainClick must stay in step.
 */
package com.lordalix.techsmart.hr;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.servers.svMobileServer;
import com.lordalix.techsmart.svActivity.svTable;
import com.lordalix.techsmart.template.svUITemplateBlank;
import com.lordalix.techsmart.utilities.svUtilities;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class svSmiley extends svUITemplateBlank {

	List<String> gHeaderlist = new ArrayList<String>();
	List<String> gModellist = new ArrayList<String>();

	svSmiley gUpdateActivity;
	svTable mStockViewTable;

	private static final int FILE_SELECT_CODE = 0;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_stock_update);

		/* create message handler */
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);

		if(savedInstanceState != null)
		{
			gModellist.clear();
			gHeaderlist.clear();
		}


		gUpdateActivity = this;

		/* Create Table */
		mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);


		// A missing "type" or "code" reads as "error". A type of "MSS" makes the code box
		// non-focusable, so that user cannot edit the pre-filled code.
		SharedPreferences prefs =getSharedPreferences("com.lordalix.techsmart.app", Context.MODE_PRIVATE);

		String lSharedType = null;
		String lSharedCode = null;

		if (prefs != null) {
			lSharedType = prefs.getString("type", "error");
			lSharedCode = prefs.getString("code", "error");
		}

		TextView lName = (TextView) findViewById(R.id.TextView01);
		lName.setText("Emp Id  ");

		EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
		lMessageBox.setText(""+lSharedCode);

		if(lSharedType.compareToIgnoreCase("MSS") == 0)
			lMessageBox.setFocusable(false);
		else lMessageBox.setFocusable(true);

		/* Build the input table */
		startPhotLoading();

	}

	/**
	 * Runs loadStockData off the main thread. That method only clears the lists and sends code 2
	 * to build the table, then code 1 to show a prompt.
	 */
	private void startPhotLoading()
	{
		Thread t = new Thread(new Runnable() {
			public void run() {
				/* Get Data */
				loadStockData();
			}
		});
		t.start();
	}

	private void loadStockData() {
		try
		{
			/* Clear model list */
			gModellist.clear();
			gHeaderlist.clear();

			sendhandlerMessage(2,"");
			sendhandlerMessage(1,"Please enter details and press update.");

		}catch(Exception e)
		{
			sendhandlerMessage(1,"Unable to load data.Poor connectivity.");
		}


	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}


	private void createMessageHandler()
	{
		gMessageHandler = new Handler() {
			/*
			 * handle message received from other activity
			 * @see android.os.Handler#handleMessage(android.os.Message)
			 */
			@Override
			public void handleMessage(Message msg) {

				Bundle lData = msg.getData();

				// msg.arg1 carries the code chosen by the sender. The "message" string in the data
				// bundle is used only by codes 1 and 3.
				switch(msg.arg1)
				{
				case 1:
				{
					sendStatusMessage(lData.getString("message"));

				}
				break;
				case 2:
				{
					/* Display Data in Table  */
					mStockViewTable.createRow();
					// Builds five rows: four label plus edit pairs and a button row. Each row is
					// started by createRow and ends with addRow.
					mStockViewTable.addView("UIN : ", Color.WHITE);
					mStockViewTable.addEditView("", Color.BLACK);
					mStockViewTable.addRow();

					mStockViewTable.createRow();
					mStockViewTable.addView("Name : ", Color.WHITE);
					mStockViewTable.addEditView("", Color.BLACK);
					mStockViewTable.addRow();

					mStockViewTable.createRow();
					mStockViewTable.addView("Outlet : ", Color.WHITE);
					mStockViewTable.addEditView("", Color.BLACK);
					mStockViewTable.addRow();

					mStockViewTable.createRow();
					mStockViewTable.addView("Remarks : ", Color.WHITE);
					mStockViewTable.addEditView("            ", Color.BLACK);
					mStockViewTable.addRow();
					
					mStockViewTable.createRow();
					mStockViewTable.addButton("Photo of Smiley", Color.WHITE);
					mStockViewTable.addView("", Color.BLACK);
					mStockViewTable.addRow();

					// Id 113 is the photo button from the last row. It is looked up here, so this
					// must run after that row is added.
					Button lBrowse = (Button) findViewById(113);
					lBrowse.setOnClickListener( getOnClickDoSomething(lBrowse)  );
				}
				break;
				case 3:
				{
					// Id 114 is the empty view beside the photo button. Its text is the path that
					// startDataupdate later reads and checks.
					TextView lPath = (TextView) findViewById(114);
					lPath.setText(lData.getString("message"));
				}
				break;
				case 4:
				{
					Button lStock = (Button) findViewById(R.id.btn_stock_update);
					lStock.setEnabled(false);

				}
				break;
				case 5:
				{
					Button lStock = (Button) findViewById(R.id.btn_stock_update);
					lStock.setEnabled(true);
				}
				break;
				}
			}
		};
	}

	View.OnClickListener getOnClickDoSomething(Button button)
	{
		return new View.OnClickListener() {

			public void onClick(View v) {
				showFileChooser();
			}
		};
	}

	/**
	 * Handles clicks from the layout. Id 113 opens the picker, and the update button starts the
	 * upload.
	 */
	public void onStockMainClick(View view) 
	{
		super.onAttachedToWindow();
		int id = view.getId();
		switch(id) 
		{
		case 113:
			showFileChooser();
			break;
		case R.id.btn_stock_update:
			/*start upload*/		
			sendhandlerMessage(4,"");		
			// The upload's thread sends message 5 when it ends.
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

					/* Entered values */
					List<String> lQuantityList = new ArrayList<String>();

					/* Dispay Update message */
					sendhandlerMessage(1, "Extracting data....");

					/* Get UIN EditText Text */
					String lModel = "";
					lModel = ((EditText)(findViewById(102))).getText().toString();
					lQuantityList.add(lModel);

					// Each field needs at least 2 characters and the photo path at least 4. An
					// early return still runs the finally block, so the button is re-enabled.
					if(lModel.length() < 2)
					{
						sendhandlerMessage(1,"Enter UIN."); return;
					}	

					/* Get Name EditText Text */
					lModel = ((EditText)(findViewById(105))).getText().toString();
					lQuantityList.add(lModel);
					if(lModel.length() < 2)
					{
						sendhandlerMessage(1,"Enter Name."); return;
					}

					/* Get Outlet EditText Text */
					lModel = ((EditText)(findViewById(108))).getText().toString();
					lQuantityList.add(lModel);
					if(lModel.length() < 2)
					{
						sendhandlerMessage(1,"Enter Outlet."); return;
					}
					
					/* Get Remarks EditText Text */
					lModel = ((EditText)(findViewById(111))).getText().toString();
					lQuantityList.add(lModel);
					if(lModel.length() < 2)
					{
						sendhandlerMessage(1,"Enter Reamrks."); return;
					}
					
					/* Get Photo Path Text */
					String lPath = "";
					lPath = ((TextView)findViewById(114)).getText().toString();
					if(lPath.length() < 4)
					{
						sendhandlerMessage(1,"Enter Photo."); return;
					}

					String lEmpID = lQuantityList.get(0);
					// Fields are joined with "##", giving for example "UIN : 123##Name : A##Outlet
					// : B##Remarks : C".
					String lMessage = "UIN : " + lQuantityList.get(0);lMessage += "##";
					lMessage += "Name : " + lQuantityList.get(1);lMessage += "##";
					lMessage += "Outlet : " + lQuantityList.get(2);lMessage += "##";
					lMessage += "Remarks : " + lQuantityList.get(3);;
					String lQuery = "uin="+lEmpID+" AND type=\"SMILEY\"";

					int lDay = svUtilities.getDay();
					String lMonth = svUtilities.getMonth();
					int lYear = svUtilities.getYear();

					/* Date stamp as yyyyMMdd */
					String lentry = ""+lYear;
					// Month and day are zero-padded to two digits. For example, month "3" and day
					// 7 add "03" and "07" after the year.
					if(Integer.parseInt(lMonth) < 10)
						lentry += "0"+lMonth;
					else lentry += lMonth;
					if(lDay < 10)
						lentry += "0"+lDay;
					else lentry += lDay;
					
					// A non-numeric UIN throws here, which lands in the catch and shows "Unable to
					// update data.". A UIN like "0123" becomes 123 in the tag, "smiley123award…",
					// while the query keeps "uin=0123".
					int lCode = Integer.parseInt(lEmpID);
					
					String lAlbumName = "smiley_a2015a";
					String lTag = "smiley"+lCode+"award"+lentry;
					
					int lResult = svMobileServer.setPhotoOnServer(gUpdateActivity, "hrdocuments", "data", lQuery, lAlbumName, mMessenger, "SMILEY", lTag, lEmpID, lPath, lMessage, 640);
					// Result 1 means success and 3 means the image was too large. Any other value
					// is reported as a general failure.
					if(lResult == 1)
					{
						sendhandlerMessage(1, "Smiley Added");
					}
					else if(lResult == 3)
					{
						sendhandlerMessage(1, "Document Selected is very large.Select Smaller Image.");
					}
					else
					{
						sendhandlerMessage(1, "Unable to Add Data.Please Try Again.");
					}

				}catch(Exception e)
				{
					sendhandlerMessage(1, "Unable to update data.");
				}finally
				{
					// Sends code 5 on every exit path, which undoes the code 4 sent before this
					// thread started.
					sendhandlerMessage(5, "");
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

	// Browse for file selection
	private void showFileChooser() {

		// Asks any app that can open image content to return one. The answer arrives in
		// onActivityResult under FILE_SELECT_CODE.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
		intent.setType("image/*"); 
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.", 
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case FILE_SELECT_CODE:
		{
			// Only a successful pick for FILE_SELECT_CODE is handled. The resolved path goes
			// through code 3 into view 114.
			if (resultCode == RESULT_OK) {

				Uri uri = data.getData();
				try {
					String path = getPath(gUpdateActivity, uri);
					sendhandlerMessage(3 ,path);
				} catch (URISyntaxException e) {

					e.printStackTrace();
				}
			}
		}
		break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Get the file path from the uri
	 */
	@SuppressLint("NewApi")
	public static String getPath(Context context, Uri uri) throws URISyntaxException {
		// For content URIs, reads the MediaStore DATA column of the first row. Any query error is
		// swallowed and the cursor is closed in finally.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;

			try {
				cursor = context.getContentResolver()
						.query(uri, projection, null, null, null);
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) cursor.close();
			}
		}
		else if ("file".equalsIgnoreCase(uri.getScheme())) 
		{
			return uri.getPath();
		}

		// Reached for other schemes, an empty cursor or a failed query, so callers can receive
		// null.
		return null;
	}

	
}
