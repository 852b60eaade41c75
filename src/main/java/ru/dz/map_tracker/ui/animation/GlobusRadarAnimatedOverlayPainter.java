/*
 * Frame counter for a globe overlay split into 24 parts, 27 frames per part. doPaint draws
 * nothing; callers read getTransparencyForLeaf to fade one part at a time.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Graphics2D;

/**
 * The globe on run
 */
public class GlobusRadarAnimatedOverlayPainter extends AbstractAnimatedOverlayPainter
{
    private static final int N_PARTS = 24;
    private static final int N_STATES = 27;

    @Override
    protected void doPaint( Graphics2D g )
    {
    }

    @Override
    protected int getFrameCount()
    {
        // 24 × 27 = 648 frames per cycle.
        return N_PARTS*N_STATES;
    }

    public int getNParts()
    {
        return N_PARTS;
    }

    int getLeaf()
    {
        return getCurrentImage()/ N_STATES;
    }

    float getTransparency()
    {
        // Folds 0..26 into 0..13..0, so alpha 0.95^n falls to about 0.51 and back; frame 100 gives
        // leaf 3 and n 19 → 7, alpha about 0.70.
        int n = getCurrentImage() % N_STATES;
        if( n > N_STATES/2 )
            n = N_STATES-1-n;

        return (float) Math.pow(0.95, n);
    }

    public float getTransparencyForLeaf( int leaf )
    {
        // Every part except the current one stays fully opaque.
        if( leaf != getLeaf() )
            return 1.0f;

        return getTransparency();
    }

}
