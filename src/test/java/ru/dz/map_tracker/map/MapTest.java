package ru.dz.map_tracker.map;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;

class MapTest {

    /** The distance between two equal points is zero, not NaN. */
    @Test
    void distanceToItself() {
        assertEquals(0, GeoTools.distance(50.06, 37.6, 50.06, 37.6), 1e-3);
    }

    /** A kilometre on the map is as many pixels as the render context says. */
    @Test
    void pixelsPerKilometer() {
        JXMapViewer mv = new JXMapViewer();
        mv.setTileFactory(GlobalState.getTileFactory());
        mv.setZoom(3);
        GeoPosition p = new GeoPosition(55.75, 37.6);
        MapRenderContext c = new MapRenderContext(mv, p);
        double km = c.geoToPix(p).getY() - c.geoToPix(new GeoPosition(55.75 + 1 / 111.2, 37.6)).getY();
        assertEquals(km, c.getPixelsPerKilometer(), 2);
    }
}
