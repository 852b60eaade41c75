/*
 * Forwards target updates to the map frame. When filtering is on, updates the filter rejects are
 * dropped; for the rest, the target's current TargetState from the pipeline is sent instead of the
 * raw update.
 */
package ru.dz.map_tracker.pipe;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.api.pojo.TargetUpdate;

public class MapFrameUpdatePusher extends AbstractUpdatePusher {


    private boolean fEnabled = false;
    private TargetFilter targetFilter = null;

    private final DataPipeLine pl;
    public MapFrameUpdatePusher( DataPipeLine pl )
    {
        this.pl = pl;
    }

    @Override
    protected void push(TargetUpdate u) {
        if( fEnabled && !targetFilter.test(u) ) return;

        // The pipeline stored this state before queueing u here, so the lookup finds it.
        TargetState s = pl.stateFor(u.getId());
        GlobalState.getMf().updateTarget(s);
    }

    @Override
    protected void start() throws Exception {}

    @Override
    protected void stop() {}

    public void setFilter(boolean fEnabled, TargetFilter targetFilter) {
        this.fEnabled = fEnabled;
        this.targetFilter = targetFilter;
    }
}
