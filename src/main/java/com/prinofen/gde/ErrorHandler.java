package com.prinofen.gde;

/**
 * Reports an error when there is no status area to show it in.
 */
public class ErrorHandler
{
	public static void report(String errorTxt)
	{
		// Goes to standard error, one line per report.
		System.err.println(errorTxt);
	}
}
