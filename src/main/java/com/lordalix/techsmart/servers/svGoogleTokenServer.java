package com.lordalix.techsmart.servers;

import android.content.Context;
import android.os.Messenger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the rows of a spreadsheet list feed over HTTP. A query is column=value
 * conditions joined by " AND "; rows and name=value pairs travel form-encoded, a row a line.
 */
public class svGoogleTokenServer
{
	Context mContext;
	Messenger mMessenger;

	public svGoogleTokenServer(Context pContext,Messenger pMessenger)
	{
		mContext = pContext;
		mMessenger = pMessenger;
	}

	/**
	 * The rows matching the query, or null when the server can't be read.
	 */
	public List<HashMap<String,String>> getDataFromServer(String pURL,String pQuery)
	{
		try
		{
			List<HashMap<String,String>> lRows = new ArrayList<HashMap<String,String>>();
			for(String lLine : new String(sendRequest("GET",getQueryURL(pURL,pQuery),null),"UTF-8").split("\n"))
			{
				if(lLine.length()==0) continue;
				HashMap<String,String> lRow = new HashMap<String,String>();
				for(String lPair : lLine.split("&"))
				{
					String[] lNameValue = lPair.split("=",2);
					lRow.put(URLDecoder.decode(lNameValue[0],"UTF-8"),URLDecoder.decode(lNameValue.length>1?lNameValue[1]:"","UTF-8"));
				}
				lRows.add(lRow);
			}
			return lRows;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	/**
	 * Sets pNames[i]=pValues[i] on every row matching the query. Returns 1 when rows were
	 * changed, 4 when no row matched, 0 when the server can't be reached, 2 on any other failure.
	 */
	public int updateDataOnServer(String pURL,String pQuery,List<String> pNames,List<String> pValues,List<String> pCheck)
	{
		try
		{
			int lCount = Integer.parseInt(new String(sendRequest("PUT",getQueryURL(pURL,pQuery),getPairs(pNames,pValues)),"UTF-8").trim());
			return lCount>0 ? 1 : 4;
		}
		catch(IOException e)
		{
			return 0;
		}
		catch(Exception e)
		{
			return 2;
		}
	}

	/**
	 * As updateDataOnServer, but adds a row when none matches or the query is empty.
	 */
	public int updateInsertDataOnServer(String pURL,String pQuery,List<String> pNames,List<String> pValues,List<String> pCheck)
	{
		int lStatus = pQuery.length()==0 ? 4 : updateDataOnServer(pURL,pQuery,pNames,pValues,pCheck);
		if(lStatus!=4) return lStatus;
		try
		{
			sendRequest("POST",svServerPaths.getURL(pURL),getPairs(pNames,pValues));
			return 1;
		}
		catch(IOException e)
		{
			return 0;
		}
		catch(Exception e)
		{
			return 2;
		}
	}

	static String getQueryURL(String pURL,String pQuery) throws IOException
	{
		return svServerPaths.getURL(pURL)+"?sq="+URLEncoder.encode(pQuery,"UTF-8");
	}

	static byte[] getPairs(List<String> pNames,List<String> pValues) throws IOException
	{
		StringBuilder lPairs = new StringBuilder();
		for(int i=0;i<pNames.size();i++)
		{
			lPairs.append(i>0?"&":"").append(URLEncoder.encode(pNames.get(i),"UTF-8")).append('=').append(URLEncoder.encode(pValues.get(i),"UTF-8"));
		}
		return lPairs.toString().getBytes("UTF-8");
	}

	/**
	 * Sends the body, if any, and returns the answer. An answer other than 200 throws
	 * IllegalStateException; a server that can't be reached, IOException.
	 */
	static byte[] sendRequest(String pMethod,String pURL,byte[] pBody) throws IOException
	{
		HttpURLConnection lConnection = (HttpURLConnection) new URL(pURL).openConnection();
		lConnection.setConnectTimeout(15000);
		lConnection.setReadTimeout(30000);
		lConnection.setRequestMethod(pMethod);
		if(pBody!=null)
		{
			lConnection.setDoOutput(true);
			OutputStream lOut = lConnection.getOutputStream();
			lOut.write(pBody);
			lOut.close();
		}
		if(lConnection.getResponseCode()!=HttpURLConnection.HTTP_OK)
		{
			throw new IllegalStateException(pMethod+" "+pURL+": "+lConnection.getResponseCode());
		}
		InputStream lIn = lConnection.getInputStream();
		ByteArrayOutputStream lAnswer = new ByteArrayOutputStream();
		byte[] lBuffer = new byte[8192];
		for(int lRead;(lRead=lIn.read(lBuffer))>0;) lAnswer.write(lBuffer,0,lRead);
		lIn.close();
		return lAnswer.toByteArray();
	}
}
