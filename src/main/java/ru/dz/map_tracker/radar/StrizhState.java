/*
 * Holds the live status of one Strizh radar: the lit sectors from located signals, scanner and
 * jammer activity, device version, the autostart flag and the last error text. Setters call
 * triggerModified from AbstractRadarState, and the two boolean setters pass whether the value
 * actually changed. lightASector adds sectors, fadeSectors from Strizh.onTimer fades and removes
 * them, and forTargetSectors lets the painter walk them.
 */
package ru.dz.map_tracker.radar;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.pojo.StrizhLocation;

public class StrizhState extends AbstractRadarState
{
    /**
     * Locations that StrizhLocation's equality treats as the same are stored once.
     */
    private Set<StrizhLocation> sectors = new HashSet<>();
    private boolean scannerActive;
    private boolean jammerActive;
    private String version; // Format - string till shown
    private boolean autoStart = true;
    private String errorMessage = "";


    public StrizhState(Strizh iam)
    {
        super(iam);
    }

    @Override
    public synchronized void loadFromJson(JsonObject jObject)
    {
        // Parses into a separate object and copies only sectors, scanner, jammer and version;
        // autoStart and errorMessage keep their local values.
        StrizhState newState = JsonAPI.getGson().fromJson(jObject, StrizhState.class);

        sectors = newState.sectors;
        scannerActive = newState.scannerActive;
        jammerActive = newState.jammerActive;
        version = newState.version;
    }

    public synchronized void lightASector(StrizhLocation sl)
    {
        sectors.add(sl);
        triggerModified();
    }

    /**
     * The callback runs while the state lock is held, so lightASector and fadeSectors wait until
     * it finishes.
     */
    public synchronized void forTargetSectors(Consumer<StrizhLocation> c)
    {
        for( StrizhLocation s : sectors )
            c.accept(s);
    }

    public boolean isScannerActive()
    {
        return scannerActive;
    }

    public boolean isJammerActive()
    {
        return jammerActive;
    }

    public synchronized void setJammerActive(boolean jammerActive)
    {
        // XOR is true only on a change: false to true gives true, true to true gives false; it is
        // computed before the field is overwritten.
        triggerModified(this.jammerActive ^ jammerActive);
        this.jammerActive = jammerActive;
    }

    public synchronized void setScannerActive(boolean scannerActive)
    {
        triggerModified(this.scannerActive ^ scannerActive);
        this.scannerActive = scannerActive;
    }

    public void setVersion(String version)
    {
        this.version = version;
        triggerModified();
    }

    public String getVersion()
    {
        return version;
    }

    public boolean isAutoStart()
    {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart)
    {
        this.autoStart = autoStart;
        triggerModified();
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
        triggerModified();
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    @Override
    public void onTimer()
    {

    }

    // Removes at most one fully faded sector per call
    public synchronized void fadeSectors()
    {
        // Stops right after a removal so the HashSet is not iterated further once it has changed;
        // at most one sector goes per timer tick.
        for( StrizhLocation s : sectors )
            if( s.reduceTransparencyModifier() )
            {
                sectors.remove(s);
                break;
            }
    }


}
