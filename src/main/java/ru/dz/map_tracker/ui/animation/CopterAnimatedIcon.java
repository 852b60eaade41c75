/*
 * Builds 16 quadcopter frames from two source images, the body and one rotor blade. Each frame
 * pastes rotated blade copies onto four rotor positions and shrinks the result to 32×32.
 */
package ru.dz.map_tracker.ui.animation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Quadricopter icon generator
 */
public class CopterAnimatedIcon extends AbstractGeneratedAnimatedIcon
{

    public CopterAnimatedIcon()
    {
        super("quadrocopter");
    }

    @Override
    protected List<Image> generate(List<Image> base)
    {
        List<Image> ret = new ArrayList<>();
        // Needs animation/quadrocopter-0.png and -1.png; with fewer than two loaded images get
        // throws.
        Image mainImage = base.get(0); // big copter image
        Image rotorImage = base.get(1); // rotor blade Image

        int rxSize = rotorImage.getWidth(null);
        int rySize = rotorImage.getHeight(null);

        final int frameCount = 16;

        // Each step rotates by PI/8 (22.5°), so 16 steps complete one full turn and the last frame
        // leads back to the first without a jump.
        for( int i = 0; i < frameCount; i++)
        {
            BufferedImage rimg = IAnimatedIcon.sameSize(rotorImage);
            Graphics2D rg = rimg.createGraphics();
            // Rotates about the blade image's centre; frame 4, for example, turns it by PI/2.
            rg.rotate( (Math.PI/8.0)*i, rxSize/2, rySize/2 );
            rg.drawImage( rotorImage, 0,0, null );
            rg.dispose();

            BufferedImage r2img = IAnimatedIcon.sameSize(rotorImage);
            Graphics2D rg1 = r2img.createGraphics();
            // The negated angle gives a blade spinning the opposite way.
            rg1.rotate( (Math.PI/8.0)*i*-1, rxSize/2, rySize/2 );
            rg1.drawImage( rotorImage, 0,0, null );
            rg1.dispose();



            BufferedImage bimg = IAnimatedIcon.sameSize(mainImage);
            Graphics2D bGr = bimg.createGraphics();
            bGr.drawImage(mainImage, 0, 0, null);

            Graphics2D r = (Graphics2D) bGr.create();

            // Shifting by half the blade size makes each draw position the blade centre, in pixels
            // of the unscaled body image.
            r.translate( -rxSize/2,-rySize/2 );

            // Diagonal rotors share a direction: top-left and bottom-right use the reversed blade,
            // the other two the forward one.
            r.drawImage(r2img, 215, 215, null);
            r.drawImage(rimg, 685, 215, null);
            r.drawImage(rimg, 215, 685, null);
            r.drawImage(r2img, 685, 685, null);
            r.dispose();

            bGr.dispose();

            // Scaling happens after compositing, so the positions above refer to the full-size
            // body image.
            ret.add(bimg.getScaledInstance(32, 32, Image.SCALE_SMOOTH ));
        }

        return ret;
    }
}
