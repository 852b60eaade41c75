/*
 * Saveable per-radar state that holds a radar id and a modified flag; the owning radar is used
 * only to supply the name. saveToJson clears the flag before serialising, so isModified reports
 * only changes made since the last save.
 */
package ru.dz.map_tracker.radar;

import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.pojo.RadarId;

/**
 * Radar local state that can be saved.
 */
public abstract class AbstractRadarState implements IAbstractRadarState {

    public AbstractRadarState(AbstractRadar iam)
    {
        this.iam = iam;
    }

    public boolean isModified()
    {
        return modified;
    }

    protected void resetModified()
    {
        modified = false;
    }

    protected void triggerModified()
    {
        modified = true;
    }

    protected void triggerModified(boolean on)
    {
        // OR-ing in the argument means true sets the flag and false leaves it unchanged, so
        // results from several change checks can be combined.
        modified |= on;
    }

    @Override
    public RadarId getRadarId() {
        return radarId;
    }

    @Override
    public void setRadarId(RadarId radarId) {
        this.radarId = radarId;
    }

    @Override
    public synchronized String saveToJson() {
        resetModified();
        return JsonAPI.wrapTaggedObject(this);
    }

    @Override
    public String getName() {
        return iam.getName();
    }

    private transient boolean modified = false;
    private RadarId radarId;
    private final transient AbstractRadar iam;


}
