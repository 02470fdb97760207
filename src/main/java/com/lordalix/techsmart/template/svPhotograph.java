/*
 * Shows a form with one browse button that opens the system chooser for an image, then previews
 * the chosen image in a WebView and keeps its file path. onCreate reads the title, selector,
 * button text and column number from the launching intent's extras or from the saved-state bundle.
 * It then installs the message handler, builds the table helper and starts a background thread.
 * That thread and onActivityResult never touch views; they post numbered messages through
 * sendhandlerMessage. The handler, on the main thread, builds rows (2), shows status text (1),
 * loads the preview (3) or toggles the update button (4 and 5).
 */
package com.lordalix.techsmart.template;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.svActivity.svTable;
import com.lordalix.techsmart.utils.svUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class svPhotograph extends svUITemplate{
		
	List<String> gModellist = new ArrayList<String>(); 
	String gTitle;
    String gSelector;
    String gButtonName;
    protected int gColumnNumber;
    /**
     * Path of the last chosen image; only handler case 3 writes it, and the saved-state bundle
     * carries it across recreation.
     */
    public String gGlobalFilePath;

    svPhotograph gUpdateActivity;
	svTable mStockViewTable;
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult to recognise
	 * the chooser's answer.
	 */
	private static final int FILE_SELECT_CODE = 0;

	@Override 
	public void onCreate(Bundle savedInstanceState) {	       
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.sv_layout_pic_update);
	        // The handler and the table built below must exist before startPhotLoading, because
	        // the loading thread posts at once and case 2 adds rows to the table.
	        createMessageHandler();
	    	mMessenger = new Messenger(gMessageHandler); 
	    	
	        
	    	// On first launch the intent must carry extras, since getExtras is used without a null
	    	// check; a missing ColumnNumber reads as 0.
	    	if (savedInstanceState == null) {
	     	   Intent lIntent = getIntent();
	     	   Bundle extras = lIntent.getExtras();
	     	   gTitle = extras.getString("Title");
	     	   gSelector = extras.getString("Selector");
	     	   gButtonName = extras.getString("ButtonName");
	     	   gColumnNumber = extras.getInt("ColumnNumber" );
	     	   gModellist.clear();
	    	}else {
	    		gTitle = savedInstanceState.getString("Title");
	    		gSelector = savedInstanceState.getString("Selector");
	    		gButtonName = savedInstanceState.getString("ButtonName");
	    		gColumnNumber = savedInstanceState.getInt("ColumnNumber");
		   	    gGlobalFilePath = savedInstanceState.getString("GlobalFilePath");
	    	}
	    	
	    	gUpdateActivity = this;
	    	mStockViewTable = new svTable(gUpdateActivity,100,R.id.layout_stock_table);
	            	        	
	        //Load outlet/machine
	        TextView lViewText = (TextView) findViewById(R.id.TextView01);	   
	        lViewText.setText(gSelector);
	        EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
	        svUtils.setSlectorBox(gUpdateActivity, lMessageBox, gSelector);
	        
	        startPhotLoading();
	    }
	 
		
		private void startPhotLoading() {
			Thread t = new Thread(new Runnable() {
	            @Override
	            public void run() {
	                loadStockData();
	            }
			});
			t.start();   
		}
		
		
	    /**
	     * Posts 2 and then 1; the handler takes them in that order, so the photo rows exist before
	     * the status text appears.
	     */
	    private void loadStockData() {
	    	try {   		
	    		gModellist.clear();
	    		sendhandlerMessage(2,"");//create forms
	    		sendhandlerMessage(1,"Please enter details and press update.");//messageonly
	            }
	    	catch(Exception e) {
	    		sendhandlerMessage(1,"Unable to load data.Poor connectivity.");
	    	}
	    }

		@Override
		public void onSaveInstanceState(Bundle savedInstanceState) {
			  // Save UI state changes to the savedInstanceState.
			  // This bundle will be passed to onCreate if the process is
			  // killed and restarted.
			  savedInstanceState.putString("Title", gTitle);
			  savedInstanceState.putString("Selector", gSelector);
			  savedInstanceState.putString("ButtonName", gButtonName);
			  savedInstanceState.putInt("ColumnNumber", gColumnNumber);
		      savedInstanceState.putString("GlobalFilePath", gGlobalFilePath);
			  super.onSaveInstanceState(savedInstanceState);
		}
		
		private void createMessageHandler() {
				
				 // Created in onCreate on the main thread, so messages are handled there; the
				 // field is static in svUITemplate, so each new instance replaces the handler that
				 // every instance sends to.
				 gMessageHandler = new Handler(){
					
					@Override
					public void handleMessage(Message msg) {

						Bundle lData = msg.getData();
					
						switch(msg.arg1) {
																	   
							case 1:
								sendStatusMessage(lData.getString("message"));
								break;
							
							case 2:
								//title
								mStockViewTable.createRow(Color.LTGRAY);
								mStockViewTable.addView("Please select Photo ",Color.BLACK);
								mStockViewTable.addRow();
								mStockViewTable.createRow();
								
								mStockViewTable.addButton(gButtonName,Color.WHITE);
								
								
								mStockViewTable.addRow();
									
								//Set browse button listener
								Button lBrowse = (Button) findViewById(103);												
								lBrowse.setOnClickListener(getOnClickDoSomething(lBrowse));
								
								break;
								
							case 3:
								// The path is stored before the file check, so gGlobalFilePath
								// changes even when the file is missing and no preview loads.
								gGlobalFilePath = lData.getString("message");
								WebView lWebView = (WebView) findViewById(R.id.webView_photo);
								lWebView.setVisibility(View.VISIBLE);
								lWebView.getSettings().setLoadWithOverviewMode(true);
								lWebView.getSettings().setUseWideViewPort(true);
								lWebView.getSettings().setSupportZoom(true);
								lWebView.getSettings().setBuiltInZoomControls(true);
								File lImagePathFile = new File(gGlobalFilePath);
								if (lImagePathFile.exists()) {
									String data ="<style>img{display: inline; height: auto; max-width: 100%;}</style>";
									// htmlEncode escapes the path for the src attribute, so
									// /x/a&b.jpg is written as /x/a&amp;b.jpg and a quote cannot
									// end the attribute early.
									data = data +"<HTML><body><img  src=\"" +  TextUtils.htmlEncode(lImagePathFile.getAbsolutePath()) + "\"/></body></HTML>"; 
						            lWebView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null); 	
								}
								break;
								
							case 4:
								Button btn_stock_update = (Button)findViewById(R.id.btn_stock_update);
								btn_stock_update.setEnabled(false);
								break;
								
							case 5:
								Button btn_stock_update1 = (Button)findViewById(R.id.btn_stock_update);
								btn_stock_update1.setEnabled(true);
								break;
						}					
						}
									    	
				};	
			}
		
		   
	   View.OnClickListener getOnClickDoSomething(final Button button) {  
		      return new View.OnClickListener() {  
		         public void onClick(View v) {  
		        	 showFileChooser();
		         }  
		      };  
		   }  
		   
		   @Override
			protected void onDestroy() {
				super.onDestroy();
				mMessenger = null;
			}
		   
		   /**
		    * Asks for any openable image; the pick comes back to onActivityResult under
		    * FILE_SELECT_CODE, and if no app can answer, a toast is shown instead.
		    */
		   protected void showFileChooser() {
			    Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
			    intent.setType("image/*"); 
			    intent.addCategory(Intent.CATEGORY_OPENABLE);
			    
			    try {
			        startActivityForResult(
			                Intent.createChooser(intent, "Select a File to Upload"),
			                FILE_SELECT_CODE);
			    } catch (ActivityNotFoundException ex) {
			        Toast.makeText(this, "Please install a File Manager.", 
			                Toast.LENGTH_SHORT).show();
			    }
			}
		   
		   @Override
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			    // Only a RESULT_OK answer to the chooser is handled; a cancelled pick leaves the
			    // path and preview as they were, and super is called for every request.
			    switch (requestCode) {
			        case FILE_SELECT_CODE:
			            if (resultCode == RESULT_OK) {
			                // Get the Uri of the selected file 
			                Uri uri = data.getData();

			                try {
			                	String path = getPath(gUpdateActivity, uri);
			                	// Sent through the handler so the stored path and the preview are
			                	// updated in one place on the UI thread. A Uri that gives no path
			                	// leaves the chosen photo as it was.
			                	if (path != null) sendhandlerMessage(3,path); 
			                } catch (URISyntaxException e) {
								e.printStackTrace();
							}
			            }
			            break;
			    }
			    super.onActivityResult(requestCode, resultCode, data);
			}
		   
		   public static String getPath(Context context, Uri uri) throws URISyntaxException {
			    if ("content".equalsIgnoreCase(uri.getScheme())) {
			        String[] projection = { "_data" };
			        Cursor cursor = null;
			        try {
			            cursor = context.getContentResolver().query(uri, projection, null, null, null);
			            // Throws if the provider has no _data column; that, like a null cursor, is
			            // caught below and the method returns null.
			            int column_index = cursor.getColumnIndexOrThrow("_data");
			            if (cursor.moveToFirst()) {
			                return cursor.getString(column_index);
			            }
			        } catch (Exception e) {
			            // Eat it
			        } finally {
			            // Runs on every path, including the early return above, so the cursor is
			            // always closed.
			            if (cursor != null) cursor.close();
			        }
			     } else if ("file".equalsIgnoreCase(uri.getScheme())) {
			        return uri.getPath();
			     }
			    return null;
		   }

}
