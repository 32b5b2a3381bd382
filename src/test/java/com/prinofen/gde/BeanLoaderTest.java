/*
 * Checks how BeanLoader turns a toolbar description into PaletteDescriptor entries. buildPalette
 * and then loadBeans are called directly in the test thread. With m_isApplet true the loader reads
 * its toolbar.txt, giving a Controls palette of three objects labelled by class and a Text
 * palette. With m_isApplet false and setPathFile it reads a local file.
 */
package com.prinofen.gde;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Test;

public class BeanLoaderTest
{
	@Test
	public void buildsThePalettesOfToolbarTxtWithTheirLabels()
	{
		GdeApplet.m_isApplet = true;
		Vector palettes = new Vector();
		BeanLoader bl = new BeanLoader(null, palettes, null);
		bl.buildPalette();
		bl.loadBeans();
		assertEquals(2, palettes.size());
		PaletteDescriptor controls = (PaletteDescriptor)palettes.elementAt(0);
		assertEquals("Controls", controls.name);
		assertEquals(3, controls.objects.size());
		ObjectDescriptor od = (ObjectDescriptor)controls.objects.elementAt(0);
		assertEquals("java.awt.Button", od.name);
		assertEquals("Button", od.label);
		assertEquals("Text", ((PaletteDescriptor)palettes.elementAt(1)).name);
	}

	@Test
	public void widgetLoadermaxCutsALongerPaletteAndUnknownClassesAreLeftOut() throws Exception
	{
		File f = File.createTempFile("toolbar", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		// [widgetLoadermax]=3 caps the palette at three entries, [P] opens palette P, and
		// semicolons separate class names across lines. Of the four names, the cap keeps Button,
		// no.such.Bean and Label, and the unknown class is then dropped, leaving Button and Label.
		w.write("[widgetLoadermax]=3\n[P]java.awt.Button;no.such.Bean;\njava.awt.Label;java.awt.Checkbox\n");
		w.close();
		// The field is static, so this value carries over to anything that runs afterwards.
		GdeApplet.m_isApplet = false;
		Vector palettes = new Vector();
		BeanLoader bl = new BeanLoader(null, palettes, null);
		bl.setPathFile(f.getPath());
		bl.buildPalette();
		bl.loadBeans();
		Vector objects = ((PaletteDescriptor)palettes.elementAt(0)).objects;
		assertEquals(2, objects.size());
		assertEquals("java.awt.Label", ((ObjectDescriptor)objects.elementAt(1)).name);
	}
}
