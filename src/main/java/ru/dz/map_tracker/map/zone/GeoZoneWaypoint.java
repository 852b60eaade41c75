/*
 * Map waypoint that shows a zone. It sits at the zone's center with an opaque red name label, and
 * it is drawn as the zone's vertices projected to pixels and filled in the zone's color. The info
 * panel is built on first request.
 */
package ru.dz.map_tracker.map.zone;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JLabel;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.info.AbstractInfoPanel;
import ru.dz.map_tracker.info.GeoZoneInfoPanel;
import ru.dz.map_tracker.map.AbstractWaypoint;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.map.MapRenderContext;

public class GeoZoneWaypoint extends AbstractWaypoint {
    private final JLabel label;
    private final AbstractGeoZone zone;

    public GeoZoneWaypoint(AbstractGeoZone zone) {
        // The label text is fixed here from the name, so renaming the zone later leaves the label
        // unchanged.
        super(zone.getName(), zone.getCenter());
        this.zone = zone;
        label = new JLabel(" Зона "+getName()+" ");
        label.setBackground(Color.red);
        label.setOpaque(true);
        label.addMouseListener(
                new SwingWaypointMouseListener()
        );

        label.setVisible(true);
    }


    /**
     * Built on the first request using that call's MapFrame and reused for every later call; the
     * method is synchronized so concurrent first calls make only one panel.
     */
    private GeoZoneInfoPanel ip = null; // XXX created for the first MapFrame only
    @Override
    public synchronized AbstractInfoPanel getInfoPanel(MapFrame mf) {
        if( ip == null )
            ip = new GeoZoneInfoPanel(mf, this);
        return ip;
    }

    @Override
    public JLabel getLabel() {
        return label;
    }

    /**
     * Zones don't move, nothing to update.
     */
    @Override
    public void onTimer() { }

    public AbstractGeoZone getZone() {
        return zone;
    }


    @Override
    public void paintOnMap(Graphics2D g, MapRenderContext c) {
        // Each vertex is projected to pixels and truncated to int. fillPolygon then closes the
        // shape back to the first vertex.
        final List<? extends GeoPosition> points = zone.getPoints();
        final int np = points.size();
        final int[] xPoints = new int[np];
        final int[] yPoints = new int[np];
        int i = 0;
        for( GeoPosition p : points ) {
            Point2D pp = c.geoToPix(p);
            xPoints[i] = (int)pp.getX();
            yPoints[i] = (int)pp.getY();
            i++;
        }

        g.setColor( zone.getColor());
        g.fillPolygon( xPoints, yPoints, np ); // the polygon
    }
}
