/*
 * Paints the zone edit map. For each waypoint it centers the waypoint's label on its pixel
 * position, then lets the waypoint draw itself through a render context built for this viewer.
 * Exactly one waypoint is expected; any other count is logged as an error, but every waypoint is
 * still painted.
 */
package ru.dz.map_tracker.map.zone;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Set;

import javax.swing.JLabel;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.WaypointPainter;

import ru.dz.map_tracker.map.AbstractWaypoint;
import ru.dz.map_tracker.map.MapRenderContext;
import ru.dz.map_tracker.ui.UiDefaults;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class ZoneEditOverlayPainter extends WaypointPainter<AbstractWaypoint> implements UiDefaults {
    /**
     * Centers each waypoint's label and calls its paintOnMap()
     * with a map render context.
     */
    @Override
    protected void doPaint(Graphics2D g, JXMapViewer jxMapViewer, int width, int height) {
        Set<AbstractWaypoint> wps = getWaypoints();
        if( wps.size() != 1 )
            ErrorLogDialog.addError("wps.size() != 1");
        for (AbstractWaypoint wp : wps)
        {
            GeoPosition pos = wp.getPosition();
            // A new context is built on each paint, so pixel positions follow the current zoom and
            // pan.
            MapRenderContext c = new MapRenderContext(jxMapViewer, pos);

            Point2D point = c.geoToPix(pos);

            int wx = (int)point.getX();
            int wy = (int)point.getY();

            JLabel label = wp.getLabel();
            // Uses the label's current size. A label not yet laid out has size 0, so its top-left
            // corner lands on the point.
            int lw = label.getWidth();
            int lh = label.getHeight();

            label.setLocation(wx - lw / 2, wy - lh / 2); // Center it
            // Runs after the label is moved; for a GeoZoneEditWaypoint this call also places the
            // vertex labels.
            wp.paintOnMap(g, c);
        }

    }

}
