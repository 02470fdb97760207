package com.lordalix.techsmart.servers;

import android.content.Context;
import android.os.Messenger;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sends a document's picture to a photo album and records it as a row of a spreadsheet.
 */
public class svMobileServer
{
	/**
	 * Returns 3 when the file is larger than pMaxKB kilobytes, 0 when the server can't be
	 * reached, 1 when the photo is sent and its row (uin, type, tag, photo, message) is updated
	 * or added on the query, another value on any other failure.
	 */
	public static int setPhotoOnServer(Context pContext,String pSpreadsheet,String pWorksheet,String pQuery,String pAlbum,Messenger pMessenger,String pType,String pTag,String pCode,String pFilePath,String pMessage,int pMaxKB)
	{
		File lFile = new File(pFilePath);
		if(lFile.length()>pMaxKB*1024L) return 3;
		String lPhoto;
		try
		{
			lPhoto = sendPhoto(pAlbum,pTag,lFile);
		}
		catch(IOException e)
		{
			return 0;
		}
		catch(Exception e)
		{
			return 2;
		}
		svGoogleTokenServer lServer = new svGoogleTokenServer(pContext,pMessenger);
		return lServer.updateInsertDataOnServer(svServerPaths.getFeedURL(pSpreadsheet,pWorksheet),pQuery,
				Arrays.asList("uin","type","tag","photo","message"),Arrays.asList(pCode,pType,pTag,lPhoto,pMessage),new ArrayList<String>());
	}

	/**
	 * Sends the file's bytes to the album under the tag; returns the photo's address.
	 */
	public static String sendPhoto(String pAlbum,String pTag,File pFile) throws IOException
	{
		byte[] lAnswer = svGoogleTokenServer.sendRequest("POST",svServerPaths.getAlbumURL(pAlbum)+"?tag="+URLEncoder.encode(pTag,"UTF-8"),Files.readAllBytes(pFile.toPath()));
		return new String(lAnswer,"UTF-8").trim();
	}
}
