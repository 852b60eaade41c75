/*
 * Edit-mode overlay for one GeoZone, in which each vertex gets a draggable label. Dragging a label
 * rewrites that vertex in the working array editable, pushes the whole array back into the zone,
 * recenters the zone and repaints the edit window. Labels and editable are index-paired and are
 * always rebuilt together. paintOnMap must run before the first drag, because it supplies the
 * pixel-to-geo converter that the drag handler uses.
 */
package ru.dz.map_tracker.map.zone;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.swing.Icon;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.map.GeoTools;
import ru.dz.map_tracker.map.JGeoLabel;
import ru.dz.map_tracker.map.MapRenderContext;
import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.ui.dialogs.misc.SimpleErrorDialog;
import ru.dz.map_tracker.ui.windows.ZoneEditWindow;

/**
 * Zone waypoint with draggable labels for editing the polygon points.
 */
public class GeoZoneEditWaypoint extends GeoZoneWaypoint {
    /**
     * The three icons mark a vertex as being dragged, idle or currently selected.
     */
    private final Icon moveIcon = UiHelpers.getIcon("icons8-initial-state-30.png");
    private final Icon idleIcon = UiHelpers.getIcon("icons8-active-state-30.png");
    private final Icon currIcon = UiHelpers.getIcon("icons8-final-state-30.png");

    private final boolean debug = false;

    private final ZoneEditWindow zoneEditWindow;
    /**
     * Label i edits editable[i], and that index is captured by the label's handlers.
     */
    private List<JGeoLabel> labels;
    private Function<Point2D, GeoPosition> pixelToGeo;
    private GeoPosition[] editable;

    private final GeoZone zone;

    /**
     * The label's location and the on-screen mouse position at press time; drag offsets are
     * measured from these.
     */
    private Point dragStart;
    private Point mouseStart;

    public GeoZoneEditWaypoint(GeoZone zone, ZoneEditWindow zoneEditWindow) {
        super(zone);
        this.zone = zone;
        this.zoneEditWindow = zoneEditWindow;
    }

    /**
     * Rebuilds lazily on first use, or when the zone's vertex count differs from the label count.
     * Moving a vertex keeps the count the same, so the existing labels are kept.
     */
    public List<JGeoLabel> getEditLabels() {
        if (labels == null || getZone().getPoints().size() != labels.size())
            generateLabels();
        return labels;
    }

    /**
     * Fills two locals and assigns both fields at the end, so labels and editable are replaced as
     * a pair.
     */
    private void generateLabels() {
        List<JGeoLabel> newLabels = new ArrayList<>();
        GeoPosition[] newEditable = new GeoPosition[getZone().getPoints().size()];

        int i = 0;
        for (GeoPosition p : getZone().getPoints()) {
            newEditable[i] = p;
            newLabels.add(makeLabel(p, i++));
        }
        labels = newLabels;
        editable = newEditable;
    }

