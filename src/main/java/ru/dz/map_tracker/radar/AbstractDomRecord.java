package ru.dz.map_tracker.radar;

/**
 * This is a class of records representing nodes in tree of
 * DOM XML parsers.
 */
public abstract class AbstractDomRecord {

}
