/*
 * Shows a notification as an icon label in a message bar container. The message is the tooltip and
 * also the first, disabled, item of a popup menu; the menu can dismiss the icon and, when a
 * Runnable is given, run it for details. Clicking the icon toggles that popup beside it. Building
 * the icon does not display it: setActive(true) adds it to its container, and setActive(false),
 * also reached from the dismiss item, takes it out again.
 */
package ru.dz.map_tracker.ui.bar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.Main;
import ru.dz.map_tracker.ui.UiDefaults;
import ru.dz.map_tracker.ui.UiHelpers;

/**
 * An item in message bar, can have simple text tooltip or popup menu for details
 */
public class MsgBarIcon extends JLabel implements UiDefaults {

    private final MsgBarIconContainer c;
    private final Runnable r;
    private final String message;

    public MsgBarIcon(MsgBarIconContainer c, String iconName, String message, Runnable r)
    {
        super( UiHelpers.getIcon(iconName ));
        this.c = c;
        this.message = message;
        this.r = r;

        // One-pixel left and right edges in the bar's background colour keep neighbouring icons
        // apart.
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 1, bg));
        setComponentPopupMenu(makePopup());

        if( message != null )
            setToolTipText( message );

        // Any mouse press, not only the platform popup trigger, opens the menu at the icon's right
        // edge, or closes it if it is already open.
        addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent e) {
                JPopupMenu m = getComponentPopupMenu();
                if( m.isVisible() )
                    m.setVisible( false );
                else
                    m.show( MsgBarIcon.this, getWidth(), 0 );

                e.consume();
            }
        });

    }



    public MsgBarIcon(MsgBarIconContainer c, String iconName, String message)
    {
        this(c, iconName, message, null );
    }

    public MsgBarIcon(MsgBarIconContainer c, String iconName)
    {
        this(c, iconName, null, null );
    }

    public MsgBarIcon(String iconName, String message)
    {
        this(GlobalState.getInformer(), iconName, message, null );
    }

    public MsgBarIcon(String iconName)
    {
        this(GlobalState.getInformer(), iconName, null, null );
    }

    private JPopupMenu makePopup()
    {
        JPopupMenu pm = new JPopupMenu();

        popMi(pm, message, e->{}).setEnabled(false);
        popMi(pm, "Убрать оповещение", e->setActive(false) );
        if( r != null )
            popMi(pm, "Показать подробности", e->r.run() );

        return pm;
    }

    private boolean active = false;

    /**
     * Adds this icon to its container or removes it from there.
     */
    public MsgBarIcon setActive( boolean b )
    {
        // Calls with the value already held change nothing, so the container is never asked to add
        // or remove the icon twice.
        if( b == active )
            return this;

        active = b;

        // In headless mode, or without a container, only the flag changes. revalidate and repaint
        // make the bar lay itself out again after the add or remove.
        if( !Main.isHeadless() && c != null ) {
            if (b )
                c.add( this );
            else
                c.remove( this );
            c.revalidate();
            c.repaint();
        }

        return this;
    }

}
