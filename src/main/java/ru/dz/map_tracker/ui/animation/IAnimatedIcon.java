/*
 * Contract for animated icons, with shared helpers: loadAll reads a numbered PNG sequence,
 * imagesToIcons wraps frames for Swing, and sameSize makes blank canvases for generated frames.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ru.dz.map_tracker.ui.UiHelpers;

/**
 * Represents an icon with animation
 */
public interface IAnimatedIcon extends IAnimatedObject
{
    Image getImage();
    Icon getIcon();

    public static List<Image> loadAll( String fileNameStem )
    {
        int i = 0;

        List<Image> list = new ArrayList<>();

        // Reads animation/<stem>-0.png, -1.png and so on, stopping at the first name
        // UiHelpers.loadImage cannot load; a gap ends the list early, and a missing -0 gives an
        // empty list.
        while(true)
        {
            String filename = "animation/" + fileNameStem + "-" + Integer.toString( i++ ) + ".png";

            BufferedImage bimg = UiHelpers.loadImage(filename);

            if( bimg == null )
                break;

            list.add(bimg);
        }

        return list;
    }

    public static List<Icon> imagesToIcons( List<Image> images)
    {
        List<Icon> list = new ArrayList<>();

        for( Image i: images )
        {
            // Same order as the images, so indices match.
            list.add(new ImageIcon(i));
        }

        return list;
    }

    static BufferedImage sameSize( Image img )
    {
        // Transparent ARGB canvas of the same width and height; the image must already know its
        // size, since getWidth(null) returns -1 otherwise and the BufferedImage constructor
        // rejects it.
        return new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
    }


}
