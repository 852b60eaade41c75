package ru.dz.map_tracker.map;

import java.awt.geom.Point2D;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.jxmapviewer.viewer.GeoPosition;

public
class JGeoLabel extends JLabel {
    private GeoPosition position;

    /**
     * Creates a label with the specified image, bound to a geo position.
     *
     * @param icon  the image to be displayed by the label
     * @param p     geo position of the label
     */
    public JGeoLabel(Icon icon, GeoPosition p) {
        super(icon);
        position = p;
    }


    public GeoPosition getPosition() {
        return position;
    }

    public void setPosition(GeoPosition position) {
        this.position = position;
    }

    /**
     * Sets position so that label icon center hits given point
     * @param point
     */
    public void setCenterLocation(Point2D point)
    {
        // Uses the label's current size. Example: a 20x10 label centred on (100,50) is placed at
        // (90,45). Before the label has a size, its top-left corner lands on the point.
        int wx = (int) point.getX();
        int wy = (int) point.getY();

        int lw = getWidth();
        int lh = getHeight();

        setLocation( wx - lw/2, wy - lh/2 );
    }
}
