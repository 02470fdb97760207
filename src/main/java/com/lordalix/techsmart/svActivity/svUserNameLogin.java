/*
 * Shows a username/password login form built as table rows. A prompt is posted through the handler
 * from a worker thread. Pressing the button with the default password "test1234" first adds New
 * and Confirm Password rows and stops. A later press checks that those two match and are at least
 * 4 characters before continuing. Finally it starts MainActivity with the username, password and
 * confirmed new password as extras.
 */
package com.lordalix.techsmart.svActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalix.techsmart.MainActivity;
import com.lordalix.techsmart.R;
import com.lordalix.techsmart.server.svServer;
import com.lordalix.techsmart.template.svUITemplate;

import java.util.ArrayList;
import java.util.List;

public class svUserNameLogin extends svUITemplate
{
	
	/**
	 * Other code in this class reads this table's edit fields by fixed ids: 102 (username), 105
	 * (password), 108 (new password) and 111 (confirm password).
	 */
	svTable mStockViewTable;
	svUserNameLogin gUpdateActivity;
	List<String> gModellist = new ArrayList<String>();	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.sv_layout_stock_update);
	    
	    createMessageHandler();
	    mMessenger= new Messenger(gMessageHandler);
	    
	    // On recreation the list is refilled through the server helper, which reports back through
	    // mMessenger.
	    if(savedInstanceState!=null)
	    {
	    	gModellist.clear();	
			svServer.getModelListForStock(mMessenger,gModellist);
	    }
	    
	    gUpdateActivity=this;
	    mStockViewTable= new svTable(gUpdateActivity,100,R.id.layout_stock_table);
	    mStockViewTable.createRow();
	    mStockViewTable.addView("UserName : ", Color.WHITE);
        mStockViewTable.addEditView("", Color.BLACK);
        mStockViewTable.addRow();
        
        mStockViewTable.createRow();
	    mStockViewTable.addView("Password  : ", Color.WHITE);
        mStockViewTable.addEditView("", Color.BLACK);
        mStockViewTable.addRow();
        
        EditText lMessageBox = (EditText) findViewById(R.id.txt_outlet_code);
        lMessageBox.setVisibility(View.GONE);
        
        Button lSendButton= (Button) findViewById(R.id.btn_stock_update);
    	lSendButton.setText("Login");
        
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
	
	private void loadStockData()
	{
		try
		{
			sendhandlerMessage(1,"Please enter details and press login.");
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
    	gMessageHandler = new Handler() 
    	{
    		// Only action 1, which sets the status text, is handled.
    		public void handleMessage(Message msg) 
    		{
    			Bundle lData=msg.getData();
    			switch(msg.arg1)
    			{
	    			case 1:
	    			{
	    				svUserNameLogin.this.sendStatusMessage(lData.getString("message"));
	    				break;
	    			}
    			}
    		}
    	};
    }
    
    
	public void onStockMainClick(View view)
	{
		super.onAttachedToWindow();
		int id = view.getId();
		switch(id) 
		{
	        case R.id.btn_stock_update: 
	        {
	        	EditText lStatusview_User = (EditText) findViewById(102);
				String lUserName= lStatusview_User.getText().toString();
				
				EditText lStatusview_Password = (EditText) findViewById(105);
				String lPassword = lStatusview_Password.getText().toString();
				
				String lNewUserName;
				String lConfirmPassword="";
				
				// The default password forces a password change before login
				if(lPassword.compareTo("test1234")==0)
				{
					// A global id of 106 is treated as the state where only the username and
					// password rows exist, so the two extra rows get added. Any other value means
					// those rows are already present and their fields 108 and 111 are read.
					if(mStockViewTable.getGlobalID()==106)
					{
						mStockViewTable.createRow();
					    mStockViewTable.addView("New Password  : ", Color.WHITE);
				        mStockViewTable.addEditView("", Color.BLACK);
				        mStockViewTable.addRow();
				        
				        mStockViewTable.createRow();
					    mStockViewTable.addView("Confirm Password  : ", Color.WHITE);
				        mStockViewTable.addEditView("", Color.BLACK);
				        mStockViewTable.addRow();
				        
				        sendStatusMessage("Change Password");
				        // Leaves the switch so this press does not log in; the user must fill the
				        // new rows and press again.
				        break;
					}
					else
					{
						EditText lStatusview_Newuser = (EditText) findViewById(108);
						lNewUserName= lStatusview_Newuser.getText().toString();
						
						EditText lStatusview_Confirmuser = (EditText) findViewById(111);
						lConfirmPassword= lStatusview_Confirmuser.getText().toString();
						
						if(lNewUserName.compareTo(lConfirmPassword)!=0)
				        {
				        	sendStatusMessage("New & Confirm Password Not Same");
				        	break;
				        }
						else if(lNewUserName.length()<4)
						{
							sendStatusMessage("New Password should be atleast 4 in lenght");
				        	break;
						}
					}
				}
				
				// When the password is not the default, lConfirmPassword stays "" and is still
				// sent as the "Changed" extra.
				Intent intentMain = new Intent(svUserNameLogin.this, MainActivity.class);
			    intentMain.putExtra("Login", lUserName);
			    intentMain.putExtra("Password", lPassword);
			    intentMain.putExtra("Changed", lConfirmPassword);
			    
				startActivity(intentMain);
	            break;
	        }
	        
	    }
		    
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		mMessenger = null;
	}
     
    
	
}
