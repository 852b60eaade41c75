/*
 * Holds optional inclusive ranges for latitude, longitude, height and time, and tests a
 * TargetUpdate against each range that is switched on; TargetUpdate.load reads the same bounds to
 * build its SQL WHERE clause. A range needs two calls, a set...Filter for the bounds and an
 * enable...Limit for the flag, because the setters never change the flags.
 */
package ru.dz.map_tracker.api.pojo;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.function.Predicate;

/**
 * List of filtering limits.
 *  disabled by default.
 *
 */
public class TargetFilter implements Predicate<TargetUpdate>
{
    /**
     * The default latitude and longitude bounds of -360 and +360 cover any angle, so binding them
     * into a query unconditionally lets every row through.
     */
    private double latFrom = -360;
    private double latTo = +360;
    private boolean latEnabled = false;

    private double lonFrom = -360;
    private double lonTo = +360;
    private boolean lonEnabled = false;

    /**
     * -1 marks an unset height bound, and haveHeightLimit reports no limit while either bound is
     * still -1, so a real bound of exactly -1 cannot be used.
     */
    private double heightFrom = -1;
    private double heightTo = -1;
    private boolean heightEnabled = false;

    private LocalDateTime timeFrom = null;
    private LocalDateTime timeTo = null;
    private boolean timeEnabled = false;


    /**
     * Rejects the update at the first range it falls outside. Bounds are inclusive: with latitude
     * 55..56, a lat of 56.0 passes and 56.01 fails. A filter with nothing enabled accepts every
     * update.
     */
    @Override
    public boolean test( TargetUpdate update )
    {
        if( latEnabled )
        {
            if( update.getLat() < latFrom ) return false;
            if( update.getLat() > latTo   ) return false;
        }

        if( lonEnabled )
        {
            if( update.getLon() < lonFrom ) return false;
            if( update.getLon() > lonTo   ) return false;
        }

        if( haveHeightLimit() )
        {
            if( update.getHeight() < heightFrom ) return false;
            if( update.getHeight() > heightTo   ) return false;
        }

        if( haveTimeLimit() )
        {
            // The update time is moved into the JVM default zone because the bounds are zone-less
            // LocalDateTime values.
            LocalDateTime time =
                LocalDateTime.ofInstant( update.getTime(), ZoneId.systemDefault() );

            if( time != null )
            {
                if( time.isBefore( timeFrom ) ) return false;
                if( time.isAfter( timeTo ) ) return false;
            }
        }

        return true;
    }

    public void setLatFilter( double latFrom, double latTo )
    {
        this.latFrom = latFrom;
        this.latTo = latTo;
    }

    public void setLonFilter( double lonFrom, double lonTo )
    {
        this.lonFrom = lonFrom;
        this.lonTo = lonTo;
    }

    public void setHeightFilter( double heightFrom, double heightTo )
    {
        this.heightFrom = heightFrom;
        this.heightTo = heightTo;
    }

    public void setTimeFilter( LocalDateTime timeFrom, LocalDateTime timeTo )
    {
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
    }

    public double getLatFrom()
    {
        return latFrom;
    }

    public double getLatTo()
    {
        return latTo;
    }

    public double getLonFrom()
    {
        return lonFrom;
    }

    public double getLonTo()
    {
        return lonTo;
    }

    public double getHeightFrom()
    {
        return heightFrom;
    }

    public double getHeightTo()
    {
        return heightTo;
    }

    public LocalDateTime getTimeFrom()
    {
        return timeFrom;
    }

    public LocalDateTime getTimeTo()
    {
        return timeTo;
    }

    public boolean haveTimeLimit()
    {
        if( timeEnabled && timeFrom != null && timeTo != null ) return true;
        return false;
    }

    public boolean haveHeightLimit()
    {
        if( heightEnabled && heightFrom != -1 && heightTo != -1 ) return true;
        return false;
    }

    public boolean haveLatLimit()
    {
        return latEnabled;
    }

    public boolean haveLonLimit()
    {
        return lonEnabled;
    }

    public void enableHeightLimit( boolean b )
    {
        heightEnabled = b;
    }

    public void enableLatLimit( boolean b )
    {
        latEnabled = b;
    }

    public void enableLonLimit( boolean b )
    {
        lonEnabled = b;

    }

    public void enableTimeLimit( boolean b )
    {
        timeEnabled = b;
    }


}
