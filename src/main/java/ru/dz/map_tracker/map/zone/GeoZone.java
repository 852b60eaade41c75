/*
 * User-editable polygon zone whose vertices live in a mutable list. The edit window and
 * GeoZoneEditWaypoint change that list through setPoints, addPoint and removePoint, and contains
 * reports whether a position lies inside. A new zone starts as a small triangle at the given
 * center. equals compares name, center and vertex list, and GeoZones.addUnique relies on that to
 * skip duplicates.
 */
package ru.dz.map_tracker.map.zone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.ui.dialogs.crud.CrudItem;
import ru.dz.map_tracker.ui.dialogs.misc.SimpleErrorDialog;
import ru.dz.map_tracker.ui.windows.ZoneEditWindow;

/**
 * A GeoZone is a polygon on the map, editable by the user.
 */
public class GeoZone extends AbstractGeoZone implements CrudItem
{
    private List<GeoPosition> points = new ArrayList<GeoPosition>();

    public GeoZone() {
    }

    /**
     * Builds a triangle from the center, a point with longitude raised by 0.01 and a point with
     * latitude raised by 0.01. For example, center (55.0, 37.0) gives (55.0, 37.0), (55.0, 37.01)
     * and (55.01, 37.0).
     */
    public GeoZone(String name, GeoPosition center) {
        super(name, center);
        points.add(center);
        points.add(new GeoPosition(center.getLatitude(),
                center.getLongitude()+0.01));
        points.add(new GeoPosition(center.getLatitude()+0.01,
                center.getLongitude()));
    }

    /**
     * Copies the list itself, so adding or removing vertices later leaves gz alone, but the
     * GeoPosition objects are shared.
     */
    public GeoZone(GeoZone gz) {
        super(gz.getName(), gz.getCenter());
        points = new ArrayList<>(gz.points);
    }

    public void addPoint(GeoPosition p) {
        points.add(p);
    }

    /**
     * Drops the last vertex added. An empty list is left as it is.
     */
    public void removePoint() {
        if( points.size() > 0)
            points.remove(points.size()-1);
    }

    /**
     * Takes gz's name and center, and a fresh copy of its vertex list.
     */
    public void assignFrom( GeoZone gz ) {
        super.assignFrom(gz);
        points = new ArrayList<>(gz.points);
    }

    /**
     * Even-odd ray casting test: is the point inside the polygon.
     *
     * @param test point to check
     * @return true if the point is inside
     */
    @Override
    public boolean contains(GeoPosition test) {
        // Latitude and longitude are treated as plane y and x, with no allowance for earth
        // curvature. Each crossing of a horizontal ray toward larger longitude flips the result,
        // so an odd count means inside.
        boolean result = false;
        final int length = points.size();
        final double testy = test.getLatitude();
        final double testx = test.getLongitude();
        // j trails i by one and starts at the last vertex, so the closing edge from last to first
        // is checked on the first pass. With no vertices the loop is skipped and the result is
        // false.
        for (int i = 0, j = length-1; i < length; j = i++) {
            final GeoPosition pi = points.get(i);
            final GeoPosition pj = points.get(j);
            final double piy = pi.getLatitude();
            final double pix = pi.getLongitude();
            final double pjy = pj.getLatitude();
            final double pjx = pj.getLongitude();
            // The straddle check ensures piy differs from pjy before the division runs. The right
            // side is the edge's longitude at the test latitude, so a test point east of every
            // vertex never flips the result.
            if ( (piy > testy) != (pjy > testy) &&
                    testx < (pjx - pix) * (testy - piy) / (pjy - piy) + pix)
            {
                result = !result;
            }
        }
        return result;
    }

    public boolean hasPoint(GeoPosition test) {
        for (GeoPosition p : points)
        {
            // Checks identity first, then falls back to equals for positions that are equal by
            // value.
            if (p == test || p.equals(test))
                return true;
        }
        return false;
    }


    @Override
    public List<GeoPosition> getPoints() {
        // Returns the live list, so callers that edit it change the zone.
        return points;
    }

    /**
     * Stores the caller's list without copying it. Later writes to that list, or to an array
     * behind an Arrays.asList view, show up in the zone.
     */
    public void setPoints(List<GeoPosition> points) {
        this.points = points;
    }

    @Override
    public void editUI() {
        // Opens the edit window on this zone object itself, not on a copy.
        new ZoneEditWindow(this);
    }

    /**
     * Creates a triangle zone at the current map center with a default name, opens its edit
     * window, and returns the same object to the caller.
     */
    public static GeoZone createNewUI() {
        GeoZone rr = new GeoZone("Новая зона", GlobalState.getMapCenter());
        new ZoneEditWindow(rr);
        return rr;
    }

    @Override
    public void viewUI() {
        // No read-only view mode
        new SimpleErrorDialog(GlobalState.getMf(), "Нет режима просмотра", "Ошибка");
    }

    @Override
    public boolean equals(Object obj) {
        // Only the exact GeoZone class takes this path, and name, center and vertex list must all
        // be equal. Anything else falls back to identity through Object.equals.
        if( obj != null && obj.getClass().equals(GeoZone.class)) {
            GeoZone z = (GeoZone) obj;
            if(!(z.getName().equals(getName()) &&
                    z.getCenter().equals(getCenter()) &&
                    z.points.equals(points)))
                return false;
            return true;
        }
        return super.equals(obj);
    }
}
