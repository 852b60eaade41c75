/*
 * Builds 16 helicopter frames from a body image and a rotor blade image. Each frame pastes the
 * blade over the rotor hub, rotated one step further, and shrinks the result to 32×32.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Copter icon generator
 */
public class HeliAnimatedIcon extends AbstractGeneratedAnimatedIcon
{

    public HeliAnimatedIcon()
    {
        super("helicopter");
    }

    @Override
    protected List<Image> generate(List<Image> base)
    {
        List<Image> ret = new ArrayList<>();
        // Needs animation/helicopter-0.png and -1.png; with fewer images get throws.
        Image mainImage = base.get(0); // big copter image
        Image rotorImage = base.get(1); // rotor blade Image

        int rxSize = rotorImage.getWidth(null);
        int rySize = rotorImage.getHeight(null);

        final int frameCount = 16;

        for( int i = 0; i < frameCount; i++)
        {
            BufferedImage rimg = IAnimatedIcon.sameSize(rotorImage);
            Graphics2D rg = rimg.createGraphics();
            // Step PI/8 (22.5°) about the blade centre; 16 steps make one full turn, so the cycle
            // loops without a jump.
            rg.rotate( (Math.PI/8.0)*i, rxSize/2, rySize/2 );
            rg.drawImage( rotorImage, 0,0, null );
            rg.dispose();

            BufferedImage bimg = IAnimatedIcon.sameSize(mainImage);
            Graphics2D bGr = bimg.createGraphics();
            bGr.drawImage(mainImage, 0, 0, null);

            Graphics2D r = (Graphics2D) bGr.create();

            // The half-size shift makes (630, 375) the blade centre, in pixels of the unscaled
            // body image.
            r.translate( -rxSize/2,-rySize/2 );
            r.drawImage(rimg, 630, 375, null);
            r.dispose();

            bGr.dispose();
            // Scaling after compositing keeps those coordinates tied to the original body size.
            ret.add(bimg.getScaledInstance(32, 32, Image.SCALE_SMOOTH ));
        }

        return ret;
    }
}
