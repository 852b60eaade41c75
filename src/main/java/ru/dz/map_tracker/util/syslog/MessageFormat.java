package ru.dz.map_tracker.util.syslog;

/**
 * Each constant names the RFC that defines one syslog message layout.
 */
public enum MessageFormat
{
	RFC_3164,			// BSD syslog

	RFC_5424,			// Structured Syslog

	RFC_5425;          // Structured Syslog over TLS
	
}
