package com.lordalix.techsmart.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in profile that MainActivity stores: code, type and command.
 */
public class svSharedPref
{
	SharedPreferences mPrefs;

	public svSharedPref(Context pContext)
	{
		mPrefs = pContext.getSharedPreferences("com.lordalix.techsmart.app",Context.MODE_PRIVATE);
	}

	public String getType()
	{
		return mPrefs.getString("type","error");
	}

	public String getCode()
	{
		return mPrefs.getString("code","error");
	}
}
