/*
 * Simulated helicopter that patrols a closed route of waypoints, starting on the first and heading
 * for the second. Each updateSelf steps point toward the current waypoint by EPSILON degrees and
 * moves on to the next waypoint once it is within 3·EPSILON on both axes, wrapping from the last
 * back to the first. Height drifts randomly as in the other random feeders.
 */
package ru.dz.map_tracker.pipe.simulator;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.radar.TargetTypes;

public class RandomHeliFeeder extends AbstractRandomUpdateFeeder
{

    private static final double EPSILON = 0.002;

    private final GeoPosition[] points;

    /**
     * Index of the waypoint being approached; it starts at 1 because construction places the
     * helicopter on points[0].
     */
    private int nextPointIndex = 1;

    public RandomHeliFeeder(GeoPosition... points)
    {
        // Needs at least two points: points[0] is the start and index 1 the first target.
        super(points[0], "#h");
        this.points = points;
        ref.setType( TargetTypes.TARGET_TYPE_HELICOPTER );
    }

    private GeoPosition getNextPoint()
    {
        return points[nextPointIndex];
    }

    private void switchToNextPoint()
    {
        nextPointIndex++;
        if (nextPointIndex >= points.length)
            nextPointIndex = 0;
    }

    private boolean checkArrived()
    {
        GeoPosition n = getNextPoint();
        // The arrival band is ±0.006 degrees per axis, 0.012 wide, so a 0.002 step along an axis
        // cannot jump over it.
        if( Math.abs( n.getLatitude() - point.getLatitude()) > EPSILON * 3 ) return false;
        if( Math.abs( n.getLongitude() - point.getLongitude()) > EPSILON * 3 ) return false;

        return true;
    }

    private void advancePoint()
    {
        GeoPosition n = getNextPoint();
        double latDist = n.getLatitude() - point.getLatitude();
        double lonDist = n.getLongitude() - point.getLongitude();
        
        // Moves diagonally when the two distances differ by under 0.004, otherwise only along the
        // longer axis; for example, lat 0.010 and lon 0.003 differ by 0.007, so only latitude
        // changes, by +0.002.
        if( Math.abs(Math.abs(latDist) - Math.abs(lonDist)) < EPSILON * 2)
            point = new GeoPosition(
                point.getLatitude() + EPSILON * Math.signum(latDist),
                point.getLongitude() + EPSILON * Math.signum(lonDist)
            );
        else if( Math.abs(latDist) > Math.abs(lonDist) )
            point = new GeoPosition(
                point.getLatitude() + EPSILON * Math.signum(latDist),
                point.getLongitude());
        else
            point = new GeoPosition(
                point.getLatitude(),
                point.getLongitude() + EPSILON * Math.signum(lonDist));
    }
    
    @Override
    public void updateSelf()
    {
        advancePoint();
        // Checked after the step, so the waypoint switches in the same update that reaches it.
        if( checkArrived() )
            switchToNextPoint();

        float h = ref.getHeight();
        h += randomShift() * 1000;
        if (h < 10)
            h = 10;
        if (h > 1000)
            h = 1000;
        ref.setHeight(h);
    }

}
