/*
 * Version strings for display, built from a constant version and the inherited build fields.
 */
package ru.dz.map_tracker.util;

public class Version extends Build {

	/**
	 * DO NOT FORGET TO CHANGE THIS
	 */
	private static final String VERSION = "0.2.0";

	public static String getVersion() 
	{
		// Joins the version and the build number with a hyphen.
		return "" + VERSION + "-" + BUILD;
	}
	
	public static String getProgramName()
	{
		return "СКВП \"Арьергард\"";
	}

	public static String get() 
	{
		return getVersion();
	}
	
	public static String getDate() 
	{
		return "" + DATE;
	}
}
