/*
 * Something the global animation ticker steps frame by frame and can switch on or off; register
 * hands it to GlobalState, and implementers call it from their constructors.
 */
package ru.dz.map_tracker.ui.animation;

import ru.dz.map_tracker.GlobalState;

/**
 * Some animated object
 */
public interface IAnimatedObject
{
    void advanceFrame();

    void setAnimated(boolean b);

    default void register()
    {
        GlobalState.registerAnimatedObject(this);
    }
}
