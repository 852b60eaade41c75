/*
 * Edits SavedState's radarList through the shared CRUD panel, with each hook acting directly on
 * that list.
 */
package ru.dz.map_tracker.ui.dialogs.crud;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.radar.Radar;

public class RadarsCrudPanel extends AbstractCrudPanel<Radar> {

    public RadarsCrudPanel() {
        super(SavedState.get().radarList);
    }

    @Override
    protected Radar createNewItem() {
        return Radar.createNewUI();
    }

    @Override
    protected String itemName()  { return "радар"; }

    @Override
    protected void addItem(Radar r) {
        // Inserting at index 0 matches the panel, which also puts new items at the top of its
        // list.
        SavedState.get().radarList.add(0, r);
    }

    @Override
    protected void removeItem(Radar el) {
        SavedState.get().radarList.remove(el);
    }

    @Override
    protected void editItem(Radar el) {
        el.editUI();
    }

}
