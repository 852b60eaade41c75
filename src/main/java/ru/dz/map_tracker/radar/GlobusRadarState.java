/*
 * Holds the last reported settings of a GlobusRadar: versions, power, frequency, threshold, mode,
 * phases, active sectors and aim directions. Each setter is synchronized, stores the value,
 * reloads the radar's info panel and calls triggerModified. Getters are not synchronized, and
 * lists are stored and returned by reference. The protocol and parser write through the setters,
 * while GlobusRadar reads sectors and directions when painting.
 */
package ru.dz.map_tracker.radar;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import ru.dz.map_tracker.api.JsonAPI;

public class GlobusRadarState extends AbstractRadarState {
    /**
     * Marked transient so the back reference is left out of serialization.
     */
    private final transient GlobusRadar iam;

    private String appVersion;
    private String serialNumber;
    private double power;
    private double frequency;
    private double threshold;
    private String mode;
    private String key;
    private double transmitPhase;
    private double receivePhase;
    private List<Double> sectors = new ArrayList<>(); // sector: double (radians)
    private List<GlobusDirection> directions = new ArrayList<>();

    public GlobusRadarState(GlobusRadar iam) {
        super(iam);
        this.iam = iam;
    }

    @Override
    public void loadFromJson(JsonObject jObject) {
        // Gson builds a separate instance whose fields are copied one by one, so iam stays the one
        // from the constructor; the copy bypasses the setters, so no panel reload or
        // triggerModified happens.
        GlobusRadarState s = JsonAPI.getGson().fromJson(jObject, GlobusRadarState.class);
        this.appVersion = s.appVersion;
        this.serialNumber = s.serialNumber;
        this.power = s.power;
        this.frequency = s.frequency;
        this.threshold = s.threshold;
        this.mode = s.mode;
        this.key = s.key;
        this.transmitPhase = s.transmitPhase;
        this.receivePhase = s.receivePhase;
        this.sectors = s.sectors;
        this.directions = s.directions;
    }

    @Override
    public void onTimer() {
    }

    /**
     * Runs after every setter so an open info panel shows the new value and the state is marked
     * modified.
     */
    private void updateInfoPanel() {
        iam.updateInfoPanel();
        triggerModified();
    }

    public synchronized void setAppVersion(String value) { appVersion = value; updateInfoPanel(); }
    public String getAppVersion() { return appVersion; }

    public synchronized void setSerialNumber(String value) { serialNumber = value; updateInfoPanel(); }
    public String getSerialNumber() { return serialNumber; }

    public double getPower() { return power;}
    public synchronized void setPower(double value) { power = value; updateInfoPanel(); }

    public double getFrequency() { return frequency; }
    public synchronized void setFrequency(double frequency) { this.frequency = frequency; updateInfoPanel(); }

    public double getThreshold() {return threshold; }
    public synchronized void setThreshold(double value) { threshold = value; updateInfoPanel(); }

    public String getMode() { return mode; }
    public synchronized void setMode(String mode) { this.mode = mode; updateInfoPanel(); }

    public String getKey() { return key; }
    public synchronized void setKey(String key) { this.key = key; updateInfoPanel(); }

    public synchronized void setTransmitPhase(double value) { transmitPhase = value; updateInfoPanel(); }
    public double getTransmitPhase() { return transmitPhase; }

    public synchronized void setReceivePhase(double value) { receivePhase = value; updateInfoPanel(); }
    public double getReceivePhase() { return receivePhase; }

    /**
     * The list is kept by reference; GlobusRadar converts its radian values to degrees when
     * painting.
     */
    public synchronized void setSectors(List<Double> angles) {sectors = angles; updateInfoPanel();}
    public List<Double> getSectors() {return sectors;}

    public synchronized void setDirections(List<GlobusDirection> directions) {this.directions = directions; updateInfoPanel();}
    public List<GlobusDirection> getDirections() {return directions;}
}
