package ru.dz.map_tracker.pipe;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * Класс, представляющий собой приёмник {@link TargetUpdate}.
 * Что-то обязано быть сделано с каждой такой командой - выведено на экран,
 * записано в БД и т. д.
 */
public abstract class AbstractPusher<T> extends AbstractPump {

    private static final int MAX_SEND = 20;

    /** We do not block pump on full queues, so we need to process messages in a queue */
    private final BlockingQueue<T> q = new ArrayBlockingQueue<T>(1000);


    /**
     * Never blocks the caller. When the 1000-slot queue is full, the item is dropped and logged.
     */
    public void acceptInput(T u) {
        boolean done = q.offer(u);
        if( done ) return;
        ErrorLogDialog.addError("Data loss in "+this.getClass().getCanonicalName()+": "+u);
    }

    @Override
    protected void executeStep() {
        // `Hard` push into receiver, limited to MAX_SEND pushes for each executeStep() iteration
        try {
            // Pushes at most MAX_SEND items per step. An empty queue ends the step after a
            // one-second wait, so run is checked again.
            for (int i = 0; i < MAX_SEND; i++) {
                T u = q.poll(1, TimeUnit.SECONDS);
                if( u == null)
                    break;

                push(u);
            }
        } catch (InterruptedException e) {
            ErrorLogDialog.addException(e);
            // Kept for the pump loop, which ends on it.
            Thread.currentThread().interrupt();
        }
    }

    protected abstract void push(T u);

}
