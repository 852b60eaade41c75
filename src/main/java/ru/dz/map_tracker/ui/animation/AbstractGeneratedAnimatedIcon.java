/*
 * Frame-list icon whose frames are computed: the numbered PNG files for the stem are loaded as
 * source images, and generate turns them into the frames that AbstractStaticAnimatedIcon cycles.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Image;
import java.util.List;

/**
 * Base for animated icon with generated images
 */
public abstract class AbstractGeneratedAnimatedIcon extends AbstractStaticAnimatedIcon
{

    public AbstractGeneratedAnimatedIcon(String fileNameStem)
    {
        super(fileNameStem);
    }

    @Override
    protected List<Image> load( String fileNameStem )
    {
        List<Image> base = IAnimatedIcon.loadAll(fileNameStem);

        // Called from the superclass constructor, so generate runs before subclass fields are set;
        // the list it returns must not be empty.
        return generate(base);
    }

    protected abstract List<Image> generate(List<Image> base);
}
