/*
 * Driver skeleton that registers a stop hook, raises the volatile run flag and then starts the
 * receive and send loops. stopDriver only clears the flag.
 */
package ru.dz.map_tracker.radar;

public abstract class AbstractTcpConnectProtocolDriver implements IDriver {

    public boolean isRunning() {
        return run;
    }

    public void stopDriver() {
        run = false;
    }

    @Override
    public void startDriver() {

        registerStopHook();

        // The flag is raised before the loops start, so a loop that checks isRunning at once sees
        // true.
        run = true;

        startRecvLoop();

        startSendLoop();
    }

    protected abstract void startSendLoop();

    protected abstract void startRecvLoop();

    protected void onConnected() {}
    protected void onDisconnected() {}

    protected void sleep(int msec)
    {
        try {
            Thread.sleep(msec);
        } catch (InterruptedException e) {
        }

    }

    private volatile boolean run = false;
}
