package ru.dz.map_tracker.radar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * <p>Protocol class that does not start TCP connection, but uses already connected Socket.</p>
 * <p>Common usage is for incoming connections to TCP listen radar drivers</p>
 */
public abstract class TcpAcceptProtocolDriver extends AbstractTcpConnectProtocolDriver
{
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    private final TcpListenProtocolDriver link;


    /**
     * The streams are taken once from the accepted socket, and the listener's count is raised for
     * this connection.
     */
    public TcpAcceptProtocolDriver(Socket socket, TcpListenProtocolDriver link) throws IOException
    {
        this.socket = socket;
        this.link = link;

        //noinspection resource
        in = socket.getInputStream();
        //noinspection resource
        out = socket.getOutputStream();

        link.incrementChildren();
    }

    private boolean disconnected = false;

    private synchronized boolean checkConnection()
    {
        // On failure the disconnect is logged, the listener notified, onDisconnected called and
        // the socket closed, once for the connection.
        if( socket != null && socket.isConnected() && !socket.isClosed() && !socket.isInputShutdown() )
            return true;
        if( disconnected ) return false;
        disconnected = true;

        ErrorLogDialog.addEvent( new TargetEvent(EventType.Message,getName()+" disconnect from "+socket.getInetAddress()));
        link.decrementChildren();

        onDisconnected();
        ErrorLogDialog.logException(socket::close);

        return false;
    }


    /**
     * Override to implement real network protocol. E.g. protobuf packets
     */
    public void readInput() throws IOException
    {
        decode(in);
    }



    /**
     * Implement here real decode
     */
    protected abstract void decode(InputStream is) throws IOException;

    /**
     * Holds at most 1000 pending frames. offer never blocks the caller; when the queue is full the
     * frame is dropped and logged.
     */
    private final BlockingQueue<byte[]> sendQ = new ArrayBlockingQueue<>(1000);

    /**
     * Use this to send to other side
     */
    protected void send(byte[] ba)
    {
        if( !sendQ.offer(ba) )
            ErrorLogDialog.addError(getName()+" send Q overflow, command failed");
    }


    private void sendLoop()
    {
        // Runs on the send thread before the loop, so the requests it queues go out first.
        onConnected();

        while( isRunning() && checkConnection() )
        {
            try
            {
                // Blocks until a frame is queued. An interrupt is logged and the loop condition is
                // checked again.
                byte[] ba = sendQ.take();
                checkConnection(); // In case target has disconnected while queue was empty
                // Write errors are logged, not thrown, so the loop keeps going.
                ErrorLogDialog.logException(() -> out.write(ba));
            }
            catch (InterruptedException e)
            {
                ErrorLogDialog.addException(e);
            }

        }

    }

    @Override
    protected final void startSendLoop()
    {
        // Daemon threads, so open connections do not keep the JVM running.
        Thread t = new Thread(this::sendLoop);
        t.setDaemon(true);
        t.setName("Send: " + getName());
        t.start();
    }

    @Override
    protected final void startRecvLoop()
    {
        Thread t = new Thread(this::recvLoop);
        t.setDaemon(true);
        t.setName("Recv: " + getName());
        t.start();
    }

    private void recvLoop()
    {
        while (isRunning() && checkConnection())
        {
            // Each readInput call handles one frame. I/O errors are logged and reading goes on
            // while the connection check passes.
            ErrorLogDialog.logException(this::readInput);
        }
    }

}
