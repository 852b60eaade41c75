/*
 * Tracks whole seconds since a reference instant and reports when they exceed a set limit. The
 * reference is set on creation and by reset, and setForward only ever moves it later.
 */
package ru.dz.map_tracker.util;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Standard timeout detection helper class
 * 
 */
public class Timeout 
{
	private final int timeout;
	private Instant lastUpdateTime = Instant.now();
	
	public Timeout(int seconds)
	{
		timeout = seconds;
	}
	
	public void reset() 
	{
		lastUpdateTime = Instant.now();
	}

	public void setForward(Instant t) 
	{
		if( t.isAfter(lastUpdateTime) )
		{ 
			lastUpdateTime = t;
		}
	}

	public long getElapsedTime() 
	{
		// The result is whole seconds, truncated, measured from the reference to now.
		return lastUpdateTime.until(Instant.now(), ChronoUnit.SECONDS);
	}

	public boolean isTimedOut() 
	{
		// Strictly greater: with a limit of 5, 5.9 s truncates to 5 and is not timed out, while 6
		// s is.
		if( getElapsedTime() > timeout )
		{ 
			return true;
		}
		return false;
	}
	
}
