/*
 * Map overlay that draws query results. Each TargetUpdate row becomes a small red square at its
 * position converted to viewport pixels. With a target id filter set, only that target's rows are
 * drawn, and consecutive squares are joined by lines into a track. With no filter, every row is
 * drawn unjoined. setRows and setFilter only store state, and the next paint picks it up.
 */
package ru.dz.map_tracker.map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.TileFactory;
import org.jxmapviewer.viewer.WaypointPainter;

import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.ui.UiDefaults;

public class DbQueryMapOverlayPainter extends WaypointPainter<AbstractWaypoint> implements UiDefaults {


    private List<TargetUpdate> rows;
    private TargetId id = null;

    public void setRows(List<TargetUpdate> rows) {
        this.rows = rows;
    }

    @Override
    protected void doPaint(Graphics2D g, JXMapViewer jxMapViewer, int width, int height) {
        int zoom = jxMapViewer.getZoom();
        TileFactory tileFactory = jxMapViewer.getTileFactory();
        Rectangle rectangle = jxMapViewer.getViewportBounds();

        if(rows == null) return;

        g.setColor(Color.red);

        boolean drawLine = false;
        int prevX = 0;
        int prevY = 0;

        for (TargetUpdate row : rows) {
            // With a filter, rows of other targets are skipped entirely. Each line therefore links
            // a drawn point to the previous matching row in list order.
            if(id != null && !row.getId().equals(id)) continue;
            GeoPosition pos = row.getPosition();
            Point2D point = tileFactory.geoToPixel(pos, zoom);
            // geoToPixel gives world pixel coordinates at this zoom, and subtracting the viewport
            // origin makes them relative to the visible window.
            int wx = (int)(point.getX() - rectangle.getX());
            int wy = (int)(point.getY() - rectangle.getY());

            g.drawRect(wx-2, wy-2, 4,4);
            // drawLine is false for the first drawn point, so n matching rows produce n-1
            // segments.
            if(drawLine && id != null) {
                g.drawLine(wx, wy, prevX, prevY);
            }
            prevX = wx;
            prevY = wy;
            drawLine = true;
        }

    }

    public void setFilter(TargetId id) {
        this.id = id;
    }
}
