/*
 * Radar state for the CKB protocol that keeps only the base id and modified flag. Its timer
 * callback does nothing.
 */
package ru.dz.map_tracker.radar;

import com.google.gson.JsonObject;

import ru.dz.map_tracker.api.JsonAPI;

public class CkbRadarState extends AbstractRadarState {

    public CkbRadarState(Radar iam) {
        super(iam);
    }

    public void loadFromJson(JsonObject jObject)
    {
        JsonAPI.getGson().fromJson(jObject, CkbRadarState.class);

    }
    @Override
    public void onTimer() {

    }

}
