package com.prinofen.namespace;

import java.util.Enumeration;

/**
 * The symbol table: its variables (VarInfo) and the program version they belong to.
 */
public interface VarLookupInterface
{
	public Enumeration getSymbols();
	/**
	 * Null when the table had no version line, as in SymbolTable.
	 */
	public VerInfo getVerInfo();
}