    /**
     * position is the index of the vertex this label edits, and it stays fixed for the label's
     * life.
     */
    private JGeoLabel makeLabel(GeoPosition p, int position) {
        JGeoLabel l = new JGeoLabel(idleIcon, p);
        l.setBackground(Color.red);
        l.addMouseMotionListener(
                // Make it movable
                new MouseMotionAdapter() {
                    @Override
                    public void mouseDragged(MouseEvent e) {
                        // New location is the press-time label location, plus the mouse movement
                        // since the press, plus 15 px on each axis. For example, a label at (100,
                        // 200) with the mouse moved from (500, 500) to (520, 490) goes to (135,
                        // 205).
                        Point newLocation = new Point(dragStart);
                        Point now = e.getLocationOnScreen();
                        newLocation.translate(
                                (int) (now.getX() - mouseStart.getX() + 15),
                                (int) (now.getY() - mouseStart.getY()) + 15
                        );
                        l.setLocation(newLocation);

                        // pixelToGeo is set in paintOnMap and stays null until that has run once.
                        GeoPosition geo = pixelToGeo.apply(newLocation);
                        l.setPosition(geo);

                        // Changes only this vertex, then republishes the whole array and recenters
                        // the zone on every drag event.
                        editable[position] = geo;
                        updateZonePoints();
                        setZoneCenter();
                    }
                }
        );
        l.addMouseListener(
                // Change icon on press
                new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent e) {
                        super.mousePressed(e);
                        // mouseDragged needs both of these values to compute the offset.
                        dragStart = l.getLocation();
                        mouseStart = e.getLocationOnScreen();
                        // Reports this vertex to the edit window as current and shows the move
                        // icon until setCurrentPoint resets the icons.
                        selectPoint(l.getPosition());
                        l.setIcon(moveIcon);
                    }

                    @Override
                    public void mouseReleased(MouseEvent e) {
                        // Selects again with the position after the drag, since the label's
                        // position changed while it moved.
                        selectPoint(l.getPosition());
                        setZoneCenter();
                        super.mouseReleased(e);
                    }
                }
        );
        l.setVisible(true);
        return l;
    }

    public void setPixelToGeo(Function<Point2D, GeoPosition> pixelToGeo) {
        this.pixelToGeo = pixelToGeo;
    }

    /**
     * Only a GeoZone takes new points; any other zone kind gets an error dialog instead. The list
     * handed over is a view backed by editable, so it tracks editable[i] writes until editable is
     * replaced by a new array.
     */
    private void updateZonePoints() {
        AbstractGeoZone z = getZone();
        if( z instanceof GeoZone ) {
            GeoZone gz = (GeoZone) z;
            gz.setPoints( Arrays.asList(editable));
            zoneEditWindow.repaint();
        } else {
            new SimpleErrorDialog(zoneEditWindow, "Данная геозона не может быть изменена", "Геозона");
        }
    }

    /**
     * Requires editable to be built first, through getEditLabels or paintOnMap. The array grows by
     * one with the new vertex at the center GeoTools computes, is published to the zone, and then
     * labels are regenerated so the new vertex gets one.
     */
    public void addPoint() {
        final int sz = editable.length;
        editable = Arrays.copyOf(editable, sz +1 );
        editable[sz] = findCenter(); // new point is in the center
        updateZonePoints();
        onTimer();
        generateLabels();
    }

    private GeoPosition findCenter() {
        return GeoTools.findCenter(editable);
    }

    /** Also call this when moving points */
    protected void setZoneCenter() {
        zone.setCenter( findCenter() );
        zoneEditWindow.setCenter(findCenter());
    }

    /**
     * Refuses to drop below three vertices, the fewest that make a polygon. The vertex is matched
     * by identity, so it must be the very object held in editable, such as a label's position. For
     * example, with five vertices, deleting index 1 shifts indices 2 to 4 down to 1 to 3 and trims
     * the last slot.
     */
    public boolean delPoint(GeoPosition currentPoint) {
        final int sz = editable.length;
        if( sz <= 3 ) {
            return false;
        }
        int pos = -1;
        for( int i = 0; i < sz; i++ ) {
            if( currentPoint == editable[i] ) {
                pos = i;
                break;
            }
        }
        if( pos < 0 ) return false;

        System.arraycopy(editable, pos+1, editable, pos, sz-pos-1);
        editable = Arrays.copyOf(editable, sz-1 );

        updateZonePoints();
        onTimer();
        generateLabels();

        return true;
    }

    /**
     * Matches with equals, so every label at an equal position gets the current icon and all
     * others go idle.
     */
    public void setCurrentPoint(GeoPosition currentPoint) {
        for( JGeoLabel l : labels ) {
            boolean isCurr = l.getPosition().equals(currentPoint);
            Icon icon = isCurr ? currIcon : idleIcon;
            l.setIcon(icon);
        }
    }

    protected void selectPoint( GeoPosition position) {
        zoneEditWindow.setCurrentPoint(position);
    }

    /**
     * Places each label at its vertex's pixel position, refreshes pixelToGeo from this render
     * context, then fills the polygon.
     */
    @Override
    public void paintOnMap(Graphics2D g, MapRenderContext c) {
        List<JGeoLabel> els = getEditLabels();
        setPixelToGeo(c::pixToGeo);
        for (JGeoLabel el : els) {
            GeoPosition pos = el.getPosition();
            Point2D point = c.geoToPix(pos);
            el.setCenterLocation(point);
        }

        AbstractGeoZone gz = getZone();


        final List<? extends GeoPosition> points = gz.getPoints();
        final int np = points.size();
        final int[] xPoints = new int[np];
        final int[] yPoints = new int[np];
        int i = 0;
        for (GeoPosition p : points) {
            Point2D pp = c.geoToPix(p);
            xPoints[i] = (int) pp.getX();
            yPoints[i] = (int) pp.getY();
            i++;
        }

        // This is the same translucent red that AbstractGeoZone.getColor returns.
        g.setColor(new Color(0.95f, 0.1f, 0.1f, 0.4f));
        g.fillPolygon(xPoints, yPoints, np); // the polygon
    }

}
