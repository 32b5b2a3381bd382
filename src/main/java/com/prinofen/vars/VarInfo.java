package com.prinofen.vars;

/**
 * A variable of the PLC's symbol table.
 */
public interface VarInfo
{
	public String getName();
	public String getAddress();
	// index into DT.typeNames
	public short getDataType();
	// VT_STRUCT (2) for a structure
	public short getVariableType();
	// null when the variable is not grouped
	public String getGroup();
	public String getNetworkAddress();
}
