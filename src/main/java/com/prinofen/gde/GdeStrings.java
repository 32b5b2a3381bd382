package com.prinofen.gde;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The editor's labels and messages, read from the resource bundle GdeStrBundle.
 */
public class GdeStrings
{
	private static ResourceBundle strings;
	private static Locale locale = Locale.getDefault();

	/**
	 * Also sets the locale that getFormattedString formats with, so later messages follow loc.
	 */
	static void init(Locale loc)
	{
		locale = loc;
		strings = ResourceBundle.getBundle("com.prinofen.gde.GdeStrBundle", loc);
	}

	static String getString(String key)
	{
		// A missing key gives "<KEY>", so the screen shows which key has no text.
		try
		{
			// Loaded on first use with the default locale when init was never called.
			if (strings == null)
				init(locale);
			// If the bundle itself is missing, getBundle throws the caught exception too, strings
			// stays null and the next call tries again.
			return strings.getString(key);
		}
		catch (MissingResourceException e)
		{
			// all resource keys must be in String bundle
			return "<" + key + ">";
		}
	}

	static String getFormattedString(String key, Object[] args)
	{
		MessageFormat mf = new MessageFormat(getString(key), locale);
		return mf.format(args);
	}
}
