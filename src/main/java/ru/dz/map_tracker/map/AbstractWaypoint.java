package ru.dz.map_tracker.map;

import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Transient;

import javax.swing.JLabel;

import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.Waypoint;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.info.HasInfoPanel;

/**
 * Named object on the map with a Swing label. Radars are saved with XMLEncoder and sent with
 * Gson, so the fields are plain bean properties and the rest is transient.
 */
public abstract class AbstractWaypoint implements Waypoint, HasInfoPanel {

    private String name;
    private GeoPosition position;

    /** Selected as the current object; the overlay painter draws a ring around it. */
    private transient boolean current = false;

    public AbstractWaypoint(String name, GeoPosition position) {
        this.name = name;
        this.position = position;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public GeoPosition getPosition() { return position; }
    public void setPosition(GeoPosition position) { this.position = position; }

    @Override
    @Transient
    public boolean isCurrent() { return current; }
    @Override
    public void setCurrent(boolean current) { this.current = current; }

    public abstract JLabel getLabel();

    /** Called periodically to update state and history. */
    public abstract void onTimer();

    public abstract void paintOnMap(Graphics2D g, MapRenderContext c);

    /**
     * A click on the label shows this waypoint's info panel.
     */
    public class SwingWaypointMouseListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            GlobalState.getMf().showInfoPanel(AbstractWaypoint.this);
        }
    }
}
