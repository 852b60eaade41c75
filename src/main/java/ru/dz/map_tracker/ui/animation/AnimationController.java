/*
 * Holds animated objects weakly and fans out ticks: trigger advances every live object and
 * setAnimated switches them all on or off.
 */
package ru.dz.map_tracker.ui.animation;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * Advances animation
 */
public class AnimationController
{
    private WeakHashSet<IAnimatedObject> all = new WeakHashSet<>();


    public void add(IAnimatedObject o)
    {
        all.add(o);
    }

    public void trigger()
    {
        // A failure in one object's advanceFrame is logged and ends that pass, so later objects
        // skip this tick.
        try
        {
            all.forEach( o -> o.advanceFrame() );
        } catch( Throwable e ) {
            ErrorLogDialog.addException(e);
        }
    }

    public void setAnimated( boolean b )
    {
        // No catch here; an exception propagates to the caller.
        all.forEach( o -> o.setAnimated(b) );
    }

}
