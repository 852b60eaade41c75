/*
 * Horizontal Box holding message bar icons left to right, which MsgBarIcon.setActive adds and
 * removes.
 */
package ru.dz.map_tracker.ui.bar;

import javax.swing.Box;
import javax.swing.BoxLayout;

import ru.dz.map_tracker.ui.UiDefaults;

/**
 * Container for message bar icon items
 */
public class MsgBarIconContainer extends Box implements UiDefaults {

    public MsgBarIconContainer() {
        super(BoxLayout.X_AXIS);
        setBackground(bg);
    }
}
