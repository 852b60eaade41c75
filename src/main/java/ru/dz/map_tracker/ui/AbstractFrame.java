/*
 * Base for large top-level windows: sets the application icons, optionally lets the platform
 * choose the position, and installs the F1 and tip-of-the-day hooks. interceptEscKey binds an
 * Escape action to the menu bar if one exists, and to the root pane otherwise.
 */
package ru.dz.map_tracker.ui;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

/** Main window or other large top level window (not a dialog) */
@SuppressWarnings("SameParameterValue")
public abstract class AbstractFrame extends JFrame implements WindowWithHelp, UiDefaults {

    /**
     * Defaults to letting the platform place the window.
     */
    public AbstractFrame(String name) {
        this(name, true);
    }

    public AbstractFrame(String name, boolean locationByPlatform) {
        super(name);
        setIconImages(UiHelpers.getSecAppIcon());
        setLocationByPlatform(locationByPlatform);

        setF1Hook(this);
        addTipOfTheDay();
    }

    /* | || || || || || || || || || || || || || || || || */
    protected void interceptEscKey(ActionListener l) {
        JMenuBar m = getJMenuBar();
        if( m != null )
            m.registerKeyboardAction(l,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        else
            getRootPane().registerKeyboardAction(l,
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

    }
}
