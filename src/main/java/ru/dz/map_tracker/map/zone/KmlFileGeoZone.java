package ru.dz.map_tracker.map.zone;

import java.util.List;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.impex.KmlFile;

/**
 * Zone with points taken from a KML file.
 */
public class KmlFileGeoZone extends AbstractGeoZone {
    private final KmlFile kf;

    /**
     * The center is taken from the file once here. Points are read from it on every getPoints
     * call.
     */
    public KmlFileGeoZone(KmlFile kf, String name) {
        super(name, kf.getCenter());
        this.kf = kf;
    }

    /**
     * Not supported for KML zones.
     * @param test point to check
     * @return always false
     */
    @Override
    public boolean contains(GeoPosition test) {
        return false;
    }

    @Override
    public List<? extends GeoPosition> getPoints() {
        return kf.getPoints();
    }
}
