/*
 * Renders AbstractRadar list entries with a colour code. The text is yellow when the radar's own
 * isSelected flag is set, otherwise green when online and red when offline. The background is the
 * panel colour, or a darker shade when the row is selected. Any other value is shown as "?".
 */
package ru.dz.map_tracker.map;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import ru.dz.map_tracker.radar.AbstractRadar;
import ru.dz.map_tracker.ui.UiDefaults;

/**
 * JList Cell Renderer to show AbstractRadar on a list
 */

class AbstractRadarListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value instanceof AbstractRadar) {
            AbstractRadar f = (AbstractRadar) value;
            setText(f.toString());
            // The radar's own selected flag takes priority over its online state. It is separate
            // from the list's isSelected parameter, which only changes the background.
            if (f.isSelected()) {
                setForeground(Color.yellow);
            } else if (f.isOnline()) {
                setForeground(Color.green);
            } else {
                setForeground(Color.red);
            }
            if (isSelected) {
                // getBackground here returns the selection background set by the superclass call,
                // so a selected row is a darker version of it.
                setBackground(getBackground().darker());
            } else {
                setBackground(UiDefaults.bg);
            }
        } else
            setText("?");

        return c;
    }

}
