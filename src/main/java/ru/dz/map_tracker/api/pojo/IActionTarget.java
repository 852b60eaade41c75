/*
 * Callback for objects that can accept an OperatorAction delivered to them.
 */
package ru.dz.map_tracker.api.pojo;

public interface IActionTarget {
    void acceptAction( OperatorAction o );
}
