/*
 * Base for the side panels of the map frame. It stacks its children top to bottom in a BoxLayout
 * and keeps the owning MapFrame for subclasses. It also builds a popup menu whose items subclasses
 * add through fillPopUpMenu and the popMi helpers. The popup is stored in a field before
 * fillPopUpMenu runs, and the popMi overloads without a menu argument add to that field, so
 * calling them before makePopupMenu passes a null menu.
 */
package ru.dz.map_tracker.map;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ru.dz.map_tracker.ui.UiDefaults;

/**
 * Panels that stay in the right side of main map window.
 *
 */

@SuppressWarnings("serial")
public abstract class AbstractPanel extends JPanel implements UiDefaults {

    protected MapFrame mf;

    public AbstractPanel(MapFrame mf) {
        this.mf = mf;
        BoxLayout bl = new BoxLayout(this, BoxLayout.Y_AXIS );
        setLayout( bl );
        setAlignmentX(LEFT_ALIGNMENT);
    }

    private JPopupMenu popup;

    JPopupMenu makePopupMenu() {
        popup = new JPopupMenu() {

            @Override
            public void show(Component invoker, int x, int y) {
                // Over a JList, the popup first selects the row under the cursor, so menu actions
                // act on the clicked item.
                if(invoker instanceof JList) {
                    JList jList = (JList) invoker;
                    int row = jList.locationToIndex(new Point(x, y));
                    // locationToIndex returns -1 for an empty list, and then the current selection
                    // is left unchanged.
                    if (row != -1) {
                        jList.setSelectedIndex(row);
                    }
                }
                super.show(invoker, x, y);
            }
        };

        // Must run after popup is assigned, because the popMi helpers below read that field.
        fillPopUpMenu();

        return popup;
    }

    protected abstract void fillPopUpMenu();

    public JMenuItem popMi(String text, ActionListener action)
    {
        return popMi(popup, text, action);
    }
    public JMenuItem popMi(String text, ActionListener action, String iconName)
    {
        return popMi(popup, text, action, iconName);
    }

}
