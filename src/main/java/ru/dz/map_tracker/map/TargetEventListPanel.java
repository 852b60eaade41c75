/*
 * Shows a caller-supplied list of target events: reload(List) stores the rows and triggers the
 * base reload, which pulls them through getData, sortData and filterData. Sorting and filtering
 * leave the rows as given, and the footer shows their count. Selection, default action, popup menu
 * and drag transfer do nothing here.
 */
package ru.dz.map_tracker.map;

import java.awt.datatransfer.Transferable;
import java.util.List;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.pojo.TargetEvent;

/**
 * Panel with a list of target events.
 */
public class TargetEventListPanel extends GenericListPanel<TargetEvent>  {


    /**
     * Null until the first reload(List) call, in which case getData returns null.
     */
    private List<TargetEvent> rows = null;

    public TargetEventListPanel()
    {
        super(GlobalState.getMf());
        list.setCellRenderer(new TargetEventListCellRenderer());
    }


    @Override
    protected void onSelection() {

    }

    public void reload(List<TargetEvent> rows) {
        this.rows = rows;
        // The inherited reload reads the stored rows back through getData, so the field must be
        // set first.
        this.reload();
    }

    @Override
    protected TargetEvent[] getData() {
        if(rows != null )
            return rows.toArray((i)-> new TargetEvent[i]);
        else
            return null;
    }

    @Override
    protected void sortData(TargetEvent[] data) {

    }

    @Override
    protected TargetEvent[] filterData(TargetEvent[] pdata) {
        // The rows pass through unfiltered, so the footer count equals the number of supplied
        // events; for example, 5 rows give "Всего: 5".
        setFooterText(String.format("Всего: %d", pdata.length));

        return pdata;
    }

    @Override
    protected String getListHeader() {
        return TargetEvent.getListHeader();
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
