/*
 * Numeric codes for target kinds, and the choice of map animation for a given code.
 */
package ru.dz.map_tracker.radar;

import ru.dz.map_tracker.ui.animation.CopterAnimatedIcon;
import ru.dz.map_tracker.ui.animation.HeliAnimatedIcon;
import ru.dz.map_tracker.ui.animation.IAnimatedIcon;
import ru.dz.map_tracker.ui.animation.PlaneAnimatedIcon;

public interface TargetTypes
{
    byte TARGET_TYPE_UNKNOWN = 0;
    byte TARGET_TYPE_PLANE = 1; // Airplane
    byte TARGET_TYPE_HELICOPTER = 2; // Helicopter
    byte TARGET_TYPE_GROUND = 3;
    byte TARGET_TYPE_QUADROCOPTER = 4;


    // To get animation for screen
    static IAnimatedIcon getAnimation(int targetType)
    {
        // Only plane and helicopter have their own animation; every other value, including
        // unknown, ground and quadrocopter, gets the copter animation.
        switch( targetType )
        {
            case TARGET_TYPE_PLANE -> {
                return new PlaneAnimatedIcon();
            }
            case TARGET_TYPE_HELICOPTER -> {
                return new HeliAnimatedIcon();
            }
            default -> {
                return new CopterAnimatedIcon();
            }

            // TODO other
        }
    }
}
