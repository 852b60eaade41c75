/*
 * Base for radars shown on the map. Each radar is a waypoint that also carries selection and
 * active flags and a liveness timer. Subclasses supply the radar id and state. touch and
 * setUpdateTime move a 15-second Timeout forward. isOutdated, isConnectLost and isOnline all read
 * that same timer, so a radar counts as online only while updates keep arriving within the window.
 */
package ru.dz.map_tracker.radar;

import java.time.Instant;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.pojo.IActionTarget;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.info.HasInfoPanel;
import ru.dz.map_tracker.map.AbstractWaypoint;
import ru.dz.map_tracker.map.ListableItem;
import ru.dz.map_tracker.ui.dialogs.crud.CrudItem;
import ru.dz.map_tracker.util.Timeout;

public abstract class AbstractRadar extends AbstractWaypoint implements ListableItem, HasInfoPanel, CrudItem, IDriver, IActionTarget, IMasterSlave {

    public AbstractRadar(String name, GeoPosition position) {
        super(name, position);
    }

    public abstract RadarId getRadarId();

    public abstract IAbstractRadarState getState();

    /**
     * Serialises this whole radar through the tagged JSON wrapper. It holds the same lock as the
     * timer methods, so a touch cannot interleave with a save.
     */
    public synchronized String saveToJson() {
        return JsonAPI.wrapTaggedObject(this);
    }

    public boolean isSelected() {
        return selected;
    }

    public void toggleSelected(){
        selected = !selected;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * How long we wait until one RadarPacket dies out.
     */
    private static final int SECONDS_OUTDATED = 15;

    /** Time out controlling for {@link #isOutdated()} */
    private final Timeout to = new Timeout(SECONDS_OUTDATED);

    /** Check is this RadarPacket is out of date, i.e. timeout expired */
    public synchronized boolean isOutdated() { return to.isTimedOut(); }

    public boolean isConnectLost() { return isOutdated(); } // FIXME Fix name
    public boolean isOnline() { return !isOutdated(); }     // FIXME Fix name

    public synchronized void touch()
    { to.reset(); }

    public synchronized void setUpdateTime(Instant t)
    { to.setForward(t); }

    /**
     * Returns the elapsed time as the Timeout measures it since the last reset or forward move.
     */
    public long getLastUpdateTime()
    { return to.getElapsedTime(); }


    /**
     * A new radar starts unselected and active.
     */
    private boolean selected = false;
    private boolean active = true;
}
