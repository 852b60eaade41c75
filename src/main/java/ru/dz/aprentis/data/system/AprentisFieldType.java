package ru.dz.aprentis.data.system;

/**
 * Data type of a field.
 */
public enum AprentisFieldType {
    eDouble,
    eBoolean,
    eString,
}
