package ru.dz.map_tracker.radar;

import com.google.gson.JsonObject;

import ru.dz.map_tracker.api.pojo.RadarId;

public interface IAbstractRadarState {

    /** Name of radar - short string to display */
    String getName();

    /** Has config been changed since last save? */
    boolean isModified();

    /** Serialize to single string */
    String saveToJson();

    /** Deserialize from JSON object into this object */
    void loadFromJson(JsonObject state);

    /**
     * Periodic tick; Radar forwards its own onTimer here.
     */
    void onTimer();

    RadarId getRadarId();

    /**
     * Radar calls this again each time sac or sic changes.
     */
    void setRadarId(RadarId radarId);
}
