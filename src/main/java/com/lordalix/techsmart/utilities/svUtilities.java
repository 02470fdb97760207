package com.lordalix.techsmart.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date and time as the sheets keep them; none holds a space, since they go into queries
 * and tags.
 */
public class svUtilities
{
	static String getFormatted(String pFormat)
	{
		return new SimpleDateFormat(pFormat,Locale.US).format(new Date());
	}

	public static String getCompleteDate()
	{
		return getFormatted("dd-MM-yyyy");
	}

	public static String getFormattedTime()
	{
		return getFormatted("HH:mm:ss");
	}

	public static String getCompleteDateTime()
	{
		return getFormatted("yyyyMMddHHmmss");
	}

	public static int getDay()
	{
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The month's number without a leading zero, e.g. "3" for March.
	 */
	public static String getMonth()
	{
		return ""+(Calendar.getInstance().get(Calendar.MONTH)+1);
	}

	public static int getYear()
	{
		return Calendar.getInstance().get(Calendar.YEAR);
	}
}
