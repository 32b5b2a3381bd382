package com.prinofen.stubs;

import com.prinofen.gde.GdeApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * STAND-IN for the web browser: a Frame holding a new GdeApplet, with an AppletStub whose
 * parameters come from NAME=VALUE arguments (document and code base http://HOST/) and an
 * AppletContext that prints what it is asked to show. Without a HOST argument it first starts
 * the module stand-in (ModuleServer over stubs/module) and points HOST, FTP_USER and
 * FTP_PASSWORD at it.
 */
public class BrowserStub implements AppletStub, AppletContext
{
	private Hashtable params = new Hashtable();
	private URL base;
	private GdeApplet applet;
	private ModuleServer module;

	public BrowserStub(String[] args) throws Exception
	{
		for (int i = 0; i < args.length; i++) {
			int idx = args[i].indexOf('=');
			params.put(args[i].substring(0, idx), args[i].substring(idx + 1));
		}
		if (params.get("HOST") == null) {
			module = new ModuleServer(new File("stubs/module"), 0, "gde", "gde");
			params.put("HOST", "127.0.0.1:" + module.getPort());
			params.put("FTP_USER", "gde");
			params.put("FTP_PASSWORD", "gde");
		}
		base = new URL("http://" + params.get("HOST") + "/");
	}

	// Shows a new applet in a Frame and calls init() and start(); closing the window stops it.
	public GdeApplet open()
	{
		final Frame frame = new Frame("GdeApplet");
		applet = new GdeApplet();
		applet.setStub(this);
		frame.add(applet);
		frame.setSize(900, 600);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				frame.dispose();
				if (module != null)
					module.stop();
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
		return applet;
	}

	public static void main(String[] args) throws Exception
	{
		new BrowserStub(args).open();
	}

	// AppletStub

	public boolean isActive()
	{
		// Always true, unlike a browser, where an applet is active only from just before start()
		// to just before stop().
		return true;
	}

	public URL getDocumentBase()
	{
		return base;
	}

	public URL getCodeBase()
	{
		return base;
	}

	public String getParameter(String name)
	{
		return (String) params.get(name);
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize(int width, int height)
	{
		applet.setSize(width, height);
	}

	// AppletContext

	public AudioClip getAudioClip(URL url)
	{
		return null;
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration getApplets()
	{
		Vector applets = new Vector();
		applets.addElement(applet);
		return applets.elements();
	}

	public void showDocument(URL url)
	{
		System.out.println("showDocument: " + url);
	}

	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument: " + url + " " + target);
	}

	public void showStatus(String status)
	{
		System.out.println("showStatus: " + status);
	}

	/**
	 * The stream is ignored and getStream gives null, where AppletContext keeps one stream per
	 * key.
	 */
	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return null;
	}

	public Iterator getStreamKeys()
	{
		return new Vector().iterator();
	}
}
