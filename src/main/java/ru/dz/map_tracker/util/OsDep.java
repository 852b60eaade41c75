/*
 * Small operating-system helpers: system file icons from FileSystemView, the OS name property, and
 * cached Windows and macOS checks. isWindows and isMacOS call findOsType, which works out both
 * flags on its first call and then returns at once.
 */
package ru.dz.map_tracker.util;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * Some OS specific utilities
 *
 */
public class OsDep {
	
	/**
	 * Get icon for given file name
	 * @param file
	 * @return
	 */
	public static Icon getFileIcon(File file) {
		return FileSystemView.getFileSystemView().getSystemIcon(file);
	}

	public static Icon getFileIcon(String fn) {
		return getFileIcon(new File(fn));
	}
	
	
	public static String getOSName()
	{
		return System.getProperty("os.name", "Unknown OS");
	}

	/**
	 * Once this flag is set, the other two flags are never computed again.
	 */
	private static boolean foundOsType = false;
	private static boolean windows = false;
	private static boolean macOs = false;
	
	private static void findOsType()
	{
		if( foundOsType )
		{
			return;
		}
		
		String os = getOSName();
		// Windows needs both a name starting with "win" in any case and a backslash file
		// separator.
		windows = os.toLowerCase().startsWith("win") && (File.separatorChar == '\\');
		macOs   = os.toLowerCase().indexOf("mac") >= 0 && (File.separatorChar == '/');
		// macOS matches "mac" or "darwin" anywhere in the name, and only with a forward slash
		// separator.
		macOs   = macOs || os.toLowerCase().indexOf("darwin") >= 0 && (File.separatorChar == '/');
		foundOsType = true;
	}
	
	/**
	 * Is this PC works under Windows?
	 * @return
	 */
	public static boolean isWindows()
	{
		findOsType();
		return windows;
	}

	public static boolean isMacOS()
	{
		findOsType();
		return macOs;
	}

}
