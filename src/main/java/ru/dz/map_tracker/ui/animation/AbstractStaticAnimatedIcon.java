/*
 * Animated icon backed by a fixed frame list. The constructor loads the images through the
 * subclass, wraps each in an Icon and registers the object; advanceFrame then steps an index
 * shared by getImage and getIcon.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Image;
import java.util.List;

import javax.swing.Icon;

/**
 * Animated icon with precalculated images
 */
public abstract class AbstractStaticAnimatedIcon implements IAnimatedIcon
{
    private List<Image> images;
    private List<Icon> icons;

    private int currentImage = 0;

    public AbstractStaticAnimatedIcon(String fileNameStem)
    {
        images = load(fileNameStem);
        // Icons are built in the same order as images, so one index selects matching entries in
        // both lists.
        icons = IAnimatedIcon.imagesToIcons(images);

        register();
    }

    protected abstract List<Image> load( String fileNameStem );

    private boolean animated = true;

    @Override
    public void setAnimated( boolean b )
    {
        animated = b;
    }

    @Override
    public Image getImage()
    {
        // With animation off the first frame is shown; an empty list throws
        // IndexOutOfBoundsException here.
        if(!animated) return images.get(0);

        return images.get(currentImage);
    }


    @Override
    public Icon getIcon()
    {
        if(!animated) return icons.get(0);

        return icons.get(currentImage);
    }

    @Override
    public void advanceFrame()
    {
        currentImage++;
        // Wraps at the list size: with 16 frames, index 15 goes back to 0.
        if( currentImage >= images.size() )
            currentImage = 0;
    }

}
