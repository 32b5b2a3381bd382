package com.prinofen.factorycast;

import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.namespace.VerInfo;

/**
 * The PLC the CommBean is connected to: its program info and whether the symbol table belongs
 * to that program.
 */
public class Server
{
	/**
	 * symbols must not be null: isSymbolTableOK calls it whenever programInfo is set.
	 */
	Server(VerInfo programInfo, VarLookupInterface symbols)
	{
		this.programInfo = programInfo;
		this.symbols = symbols;
	}

	// null when the module has no program info
	public VerInfo getProgramInfo()
	{
		return programInfo;
	}

	public boolean isSymbolTableOK()
	{
		// Always false without program info; otherwise the table's VerInfo must equal the
		// program's.
		return programInfo != null && programInfo.equals(symbols.getVerInfo());
	}

	private VerInfo programInfo;
	private VarLookupInterface symbols;
}
