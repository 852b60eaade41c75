/*
 * Animated icon that uses the numbered PNG frames for a stem exactly as loaded, with no
 * processing.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Image;
import java.util.List;

/**
 * Preloaded frame set icon
 */
public class FrameSetAnimatedIcon extends AbstractStaticAnimatedIcon
{


    public FrameSetAnimatedIcon( String fileNameStem )
    {
        super(fileNameStem);
    }

    @Override
    protected List<Image> load( String fileNameStem )
    {
        return IAnimatedIcon.loadAll(fileNameStem);
    }
}
