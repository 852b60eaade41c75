/*
 * Animated icon whose frames are drawn on demand. A base image is loaded once by name, and
 * advanceFrame cycles a frame counter. Each getImage call copies the base into a new ARGB image
 * and lets the subclass overpaint it.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import ru.dz.map_tracker.ui.UiHelpers;

/**
 * Animated icon with images drawn by code
 */
public abstract class AbstractDynamicAnimatedIcon implements IAnimatedIcon
{
    private boolean animated = true;
    /**
     * Field initialisers run during construction, before subclass fields exist, so getFrameCount
     * must not read subclass state.
     */
    private final int frameCount = getFrameCount();
    private int currentFrame;
    private BufferedImage baseImage;

    public AbstractDynamicAnimatedIcon( String baseImageName ) {
        baseImage = UiHelpers.loadImage(baseImageName);

        register();
    }

    @Override
    public void advanceFrame()
    {
        currentFrame++;
        if( currentFrame >= frameCount )
            currentFrame = 0;
    }

    @Override
    public void setAnimated( boolean b )
    {
        animated = b;
    }

    @Override
    public Image getImage()
    {
        // With animation off the loaded base image itself is returned, not a copy.
        if(!animated) return baseImage;

        // A new image is built on every call; overpaint draws on a child Graphics, so transform or
        // clip changes it makes do not reach bGr.
        BufferedImage bimg = IAnimatedIcon.sameSize(baseImage);
        Graphics2D bGr = bimg.createGraphics();
        bGr.drawImage(baseImage, 0, 0, null);

        Graphics2D r = (Graphics2D) bGr.create();
        overpaint(r);
        r.dispose();

        bGr.dispose();

        return bimg;
    }

    protected abstract int getFrameCount();
    protected abstract void overpaint( Graphics2D g );
}
