/*
 * Runs the main menu. onCreate starts a worker thread that looks up the login's row on the login
 * sheet through svGoogleTokenServer, checks the password, writes any changed password back, and
 * stores code, type and command in the app's shared preferences. Progress comes back as status
 * texts through a Handler. gLoggedIn is set only after the profile is stored, and it gates
 * onMainClick, which opens the pressed button's screen; a recreated activity restores the flag
 * instead of logging in again.
 */
package com.lordalix.techsmart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;

import com.lordalix.techsmart.hr.svOtherDocuments;
import com.lordalix.techsmart.hr.svPanCard;
import com.lordalix.techsmart.hr.svSmiley;
import com.lordalix.techsmart.hr.svUnlockAccount;
import com.lordalix.techsmart.servers.svGoogleTokenServer;
import com.lordalix.techsmart.servers.svServerPaths;
import com.lordalix.techsmart.svActivity.svUploadFile;
import com.lordalix.techsmart.svActivity.svUserDetailsActivity;
import com.lordalix.techsmart.template.svPhotograph;
import com.lordalix.techsmart.template.svUIBlankTemplate;
import com.lordalix.techsmart.trainings.svAddFeedback;
import com.lordalix.techsmart.trainings.svTrainingOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Main menu. Checks the login from svUserNameLogin against the login sheet on a worker thread,
 * stores the profile (code, type, command) and then opens the screens.
 */
public class MainActivity extends svUIBlankTemplate
{
	/**
	 * The login thread writes this flag while the main thread reads it in onMainClick and
	 * onSaveInstanceState, so it is volatile to make the update visible there.
	 */
	volatile boolean gLoggedIn;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sv_layout_main);
		createMessageHandler();
		// The Messenger wraps the handler, so the handler must exist first; loginUser passes this
		// Messenger to svGoogleTokenServer.
		mMessenger = new Messenger(gMessageHandler);
		// A recreated menu keeps its login: the password may have been changed since.
		if(savedInstanceState!=null && savedInstanceState.getBoolean("LoggedIn"))
		{
			gLoggedIn = true;
			return;
		}
		sendStatusMessage("Logging in....");
		final Intent lIntent = getIntent();
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Network work stays off the main thread; an empty Changed extra means no new
				// password.
				loginUser(lIntent.getStringExtra("Login"),lIntent.getStringExtra("Password"),lIntent.getStringExtra("Changed"));
			}
		});
		t.start();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState.putBoolean("LoggedIn",gLoggedIn);
		super.onSaveInstanceState(savedInstanceState);
	}

	private void createMessageHandler()
	{
		gMessageHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Only arg1 1 is handled: the bundle's message string becomes the status, and
				// other codes are ignored.
				switch(msg.arg1)
				{
					case 1:
						sendStatusMessage(msg.getData().getString("message"));
						break;
				}
			}
		};
	}

	/**
	 * The row of the login sheet whose code is the login must hold the password. A changed
	 * password (after the default one) is written to that row before the profile is stored.
	 */
	private void loginUser(String pLogin,String pPassword,String pChanged)
	{
		String lURL = svServerPaths.getMobileLoginURL(this);
		svGoogleTokenServer lServer = new svGoogleTokenServer(this,mMessenger);
		// Login 1003 gives the query code=1003, sent URL-encoded as ?sq=code%3D1003; null means
		// the server could not be read.
		List<HashMap<String,String>> lRows = lServer.getDataFromServer(lURL,"code="+pLogin);
		if(lRows==null)
		{
			sendhandlerMessage(1,"Could Not Connect.Please Try Again.");
			return;
		}
		// An empty result and a wrong password give the same message, and only the first matching
		// row's password is compared.
		if(lRows.size()==0 || !pPassword.equals(lRows.get(0).get("password")))
		{
			sendhandlerMessage(1,"Login Failed.Wrong user name or password.");
			return;
		}
		HashMap<String,String> lRow = lRows.get(0);
		// updateDataOnServer answers 1 only when a row changed; 4 (no row), 0 (no connection) and
		// 2 all stop the login before anything is stored.
		if(pChanged.length()>0 && lServer.updateDataOnServer(lURL,"code="+pLogin,Arrays.asList("password"),Arrays.asList(pChanged),new ArrayList<String>())!=1)
		{
			sendhandlerMessage(1,"Unable to change password.Please Try Again.");
			return;
		}
		SharedPreferences.Editor lEditor = getSharedPreferences("com.lordalix.techsmart.app",MODE_PRIVATE).edit();
		lEditor.putString("code",lRow.get("code"));
		lEditor.putString("type",lRow.get("type"));
		lEditor.putString("command",lRow.get("command"));
		// commit writes synchronously, so the profile is on disk before gLoggedIn lets onMainClick
		// open screens that read it through svSharedPref.
		lEditor.commit();
		gLoggedIn = true;
		sendhandlerMessage(1,"Welcome "+lRow.get("name")+".");
	}

	public void onMainClick(View view)
	{
		if(!gLoggedIn)
		{
			sendStatusMessage("Not logged in.Please login again.");
			return;
		}
		Intent lIntent;
		switch(view.getId())
		{
			case R.id.btn_upload_file:
				lIntent = new Intent(this,svUploadFile.class);
				break;
			case R.id.btn_user_photo:
				lIntent = new Intent(this,svUserDetailsActivity.class);
				break;
			case R.id.btn_other_documents:
				lIntent = new Intent(this,svOtherDocuments.class);
				break;
			case R.id.btn_pan_card:
				lIntent = new Intent(this,svPanCard.class);
				break;
			case R.id.btn_smiley:
				lIntent = new Intent(this,svSmiley.class);
				break;
			case R.id.btn_unlock_account:
				lIntent = new Intent(this,svUnlockAccount.class);
				lIntent.putExtra("type","MSS");
				break;
			case R.id.btn_feedback:
				lIntent = new Intent(this,svAddFeedback.class);
				break;
			case R.id.btn_training_photos:
				lIntent = new Intent(this,svTrainingOptions.class);
				break;
			// Any other button, such as the photograph one, opens svPhotograph with its label,
			// selector and button texts and column number 2.
			default:
				lIntent = new Intent(this,svPhotograph.class);
				lIntent.putExtra("Title","Photograph");
				lIntent.putExtra("Selector","Emp Id");
				lIntent.putExtra("ButtonName","Select Photo");
				lIntent.putExtra("ColumnNumber",2);
				break;
		}
		startActivity(lIntent);
	}
}
