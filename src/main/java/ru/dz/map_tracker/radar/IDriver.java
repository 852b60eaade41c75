/*
 * Start/stop contract for drivers; registerStopHook hands stopDriver to Main as a hook.
 */
package ru.dz.map_tracker.radar;

import ru.dz.map_tracker.Main;

public interface IDriver {

	void startDriver();
	void stopDriver();

    default void registerStopHook() {
        Main.registerStopHook( this::stopDriver );
    }

	String getName();
}
