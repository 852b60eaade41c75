/*
 * Wraps a radar target's TargetState as a map waypoint that owns its own Swing label and cached
 * info panel. update() copies position, height and type from the state, switching the animation
 * only when the type changes. onTimer() records the current height into a history and refreshes
 * the info panel if one exists. paintOnMap draws the optional name marker, a cyan disc when the
 * target is in a zone and the optional tail polyline, then puts the animation's current icon on
 * the label.
 */
package ru.dz.map_tracker.map;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.info.AbstractInfoPanel;
import ru.dz.map_tracker.info.RadarTargetInfoPanel;
import ru.dz.map_tracker.map.zone.GeoZone;
import ru.dz.map_tracker.pipe.TargetState;
import ru.dz.map_tracker.radar.TargetTypes;
import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.ui.animation.IAnimatedIcon;
import ru.dz.map_tracker.util.HistoryList;

public class RadarTargetWaypoint  extends AbstractWaypoint implements ListableItem {

    private final TargetState state;

    private final JLabel label;

    public RadarTargetWaypoint(TargetState state) {
        // The waypoint name is the target id prefixed with "i", so id 42 gives "i42"; the name is
        // also what the green marker and toString show.
        super("i"+state.getId(), state.getPosition());

        this.state = state;
        // Set here because targetType is still 0 at this point, so update() would not load an
        // animation for a type-0 target and animation would stay null.
        animation = TargetTypes.getAnimation(targetType);

        label = new JLabel(UiHelpers.getIcon("quadrocopter32.png"));
        label.addMouseListener(new SwingWaypointMouseListener());
        label.setVisible(true);

        update();

    }

    @Override
    public JLabel getLabel() {
        return label;
    }

    private int targetType = 0;

    private IAnimatedIcon animation;


    public IAnimatedIcon getAnimation() {
        return animation;
    }


    private float height = 0;

    private final HistoryList<Float> heights = new HistoryList<Float>();


    public HistoryList<Float> getHeights() {
        return heights;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public void onTimer() {
        // Records the height at index 0 on every timer tick, so the history fills at the timer
        // rate, not the state update rate.
        heights.add(0,height);
        if(ip!=null) ip.reload();
    }

    public void update()
    {
        setPosition(state.getPosition());

        height = state.getHeight();

        int newType = state.getType();
        // Compares against the last seen type so that the animation object is replaced only on a
        // real type change and keeps its state otherwise.
        if( targetType != newType )
        {
            targetType = newType;
            animation = TargetTypes.getAnimation(targetType);
        }
    }



    public boolean isOutdated() { return state.isOutdated(); }

    private RadarTargetInfoPanel ip = null;

    @Override
    public synchronized AbstractInfoPanel getInfoPanel(MapFrame mf) {
        // Created lazily and cached, so each waypoint has one panel; synchronized so that
        // concurrent callers cannot create two. onTimer reloads it only after the first call here.
        if(ip == null) ip = new RadarTargetInfoPanel(mf, this);
        return ip;
    }

    private boolean selected = false;

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void toggleSelected() {
        selected = !selected;
    }


    public static String formatHeader() {
        return "  Цель       Широта    Долгота  ";
    }

    @Override
    public String toString() {
        // Columns match formatHeader: a '*' when in a zone, the name left-padded to 10 characters,
        // then latitude and longitude with 6 decimals in 9-wide fields.
        return String.format(" %c %-10s %9.6f %9.6f", isInZone()?'*':' ', getName(), getPosition().getLatitude(), getPosition().getLongitude());
    }

    public boolean isInZone() {
        return state.isInZone();
    }

    public TargetId getId() {
        return state.getId();
    }

    public GeoZone getZone() {
        return state.getZone();
    }

    public String getTypeName() {

        return state.getTypeName();
    }


    @Override
    public void paintOnMap(Graphics2D g, MapRenderContext c) {

        int wx = c.getCenterX();
        int wy = c.getCenterY();

        int lw = label.getWidth();
        int lh = label.getHeight();

        // Draw box with name
        if(SavedState.get().showTargetId) SwingWaypointOverlayPainter.paintGreenMarker(g, getName(), wx+lw/2, wy-lh/2);

        if(isInZone())
        {
            // Disc of radius 20 px, so a 40x40 oval centred on the waypoint position.
            int sz = 20;
            g.setColor(Color.cyan);
            g.fillOval(wx-sz,wy-sz,sz*2,sz*2);
        }

        if(SavedState.get().showTargetTail)
        {
            HistoryList<GeoPosition> t = state.getTail();
            // Single-element arrays let the lambda update the previous point; starting at the
            // waypoint centre makes the first segment join the current position to the first tail
            // point.
            int[] prevX = {wx};
            int[] prevY = {wy};
            g.setColor(Color.black);
            t.forEach((p)->{
                Point2D pp = c.geoToPix(p);
                int x = (int) pp.getX();
                int y = (int) pp.getY();
                g.drawLine(prevX[0],prevY[0],x,y);
                prevX[0] = x;
                prevY[0] = y;
            });
        }

        // The label is repainted by Swing, so its icon is replaced on every map paint with the
        // animation's current icon.
        label.setIcon(getAnimation().getIcon());


    }




}
