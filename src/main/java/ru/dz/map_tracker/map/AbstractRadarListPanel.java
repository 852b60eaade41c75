/*
 * List panel shared by the radar kinds. It installs the colour-coding renderer and loads data at
 * construction, keeps entries in their supplied order, and counts offline radars for the footer.
 * Selecting a radar shows its info panel, and Enter or a double-click opens its UI. Subclasses
 * supply getData and getListHeader.
 */
package ru.dz.map_tracker.map;

import java.awt.datatransfer.Transferable;

import ru.dz.map_tracker.radar.AbstractRadar;

/**
 * Panels that stay in the right side of main map window.
 *
 */

@SuppressWarnings("serial")
public abstract class AbstractRadarListPanel<T extends AbstractRadar> extends GenericListPanel<T> {

    public AbstractRadarListPanel(MapFrame mf) {
        super(mf);

        list.setCellRenderer( new AbstractRadarListCellRenderer());

        // reload calls the subclass getData before the subclass constructor body runs, so getData
        // must not depend on subclass fields.
        reload();
    }

    @Override
    protected void sortData(T[] data) {
    }

    /**
     * Count offline radars and show totals in footer. Nothing is filtered out.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected T[] filterData(T[] pdata) {
        int nOffline = 0;
        for( AbstractRadar r : pdata ) {
            // Null entries are skipped here but still counted in the total, because pdata.length
            // is used. For example, five entries with one null and two offline give a footer of
            // total 5, unavailable 2.
            if (r == null) continue;
            if (!r.isOnline()) nOffline++;
        }
        if (nOffline > 0) {
            setFooterText(String.format("Всего: %d, недоступно %d ", pdata.length, nOffline));
        } else {
            setFooterText(String.format("Всего: %d", pdata.length));
        }
        return pdata;
    }

    /**
     * Open UI of the selected radar
     */
    @Override
    protected void doDefaultAction() {
        T s = getSelected();

        // getSelected is null when no row is selected, so the action is a no-op.
        if(s == null) return;

        s.viewUI();
    }

    @Override
    protected void onSelection() {
        T s = getSelected();
        if(s == null) return;
        mf.showInfoPanel(s);
    }


    @Override
    protected void fillPopUpMenu() {
    }

    @Override
    protected Transferable getTransferable() {
        return null;
    }

}
