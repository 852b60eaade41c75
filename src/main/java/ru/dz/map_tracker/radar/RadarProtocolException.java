/*
 * Checked exception for errors while parsing radar protocol messages; each constructor passes its
 * arguments unchanged to the matching Exception constructor.
 */
package ru.dz.map_tracker.radar;

/**
 * Any protocol-level (msg parse) exception
 * 
 **/

public class RadarProtocolException extends Exception {

	public RadarProtocolException() { super(); }
	public RadarProtocolException(String message) { super(message); }
	public RadarProtocolException(Throwable cause) { super(cause); }
	public RadarProtocolException(String message, Throwable cause) { super(message, cause); }
	public RadarProtocolException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) { super(message, cause, enableSuppression, writableStackTrace); }
}
