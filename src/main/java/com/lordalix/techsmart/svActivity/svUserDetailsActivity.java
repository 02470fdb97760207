/*
 * Takes a photo with the camera app into a timestamped file under SampleFolder on external
 * storage. After capture, a worker thread sends the photo and the entered user code to the server.
 * Progress text reaches the status field only through message 1 on the main-thread handler. mPath
 * links the capture request to its result, so it is saved in and restored from instance state and
 * survives the activity being recreated while the camera is open.
 */
package com.lordalix.techsmart.svActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.EditText;

import com.lordalix.techsmart.R;
import com.lordalix.techsmart.server.svPhotoAttendance;
import com.lordalix.techsmart.server.svServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class svUserDetailsActivity extends Activity
{
	/**
	 * Passed to the document-server call so it can reply to this activity's handler.
	 */
	Messenger mMessenger;
    private Handler gMessageHandler;
    String mPath;
    /**
     * Request code that onActivityResult matches for the camera result.
     */
    static final int CAPTURE_IMAGE = 3;
    
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.sv_layout_userdetails);
	    createMessageHandler();
	    mMessenger= new Messenger(gMessageHandler);
	    // Restores the pending capture path after the activity is recreated.
	    if(savedInstanceState!=null)
	    {
	    	mPath=savedInstanceState.getString("CameraPath");
	    }
	}
    
    private void createMessageHandler()
    {
    	gMessageHandler = new Handler() 
    	{
    		@Override
			public void handleMessage(Message msg) 
    		{
    			Bundle lData=msg.getData();
    			switch(msg.arg1)
    			{
    				case 1:
    				{
    							svUserDetailsActivity.this.sendStatusMessage(lData.getString("message"));
    							break;
    				}
    			}
    		}
    	};
    }
    
    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
    	// Saved before calling the superclass so the path is still there when the camera result
    	// arrives in a recreated activity.
    	savedInstanceState.putString("CameraPath", mPath);
	  super.onSaveInstanceState(savedInstanceState);
	}
    
    /**
     * Packs the text under "message" and the action id into arg1. The handler acts only on id 1.
     */
    public void sendhandlerMessage(int pId,String pMessage)
	{
		Message m = new Message() ;
		Bundle b= new Bundle();
		b.putString("message",pMessage);		
		m.setData(b);
		m.arg1=pId;
		gMessageHandler.sendMessage(m);
	}
    
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		mMessenger = null;
	}
	
    
	public void onServerActivityClick(View view)
	{
		super.onAttachedToWindow();
		int id = view.getId();
        switch(id) 
        {
        	    case R.id.btn_user_update_server:
                {
                	
                	// The camera launch runs on a new thread started by startUpdateToServer.
                	startUpdateToServer();
                    break;
                }
             	
        }
	}
	
	/*******************************************************
	 * 						UPDATE TO SERVER
	 *******************************************************/	
	void startUpdateToServer()
	{
		Thread t = new Thread(new Runnable() 
		{  
		@Override
		  public void run() 
		  {
			startCameraIntent();
		  }  
		 });  
		 t.start(); 
	}
	
	public void startCameraIntent()
	{
		File lPhotoPath=null;
		Uri lCameraPath=null;
		String mediaStorageDir="";
		try
		{
			// The directory is created when it does not exist. Any exception while building the
			// path shows a memory-card message and stops before the camera starts.
			File lDirectory = new File(Environment.getExternalStorageDirectory() + "/SampleFolder");
			
			if (!lDirectory.isDirectory())
			{
				lDirectory.mkdirs();
			}
			
	        mediaStorageDir=lDirectory.getPath();
	        
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
	        Date curDate = new Date();
	        String timeStamp = dateFormat.format(curDate);
	        
	        // The name holds the date and time, e.g. SampleFolder/yyyyMMdd_HHmmss.jpg, so a later
	        // capture does not overwrite an earlier one.
	        mPath = mediaStorageDir + File.separator +timeStamp+".jpg";
	        
	        lPhotoPath = new File(mPath);
	        lCameraPath = Uri.fromFile(lPhotoPath);
		}
		catch(Exception e)
		{
			sendhandlerMessage(1,"Check memory card.Memory Problem.");
			return;
		}
		
		
		// EXTRA_OUTPUT asks the camera to write the full image to mPath, so the result is later
		// taken from mPath and not from the returned intent.
		Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	    cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,lCameraPath);
	    startActivityForResult(cameraIntent, CAPTURE_IMAGE);
	}
	
	
	
	private void saveFileToDrive(String path)
	{
		Thread t = new Thread(new Runnable() 
		{  
		@Override
		  public void run() 
		  {
			
				svUserDetailsActivity.this.sendhandlerMessage(1,"Sending Photo.");
	        	// Uploads the photo and returns a path, which is then registered with the document
	        	// server together with the code from the user-code field.
	        	String lPath = svPhotoAttendance.savePhoto(mPath,999);
	        	svUserDetailsActivity.this.sendhandlerMessage(1,"Photo Sent.Updating Documnet Server");
	        	EditText lCodeField=(EditText)findViewById(R.id.txt_user_code);
	        	String lCode=lCodeField.getText().toString();

	        	// Only a return value of 1 counts as success.
	        	if(svServer.saveDocumentServer(lPath,lCode,mMessenger)==1)
	        	{
	        		svUserDetailsActivity.this.sendhandlerMessage(1,"Photograph Sent & Server updated.");
	        	}
	        	else
	        	{
					svUserDetailsActivity.this.sendhandlerMessage(1,"Please Try Again.");
	        	}				
			        	
	        }
	        
	     });  
		 t.start(); 
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode) 
		{ 
	    case CAPTURE_IMAGE:
	      // A cancelled or failed capture does nothing.
	      if(resultCode == RESULT_OK) 
	      {
	    	  svUserDetailsActivity.this.sendhandlerMessage(1,"Extracting Path.");
			  String lpath=mPath;
			  // mPath is null when the directory setup failed before the camera was launched.
			  if(lpath==null)
			  {
					svUserDetailsActivity.this.sendhandlerMessage(1,"Check memory card.Memory Problem.");
					break;
			  }
			  else
			  {
				  svUserDetailsActivity.this.sendhandlerMessage(1,"Compressing File.");
				  svUserDetailsActivity.this.sendhandlerMessage(1,"File Compressed.");
				  saveFileToDrive(lpath);
			  }
		  }  
		} 
	}
	
	/**
	 * Called on the main thread from the handler to show status text.
	 */
	public void sendStatusMessage(String pMessage)
    {
		EditText lMessageBox = (EditText) findViewById(R.id.txtUserStatus);
		lMessageBox.setText(pMessage);
    }
}
