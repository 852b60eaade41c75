/*
 * Wraps one SimpleDateFormat built from a pattern, locale and time zone; format delegates to it.
 */
package ru.dz.map_tracker.util.syslog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SyslogDateFormat {

	private SimpleDateFormat dateFormat;
	private String pattern;

	public SyslogDateFormat(String pattern, Locale locale, TimeZone timeZone) {
		this.pattern = pattern;
		dateFormat = new SimpleDateFormat(pattern, locale);
		// Fixing the zone here makes output independent of the JVM default zone.
		dateFormat.setTimeZone(timeZone);
	}


	public String format(Date date) {
		return dateFormat.format(date);
	}

	
	public String toString() {
		return "ConcurrentDateFormat[pattern="+pattern+"]";
	}
}
