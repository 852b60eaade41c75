/*
 * Kinds of logged events; TargetEvent stores their ordinals, so reordering the constants changes
 * the meaning of stored rows.
 */
package ru.dz.map_tracker.api.pojo;

public enum EventType {
    UnknownEvent,
    ProgramStart, ProgramEnd,
    TargetAppeared, TargetLost,
    TargetEntersZone, TargetLeavesZone,
    HeartBeat, DbConnect, DbDisconnect,

    Message, Error, Login,

    Action,
}
