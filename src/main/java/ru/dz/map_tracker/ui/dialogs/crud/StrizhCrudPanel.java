/*
 * Edits SavedState's strizhList through the shared CRUD panel, with each hook acting directly on
 * that list.
 */
package ru.dz.map_tracker.ui.dialogs.crud;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.radar.Strizh;

public class StrizhCrudPanel extends AbstractCrudPanel<Strizh> {

    public StrizhCrudPanel() {
        super(SavedState.get().strizhList);
    }

    @Override
    protected Strizh createNewItem() {
        return Strizh.createNewUI();
    }

    @Override
    protected String itemName()  { return "стриж"; }

    @Override
    protected void addItem(Strizh r) {
        SavedState.get().strizhList.add(0, r);
    }

    @Override
    protected void removeItem(Strizh el) {
        SavedState.get().strizhList.remove(el);
    }

    @Override
    protected void editItem(Strizh el) {
        // editUI changes the item in place, and the panel repaints afterward.
        el.editUI();
    }

}
