/*
 * A pump whose every step is one feedDataPushers call, which waits up to a second on the main
 * queue; start and stop do nothing.
 */
package ru.dz.map_tracker.pipe;

public class PipeDataPump extends AbstractPump {
    private DataPipeLine p;

    public PipeDataPump( DataPipeLine p )
    {
        this.p = p;
    }

    @Override
    protected void executeStep()
    {
        p.feedDataPushers();
    }

    @Override
    protected void start() throws Exception {}

    @Override
    protected void stop() {}
}
