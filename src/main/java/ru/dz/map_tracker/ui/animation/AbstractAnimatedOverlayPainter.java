/*
 * Base for overlay painters driven by the global animation ticker. The constructor reads the frame
 * count and registers the object, each advanceFrame steps a cyclic frame index, and paint hands
 * drawing to doPaint only while animation is on.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Graphics2D;

/**
 * NB object registers itself in global animator
 */
public abstract class AbstractAnimatedOverlayPainter implements IAnimatedObject
{
    private int frames;
    private int currentImage = 0;

    /**
     * getFrameCount and register run inside this constructor, before subclass fields are
     * initialised, so getFrameCount must return a value that does not depend on instance state.
     */
    public AbstractAnimatedOverlayPainter()
    {
        frames = getFrameCount();
        register();

    }

    protected abstract int getFrameCount();

    @Override
    public void advanceFrame()
    {
        // Wraps to 0: with 4 frames the index runs 0,1,2,3,0; with 0 frames it stays at 0.
        currentImage++;
        if (currentImage >= frames)
            currentImage = 0;
    }

    public int getCurrentImage()
    {
        return currentImage;
    }

    private boolean animated = true;

    @Override
    public final void setAnimated( boolean b)
    {
        animated = b;
    }

    public boolean isAnimated()
    {
        return animated;
    }

    public void paint( Graphics2D g )
    {
        // When animation is off nothing is drawn at all.
        if( !animated )
            return;
        doPaint(g);
    }

    // ----------------------------------------------------------------------
    // To override
    // ----------------------------------------------------------------------

    protected abstract void doPaint( Graphics2D g );


}
