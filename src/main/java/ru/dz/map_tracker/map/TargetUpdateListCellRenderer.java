/*
 * Renders TargetUpdate rows of a JList with their toStringForList text in the UI colours,
 * darkening the background of the selected row.
 */
package ru.dz.map_tracker.map;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.ui.UiDefaults;

/**
 * JList Cell Renderer to show TargetUpdate on a list
 */
class TargetUpdateListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // instanceof is false for null, so null and any other type show as "?" with the superclass
        // colours.
        if (value instanceof TargetUpdate) {
            setText(((TargetUpdate) value).toStringForList());
            setForeground(UiDefaults.fg);
            setBackground(isSelected ? getBackground().darker() : UiDefaults.bg);
        } else
            setText("?");

        return c;
    }
}
