package ru.dz.map_tracker.protobuf;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read accessors shared by TraceRemoteMessage and its builder, in the usual protobuf form. Each
 * has method tells whether that optional field is set. The matching get returns the field's
 * default instance when it is not set, so call has first to tell an absent payload from an empty
 * one.
 */
public interface TraceRemoteMessageOrBuilder extends MessageOrBuilder {

    boolean hasMessageType();
    TraceRemoteMessage.MessageType getMessageType();

    boolean hasSystemCheckAnswer();
    SystemCheckAnswer getSystemCheckAnswer();
    /**
     * On a builder the OrBuilder getter returns the nested builder, so reading through it does not
     * force a build.
     */
    SystemCheckAnswerOrBuilder getSystemCheckAnswerOrBuilder();

    boolean hasFastCheckAnswer();
    FastCheckAnswer getFastCheckAnswer();
    FastCheckAnswerOrBuilder getFastCheckAnswerOrBuilder();

    boolean hasScannerCommandRequest();
    ScannerCommandRequest getScannerCommandRequest();
    ScannerCommandRequestOrBuilder getScannerCommandRequestOrBuilder();

    boolean hasScannerCommandAnswer();
    ScannerCommandAnswer getScannerCommandAnswer();
    ScannerCommandAnswerOrBuilder getScannerCommandAnswerOrBuilder();

    boolean hasJammersCommandRequest();
    JammersCommandRequest getJammersCommandRequest();
    JammersCommandRequestOrBuilder getJammersCommandRequestOrBuilder();

    boolean hasJammersCommandAnswer();
    JammersCommandAnswer getJammersCommandAnswer();
    JammersCommandAnswerOrBuilder getJammersCommandAnswerOrBuilder();

    boolean hasAlarmEvent();
    AlarmEvent getAlarmEvent();
    AlarmEventOrBuilder getAlarmEventOrBuilder();

    boolean hasGetJammersAnswer();
    GetJammersAnswer getGetJammersAnswer();
    GetJammersAnswerOrBuilder getGetJammersAnswerOrBuilder();

    boolean hasSetJammersGainRequest();
    SetJammersGainRequest getSetJammersGainRequest();
    SetJammersGainRequestOrBuilder getSetJammersGainRequestOrBuilder();

    boolean hasSetJammersGainAnswer();
    SetJammersGainAnswer getSetJammersGainAnswer();
    SetJammersGainAnswerOrBuilder getSetJammersGainAnswerOrBuilder();

    boolean hasGetGpsDataAnswer();
    GetGPSDataAnswer getGetGpsDataAnswer();
    GetGPSDataAnswerOrBuilder getGetGpsDataAnswerOrBuilder();

    boolean hasGetTraceVersionAnswer();
    GetTraceVersionAnswer getGetTraceVersionAnswer();
    GetTraceVersionAnswerOrBuilder getGetTraceVersionAnswerOrBuilder();
}
