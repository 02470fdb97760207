package com.lordalix.techsmart.server;

import com.lordalix.techsmart.servers.svMobileServer;

import java.io.File;

/**
 * Sends an employee's own photo to the attendance album.
 */
public class svPhotoAttendance
{
	/**
	 * Returns the photo's address, or null when it is larger than pMaxKB kilobytes or can't be
	 * sent.
	 */
	public static String savePhoto(String pPath,int pMaxKB)
	{
		File lFile = new File(pPath);
		if(lFile.length()>pMaxKB*1024L) return null;
		try
		{
			return svMobileServer.sendPhoto("attendance",lFile.getName(),lFile);
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
