/*
 * Gives Swing windows shared help behaviour. setF1Hook binds F1 to onF1Key, which opens the help
 * file named by getHelpFileName for this window, and binds Ctrl+Shift+F1 to showTipOfTheDay.
 * addTipOfTheDay attaches window, component and focus listeners that start the tip-of-the-day
 * timer through TipOfTheDayLoader when the window opens. The same listeners reset that timer when
 * the window closes, hides or loses focus. Both hooks assume the implementing object is itself a
 * window, and addTipOfTheDay adds new listeners on every call.
 */
package ru.dz.map_tracker.ui;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public interface WindowWithHelp
{
    /**
     * Bindings go on the root pane with WHEN_IN_FOCUSED_WINDOW, so the keys work whichever child
     * component holds focus; plain F1 opens help and Ctrl+Shift+F1 shows a tip.
     */
    default public void setF1Hook( JDialog w )
    {
        w.getRootPane().registerKeyboardAction(e -> onF1Key(), KeyStroke.getKeyStroke(KeyEvent.VK_F1,0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        w.getRootPane().registerKeyboardAction(e -> showTipOfTheDay(), KeyStroke.getKeyStroke(KeyEvent.VK_F1,InputEvent.SHIFT_MASK|InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Same two bindings for frames, which reach their root pane through AbstractFrame.
     */
    default public void setF1Hook( AbstractFrame w )
    {
        w.getRootPane().registerKeyboardAction(e -> onF1Key(), KeyStroke.getKeyStroke(KeyEvent.VK_F1,0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        w.getRootPane().registerKeyboardAction(e -> showTipOfTheDay(), KeyStroke.getKeyStroke(KeyEvent.VK_F1,InputEvent.SHIFT_MASK|InputEvent.CTRL_MASK), JComponent.WHEN_IN_FOCUSED_WINDOW);

    }

    /**
     * Picks the overload by runtime type. It does nothing if this is neither a JDialog (such as
     * AbstractDialog or AbstractMsgDialog) nor an AbstractFrame.
     */
    default void setF1Hook() {
        if( this instanceof JDialog)
            setF1Hook((JDialog)this);
        if( this instanceof AbstractFrame)
            setF1Hook((AbstractFrame)this);
    }

    default void onF1Key()
    {
        // Because of this cast, every implementer that receives F1 must be a java.awt.Window, or a
        // ClassCastException is thrown.
        UiHelpers.showHelp( (Window) this, getHelpFileName() );
    }

    /**
     * Name handed to UiHelpers.showHelp when F1 is pressed.
     */
    String getHelpFileName();


    default public void showTipOfTheDay()
    {
        TipOfTheDayLoader.showFor(this);
    }

    /**
     * Private interface methods, reachable only from the listeners registered in addTipOfTheDay.
     */
    private void initTipOfTheDay()
    {
        TipOfTheDayLoader.timerFor(this);
    }

    private void resetTipOfTheDay()
    {
        TipOfTheDayLoader.resetFor(this);
    }

    default void addTipOfTheDay()
    {
        // A tip dialog gets no listeners, so it never arms the tip timer for itself.
        if( this instanceof TipOfTheDayDialog )
            return;

        // Implementers that are not windows are left without listeners.
        if( this instanceof Window) {

            Window w = (Window) this;

            w.addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent e) {
                    initTipOfTheDay();
                }

                @Override
                public void windowClosing(WindowEvent e)
                {
                    resetTipOfTheDay();
                }
            });

            // Hiding with setVisible(false) sends no windowClosing event, so this listener resets
            // the timer for that case too.
            w.addComponentListener( new ComponentAdapter() {
                @Override
                public void componentHidden(ComponentEvent e)
                {
                    resetTipOfTheDay();
                }
            }  );
            // Losing focus resets the timer; focusGained is empty, so returning to the window does
            // not start it again, only windowOpened does.
            w.addFocusListener( new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e)
                {
                    resetTipOfTheDay();
                }
                @Override
                public void focusGained(FocusEvent e) {

                }
            } );

        }
    }

}
