/*
 * Shows a caller-supplied list of target updates: reload(List) stores the rows and calls the base
 * reload, which fetches them through getData, then sortData and filterData. Both leave the rows
 * unchanged, in supplied order, and the footer reports how many there are. Selection, default
 * action, popup menu and drag transfer are no-ops.
 */
package ru.dz.map_tracker.map;

import java.awt.datatransfer.Transferable;
import java.util.List;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.pojo.TargetUpdate;

/**
 * Panel with a list of target updates.
 */
public class TargetUpdateListPanel extends GenericListPanel<TargetUpdate>  {

    /**
     * Null until the first reload(List) call, in which case getData returns null.
     */
    private List<TargetUpdate> rows = null;

    public TargetUpdateListPanel() {
        super(GlobalState.getMf());
        list.setCellRenderer(new TargetUpdateListCellRenderer());
    }

    @Override
    protected void onSelection() {

    }

    public void reload(List<TargetUpdate> irows) {
        this.rows = irows;
        // The inherited reload pulls data through getData, so the rows are assigned before calling
        // it.
        this.reload();
    }

    @Override
    protected TargetUpdate[] getData() {
        if(rows != null )
            return rows.toArray((i)-> new TargetUpdate[i]);
        else
            return null;
    }

    @Override
    protected void sortData(TargetUpdate[] data) {

    }

    @Override
    protected TargetUpdate[] filterData(TargetUpdate[] pdata) {
        // No filtering is done, so the footer count is the total number of supplied updates; for
        // example, 12 rows give "Всего: 12".
        setFooterText(String.format("Всего: %d", pdata.length));

        return pdata;
    }

    @Override
    protected String getListHeader() {
        return TargetUpdate.getListHeader();
    }



    @Override
    protected void doDefaultAction() {

    }

    @Override
    protected Transferable getTransferable() {
        return null;
    }

    @Override
    protected void fillPopUpMenu() {

    }
}
