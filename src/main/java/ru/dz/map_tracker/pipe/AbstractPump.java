package ru.dz.map_tracker.pipe;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * Thread loop: start once, then executeStep until shutDown or an interrupt. Any Throwable ends the
 * loop, and stop always runs.
 */
public abstract class AbstractPump implements Runnable
{
    /**
     * Volatile, so a shutDown call from another thread ends the loop.
     */
    volatile boolean run = true;

    public void shutDown() {
        run = false;
    }

    @Override
    public void run()
    {
        try {
            start();
            while( run && !Thread.currentThread().isInterrupted() )
                executeStep();

        } catch( Throwable e) {
            ErrorLogDialog.addException(e);
        } finally {
            stop();
        }
    }

    protected abstract void executeStep();

    protected abstract void start() throws Exception;

    protected abstract void stop();
}
