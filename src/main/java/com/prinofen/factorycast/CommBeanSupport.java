/*
 * Connecting logs in over FTP, reads the program info and optionally the namespace file, closes
 * the session, and only then replaces the symbol table and the Server. It then sets connected and
 * tells every server listener. Disconnecting stops, drops the Server and tells the listeners with
 * null. The started, suspended and connected states are plain flags whose changes go through one
 * PropertyChangeSupport. The polling delay is only stored here.
 */
package com.prinofen.factorycast;

import com.prinofen.ftpsession.FTPSession;
import com.prinofen.ftpsession.FtpSessionException;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.misc.TextFiles;
import com.prinofen.namespace.SymbolTable;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.namespace.VerInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.Vector;

import org.apache.commons.net.ftp.FTPReply;

/**
 * Communication with the PLC's web module: connecting reads the program info and the symbol
 * table; the states connected, started and suspended are bound properties.
 */
public class CommBeanSupport
{
	/**
	 * Read below the FTP root from GlobalConfig; only its first line becomes the program's
	 * VerInfo.
	 */
	private static final String PROGRAM_FILE = "/conf/program.txt";

	private Locale locale;
	private int pollingDelay;
	private boolean connected;
	private boolean started;
	private boolean suspended;
	private Server server;
	private VarLookupInterface varLookup;
	private Vector serverListeners = new Vector();
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	protected CommBeanSupport(Locale locale)
	{
		this.locale = locale;
	}

	/**
	 * Connects to the module at host (which may carry ":port"). With a null host, as in the Web
	 * Designer, only the symbol table is read, from the local data file.
	 */
	public void connect(String host, boolean loadSymbols) throws Exception
	{
		// This path leaves server and connected as they are and fires no event.
		if (host == null) {
			varLookup = new SymbolTable(TextFiles.readLines(new BufferedReader(
				new FileReader(DatatypeEditor.getTypePath() + DatatypeEditor.getTypeTarget()))));
			return;
		}
		VerInfo programInfo = null;
		// An empty default gives an empty SymbolTable when symbols are not wanted, no namespace
		// file is configured or the module lacks it.
		String[] symbols = new String[0];
		FTPSession session = new FTPSession(locale, GlobalConfig.getFtpRoot());
		session.connectHost(host);
		try {
			session.login(GlobalConfig.getFtpUser(), GlobalConfig.getFtpPassword());
			// 0 selects ASCII, as both files are read as text lines.
			session.setTransferMode(0);
			String[] info = readIfPresent(session, PROGRAM_FILE);
			if (info != null && info.length > 0)
				programInfo = new VerInfo(info[0]);
			if (loadSymbols && GlobalConfig.getNamespaceFile() != null) {
				String[] lines = readIfPresent(session, GlobalConfig.getNamespaceFile());
				if (lines != null)
					symbols = lines;
			}
		}
		finally {
			// The session is closed even when login or a read throws; such a throw leaves the
			// previous symbol table and Server in place.
			session.quit();
		}
		varLookup = new SymbolTable(symbols);
		server = new Server(programInfo, varLookup);
		// Connected is set before the listeners run, so a listener asking isConnected sees true.
		setConnected(true);
		fireServerChanged();
	}

	public void disconnect()
	{
		// Listeners hear "started" turn false before "connected" does.
		stop();
		server = null;
		setConnected(false);
		// Listeners receive null here.
		fireServerChanged();
	}

	public void start()
	{
		boolean old = started;
		started = true;
		// PropertyChangeSupport sends nothing when old and new are equal, so a second start
		// notifies no one.
		changes.firePropertyChange("started", old, started);
	}

	public void stop()
	{
		boolean old = started;
		started = false;
		changes.firePropertyChange("started", old, started);
	}

	public void suspend()
	{
		boolean old = suspended;
		suspended = true;
		changes.firePropertyChange("suspended", old, suspended);
	}

	public void resume()
	{
		boolean old = suspended;
		suspended = false;
		changes.firePropertyChange("suspended", old, suspended);
	}

	public void setPollingDelay(int delay)
	{
		pollingDelay = delay;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public boolean isStarted()
	{
		return started;
	}

	public boolean isSuspended()
	{
		return suspended;
	}

	public Server getServer()
	{
		return server;
	}

	public VarLookupInterface getVarLookup()
	{
		return varLookup;
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		changes.addPropertyChangeListener(l);
	}

	// A listener added while connected hears the server at once.
	public void addServerChangeListener(ServerChangeListener l)
	{
		serverListeners.addElement(l);
		if (server != null)
			l.serverChanged(server);
	}

	public void removeServerChangeListener(ServerChangeListener l)
	{
		serverListeners.removeElement(l);
	}

	private void setConnected(boolean fConnected)
	{
		boolean old = connected;
		connected = fConnected;
		changes.firePropertyChange("connected", old, connected);
	}

	private void fireServerChanged()
	{
		// Iterating a copy lets a listener add or remove listeners during the notification.
		Vector listeners = (Vector) serverListeners.clone();
		for (int i = 0; i < listeners.size(); i++)
			((ServerChangeListener) listeners.elementAt(i)).serverChanged(server);
	}

	// The lines of a file on the module, or null when it has no such file.
	private static String[] readIfPresent(FTPSession session, String path) throws Exception
	{
		try {
			return TextFiles.readLines(session, path);
		}
		catch (FtpSessionException e) {
			// A missing file (reply 550) counts as absent; every other refusal propagates.
			if (e.getReplyCode() == FTPReply.FILE_UNAVAILABLE)
				return null;
			throw e;
		}
	}
}
