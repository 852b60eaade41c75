package ru.dz.map_tracker.pipe;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import ru.dz.map_tracker.api.pojo.TargetUpdate;

/** Test pusher that keeps every update the pipeline hands it. */
public class CollectingPusher extends AbstractUpdatePusher {
    public final BlockingQueue<TargetUpdate> got = new LinkedBlockingQueue<>();

    @Override
    protected void push(TargetUpdate u) { got.add(u); }

    @Override
    protected void start() {}

    @Override
    protected void stop() {}
}
