package com.prinofen.ftpsession;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * One FTP session with the module, in passive mode. Every path is taken below the root given
 * to the constructor (null: the FTP home). A refused request throws FtpSessionException.
 */
public class FTPSession
{
	private static final int DEFAULT_PORT = 21;

	private FTPClient ftp = new FTPClient();
	private String root;

	// The messages are the server's replies, so the locale is not needed here.
	public FTPSession(Locale locale, String root)
	{
		this.root = root;
	}

	// host may carry ":port"
	public void connectHost(String host) throws IOException, FtpSessionException
	{
		int port = DEFAULT_PORT;
		// The last ':' splits off the port: "plc:2121" gives host "plc", port 2121; a non-numeric
		// port throws NumberFormatException.
		int idx = host.lastIndexOf(':');
		if (idx >= 0) {
			port = Integer.parseInt(host.substring(idx + 1));
			host = host.substring(0, idx);
		}
		ftp.connect(host, port);
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
			// Built before disconnect, while the reply code and text still belong to the connect.
			FtpSessionException e = refused();
			ftp.disconnect();
			throw e;
		}
		// Passive mode: the client opens every data connection to the server.
		ftp.enterLocalPassiveMode();
	}

	public void login(String user, String password) throws IOException, FtpSessionException
	{
		if (!ftp.login(user, password))
			throw refused();
	}

	// 1: binary, any other value: ASCII
	public void setTransferMode(int mode) throws IOException, FtpSessionException
	{
		if (!ftp.setFileType(mode == 1 ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE))
			throw refused();
	}

	public InputStream getFile(String path) throws IOException, FtpSessionException
	{
		// The caller must close the stream and call readComplete before sending the next command.
		InputStream in = ftp.retrieveFileStream(fullPath(path));
		if (in == null)
			throw refused();
		return in;
	}

	public void readComplete() throws IOException, FtpSessionException
	{
		complete();
	}

	public OutputStream putFile(String path) throws IOException, FtpSessionException
	{
		// The caller must close the stream and call writeComplete before sending the next command.
		OutputStream out = ftp.storeFileStream(fullPath(path));
		if (out == null)
			throw refused();
		return out;
	}

	public void writeComplete() throws IOException, FtpSessionException
	{
		complete();
	}

	// the names of the files in a folder, without their path
	public String[] list(String dir) throws IOException, FtpSessionException
	{
		String[] names = ftp.listNames(fullPath(dir));
		if (names == null)
			throw refused();
		// Keeps what follows the last '/': "/www/a.htm" gives "a.htm"; a name without '/' is
		// unchanged.
		for (int i = 0; i < names.length; i++)
			names[i] = names[i].substring(names[i].lastIndexOf('/') + 1);
		return names;
	}

	public void delete(String path) throws IOException, FtpSessionException
	{
		if (!ftp.deleteFile(fullPath(path)))
			throw refused();
	}

	public void quit() throws IOException
	{
		try {
			ftp.logout();
		}
		finally {
			// disconnect runs even when logout throws.
			ftp.disconnect();
		}
	}

	private void complete() throws IOException, FtpSessionException
	{
		if (!ftp.completePendingCommand())
			throw refused();
	}

	private String fullPath(String path)
	{
		// Plain concatenation: root "/flash" and path "/conf/x" give "/flash/conf/x"; no separator
		// is added.
		return (root == null) ? path : root + path;
	}

	private FtpSessionException refused()
	{
		// Trimmed so the message carries no trailing line break from the reply.
		return new FtpSessionException(ftp.getReplyCode(), ftp.getReplyString().trim());
	}
}
