/*
 * Code body for logException; any Throwable it throws is recorded, not propagated.
 */
package ru.dz.map_tracker.ui.dialogs;

@FunctionalInterface
public interface LoggableExceptionCode {
    void execute() throws Throwable;
}
