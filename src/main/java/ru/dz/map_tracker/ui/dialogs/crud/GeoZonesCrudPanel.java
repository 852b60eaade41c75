/*
 * Edits the GeoZone list held in SavedState through the shared CRUD panel. The hooks insert new
 * zones at the front of that same list and remove zones by equality.
 */
package ru.dz.map_tracker.ui.dialogs.crud;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.map.zone.GeoZone;

public class GeoZonesCrudPanel extends AbstractCrudPanel<GeoZone> {

    public GeoZonesCrudPanel() {
        super(SavedState.get().zones.getZones());
    }

    @Override
    protected GeoZone createNewItem() {
        return GeoZone.createNewUI();
    }

    @Override
    protected String itemName()  { return "геозону"; }

    @Override
    protected void addItem(GeoZone r) {
        SavedState.get().zones.getZones().add(0, r);
    }

    @Override
    protected void removeItem(GeoZone el) {
        SavedState.get().zones.getZones().remove(el);
    }

    @Override
    protected void editItem(GeoZone el) {
        // The zone applies its changes to itself, so the list entry needs no replacement.
        el.editUI();
    }

}
