/*
 * Lets the user pick a training category, enter remarks and a Training ID, choose an image, and
 * upload it through svMobileServer.setPhotoOnServer. onCreate sets up the handler and messenger,
 * the parallel label and code arrays, and an editable Training ID field. It then starts a thread
 * that posts code 2, so the handler builds the type spinner, the remarks box and the photo button.
 * Choosing a photo opens a system chooser; onActivityResult turns the returned Uri into a file
 * path with getPath and posts code 3 to show it in view 111. Update posts code 4 to disable the
 * button, validates and uploads on a worker thread, and always posts code 5 to enable the button
 * again.
 */
package com.lordalix.techsmart.trainings;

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
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class svTrainingOptions extends svUITemplateBlank {

	/**
	 * 
	 * Training Options Screen Code
	 */
	private static final int FILE_SELECT_CODE = 0;
	/**
	 * Parallel to gStatusypes: the spinner position picks the code at the same index, so position
	 * 3, "Role Play", becomes "roleplay". Both arrays must keep the same length and order.
	 */
	String[] gStatusCodes;
	String[] gStatusypes;
	svTrainingOptions gUpdateActivity;
	svTable mStockViewTable;
	List<String> gHeaderlist = new ArrayList<String>();
	List<String> gModellist = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.sv_layout_table_fixed);		
		
		createMessageHandler();
		mMessenger = new Messenger(gMessageHandler);
		if(savedInstanceState!= null)
		{
			gModellist.clear();
			gHeaderlist.clear();
		}
        gUpdateActivity = this;
		
		// Table that handler case 2 fills; its views are later read by fixed numeric ids such as
		// 102, 105, 110 and 111.
		mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);
		
		SharedPreferences prefs = getSharedPreferences("com.lordalix.techsmart.app",Context.MODE_PRIVATE);
		String lSharedType = null;
		String lSharedOutletCode = null;
		if(prefs!= null)
		{
			lSharedType = prefs.getString("type", "error"); 
			lSharedOutletCode = prefs.getString("outletcode", "error");
		}   
		// Seven labels shown in the spinner, set before the worker thread posts code 2 that builds
		// the spinner from them.
		gStatusypes = new String[] { "Training","Lunch","Invoice","Role Play","Venue","Attendance","Other" };   
		gStatusCodes = new String[] { "training","lunch","invoice","roleplay","venue","attendance","other" };   
		TextView lTextView = (TextView) findViewById(R.id.TextView01);
		lTextView.setText("Training ID ");  
		EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);
		// Left editable so the user can type the Training ID, which the upload uses as the outlet
		// code and puts into the tag.
		lMessageBox.setFocusable(true);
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
			// The lists are cleared again before the form is rebuilt.
			gModellist.clear();
			gHeaderlist.clear();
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
		gMessageHandler = new Handler() 
		{
		    @Override
		    public void handleMessage(Message msg)
		    {	        
		        Bundle lData = msg.getData();	           
		        switch (msg.arg1)
		        {	        	
		            case 1 :	 
		            	sendStatusMessage(lData.getString("message"));	                		    	
		            	break;
		            case 2 :		        				               	
	   		    		mStockViewTable.createRow();
			    		mStockViewTable.addView("Type : ",Color.WHITE);
			    		// The spinner is filled from gStatusypes, so its selected position can
			    		// index gStatusCodes directly.
			    		mStockViewTable.addComboBox(gStatusypes,Color.WHITE); 		 
			    		mStockViewTable.addRow();
			    		
			    		mStockViewTable.createRow();
			    		mStockViewTable.addView("Remarks ",Color.WHITE);			    		
			  		    mStockViewTable.addEditView("", Color.BLACK);			  		    
			    		mStockViewTable.addRow();
			   		    	
			    		mStockViewTable.createRow();
			    		mStockViewTable.addView("Press Photo to select",Color.WHITE,2);			    		                                                               	
			    		mStockViewTable.addRow();
			    		
			    		mStockViewTable.createRow();
			    		mStockViewTable.addButton("Photo ",Color.WHITE);	
			    		mStockViewTable.addView("",Color.BLACK);	
			    		mStockViewTable.addRow();
			    		
			    		// View 110 is expected to be the photo button just added; its listener
			    		// opens the image chooser.
			    		Button lBrowse = (Button)findViewById(110);
			    		lBrowse.setOnClickListener(getOnClickDoSomething(lBrowse));
			    					   		    		  		           						
	    		    
					    break;		 
		            case 3 :		
		                // View 111 holds the chosen file path, and startDataupdate reads it back
		                // to decide whether a photo was picked.
		                TextView lPath = (TextView) findViewById(111);
		                lPath.setText(lData.getString("message"));                
		            	break;	  
		            case 4 :		
		            	// Codes 4 and 5 disable and then re-enable the update button around an
		            	// upload, which blocks a second submission while one is running.
		            	Button lButtonStartUp = (Button)findViewById(R.id.btn_stock_update);
		            	lButtonStartUp.setEnabled(false);            
		            	break;	  
		            case 5 :		
		            	Button lButtonStartUp1 = (Button)findViewById(R.id.btn_stock_update);
		            	lButtonStartUp1.setEnabled(true);               
		            	break;	  
		            	
		            default :	
		            	break;
		        }	
		    }
		};
    }
    //select button
    View.OnClickListener getOnClickDoSomething(final Button button) {  
        // The returned listener ignores which view was clicked and always opens the chooser.
        return new View.OnClickListener() {
 
          public void onClick(View v) {       
        	  showFileChooser();
                 }
               };    
    }    
    //Fixed Button
	public void onStockMainClick(View view)
	{	
		super.onAttachedToWindow();		
		int id = view.getId();		
		// ignore clicks within 2 seconds of the last one
		if(SystemClock.elapsedRealtime() - mLastClickTime < 2000){
		    return;
		}
		
		mLastClickTime = SystemClock.elapsedRealtime();
		switch(id){
		case 113:   
        	  showFileChooser();
                 break; 
		case R.id.btn_stock_update: 
				// The button is disabled before the thread starts; the worker's finally block
				// posts code 5 to enable it again.
				sendhandlerMessage(4,"");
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
    				Spinner lBox = (Spinner) findViewById(102);
    				// The position is kept so it can index gStatusCodes; the item text is only
    				// checked for length.
    				int lStatusIndex = lBox.getSelectedItemPosition();   
    				String lType = lBox.getSelectedItem().toString(); 
    				List<String> lQuantityList = new ArrayList<String>();
    				
    				sendhandlerMessage(1,"Extracting data....");    				
    				 
    				lQuantityList.add(lType);
    				if(lType.length()<2)
                	{
    					sendhandlerMessage(1,"Enter Name.");    				
	        				return;
                	} 
    				//Path
					TextView lPathTextbox = (TextView)findViewById(111);
					String lPath = lPathTextbox.getText().toString();
					// A path shorter than four characters counts as no photo, which includes the
					// empty text shown before anything is chosen.
					if(lPath.length()<4)
                	{
						sendhandlerMessage(1,"Enter Photo.");    				
	        			return;
                	}             				
    				
    				// The outlet code comes from the typed Training ID, not from the "outletcode"
    				// value read in onCreate.
    				EditText lMessageBox = (EditText)findViewById(R.id.txt_outlet_code);
    				String lSharedOutletCode = lMessageBox.getText().toString();				
                	SharedPreferences prefs = getSharedPreferences("com.lordalix.techsmart.app",Context.MODE_PRIVATE);
                	String lEmpploID = null;
                	if(prefs!= null)
                	{                		
                		lEmpploID = prefs.getString("code", "error");
                	} 
                	//remarks box
    				TextView lRemarksBox = (TextView)findViewById(105);
    				String lMessage = lRemarksBox.getText().toString();
                    // Remarks need at least three characters.
                    if(lMessage.length()<3)
                	{                 		
                		sendhandlerMessage(1,"Enter Remarks.");   
                		return;
                	} 
               	
                   
                	String lQuery = "";  
                	
                	//add photo on server
                	
                	int lCode = Integer.parseInt(lEmpploID);
                	// The album suffix is the last digit of the employee code: 1234 gives 4, so
                	// with "Role Play" the album is "trnroleplay_a4a". A stored "error" makes
                	// parseInt throw, and the outer catch reports a failed update. A negative code
                	// such as -1234 gives -4.
                	int lAlbum = lCode%10;
	            	String lAlbumName = "trn"+gStatusCodes[lStatusIndex]+"_a"+lAlbum+"a";
	            	// The tag joins the type code, the current date-time, the Training ID and
	            	// "training".
	            	String lTag = gStatusCodes[lStatusIndex]+svUtilities.getCompleteDateTime()+lSharedOutletCode+"training";
	            	
                    int lResult =svMobileServer.setPhotoOnServer(gUpdateActivity,"trainingpictures",
                     "data",lQuery,lAlbumName,mMessenger,
                      gStatusCodes[lStatusIndex],lTag,
                      lSharedOutletCode,lPath,lMessage,2048); 
                    // Result 1 means the photo was added and 3 means the image was too large; any
                    // other value is a general failure.
                    if(lResult==1)  
                    {
                    	sendhandlerMessage(1,"Photo Added");	
	            	}
	            	else if(lResult==3)
	            	{
	            		sendhandlerMessage(1,"Photo Selected is very large.Select Smaller Image.");	 
	            	}
	            	else
	            		sendhandlerMessage(1,"Unable to Add Data.Please Try Again.");	
                    
	        	} 
    			catch (Exception e) 
    			{								
    				sendhandlerMessage(1,"Unable to update data.");   
    			}						
    			finally
    			{
    				// finally also runs after the early returns in validation, so the button is
    				// always enabled again.
    				sendhandlerMessage(5,"");
    			}
    		}			
		});
		t.start();			
	}	  
	@Override
	protected void onDestroy() {
		    super.onDestroy();
		    mMessenger = null;			    
	}	
	
	private void showFileChooser() {
	      // Asks for any openable content of an image type, shown through a chooser with its own
	      // title.
	      Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
	      intent.setType("image/*"); 
	      intent.addCategory(Intent.CATEGORY_OPENABLE);
	         
	      try {
	          startActivityForResult(
	                  Intent.createChooser(intent, "Select a File to Upload"),
	                  FILE_SELECT_CODE);
	      } catch (ActivityNotFoundException ex) {
	          // Shows a toast when no installed app can handle the request.
	          Toast.makeText(this, "Please install a File Manager.", 
	                  Toast.LENGTH_SHORT).show();
	      }
	  }
	   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    switch (requestCode) 
	    {
	        case FILE_SELECT_CODE:
	            // Only successful results for FILE_SELECT_CODE are handled; a cancelled chooser
	            // leaves the path field unchanged.
	            if (resultCode == RESULT_OK)
	            {
	                // Get the Uri of the selected file 
	                Uri uri = data.getData();
	                try 
	                {
	                    String path = getPath(gUpdateActivity, uri);
	                    sendhandlerMessage(3,path);
	                } 
	                catch (URISyntaxException e) 
	                {
	                    e.printStackTrace();
	                }
	            }
	            break;
	        default:
	            break;
	    }
	    // super receives every result, whether it was handled here or not.
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	public static String getPath(Context context, Uri uri) throws URISyntaxException 
	{
	    // A content Uri is resolved by querying its "_data" column, a file Uri returns its path
	    // directly, and any other scheme returns null.
	    if ("content".equalsIgnoreCase(uri.getScheme()))
	    {
	        String[] projection = { "_data" };
	        Cursor cursor = null;
	 
	        try 
	        {
	            cursor = context.getContentResolver().query(uri, projection, null, null, null);
	            int column_index = cursor.getColumnIndexOrThrow("_data");
	            if (cursor.moveToFirst()) 
	            {
	                return cursor.getString(column_index);
	            }
	        } 
	        catch (Exception e) 
	        {
	            // ignored, falls through to null
	        }
	        finally
	        {
	            // The cursor is closed on every path out of the try, including when the query
	            // throws.
	            if (cursor != null) cursor.close();
	        }
	    }
	    else if ("file".equalsIgnoreCase(uri.getScheme())) 
	    {
	        return uri.getPath();
	    }
	     
	    // null is also returned when the content query finds no row or throws.
	    return null;
	}
	
}
