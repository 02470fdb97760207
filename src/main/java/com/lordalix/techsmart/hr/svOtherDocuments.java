/*
 * Lets the user pick a document type from a fixed list and an image through a content chooser,
 * then uploads that image for the employee id shown at the top of the screen. onCreate fills the
 * id from shared preferences and starts a worker thread that posts message 2, so the handler
 * builds the type spinner and photo button rows on the UI thread. The photo button opens the
 * chooser, and onActivityResult turns the returned Uri into a file path that message 3 writes into
 * a text view. The update button posts message 4 to disable itself, runs the upload on a new
 * thread, and message 5 in that thread's finally block enables it again.
 */
package com.lordalix.techsmart.hr;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.servers.svMobileServer;
import com.lordalix.techsmart.svActivity.svTable;
import com.lordalix.techsmart.template.svUITemplateBlank;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class svOtherDocuments extends svUITemplateBlank
{
	List<String>			gHeaderlist			=		new ArrayList<String>();
	List<String>			gModellist			=		new ArrayList<String>();
	svOtherDocuments		gUpdateActivity;
	svTable					mStockViewTable;
	/**
	 * Labels shown in the type spinner; gStatusCodes holds the matching code at the same index.
	 */
	String[]				gStatusypes;
	String[]				gStatusCodes;
	/**
	 * Request code given to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int FILE_SELECT_CODE = 0;
	//============================ON CREATE==============================================
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.sv_layout_stock_update);                        
	    /*==============CREATE MESSAGE HANDLER==================*/
	    createMessageHandler();
	    // The Messenger wraps the handler so it can be passed to the upload call, which is why the
	    // handler is created first.
	    mMessenger = new Messenger(gMessageHandler);
		//=============SAVED INSTANCES=============================
	    if(savedInstanceState!=null)
	    {
	    	gModellist.clear();
	    	gHeaderlist.clear();
	    }
	    gUpdateActivity	=this;
	    // Rows are not added here; they are added when message 2 reaches the handler.
	    mStockViewTable	=		new svTable(gUpdateActivity,100,R.id.layout_stock_table);
	    
	    // Both keys fall back to "error" when absent, so the id box shows "error" if no code was
	    // ever stored.
	    SharedPreferences prefs 		= 	getSharedPreferences("com.lordalix.techsmart.app",MODE_PRIVATE);
	    String	lSharedType				= 	null;
        String	lSharedCode				= 	null;
     
        if(prefs!=null)
        {
        	lSharedType	= 	prefs.getString("type","error");
        	lSharedCode	= 	prefs.getString("code","error");
        }

        // The two arrays are paired by index (spinner position i maps to gStatusCodes[i]), so they
        // must keep the same length and order.
        gStatusypes		=	new String[]{"10th Certificate","12th Certificate","Graduate","Post-Graduate","Birth Certificate","Last Salary Slip","Last Offer Letter","Voter I-Card","Demo TAB Receiving","Driving License"};
        gStatusCodes	=	new String[]{"CERT10","CERT12","GRADUATE","GRADUATEPOST","CERTBIRTH","SALLARYSLIP","OFFERLETTER","VOTERCARD","DEMORECEIVING","DRIVINGLICENSE"};
        
        TextView TextEmpCode 	=	     (TextView) findViewById(R.id.TextView01);
        TextEmpCode.setText("Emp Id"+"  ");
        
    	EditText lMessageBox =     (EditText) findViewById(R.id.txt_outlet_code);
    	lMessageBox.setText(""+lSharedCode);
    	// Type "MSS" makes the id box non-focusable so it cannot be edited; any other type leaves
    	// it editable.
    	if(lSharedType.compareToIgnoreCase("MSS")==0)
    	{
    		lMessageBox.setFocusable(false);
    	}
    	else
    	{
    		lMessageBox.setFocusable(true);
    	}
    
        // The load runs on a background thread and only touches the UI through handler messages.
        startPhotLoading();
	}
	//=================LOAD DATA======================================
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
	
	//=================LOAD DATA======================================
	private void loadStockData() 
	{
		try
		{
			gModellist.clear();
	    	gHeaderlist.clear();
	    	// Message 2 makes the handler build the type and photo rows on the UI thread.
	    	sendhandlerMessage	(2, "");
	    	sendhandlerMessage	(1, "Please enter details and press update."); 	
		}
		catch(Exception ex)
		{
            sendhandlerMessage	(1, "Unable to load data.Poor connectivity."); 
		}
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
  	 * 2					Build type and photo rows
  	 * 3					File Path
  	 * 4					Start Processing
  	 * 5					Stop Processing 
  	 ***************************************************************************/
    private void createMessageHandler()
    {
    	// Messages are dispatched on arg1, not on what; the text for cases 1 and 3 is read from
    	// the bundle's "message" key.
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
            		case 2:
            		{
            			// Two rows are built: a label with the type spinner, then the photo button
            			// with an empty black view that later shows the chosen path.
            			mStockViewTable.createRow   ();
            			mStockViewTable.addView		("Type : ",-1);
            			mStockViewTable.addComboBox	(gStatusypes,-1);
            			mStockViewTable.addRow		();
            			
            			//==========BUTTON================================
                        mStockViewTable.createRow   ();
                        mStockViewTable.addButton	("Photo "+" ",-1);
                        mStockViewTable.addView		("",Color.BLACK);
                        mStockViewTable.addRow		();
                        
            			
            			
            			// The listener is attached only after addRow, because findViewById finds
            			// only views already in the hierarchy; id 104 is taken to be the photo
            			// button just created.
            			Button lBrowse =     (Button) findViewById(104);
                		lBrowse.setOnClickListener(getOnClickDoSomething(lBrowse));
                		
                		
                		
            			break;
            		}
            		case 3:
            		{
            			// View 105 is the same view the upload thread later reads back as the file
            			// path.
            			TextView lPath = (TextView)findViewById(105);
            			lPath.setText(lData.getString("message"));
            			break;
            		}
            		case 4:
            		{
            			Button lBtnUpdate = (Button)findViewById(R.id.btn_stock_update);
                		lBtnUpdate.setEnabled(false);
                		break;
            		}
            		case 5:
            		{
            			Button lBtnUpdate = (Button)findViewById(R.id.btn_stock_update);
                		lBtnUpdate.setEnabled(true);
                		break;
            		}
            	}
            }
        };
    }
    
    /**
     * The returned listener ignores which view was clicked and always opens the image chooser.
     */
    View.OnClickListener getOnClickDoSomething(final Button button) 
    {
        return new View.OnClickListener()
        {
          public void onClick(View v) 
          {
        	//============SHOW FILE BROWSER==============================
        	showFileChooser();
          }
       };
   }
    //================HANDLE MENU SELECTION=========================================
	public void onStockMainClick(View view) 
	{
		super.onAttachedToWindow();
		int id = view.getId();
		switch(id)
		{
			//=============UPDATE=========================================
			case R.id.btn_stock_update:
			{
				// Message 4 disables the update button through the handler; message 5 in the
				// upload's finally block enables it again.
				sendhandlerMessage	(4, "");
				startDataupdate		();
				break;
			}
			//========================BUTTON===========================
			case 113:
			{
				showFileChooser();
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
        Thread t = new Thread(new Runnable() 
        {
          public void run() 
          {
        	  try
  			  {
        		  // The spinner (id 102) is read from the worker thread; its position selects the
        		  // code from gStatusCodes.
        		  Spinner   spinnerStatus 	= (Spinner) findViewById(102);
        		  int lStatusIndex			= spinnerStatus.getSelectedItemPosition();
                  String lType				= spinnerStatus.getSelectedItem().toString();
  				  List<String> lQuantityList =new ArrayList<String>();
  		    	  sendhandlerMessage(1, "Extracting data....");
  		    	  
  		    	  lQuantityList.add(lType);
		    	  if (lType.length()<2)
  		    	  {
  		    		  sendhandlerMessage(1, "Enter Name.");
  		    	  }
  		    	  else
  		    	  {
  		    		  TextView lPath =     (TextView) findViewById(105);
  		    		  String lfilename  =  lPath.getText().toString();
  		    		  // Any path shorter than 4 characters, including the initially empty view,
  		    		  // counts as no photo chosen.
  		    		  if(lfilename.length()<4)
  		    		  {
  		    			  sendhandlerMessage(1, "Enter Aadhar card Photo.");  
  		    		  }
  		    		  else
  		    		  {
  		    			  
  		    			  //=====GET EMPLOYEE CODE========================
  	  				      EditText lTxtEmpID =     (EditText) findViewById(R.id.txt_outlet_code);
  	  				      String 	lEmpID	=    lTxtEmpID.getText().toString();
  	  				      String	lMessage=    "Type : "+lType;
  	  				      
  	  				      // For id 1234 and position 0 this gives uin=1234 AND type="CERT10".
  	  				      String 	lQuery		=    "uin="+lEmpID+" AND type=\""+gStatusCodes[lStatusIndex]+"\"";
  	  				      // A non-numeric id, such as the "error" default, makes parseInt throw
  	  				      // and lands in the catch with "Unable to update data."
  	  				      int 		lCode		=    Integer.parseInt(lEmpID);
  						  // The last digit of the id picks the album; id 1234 at position 0 gives
  						  // album "CERT10_a4a" and tag "CERT101234other".
  						  int 		lAlbum		=		lCode%10;
  	  			    	  String 	lAlbumName	=		gStatusCodes[lStatusIndex]+"_a"+lAlbum+"a";
  	  	  				  String 	lTag		=		gStatusCodes[lStatusIndex]+lCode+"other";
  		    			  // Result 1 means added and 3 means the image is too large; any other
  		    			  // value is reported as a failure.
  		    			  int 		lResult 	= 		svMobileServer.setPhotoOnServer(gUpdateActivity,"hrdocuments","data",lQuery,lAlbumName,mMessenger,gStatusCodes[lStatusIndex],lTag,lEmpID,lfilename,lMessage,2048);
  		    			  if(lResult==1)sendhandlerMessage(1, "Document Added");
  		    			  else if(lResult==3)sendhandlerMessage(1, "Document Selected is very large.Select Smaller Image."); 
  		    			  else sendhandlerMessage(1, "Unable to Add Data.Please Try Again."); 
  		    		  }
    		    		  
  		    	  }
  			  }
  			  catch(Exception ex)
  			  {
  				sendhandlerMessage(1, "Unable to update data.");
  			  }
  			  finally
  			  {
  				// Runs on every path, exceptions included, so the update button is always enabled
  				// again.
  				sendhandlerMessage(5, "");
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
    
    private void showFileChooser() 
    {
        // GET_CONTENT limited to openable images; if no app can handle the chooser,
        // ActivityNotFoundException shows a toast instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try
        {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"),FILE_SELECT_CODE);
        } 
        catch (ActivityNotFoundException ex)
        {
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
	            // Only RESULT_OK is handled; a cancelled pick leaves the shown path unchanged.
	            if (resultCode == RESULT_OK) 
	            {
		            // Get the Uri of the selected file 
		            Uri uri = data.getData();
		            try
		            {
			            // Get the path
			            final String path = getPath(gUpdateActivity, uri);
			            // The path, which can be null, goes through the handler so the text view
			            // is updated on the UI thread.
			            sendhandlerMessage(3, path);
		            } 
		            catch (URISyntaxException e)
		            {
		                e.printStackTrace();
		            }
	            }
	            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Get a file path from a Uri: the _data column for content Uris,
     * or the Uri path for file Uris.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @return The path, or null if none could be found.
     */
	public static String getPath(Context context, Uri uri) throws URISyntaxException 
    {
        // Content Uris are resolved by querying the DATA column; any exception there, including a
        // null cursor, is swallowed and null is returned.
        if ("content".equalsIgnoreCase(uri.getScheme()))
        {
        	String[] projection={MediaStore.Images.Media.DATA};
            @SuppressWarnings("deprecation")
        	Cursor cursor=null;

            try 
            {
				cursor=context.getContentResolver().query(uri,projection,null,null,null);
                int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty result skips the return and falls through to null.
                if(cursor.moveToFirst())
                {
                    return cursor.getString(column_index);
                }
            } 
            catch (Exception e) 
            {
                // Eat it
            }
            finally
            {
                // The cursor is closed on every path, including after the early return.
                if (cursor != null) cursor.close();
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            // File Uris need no query; their path is returned directly, and any other scheme
            // yields null.
            return uri.getPath();
        }
        return null;
    }
    
}
