/*
 * Frame counter for an overlay of six parts, 27 frames per part. doPaint draws nothing; callers
 * read getTransparencyForLeaf so one part at a time fades and returns.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Graphics2D;

/**
 * The leaf on string
 */
public class StrizhAnimatedOverlayPainter extends AbstractAnimatedOverlayPainter
{
    private static final int N_PARTS = 6;
    private static final int N_STATES = 27;

    @Override
    protected void doPaint( Graphics2D g )
    {

    }

    @Override
    protected int getFrameCount()
    {
        // 6 × 27 = 162 frames per cycle.
        return N_PARTS*N_STATES;
    }

    int getLeaf()
    {
        return getCurrentImage()/N_STATES;
    }

    float getTransparency()
    {
        // Folds 0..26 into 0..13..0; frame 40 is leaf 1 with n 13, alpha 0.95^13 ≈ 0.51, the
        // faintest point.
        int n = getCurrentImage()%N_STATES;
        if( n > N_STATES/2 )
            n = N_STATES-1-n;

        return (float) Math.pow(0.95, n);
    }

    public float getTransparencyForLeaf( int leaf )
    {
        // Other parts stay fully opaque.
        if( leaf != getLeaf() )
            return 1.0f;

        return getTransparency();
    }

}
