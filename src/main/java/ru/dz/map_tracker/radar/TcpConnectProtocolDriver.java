/*
 * Keeps a client TCP connection to a configured address and port, reconnecting on demand, and runs
 * two daemon threads over it. The receive thread repeatedly calls readInput, which checks the
 * socket and hands the input stream to the subclass's decode. The send thread takes byte arrays
 * queued by send and writes them to the output stream. Both threads share socket, in and out, and
 * reconnect through the synchronized checkConnection; the status-bar message stays active from
 * construction until a connect succeeds.
 */
package ru.dz.map_tracker.radar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.ui.bar.MsgBarIconErrorMessage;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public abstract class TcpConnectProtocolDriver extends AbstractTcpConnectProtocolDriver {
    
    private MsgBarIconErrorMessage msg = null;

    private final IpAddressProvider config;
    public TcpConnectProtocolDriver(IpAddressProvider config) {
        this.config = config;
        // Created active so the no-link message shows until the first successful reconnect clears
        // it.
        msg = new MsgBarIconErrorMessage( getName()+": нет связи - "+config.getAddress() );
        msg.setActive(true);
    }
    /* | || || || connection handling */

    private Socket socket;
    private InputStream in;
    private OutputStream out;

    private synchronized void reconnect() throws IOException {
        disconnect();
        
        // The Socket constructor blocks while connecting and throws on failure, which leaves msg
        // active and skips onConnected.
        socket = new Socket( config.getAddress(), config.getPort() );
        in = socket.getInputStream();
        out = socket.getOutputStream();

        onConnected();
        msg.setActive(false);
    }

    protected void disconnect() {
        try {
        if( in != null ) in.close();

        if( out != null ) out.close();
        if( socket!= null ) socket.close();
        } catch (IOException e) {}
    }

    /**
     * The socket counts as down when it is null, closed, was never connected, or its input is shut
     * down. The one second pause limits retries to about one per second; the send and receive
     * threads take turns, so only one of them reconnects.
     */
    private synchronized void checkConnection() throws IOException {
        if( socket == null || socket.isClosed() || !socket.isConnected() || socket.isInputShutdown() ) {
            msg.setActive(true);
            onDisconnected();
            sleep(1000);

            ErrorLogDialog.addEvent(new TargetEvent( EventType.Message, getName() + " reconnect to "+config.getAddress()+":"+config.getPort() ));
            reconnect();
        }
    }

    /**
     * Nulling socket makes the next checkConnection, from either thread, treat the link as down
     * and reconnect.
     */
    protected void requestReconnect() {
        disconnect();
        socket = null;
    }

    /* | || || || receive data handling */

    public void readInput() throws IOException {

        checkConnection();

        try {
            decode( in );
        } catch( IOException e ) {
            // A read failure reconnects at once; if reconnect throws, the exception leaves
            // readInput, the receive loop logs it, and the next pass retries through
            // checkConnection.
            sleep(100);
            onDisconnected();
            reconnect();
        }
    }

    protected abstract void decode( InputStream in ) throws IOException;

    /* | || || || send data handling */

    private final BlockingQueue<byte[]> sendQ = new ArrayBlockingQueue<>(1000);

    protected void send( byte[] ba ) {
        // offer does not block: when 1000 arrays are already queued, the new one is dropped and
        // only logged.
        if( ! sendQ.offer( ba ) )
            ErrorLogDialog.addError(getName()+" send Q overflow");
    }


    private void sendLoop() {
        while( isRunning() ) {
            try {
                byte[] ba = sendQ.take();
                checkConnection();
                // Write failures are logged and the array is not requeued.
                ErrorLogDialog.logException( ()-> out.write( ba ));
            } catch (InterruptedException | IOException e ) {
                ErrorLogDialog.addException(e);
            }
        }
    }

    @Override
    protected final void startSendLoop() {
        Thread t = new Thread( ()-> { sendLoop(); } );
        t.setDaemon(true);
        t.setName("Send: "+getName());
        t.start();
    }

    @Override
    protected final void startRecvLoop() {
        Thread t = new Thread( ()-> { recvLoop(); } );
        t.setDaemon(true);
        t.setName("Recv: "+getName());
        t.start();
        
    }

    private void recvLoop() {
        while( isRunning() )
            ErrorLogDialog.logException( ()-> readInput() );
    }


}
