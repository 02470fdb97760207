/*
 * Builds a form for uploading one plan file to a server. onCreate starts a short background thread
 * that posts message 2 (build the form rows) and then message 1 (show a prompt) to the main-thread
 * handler. The browse button opens a system file chooser, and onActivityResult turns the chosen
 * Uri into a path that message 3 writes into view 105. The update button disables itself with
 * message 4 and uploads on another thread, which always posts message 5 at the end to enable it
 * again.
 */
package com.lordalix.techsmart.svActivity;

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
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.servers.svMobileServer;
import com.lordalix.techsmart.template.svUITemplateBlank;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class svUploadFile extends svUITemplateBlank
{
	
	/**
	 * Other code in this class finds this table's widgets by the fixed ids 102 (type spinner), 104
	 * (browse button) and 105 (path text).
	 */
	svTable mStockViewTable;
	svUploadFile gUpdateActivity;
	List<String> gModellist = new ArrayList<String>();	
	List<String> gHeaderlist = new ArrayList<String>();	
	/**
	 * Parallel arrays: the spinner shows gStatusypes, and its selected position indexes
	 * gStatusCodes, so both need the same length and order. Position 0 shows "PJP Plan" and sends
	 * "PJP".
	 */
	String[] gStatusypes;	
	String[] gStatusCodes;
	/**
	 * Request code that onActivityResult matches to recognise the file chooser's result.
	 */
	private static final int FILE_SELECT_CODE = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_table_fixed);
	    
	    // The handler has to exist before the Messenger wraps it and before any worker thread
	    // posts to it.
	    createMessageHandler();
	    mMessenger= new Messenger(gMessageHandler);
	    
	    if(savedInstanceState!=null)
	    {
	    	gModellist.clear();	
			gHeaderlist.clear();
	    }
	    
	    gUpdateActivity=this;
	    mStockViewTable= new svTable(gUpdateActivity,100,R.id.layout_stock_table);
	    
	    
	    // Reads the stored user type and code, each falling back to "error" when the key is
	    // absent.
	    SharedPreferences lPref = getSharedPreferences("com.lordalix.techsmart.app", Context.MODE_PRIVATE);
        
        String lSharedType = null,lSharedCode=null;
        
	    if(lPref != null)
        {
            lSharedType=lPref.getString("type","error");
            lSharedCode=lPref.getString("code","error");
        }
	    
	    gStatusypes= new String[]{ "PJP Plan"};
		gStatusCodes= new String[]{ "PJP"};
	    
		
		
        TextView lViewText= (TextView) findViewById(R.id.TextView01);
        lViewText.setText("Emp Id  ");
        lViewText.setVisibility(View.GONE);
        
        EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
        // The string concatenation shows the stored code, or "error" when the key is absent.
        lMessageBox.setText(""+lSharedCode);
        
        // For type "MSS" (any letter case) the code field is not focusable; for any other type it
        // is.
        if (lSharedType.compareToIgnoreCase("MSS")==0)
        {
        	lMessageBox.setFocusable(false); 
        }
        else
        {
        	lMessageBox.setFocusable(true); 
        }
        
        lMessageBox.setVisibility(View.GONE);
        
        // The prompt and form rows are posted from a worker thread, so onCreate returns before the
        // form exists.
        startPhotLoading();
        
       
	}
	
	private void startPhotLoading()
	{
		
		Thread t = new Thread(new Runnable() 
		{  
		@Override
		  public void run() 
		  {
			loadStockData();
		  }  
		 });  
		 t.start(); 
	}
	
	/**
	 * Runs on the worker thread. It posts 2 before 1, and the handler processes them in that
	 * order, so the rows exist before the prompt text appears.
	 */
	private void loadStockData()
	{
		try
		{
			gModellist.clear();	
			gHeaderlist.clear();
			
			sendhandlerMessage(2,"");			
			sendhandlerMessage(1,"Please enter details and press update.");
		}
		catch(Exception e)
		{
			sendhandlerMessage(1,"Unable to load data.Poor connectivity.");
		}
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
	  // Always call the superclass so it can save the view hierarchy state
	  super.onSaveInstanceState(savedInstanceState);
	}
    
    private void createMessageHandler()
    {
    	// A no-argument Handler binds to the looper of the thread that creates it. It is created
    	// in onCreate, so every case below runs on the main thread. arg1 selects the action and
    	// the bundle's "message" carries the text.
    	gMessageHandler = new Handler() 
    	{
    		public void handleMessage(Message msg) 
    		{
    			Bundle lData=msg.getData();
    			switch(msg.arg1)
    			{
	    			case 1:
	    			{
	    				svUploadFile.this.sendStatusMessage(lData.getString("message"));
	    				break;
	    			}
	    			case 2:
	    			{
	    				mStockViewTable.createRow();
	    				mStockViewTable.addView("Type : ", Color.BLACK);
	    				mStockViewTable.addComboBox(gStatusypes,Color.BLACK);
	    				mStockViewTable.addRow();
	    				

	    				mStockViewTable.createRow();
	    				mStockViewTable.addButton("Click to Select ", Color.BLACK);
	    				mStockViewTable.addView("", Color.BLACK);
	    				mStockViewTable.addRow();

	    				// The lookup has to come after the row holding the button has been added,
	    				// or id 104 would not be found.
	    				Button lBrowse = (Button) svUploadFile.this.findViewById(104);
	    				lBrowse.setOnClickListener(svUploadFile.this.getOnClickDoSomething(lBrowse));                                    

	    				mStockViewTable.createRow();
	    				mStockViewTable.addView("Tip 1  ", Color.BLACK);
	    				mStockViewTable.addGravityView("If you get error make sure you have file manager installed.You can use ES File manager from playstore.", Color.BLACK,Gravity.LEFT);
	    				mStockViewTable.addRow();

	    				mStockViewTable.createRow();
	    				mStockViewTable.addView("Tip 2  ", Color.BLACK);
	    				mStockViewTable.addGravityView("In Main menu -> Tools a link to file manger is there if you have to install from playstore.", Color.BLACK,Gravity.LEFT);
	    				mStockViewTable.addRow();    				
	    				break;
	    			}
	    			case 3:
	    			{
	    				// Stores the resolved file path, which startDataupdate later reads back as
	    				// the upload source.
	    				TextView lPath = (TextView) svUploadFile.this.findViewById(105);
	    				lPath.setText(lData.getString("message"));
	    				break;
	    			}
	    			
	    			// Cases 4 and 5 bracket an upload, so the button cannot start a second upload
	    			// while one is running.
	    			case 4:
	            	 	Button lUpdateButton= (Button) svUploadFile.this.findViewById(R.id.btn_stock_update);
	            	 	lUpdateButton.setEnabled(false);
	    				break;
	    			case 5:
		            	 Button lUpdateButton1= (Button) svUploadFile.this.findViewById(R.id.btn_stock_update);
		            	 lUpdateButton1.setEnabled(true);
		   				break;
	    		}
	    	}
    	};
    }
    
    /**
     * Every browse click opens the same file chooser.
     */
    protected OnClickListener getOnClickDoSomething(final Button b) 
    {
		return new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showFileChooser();
			}
		};
	}
	
	public void onStockMainClick(View view)
	{
		super.onAttachedToWindow();
		int id = view.getId();
		switch(id) 
		{
	        // A view with id 113 also opens the chooser.
	        case 113:
	        {
	        	showFileChooser();
	        	
	            break;
	        }
	        
	        case R.id.btn_stock_update: 
	        {
	        	// The worker sends message 5 when the update finishes.
	        	sendhandlerMessage(4,"");
	        	
	        	startDataupdate();
	        	
	            break;
	        }
	    }
		    
	}
	
	/**
	 * Validates the inputs, then calls the server upload on a worker thread. Result 1 means
	 * success, 3 means the file is too large, and anything else is reported as a failure.
	 */
	private void startDataupdate()
	{
		Thread t = new Thread(new Runnable() 
		{  
		@Override
		  public void run() 
		  {
		try
		{
			Spinner spinnerStatus= (Spinner) findViewById(102);
            int lStatusposition = spinnerStatus.getSelectedItemPosition();
            String lType = spinnerStatus.getSelectedItem().toString();
            
			String lPath="";
			List <String> lQuantityList = new ArrayList <String>();			
			svUploadFile.this.sendhandlerMessage(1,"Extracting data....");
			
			lQuantityList.add(lType);
			
			// The type comes from the spinner, so "PJP Plan" (8 characters) passes this check.
			if(lType.length()<2)
			{
				svUploadFile.this.sendhandlerMessage(1,"Enter Name.");
			}
			else
			{
				TextView lImagePathC= (TextView)  findViewById(105);
        		lPath = lImagePathC.getText().toString();
        		
        		// An empty path (length 0) fails here, so an upload cannot start before a file has
        		// been chosen.
        		if(lPath.length()<4)
        		{
        			svUploadFile.this.sendhandlerMessage(1,"Enter Path of File.");
        		}
        		else
                {
        			SharedPreferences lPref = getSharedPreferences("com.lordalix.techsmart.app", Context.MODE_PRIVATE);
        			
        			String lSharedType = null,lSharedCode=null;
        			
        	        if(lPref != null)
        	        {
        	            lSharedType=lPref.getString("type","error");
        	            lSharedCode=lPref.getString("code","error");
        	        }
        	        // Example with stored code "1234" and position 0: uin=1234 AND type="PJP".
        	        String lQuery = "uin="+lSharedCode+" AND type=\""+gStatusCodes[lStatusposition]+"\"";
        	        // With code "1234" this gives 1234 % 10 = 4, so the album is "PJP_a4a". A
        	        // non-numeric code such as the "error" default throws NumberFormatException,
        	        // and the catch below reports it as "Unable to update data."
        	        String lAlbumName = gStatusCodes[lStatusposition]+"_a"+(Integer.parseInt(lSharedCode)%10)+"a";
        	        int lResult = svMobileServer.setPhotoOnServer(gUpdateActivity,"hrdocuments","data",lQuery,lAlbumName,mMessenger,gStatusCodes[lStatusposition],gStatusCodes[lStatusposition]+lSharedCode+"plan",lSharedCode,lPath,"Type : "+lType,2048);
        	        if(lResult==1)svUploadFile.this.sendhandlerMessage(1,"File Uploaded.");
        	        else if(lResult==3)svUploadFile.this.sendhandlerMessage(1,"File Selected is very large.Select Smaller File.");
        	        else svUploadFile.this.sendhandlerMessage(1,"Unable to Add Data.Please Try Again.");
                }
			
			}
		}
		catch(Exception e)
		{
			svUploadFile.this.sendhandlerMessage(1,"Unable to update data.");
		}
		finally
		{
			// Runs after success, validation failure and exceptions alike, so the update button is
			// always enabled again.
			svUploadFile.this.sendhandlerMessage(5,"");
		}
	 }  
	 });  
	 t.start(); 
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		mMessenger = null;
	}
     
    private void showFileChooser()
    {
        // Any MIME type is accepted, and CATEGORY_OPENABLE limits the choice to items that can be
        // opened as streams.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
        intent.setType("*/*"); 
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            // Shown when no app can handle the chooser intent.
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
            {
                if (resultCode == RESULT_OK)
                {
                    // Get the Uri of the selected file 
                    Uri uri = data.getData();
                    try 
                    {
						// getPath can return null; that value is still posted as message 3.
						String path = getPath(gUpdateActivity, uri);
						sendhandlerMessage(3,path);
                    } 
                    catch (URISyntaxException e) 
                    {
						e.printStackTrace();
					}
                }
            } 
        }
        
        // Unmatched request codes pass straight through to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * For a content Uri it queries the "_data" column and returns the first row's value; for a
     * file Uri it returns the Uri's path. Any other scheme, an empty result or any exception
     * during the query gives null. The finally block closes the cursor whenever the query returned
     * one.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException 
    {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
 
        return null; 
     }
   
	
}
