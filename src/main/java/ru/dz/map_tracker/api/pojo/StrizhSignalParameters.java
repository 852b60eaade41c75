/*
 * Copies the fields of a FoundSignalParams message into plain fields for display through toString.
 * When an optional field is absent, it keeps a default: -1 for the ids, times, duty cycle, packet
 * period and foreign db id, -200 dB for SNR, "?" for names, 0.0 for baud and probability, and
 * empty text for detection time and comment. Frequency, bandwidth and the device, system and
 * network ids are read without a presence check. The fields are package-private and have no
 * getters, so only code in this package can read them directly.
 */
package ru.dz.map_tracker.api.pojo;

import TraceRemoteNotifying.FoundSignalParamsOuterClass;

public class StrizhSignalParameters {
    String detectionTime = "";
    String systemName = "?";
    int modulationId = -1;
    int systemsModesId = -1;


    /**
     * These are read unconditionally in the constructor, which is why they can be final.
     */
    final long centerFrequency;
    final long bandwidth;

    final int devId;
    final int systemId;
    final int networkId;
    String systemModeName = "?";
    double symbolBaudRate = 0.0;
    double startTimeSec = -1.0;
    double endTimeSec = -1.0;
    double averageSnrDb = -200.0;
    double dutyCycle = -1.0;
    double minPacketPeriodSec = -1.0;
    boolean continuous = false;
    double identificationProbability = 0.0;
    boolean spectrumInversion = false;
    String commentString = "";
    int foreignDbId = -1;


    public StrizhSignalParameters(FoundSignalParamsOuterClass.FoundSignalParams sp) {
        centerFrequency = sp.getCenterFrequencyHz();
        bandwidth = sp.getBandwidthHz();

        if(sp.hasDetectionTime()) detectionTime = sp.getDetectionTime();
        if(sp.hasSystemName()) systemName = sp.getSystemName();
        devId = sp.getDevId();
        systemId = sp.getSystemId();
        if(sp.hasModulationId()) modulationId = sp.getModulationId();
        if(sp.hasSystemsModesId()) systemsModesId = sp.getSystemsModesId();
        networkId = sp.getNetworkId();
        if(sp.hasSystemModeName()) systemModeName = sp.getSystemModeName();
        if(sp.hasSymbolRateBod()) symbolBaudRate = sp.getSymbolRateBod();
        if(sp.hasStartTimeSec()) startTimeSec = sp.getStartTimeSec();
        if(sp.hasEndTimeSec()) endTimeSec = sp.getEndTimeSec();
        if(sp.hasAverageSnrDb()) averageSnrDb = sp.getAverageSnrDb();
        if(sp.hasDutyCycle()) dutyCycle = sp.getDutyCycle();
        if(sp.hasMinPacketPeriodSec()) minPacketPeriodSec = sp.getMinPacketPeriodSec();
        // Only a true flag is copied, so the false default stays otherwise, and the result equals
        // the message's value.
        if(sp.getIsContinuous()) continuous = sp.getIsContinuous();
        if(sp.hasIdentificationProb()) identificationProbability = sp.getIdentificationProb();
        if(sp.hasIsSpectrumInversion()) spectrumInversion = sp.getIsSpectrumInversion();
        if(sp.hasCommentString()) commentString = sp.getCommentString();
        if(sp.hasIdForeignDb()) foreignDbId = sp.getIdForeignDb();
    }

    @Override
    public String toString() {
        // Prints each value after a short label, starting with a leading space; the PPS label
        // shows minPacketPeriodSec.
        return        " sys " + systemName
                + " det tm " + detectionTime
                + " db id " + foreignDbId
                + " mod id "+modulationId
                + " sys mod id "+systemsModesId
                + " freq "+centerFrequency
                + " bw "+bandwidth
                + " devId "+devId
                + " sysId "+systemId
                + " netId "+networkId
                + " smName "+systemModeName
                + " baud "+symbolBaudRate
                + " start "+startTimeSec
                + " end "+endTimeSec
                + " SNR "+averageSnrDb
                + " duty "+dutyCycle
                + " PPS "+minPacketPeriodSec
                + " cont "+continuous
                + " prob "+identificationProbability
                + " inv "+spectrumInversion
                + " # "+commentString;
    }
}
