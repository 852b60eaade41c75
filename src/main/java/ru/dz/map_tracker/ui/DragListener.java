/*
 * Moves a window by the mouse's movement on screen: a press records the start point and each drag
 * shifts the window by the delta since the previous event.
 */
package ru.dz.map_tracker.ui;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse and motion listener: dragging the component it is added to moves the window.
 */
public class DragListener extends MouseAdapter {
    private final Window w;
    private Point start = null;

    public DragListener(Window w) {
        this.w = w;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        start = e.getLocationOnScreen();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // A drag without a recorded press has no reference point and is ignored.
        if( start == null ) return;
        Point now = e.getLocationOnScreen();
        Point loc = w.getLocation();
        w.setLocation(loc.x + now.x - start.x, loc.y + now.y - start.y);
        // Screen coordinates are used because the component moves with the window. Advancing start
        // keeps each delta relative: a press at 100 and drags to 110 and 115 move the window 10,
        // then 5.
        start = now;
    }
}
