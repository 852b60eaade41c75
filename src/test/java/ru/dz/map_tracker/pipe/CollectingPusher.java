package ru.dz.map_tracker.pipe;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.TargetUpdate;

/** Test pusher that keeps every update the pipeline hands it. */
public class CollectingPusher extends AbstractUpdatePusher {
    public final BlockingQueue<TargetUpdate> got = new LinkedBlockingQueue<>();

    /** Starts the program's pipeline once (no replicant server) and adds a new collector to it. */
    public static synchronized CollectingPusher attachToProgramPipe() {
        if( GlobalState.getPipe() == null ) {
            SavedState.get().enableReplicantServer = false;
            GlobalState.get().startPipeLine();
        }
        CollectingPusher c = new CollectingPusher();
        GlobalState.getPipe().addPusher(c);
        return c;
    }

    @Override
    protected void push(TargetUpdate u) { got.add(u); }

    @Override
    protected void start() {}

    @Override
    protected void stop() {}
}
