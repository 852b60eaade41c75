/*
 * Plane icon with one frame, the first plane image scaled to 32×32, so advanceFrame always stays
 * on index 0 and the icon does not move.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

/**
 * Plane icon generator
 */
public class PlaneAnimatedIcon extends AbstractGeneratedAnimatedIcon
{

    public PlaneAnimatedIcon()
    {
        super("plane");
    }

    @Override
    protected List<Image> generate(List<Image> base)
    {
        List<Image> ret = new ArrayList<>();
        // Plane images past the first are loaded but not used.
        Image mainImage = base.get(0); // big plane image

        ret.add(mainImage.getScaledInstance(32, 32, Image.SCALE_SMOOTH));
        return ret;
    }
}
