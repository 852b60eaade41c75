/*
 * Simulated quadrocopter that wanders randomly. Each updateSelf shifts latitude and longitude by
 * up to ±0.001 degrees and height by up to ±1, clamped to 10..1000, starting from the 100 set by
 * the base constructor.
 */
package ru.dz.map_tracker.pipe.simulator;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.radar.TargetTypes;

public class RandomCopterFeeder extends AbstractRandomUpdateFeeder
{

    public RandomCopterFeeder(GeoPosition startPoint)
    {
        super(startPoint, "#c");
        ref.setType( TargetTypes.TARGET_TYPE_QUADROCOPTER );
    }
    
    @Override
    public void updateSelf()
    {
        point = new GeoPosition(
            point.getLatitude() + randomShift(),
            point.getLongitude() + randomShift()
        );

        float h = ref.getHeight();
        h +=  randomShift() * 1000;
        if (h < 10)
            h = 10;
        if (h > 1000)
            h = 1000;
        ref.setHeight(h);
    }

}
