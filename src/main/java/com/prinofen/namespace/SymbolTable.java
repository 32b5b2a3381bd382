package com.prinofen.namespace;

import com.prinofen.vars.SymbolItem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A symbol table read from the lines of a namespace file: the VerInfo line first, then one
 * variable a line. Blank lines are skipped.
 */
public class SymbolTable implements VarLookupInterface
{
	public SymbolTable(String[] lines)
	{
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].trim().length() == 0)
				continue;
			// The first non-blank line is always taken as the VerInfo; with no such line verInfo
			// stays null and the table stays empty.
			if (verInfo == null)
				verInfo = new VerInfo(lines[i]);
			else
				symbols.addElement(new SymbolItem(lines[i]));
		}
	}

	public Enumeration getSymbols()
	{
		return symbols.elements();
	}

	public VerInfo getVerInfo()
	{
		return verInfo;
	}

	private VerInfo verInfo;
	private Vector symbols = new Vector();
}
