/*
 * Edits SavedState's globusRadarList through the shared CRUD panel. addItem and removeItem change
 * that same list directly, so anything else reading it sees the edits.
 */
package ru.dz.map_tracker.ui.dialogs.crud;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.radar.GlobusRadar;

public class GlobusCrudPanel extends AbstractCrudPanel<GlobusRadar> {

    public GlobusCrudPanel() {
        super(SavedState.get().globusRadarList);
    }

    @Override
    protected GlobusRadar createNewItem() {
        // Creation is delegated to GlobusRadar's own dialog; the panel ignores a null return.
        return GlobusRadar.createNewUI();
    }

    @Override
    protected String itemName()  { return "глобус"; }

    @Override
    protected void addItem(GlobusRadar r) {
        SavedState.get().globusRadarList.add(0, r);
    }

    @Override
    protected void removeItem(GlobusRadar el) {
        SavedState.get().globusRadarList.remove(el);
    }

    @Override
    protected void editItem(GlobusRadar el) {
        el.editUI();
    }

}
