package com.lordalix.techsmart.servers;

import android.content.Context;

/**
 * Where the spreadsheet list feeds and the photo albums are. The server is a setting: the Java
 * system property techsmart.server, by default the spreadsheet host. A feed URL that names the
 * default host goes to the configured server instead.
 */
public class svServerPaths
{
	public static final String DEFAULT_SERVER = "https://spreadsheets.google.com";

	public static String getServer()
	{
		return System.getProperty("techsmart.server",DEFAULT_SERVER);
	}

	public static String getURL(String pURL)
	{
		return pURL.startsWith(DEFAULT_SERVER) ? getServer()+pURL.substring(DEFAULT_SERVER.length()) : pURL;
	}

	public static String getFeedURL(String pSpreadsheet,String pWorksheet)
	{
		return getServer()+"/feeds/list/"+pSpreadsheet+"/"+pWorksheet+"/private/full";
	}

	/**
	 * The login sheet: code, password, name, type, command and spalert of every user.
	 */
	public static String getMobileLoginURL(Context pContext)
	{
		return getFeedURL("YOUR_SPREADSHEET_ID","1");
	}

	public static String getAlbumURL(String pAlbum)
	{
		return getServer()+"/albums/"+pAlbum;
	}
}
