package com.prinofen.factorycast;

import com.prinofen.gde.AddressViewPanel;
import com.prinofen.namespace.VarLookupInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;

/**
 * Property editor for the address (a String) of a PLC variable; its custom editor is an
 * AddressViewPanel over the symbol table.
 */
public class AddressEditor extends PropertyEditorSupport
{
	private VarLookupInterface varLookup;

	public void setVarLookup(VarLookupInterface vli)
	{
		varLookup = vli;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}

	public Component getCustomEditor()
	{
		// A new panel on each call, given this editor and the symbol table set through
		// setVarLookup, which may still be null.
		return new AddressViewPanel(this, null, varLookup);
	}

	public boolean isPaintable()
	{
		return true;
	}

	public void paintValue(Graphics g, Rectangle r)
	{
		String text = getAsText();
		if (text == null)
			return;
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);
		// Centres the baseline vertically, e.g. r.y 0, height 20, ascent 12, descent 3 gives y =
		// (20 + 12 - 3) / 2 = 14.
		g.drawString(text, r.x + 2, r.y + (r.height + fm.getAscent() - fm.getDescent()) / 2);
	}
}
