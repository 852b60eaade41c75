/*
 * Runs a pull loop on the pump thread: each non-null result of getUpdate goes to provide, and null
 * results are skipped.
 */
package ru.dz.map_tracker.pipe;

public abstract class AbstractFeeder<T> extends AbstractPump {
    protected DataPipeLine dest;

    @Override protected void executeStep() {
        T u = getUpdate();
        if( u != null ) provide(u);
    }

    protected abstract void provide(T u);

    protected abstract T getUpdate();

    public void setDestination(DataPipeLine dest) {
        this.dest = dest;
    }

}
