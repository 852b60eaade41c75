/*
 * Enumeration of map actions whose single constant is Nop.
 */
package ru.dz.map_tracker.api;

public enum ActionMap {
    Nop
}
