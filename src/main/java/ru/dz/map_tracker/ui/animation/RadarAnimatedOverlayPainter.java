/*
 * Radar sweep overlay: advanceFrame swings an offset from 0 to 180 and back, one step per tick.
 * overlay draws a black line from a point in the direction degrees plus half that offset.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Color;
import java.awt.Graphics2D;

public class RadarAnimatedOverlayPainter extends AbstractAnimatedOverlayPainter
{
    private boolean forward = true;

    /**
     * Each instance starts at a random offset in 0..179.
     */
    private int angle = (int) ( Math.random()* 180);
    private static final int MAX_ANGLE = 180;
    private double degrees;

    public RadarAnimatedOverlayPainter(double degrees)
    {
        this.degrees = degrees;
    }

    public void setAngle( int a )
    {
        // Sets the base direction, not the sweep offset.
        degrees = a;
    }

    @Override
    protected int getFrameCount()
    {
        // The frame index is not used, because advanceFrame is overridden with its own counter.
        return 0;
    }

    @Override
    public void advanceFrame()
    {
        if( forward ) {
            angle++;
            if (angle >= MAX_ANGLE) forward = false;
        } else {
            angle--;
            if (angle <= 0) forward = true;
        }
    }

    @Override
    protected void doPaint( Graphics2D g )
    {

    }

    public void overlay( Graphics2D g, int wx, int wy, int km )
    {
        if( !isAnimated() )
            return;

        double r = km;
        // Half the offset gives a 90° arc: with degrees 45 the line swings between 45° and 135°.
        double rad = Math.toRadians(degrees+(angle/2.0));

        g.setColor(Color.black);

        // y is subtracted because screen y grows downward, so angles count counterclockwise from
        // east; km is used directly as the line length.
        g.drawLine( wx, wy, wx+(int)(r*Math.cos(rad)), wy-(int)(r*Math.sin(rad)) );

    }
}
