/*
 * Holds one reported location of a detected signal, together with some of that signal's
 * parameters, copied from a FoundSignalParams message and its Location. Coordinates count as
 * present only when both latitude and longitude were supplied and are not both zero. The covered
 * area is a radius plus a sector bounded by start and end. Equality and hashing use only the name
 * and this geometry. A transparency modifier that fades on each reduce call is also kept for
 * painting.
 */
package ru.dz.map_tracker.api.pojo;

import TraceRemoteNotifying.FoundSignalParamsOuterClass;

import org.jxmapviewer.viewer.GeoPosition;

public class StrizhLocation {
    private String name = "?";
    private double lat = 0;
    private double lon = 0;
    private double radius = 0;
    private double start = 0;
    private double end = 0;
    private boolean coordinates;

    // signal parameters
    private final long centerFreq;
    private final long bandwidth;
    private final String systemName;
    private final double snr;


    public StrizhLocation(FoundSignalParamsOuterClass.FoundSignalParams.Location l,
                          FoundSignalParamsOuterClass.FoundSignalParams sp) {
        // Starts true, and any missing coordinate clears it; a supplied lat 0 and lon 0 also clear
        // it, so a point exactly at 0,0 is treated as unknown.
        coordinates = true;
        if (l.hasName()) {
            name = l.getName();
        }
        if (l.hasLatitude()) {
            lat = l.getLatitude();
        } else {
            coordinates = false;
        }
        if (l.hasLongitude()) {
            lon = l.getLongitude();
        } else {
            coordinates = false;
        }
        if (lat == 0.0 && lon == 0.0) {
            coordinates = false;
        }
        if (l.hasAreaRadiusM()) {
            radius = l.getAreaRadiusM();
        }
        if (l.hasAreaSectorStartGrad()) {
            start = l.getAreaSectorStartGrad();
        }
        if (l.hasAreaSectorEndGrad()) {
            end = l.getAreaSectorEndGrad();
        }

        // copy signal parameters
        centerFreq = sp.getCenterFrequencyHz();
        bandwidth = sp.getBandwidthHz();
        // A missing SNR becomes 0.0 and a missing system name becomes "?"; frequency and bandwidth
        // are read without a presence check.
        snr = sp.hasAverageSnrDb() ? sp.getAverageSnrDb() : 0.0;
        systemName = sp.hasSystemName() ? sp.getSystemName() : "?";
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getRadius() {
        return radius;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public GeoPosition getPosition() {
        // Built even when hasCoordinates is false, in which case it holds the defaults or a
        // half-filled pair.
        return new GeoPosition(lat, lon);
    }

    public boolean hasCoordinates() {
        return coordinates;
    }

    public long getCenterFreq() {
        return centerFreq;
    }

    public long getBandwidth() {
        return bandwidth;
    }

    public String getSystemName() {
        return systemName;
    }

    @Override
    public String toString() {
        if (hasCoordinates()) {
            // Coordinates are printed to five decimals only when present, and the sector bounds
            // are rounded to whole numbers.
            return String.format("@%.5f,%.5f radius %.2f, > %.0f,%.0f", lat, lon, radius, start, end);
        } else {
            return String.format("radius %.2f, > %.0f,%.0f", radius, start, end);
        }
    }

    public String signalParametersString() {
        // Centre frequency and bandwidth are shown in MHz; for example, 2_000_000 Hz prints as 2.000.
        return String.format("%7.4f %1.3f %12s %2.1fДб", centerFreq / 1_000_000.0, bandwidth / 1_000_000.0, systemName, snr);
    }

    @Override
    public boolean equals(Object obj) {
        if( obj instanceof StrizhLocation) {
            StrizhLocation sl = (StrizhLocation) obj;
            // Signal parameters and the transparency modifier are not compared, so two reports of
            // one place that carry different signals are equal.
            if( sl.name.equals(name)
                    && sl.lat == lat
                    && sl.lon == lon
                    && sl.radius == radius
                    && sl.start == start
                    && sl.end == end
            ) return true;
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return name.hashCode()
                + Double.hashCode(lat)
                + Double.hashCode(lon)
                + Double.hashCode(radius)
                + Double.hashCode(start)
                + Double.hashCode(end);
    }

    // special painting clue
    private double transparencyModifier = 1;

    public double getTransparencyModifier() {
        return transparencyModifier;
    }

    public boolean reduceTransparencyModifier() {
        // Each call multiplies by 0.998. Since 0.998^1496 is about 0.05004 and 0.998^1497 about
        // 0.04994, the 1497th call is the first to return true, and every later call also returns
        // true.
        transparencyModifier *= 0.998;
       if( transparencyModifier < 0.05 )
           return true;
       return false;
    }

}
