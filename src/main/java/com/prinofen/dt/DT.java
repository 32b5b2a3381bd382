package com.prinofen.dt;

/**
 * The PLC's data types: the IEC elementary types, then STRUCT.
 */
public class DT
{
	public static final String[] typeNames =
	{
		"BOOL", "EBOOL", "BYTE", "WORD", "DWORD", "INT", "DINT", "UINT", "UDINT",
		"REAL", "TIME", "DATE", "TOD", "DT", "STRING", "STRUCT" };

	/**
	 * Position of "STRUCT" in typeNames; the two must change together.
	 */
	public static final short STRUCT = 15;
}
