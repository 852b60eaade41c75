/*
 * Build number and build date constants; Version inherits them to form its strings.
 */
package ru.dz.map_tracker.util;

public class Build {

	public static final String BUILD = "1010";

	public static final String DATE = "February 14 2024";
	
	public static final String DSTAMP = "20240214";
	
	public static final String TSTAMP = "2151";
}
