/*
 * Simulated plane that flies south and north between latitude 47 and its start latitude, moving
 * 0.01 degrees per update, while its longitude jitters and its height drifts randomly.
 */
package ru.dz.map_tracker.pipe.simulator;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.radar.TargetTypes;

public class RandomPlaneFeeder extends AbstractRandomUpdateFeeder
{

    private final GeoPosition startPoint;

    public RandomPlaneFeeder(GeoPosition startPoint)
    {
        super(startPoint, "#p");
        this.startPoint = startPoint;
        ref.setType(TargetTypes.TARGET_TYPE_PLANE);
    }

    private double latSpeed = -0.01;

    @Override
    public void updateSelf()
    {
        double lat = point.getLatitude() + latSpeed;
        // Direction flips based on the new latitude, but that latitude is still applied this
        // update, so the plane can pass 47 or its start by up to one step before turning.
        if (lat < 47)
            latSpeed = 0.01;
        if (lat > startPoint.getLatitude())
            latSpeed = -0.01;

        point = new GeoPosition(
            lat,
            point.getLongitude() + randomShift() * 5
        );

        float h = ref.getHeight();
        h += randomShift() * 1000;
        if (h < 10)
            h = 10;
        if (h > 1000)
            h = 1000;
        ref.setHeight(h);
    }

}
