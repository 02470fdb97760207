package com.lordalix.techsmart.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageButton;

import java.io.File;

public class svUtils
{
	/**
	 * Shows the stored employee code in the box; an MSS profile may not change it.
	 */
	public static void setSlectorBox(Activity pActivity,EditText pBox,String pSelector)
	{
		svSharedPref lPref = new svSharedPref(pActivity);
		pBox.setText(""+lPref.getCode());
		pBox.setFocusable(lPref.getType().compareToIgnoreCase("MSS")!=0);
	}

	public static void dialogBoxNormal(Activity pActivity,String pMessage)
	{
		new AlertDialog.Builder(pActivity).setMessage(pMessage).setPositiveButton("OK",null).show();
	}

	public static boolean isImageInButton(ImageButton pButton)
	{
		return pButton.getDrawable()!=null;
	}

	/**
	 * The working image file of a document, e.g. SampleFolder/PANCARD.jpg on external storage.
	 */
	public static String getFilePathAppended(String pName)
	{
		File lDirectory = new File(Environment.getExternalStorageDirectory() + "/SampleFolder");
		lDirectory.mkdirs();
		return lDirectory.getPath() + File.separator + pName + ".jpg";
	}

	/**
	 * True when the device takes its date and time from the network.
	 */
	public static boolean isAutoDateTime(Context pContext)
	{
		return Settings.Global.getInt(pContext.getContentResolver(),Settings.Global.AUTO_TIME,0)==1;
	}
}
