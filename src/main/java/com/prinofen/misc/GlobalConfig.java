package com.prinofen.misc;

import java.util.Locale;

/**
 * Static settings shared by the editor: the FTP account on the module, the language and the
 * names of the module's configuration files.
 */
public class GlobalConfig
{
	/**
	 * Absolute paths, taken from the FTP root.
	 */
	private static final String PASSWORD_FILE = "/conf/password.txt";
	private static final String NAMESPACE_FILE = "/conf/namespace.txt";

	private static String ftpRoot;		// null: the FTP home
	private static String ftpUser;
	private static String ftpPassword;
	/**
	 * The JVM default until setLanguage gives another.
	 */
	private static Locale locale = Locale.getDefault();

	public static void setFtpRoot(String root)
	{
		ftpRoot = root;
	}

	public static String getFtpRoot()
	{
		return ftpRoot;
	}

	public static void setFtpUser(String user)
	{
		ftpUser = user;
	}

	public static String getFtpUser()
	{
		return ftpUser;
	}

	public static void setFtpPassword(String password)
	{
		ftpPassword = password;
	}

	public static String getFtpPassword()
	{
		return ftpPassword;
	}

	/**
	 * Sets the language, e.g. "en" or "fr_FR"; null or empty means the default locale.
	 */
	public static void setLanguage(String language)
	{
		if (language == null || language.trim().length() == 0) {
			locale = Locale.getDefault();
			return;
		}
		// Underscore or hyphen separates language and country, e.g. "fr-FR" gives fr and FR, while
		// "en" gives a locale with no country; parts after the second are ignored.
		String[] parts = language.trim().split("[_-]");
		locale = (parts.length > 1) ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}

	public static Locale getLocale()
	{
		return locale;
	}

	public static String getPasswordFile()
	{
		return PASSWORD_FILE;
	}

	public static String getNamespaceFile()
	{
		return NAMESPACE_FILE;
	}
}
