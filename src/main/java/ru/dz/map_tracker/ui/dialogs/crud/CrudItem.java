package ru.dz.map_tracker.ui.dialogs.crud;

/**
 *
 * Interface for objects that can be edited or viewed from an editable list.
 *
 */
public interface CrudItem {
    /** Open dialog to edit object. This object must apply all the changes to itself. */
    void editUI();

    /** Show static view instead, read only */
    void viewUI();
}
