/*
 * Renders RadarTargetWaypoint rows of a JList in the UI colours, with the target's own text, and
 * darkens the background of a row the list has selected.
 */
package ru.dz.map_tracker.map;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import ru.dz.map_tracker.ui.UiDefaults;

/**
 * JList Cell Renderer to show RadarTargetWaypoint on a list. A marked target is yellow.
 */
class RadarTargetListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        // DefaultListCellRenderer returns itself, so the setters below change the returned
        // component c.
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value instanceof RadarTargetWaypoint) {
            RadarTargetWaypoint f = (RadarTargetWaypoint) value;
            setText(f.toString());
            setForeground(f.isSelected() ? Color.yellow : UiDefaults.fg);
            // isSelected is the list's selection, f.isSelected the target's own mark; the darker
            // colour comes from the selection background the superclass just set.
            setBackground(isSelected ? getBackground().darker() : UiDefaults.bg);
        } else
            setText("?");

        return c;
    }
}
