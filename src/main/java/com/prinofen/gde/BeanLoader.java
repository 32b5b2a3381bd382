/*
 * Background thread that fills palette descriptors from a bracketed toolbar text, then resolves
 * each listed class to its BeanInfo for icon, label and description. buildPalette must run before
 * loadBeans, which drops every entry whose BeanInfo cannot be obtained. BeanInfo objects are
 * cached in a static table shared by all loaders and guarded by the synchronized lookup.
 */
package com.prinofen.gde;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class BeanLoader extends Thread
{
    
	private GdeTopPanel topPanel;  // just used for callback
	private Vector palettes;	// in
	private String paletteParam;	// in
	private InputStream is ;
	private DataInputStream dis;
	private String ligne;
	private String tablo="";
	private int nbMaxConcat=0;
	private int indexnbmax=0;
	private String PathFile="tt";

	// Cache of BeanInfo objects, keyed by BeanInfo class name
	private static Hashtable beaninfo = new Hashtable();
    
	BeanLoader(GdeTopPanel topPanel, Vector palettes, String paletteParam)
	{
		this.topPanel=topPanel;
		this.palettes=palettes;
		this.paletteParam=paletteParam;	
	}
    
	public void run()
	{
		try
		{
			// Loading happens only in applet mode, but the finally block tells the top panel that
			// bean initialization is finished in every case, even after an exception.
			if (GdeApplet.m_isApplet==true)
			{
				buildPalette(); 
				loadBeans();
			}    	
		}
		finally
		{
			topPanel.beanInitDone();
		}
	} // run

	public void setPathFile(String PathFileS)
	{
		PathFile=PathFileS;	
	}

	public String getPathFile()
	{
		return PathFile;	
	}

	void buildPalette()
	{
		int i=0;
		String nbmaxchaine=null;

		try
		{
			if (GdeApplet.m_isApplet==true)
			{

				is = this.getClass().getResourceAsStream("/Toolbar.txt");
				dis = new DataInputStream(is);
			}
			else
			{
				is = new FileInputStream (PathFile);
				dis = new DataInputStream(is);
			}
			// Lines are joined with no separator, so the parser relies only on the '[', ']', ';'
			// and '=' characters and not on line breaks.
			ligne = dis.readLine();
			while ((ligne!=null))
			{
				tablo = tablo + ligne;
				ligne = dis.readLine();
				i++;
			}
		}
		catch (Exception ex)
		{
			System.out.println("Error reading File");
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
			}
			catch (Exception ex)
			{
			}
		}

		paletteParam=tablo;
        
		// Each chunk is "name]classes"; e.g. "[widgetLoadermax]=2[Basic]a.B;c.D;e.F" sets the
		// limit to 2 and gives Basic only a.B and c.D. The limit must come before the palettes it
		// applies to, since it starts at 0.
		StringTokenizer st = new StringTokenizer(paletteParam, "[");
		while (st.hasMoreTokens())
		{
			String palette = st.nextToken();
			int iCount=0;
			try
			{
				// A chunk without ']' makes substring throw, which is reported as a syntax error
				// and skipped.
				int iIndex=palette.indexOf("]");
				String paletteName = palette.substring(0, iIndex).trim();
				String classes = palette.substring(iIndex + 1).trim();

				if(paletteName.equals("widgetLoadermax")==true)
				{
					indexnbmax=palette.indexOf("=");
					nbmaxchaine=palette.substring(indexnbmax+ 1 ).trim();
					nbMaxConcat=Integer.parseInt(nbmaxchaine);
				}
				else
				{
					PaletteDescriptor paletteDesc = new PaletteDescriptor(paletteName);
					StringTokenizer st2 = new StringTokenizer(classes, ";");
			    	
					// Every token counts toward the limit, including ones that trim to empty and
					// are not added.
					while (st2.hasMoreTokens() && iCount<nbMaxConcat)
					{
						iCount++;
						String cName = st2.nextToken().trim();
						if (cName.length()>0)
						{
							paletteDesc.objects.addElement(new ObjectDescriptor(cName));
						}
					}
					palettes.addElement(paletteDesc);
				}

			}
			catch (Exception ex)
			{
				System.err.println("Syntax error parsing 'PALETTE' parameter: " + palette);
			}

		}		
	}

	void loadBeans()
	{
		// Class loader used for loading the beans
		ClassLoader cl = this.getClass().getClassLoader();

		for (int i = 0; i < palettes.size(); i++)
		{
			PaletteDescriptor pd = (PaletteDescriptor) palettes.elementAt(i);
			for (int j = 0; j < pd.objects.size(); j++)
			{
				ObjectDescriptor desc = (ObjectDescriptor) pd.objects.elementAt(j);
				BeanInfo bi = getBeanInfo(cl, desc.name);
				if (bi != null)
				{
					desc.icon = bi.getIcon(BeanInfo.ICON_COLOR_16x16);
					FeatureDescriptor bd = bi.getBeanDescriptor();
					if (bd != null)
					{
						desc.label = bd.getDisplayName();
						desc.desc = bd.getShortDescription();
					}
					// Fallback label is the simple class name, e.g. "Gauge" for "com.x.Gauge".
					if (desc.label == null)
						desc.label = desc.name.substring(desc.name.lastIndexOf('.') + 1);
				}
				// not found, so leave it out of the palette.
				else
				{
					// Decrementing j makes the loop revisit this index, which now holds the next
					// element.
					pd.objects.removeElementAt(j--);
				}
			}
		}
	}

	/**
	 * Returns null when there is no BeanInfo or bean descriptor for the class.
	 */
	static Class getCustomizerClass(Class cls)
	{
		BeanInfo bi = getBeanInfo(cls);
		if (bi != null)
		{
			BeanDescriptor bd = bi.getBeanDescriptor();
			if (bd != null)
				return bd.getCustomizerClass();
		}
		return null;
	}

	public static java.beans.BeanInfo getBeanInfo(Class cls)
	{
		return getBeanInfo(cls.getClassLoader(),cls.getName());
	}
    
	public static synchronized java.beans.BeanInfo getBeanInfo(ClassLoader cl,final String className)
	{
	
		// The cache key is the BeanInfo class name even when the entry came from the Introspector,
		// so both paths share one slot per class.
		String biName = className + "BeanInfo";
		BeanInfo bi = (BeanInfo) beaninfo.get(biName);
		if (bi == null)
		{
			try
			{	
				// try to find a prepackaged BeanInfo in the codebase.
				Class cls = cl==null? Class.forName(biName): cl.loadClass(biName);
				bi = (BeanInfo) cls.newInstance();
				beaninfo.put(biName, bi);
			}
			catch (ClassNotFoundException e)
			{
				try
				{	
					// if not found, run the Introspector
					Class cls = cl==null? Class.forName(className): cl.loadClass(className);
					// Only a missing BeanInfo class reaches this fallback; other failures of the
					// first attempt are logged and return null.
					bi = Introspector.getBeanInfo(cls);
					beaninfo.put(biName, bi);
				}
				catch (ClassNotFoundException ee)
				{
					System.err.println("Unable to find class " + className);
				}
				catch (IntrospectionException ee)
				{
					System.err.println("Unable to introspect " + className + ": " + ee.getMessage());
				}
				catch (SecurityException ee)
				{
					System.err.println("Security Exception loading " + className);
				}
				catch (Exception ee)
				{
					System.err.println("Exception loading " + className);
					ee.printStackTrace();
				}
			}
			catch (Exception e)
			{
				System.err.println("Exception loading " + biName);
				e.printStackTrace();
			}
			catch (Error e)
			{
				System.err.println("Error loading " + biName+ ": "+e);
			}
		}
		// Null when every attempt failed; failures are not cached, so the next call tries again.
		return bi;
	}

}
