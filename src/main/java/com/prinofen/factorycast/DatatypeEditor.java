package com.prinofen.factorycast;

/**
 * Where the Web Designer keeps the data file of variables: its folder (typePath, ending with
 * '/') and its name (typeTarget).
 */
public class DatatypeEditor
{
	/**
	 * Both start empty; connect with a null host opens typePath + typeTarget, so set both before
	 * that.
	 */
	private static String typePath = "";
	private static String typeTarget = "";

	public static void setTypePath(String path)
	{
		typePath = path;
	}

	public static String getTypePath()
	{
		return typePath;
	}

	public static void setTypeTarget(String target)
	{
		typeTarget = target;
	}

	public static String getTypeTarget()
	{
		return typeTarget;
	}
}
