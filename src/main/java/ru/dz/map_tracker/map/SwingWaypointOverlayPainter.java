package ru.dz.map_tracker.map;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.WaypointPainter;

import ru.dz.map_tracker.ui.UiDefaults;
import ru.dz.map_tracker.ui.UiHelpers;

/**
 *
 * Extends a default waypoint painter to draw images instead of
 * dots on the map for waypoints of AbstractWaypoint type
 *
 *
 */

public class SwingWaypointOverlayPainter extends WaypointPainter<AbstractWaypoint> implements UiDefaults {

    static final int MARK_GAP = 8;

    /**
     * Paints a specific image for each waypoint. The image will be centered around the
     * position of the waypoint in the JXMapViewer
     * @param g
     * @param jxMapViewer
     * @param width the width of jxMapViewer
     * @param height the height of jxMapViewer
     */
    @Override protected void doPaint(Graphics2D g, JXMapViewer jxMapViewer, int width, int height)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setFont(UiHelpers.sofiaSemi);

        // Iterates over a copy, so the waypoint set can change during this pass without disturbing
        // the loop.
        for(AbstractWaypoint wp: new ArrayList<>(getWaypoints()))
        {
            GeoPosition pos = wp.getPosition();
            MapRenderContext c = new MapRenderContext(jxMapViewer,pos);
            int wx = c.getCenterX();
            int wy = c.getCenterY();

            JLabel label = wp.getLabel();
            int lw = label.getWidth();
            int lh = label.getHeight();

            // Centres the label on the waypoint. A 32x32 label at pixel (100,50) goes to (84,34).
            label.setLocation(wx-lw/2,wy-lh/2);


            boolean curr = wp.isCurrent();
            if(curr)
            {
                // Uses a copy of the graphics so the 2 px red stroke does not leak into
                // paintOnMap.
                Graphics2D gg = (Graphics2D) g.create();
                gg.setStroke(new BasicStroke(2.0f));
                gg.setColor(Color.red);
                // Red ring MARK_GAP px outside the label bounds, so a 32 px label gets a 48 px
                // circle.
                gg.drawOval(wx-lw/2-MARK_GAP-1,wy-lh/2-MARK_GAP-1,lw+MARK_GAP+MARK_GAP,lh+MARK_GAP+MARK_GAP);
                gg.dispose();
            }

            // Receives the shared g with whatever colour and font earlier waypoints left on it.
            wp.paintOnMap(g, c);

        }
    }

    /**
     * Draws the name in a half-transparent green box with an opaque green border. (wx, wy) is near
     * the lower-left corner of the box.
     */
    public static void paintGreenMarker(Graphics2D g, String name, int wx, int wy) {

        Rectangle2D r = g.getFontMetrics().getStringBounds(name, g);
            FontRenderContext c = g.getFontRenderContext();
            LineMetrics lm = g.getFont().getLineMetrics(name, c);
            float desc = lm.getDescent();
            // Shifts the box up to sit above the given point. For text 16 px high, wy drops by 12.
            wy = (int) (wy - (r.getHeight()-4));

            g.setColor(new Color(0.1f,1.0f,0.1f,0.5f));

        g.fillRect(wx, wy-2, (int)r.getWidth()+4, (int) r.getHeight()+4);


        g.setColor(new Color(0.1f,1.0f,0.1f,1.0f));
        g.drawRect(wx, wy-2, (int)r.getWidth()+4, (int) r.getHeight()+4);


        g.setColor(Color.black);

        // Baseline is the box top plus text height minus descent, so descenders stay inside the
        // box.
        g.drawString(name, wx + 2, wy + (int) (r.getHeight() - desc));
    }



}
