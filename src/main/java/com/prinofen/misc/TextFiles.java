package com.prinofen.misc;

import com.prinofen.ftpsession.FTPSession;
import com.prinofen.ftpsession.FtpSessionException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Vector;

/**
 * Text files and folders on the module. Each call opens an FTP session with GlobalConfig's
 * root, user and password, and quits after.
 */
public class TextFiles
{
	private String host;
	private Locale locale;

	public TextFiles(String host, Locale locale)
	{
		this.host = host;
		this.locale = locale;
	}

	// the lines of a text file
	public String[] get(String path) throws IOException
	{
		FTPSession session = open();
		try {
			session.setTransferMode(0);
			return readLines(session, path);
		}
		catch (FtpSessionException e) {
			// Session errors become IOException with the same message, so callers catch one type.
			throw new IOException(e.getMessage());
		}
		finally {
			// Runs on success and failure alike, so no session is left open.
			session.quit();
		}
	}

	// the names of the files in dir that end with ext, without it
	public String[] list(String dir, String ext) throws IOException
	{
		FTPSession session = open();
		try {
			String[] names = session.list(dir);
			Vector found = new Vector();
			for (int i = 0; i < names.length; i++)
				if (names[i].endsWith(ext))
					found.addElement(names[i].substring(0, names[i].length() - ext.length()));
			String[] result = new String[found.size()];
			found.copyInto(result);
			return result;
		}
		catch (FtpSessionException e) {
			throw new IOException(e.getMessage());
		}
		finally {
			session.quit();
		}
	}

	public void delete(String path) throws IOException
	{
		FTPSession session = open();
		try {
			session.delete(path);
		}
		catch (FtpSessionException e) {
			throw new IOException(e.getMessage());
		}
		finally {
			session.quit();
		}
	}

	/**
	 * Reads the lines of a text file through a session that is logged in.
	 */
	public static String[] readLines(FTPSession session, String path) throws IOException, FtpSessionException
	{
		// ISO-8859-1 maps each byte to one character, so any file content decodes.
		String[] lines = readLines(new BufferedReader(new InputStreamReader(session.getFile(path), "ISO-8859-1")));
		// Called only after readLines has read the whole file and closed the stream.
		session.readComplete();
		return lines;
	}

	/**
	 * Reads all the lines of a reader and closes it.
	 */
	public static String[] readLines(BufferedReader in) throws IOException
	{
		Vector lines = new Vector();
		try {
			String line;
			while ((line = in.readLine()) != null)
				lines.addElement(line);
		}
		finally {
			// Closes the reader even when readLine throws.
			in.close();
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	private FTPSession open() throws IOException
	{
		// A null root from GlobalConfig means the FTP home.
		FTPSession session = new FTPSession(locale, GlobalConfig.getFtpRoot());
		try {
			session.connectHost(host);
			session.login(GlobalConfig.getFtpUser(), GlobalConfig.getFtpPassword());
		}
		catch (FtpSessionException e) {
			// The caller never receives this session, so it is quit here even after a connect that
			// succeeded.
			session.quit();
			throw new IOException(e.getMessage());
		}
		return session;
	}
}
