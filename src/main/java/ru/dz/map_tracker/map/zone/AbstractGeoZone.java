/*
 * Base for map zones: it holds a name and a center position and leaves the vertex list and the
 * inside test to subclasses. The fill color is fixed at a translucent red, and toString returns
 * the name, so lists that show zones show their names.
 */
package ru.dz.map_tracker.map.zone;

import java.awt.Color;
import java.util.List;

import org.jxmapviewer.viewer.GeoPosition;

public abstract class AbstractGeoZone {
    private String name;
    private GeoPosition center;

    public AbstractGeoZone() {
    }

    public AbstractGeoZone(String name, GeoPosition center) {
        this.name = name;
        this.center = center;
    }

    /**
     * Copies both fields by reference, so this zone and gz share the same center object
     * afterwards.
     */
    protected void assignFrom( AbstractGeoZone gz ) {
        name = gz.name;
        center = gz.center;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoPosition getCenter() {
        return center;
    }

    public void setCenter(GeoPosition center) {
        this.center = center;
    }

    /**
     * A new Color is built on each call. setColor stores nothing, so this value stays the same for
     * every zone.
     */
    public Color getColor() { return new Color(0.95f, 0.1f, 0.1f, 0.4f ); }

    public void setColor(Color newColor) {
    }

    public abstract List<? extends GeoPosition> getPoints();

    @Override
    public String toString() {
        return name;
    }

    public abstract boolean contains(GeoPosition p);
}
