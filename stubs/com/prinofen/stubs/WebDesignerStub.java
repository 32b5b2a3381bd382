package com.prinofen.stubs;

import com.prinofen.WebDesigner.ICustomPageIntegrator;
import com.prinofen.gde.GdeApplet;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

/**
 * STAND-IN for the Web Designer that hosts the editor: an ICustomPageIntegrator over a folder
 * (stubs/webdesigner: the displays in gdt/, the data file of variables in data/). It opens
 * GdeApplet in a Frame through GdeAppletWD, with the palette src/main/resources/Toolbar.txt.
 *
 * Start: WebDesignerStub [FOLDER]
 */
public class WebDesignerStub implements ICustomPageIntegrator
{
	static final String TOOLBAR_PATH = "src/main/resources";
	static final String TOOLBAR_NAME = "Toolbar.txt";
	static final String DATA_FILE = "variables.txt";

	private File folder;

	public WebDesignerStub(File folder)
	{
		this.folder = folder;
		new File(folder, "gdt").mkdirs();
	}

	// Shows a new applet set up for the Web Designer in a Frame, and calls init() and start().
	public GdeApplet open()
	{
		final Frame frame = new Frame("GdeApplet - Web Designer");
		final GdeApplet applet = new GdeApplet();
		applet.GdeAppletWD(this, getFilePathDataFile(), getFilePathTOOLBAR(), "", getTargetToolbarName(),
				getTargetDataFileName(), getDefaultLangage());
		frame.add(applet);
		frame.setSize(900, 600);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				frame.dispose();
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
		return applet;
	}

	public static void main(String[] args)
	{
		new WebDesignerStub(new File((args.length > 0) ? args[0] : "stubs/webdesigner")).open();
	}

	// the display names, without .gdt
	public String[] GetAllFiles()
	{
		Vector names = new Vector();
		String[] files = new File(getFilePathGDT()).list();
		for (int i = 0; i < files.length; i++)
			if (files[i].endsWith(".gdt"))
				names.addElement(files[i].substring(0, files[i].length() - 4));
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	public String getSelectedFile()
	{
		return null;
	}

	public String getFilePathGDT()
	{
		return new File(folder, "gdt").getPath();
	}

	public String getFilePathDataFile()
	{
		return new File(folder, "data").getPath();
	}

	public String getFilePathTOOLBAR()
	{
		return TOOLBAR_PATH;
	}

	public String getTargetToolbarName()
	{
		return TOOLBAR_NAME;
	}

	public String getTargetDataFileName()
	{
		return DATA_FILE;
	}

	public void refreshTreeView()
	{
		System.out.println("refreshTreeView");
	}

	public boolean isResourceNameInUse(String resName)
	{
		return new File(getFilePathGDT(), resName + ".gdt").exists();
	}

	public String getTargetType()
	{
		return "GDT";
	}

	public String getDefaultLangage()
	{
		return "en";
	}
}
