/*
 * Snapshot of a map viewer's zoom, tile factory and viewport bounds, taken once at construction,
 * plus a reference geo position. It converts between geographic positions and viewport pixels and
 * scales meter distances to pixels. Because the values are captured once, an instance only matches
 * the view as it was when created; later panning or zooming does not update it.
 */
package ru.dz.map_tracker.map;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.TileFactory;

public class MapRenderContext {

    private final Rectangle bounds;
    private final int zoom;
    private final TileFactory tileFactory;
    private final GeoPosition pos;
    private final Point2D centerPoint;
    private final int centerX;
    private final int centerY;
    private final double pixelsPerKilometer;

    public MapRenderContext(JXMapViewer jxMapViewer, GeoPosition pos) {

        this.pos = pos;

        zoom = jxMapViewer.getZoom();
        tileFactory = jxMapViewer.getTileFactory();
        bounds = jxMapViewer.getViewportBounds();

        // centerPoint uses tileFactory, zoom and bounds, so it must be computed after those fields
        // are assigned.
        centerPoint = geoToPix(pos);
        centerX = (int)centerPoint.getX();
        centerY = (int)centerPoint.getY();

        pixelsPerKilometer = getKilometerInPixels(pos, jxMapViewer);


    }

    /**
     * Inverse of geoToPix. Adding the viewport origin to the viewport pixel gives world pixels,
     * which the tile factory turns into a position at the captured zoom.
     */
    public GeoPosition pixToGeo(Point2D pixel) {

        // Rounded to the nearest whole pixel, so a point a hair above a pixel line stays on it.
        Point p2 = new Point((int)Math.round(pixel.getX()), (int)Math.round(pixel.getY())) ;

        p2.x = (int) (p2.x + bounds.getX());
        p2.y = (int) (p2.y + bounds.getY());

        return tileFactory.pixelToGeo(p2, zoom);
    }

    public Point2D geoToPix(GeoPosition geo) {

        Point2D point = tileFactory.geoToPixel(geo, zoom);
        // The result is truncated to whole pixels, so the Float result never has a fraction.
        // pixToGeo of the result can therefore land slightly off the original position.
        int wx = (int)(point.getX() - bounds.getX());
        int wy = (int)(point.getY() - bounds.getY());

        return new Point2D.Float(wx, wy);
    }

    /**
     * Measures the vertical pixel span of 0.01 degree of latitude from pos and divides it by 1.11,
     * taking 0.01 degree as about 1.11 km. Example: a 222-pixel step gives 200 pixels per km. Only
     * latitude is stepped, so this is the north-south scale.
     */
    public static double getKilometerInPixels(GeoPosition pos, JXMapViewer jxMapViewer) {
        Point2D p1 = jxMapViewer.getTileFactory().geoToPixel(pos, jxMapViewer.getZoom());
        GeoPosition pos2 = new GeoPosition(pos.getLatitude()+0.01, pos.getLongitude());
        Point2D p2 = jxMapViewer.getTileFactory().geoToPixel(pos2, jxMapViewer.getZoom());
        double dist = Math.abs(p2.getY() - p1.getY());
        return dist / 1.11;
    }


    public Rectangle getBounds() {
        return bounds;
    }

    public int getZoom() {
        return zoom;
    }

    public TileFactory getTileFactory() {
        return tileFactory;
    }

    public GeoPosition getPos() {
        return pos;
    }

    public Point2D getCenterPoint() {
        return centerPoint;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    /**
     * The value is truncated to int, so below one pixel per kilometer this returns 0.
     * getPixelsPerMeters keeps the fractional scale.
     */
    public int getPixelsPerKilometer() {
        return (int) pixelsPerKilometer;
    }

    /**
     *
     * @param meters to be measured in pixels
     * @return pixels in map system in that many meters
     */
    public int getPixelsPerMeters(double meters) {
        // Example: at 200 pixels per km, 250 meters gives 50 pixels. Any fraction is truncated
        // toward zero.
        return (int)(pixelsPerKilometer * meters / 1000.0);
    }
}
