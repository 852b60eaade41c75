/*
 * Static geographic helpers: great-circle distance in meters, plain averaging of positions, and
 * parsing of "lat,lon" strings and of ";"-separated lists of them. Parse failures are reported to
 * ErrorLogDialog and yield null. The list parser drops those nulls, so input with bad entries
 * returns only the good ones.
 */
package ru.dz.map_tracker.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class GeoTools {

    /**
     * @return distance in meters
     */
    public static double distance(GeoPosition p1, GeoPosition p2) {
        return distance(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude());
    }


    /**
     * Uses the spherical law of cosines with a 6371 km Earth radius. Degrees are converted to
     * radians, the cosine of the central angle is computed, and acos of it times the radius gives
     * meters. The formula is symmetric in the two points. Example: two equator points one degree
     * of longitude apart give acos(cos(π/180)) * 6371000, about 111195 m.
     */
    public static double distance(double toLatitude, double toLongitude, double fromLatitude, double fromLongitude) {
        // Rounding can take the cosine a hair above 1 for (nearly) equal points.
        return Math.acos( Math.min( 1,
                Math.sin(toLatitude * Math.PI / 180) * Math.sin(fromLatitude * Math.PI / 180) +
                        Math.cos(toLatitude * Math.PI / 180) * Math.cos(fromLatitude * Math.PI / 180) * Math.cos((toLongitude * Math.PI / 180) - (fromLongitude * Math.PI / 180))
        ) ) * 6371000;
    }

    /**
     * Arithmetic average for a few points, not Geo
     */
    public static GeoPosition findCenter(GeoPosition[] points) {
        return findCenter(Arrays.asList(points));
    }

    /**
     * Arithmetic average for a few points, not Geo
     */
    public static GeoPosition findCenter(Collection<? extends GeoPosition> points) {
        double lat = 0;
        double lon = 0;

        int np = 0;

        for( GeoPosition p : points ) {
            if(p == null) continue;
            lat += p.getLatitude();
            lon += p.getLongitude();
            np ++;
        }

        // If the collection is empty or holds only nulls, np is zero and both averages become NaN
        // instead of throwing.
        lat /= np;
        lon /= np;

        return new GeoPosition(lat, lon);
    }

    static public GeoPosition parseGeoPosition( String p ) {

        try {
            // Expects exactly one comma. For example, "10.5,20.25" gives latitude 10.5 and
            // longitude 20.25. Double.parseDouble tolerates spaces around each number.
            String[] g = p.split(",");

            if(g.length != 2) {
                ErrorLogDialog.addError("Can't parse "+p );
                return null;
            }

            double lat = Double.parseDouble(g[0]);
            double lon = Double.parseDouble(g[1]);

            return new GeoPosition(lat, lon);

        } catch( Throwable e ) {
            // Catching Throwable also covers a null argument, which fails on split, and
            // NumberFormatException from malformed numbers.
            ErrorLogDialog.addException(e);
            ErrorLogDialog.addError("Can't parse "+p );
            return null;
        }
    }

    public static List<GeoPosition> parseGeoPositionList(String p) {
        // split drops trailing empty strings, so a trailing ";" adds nothing. An empty input still
        // yields one empty segment, which is logged as an error and dropped.
        String[] g = p.split(";");

        List<GeoPosition> out = new ArrayList<>( g.length);

        for(String ge : g) {
            GeoPosition pos = parseGeoPosition(ge);
            if(pos != null) out.add(pos);
        }
        return out;
    }
}
