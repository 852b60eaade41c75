/*
 * Listens on a fixed port and hands each accepted client socket to the subclass's
 * serveIncomingConnection, all on one daemon accept thread. The loop opens the server socket
 * lazily and accepts with a two-second timeout so that isRunning is rechecked. On any error it
 * logs the error, closes the server socket and reopens it on the next pass. No send thread is
 * started.
 */
package ru.dz.map_tracker.radar;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public abstract class TcpListenProtocolDriver extends AbstractTcpConnectProtocolDriver {

    private ServerSocket serverSocket = null;
    private final int port;
    /**
     * Changed only by the two synchronized methods below, which serialize concurrent updates.
     */
    private int children = 0;
    
    public TcpListenProtocolDriver(int port) {
        this.port = port;
    }


    protected void startSendLoop() {

    }

    protected void startRecvLoop() {
        Thread t = new Thread( ()-> { listenLoop(); } );
        t.setDaemon(true);
        t.setName("Accept: "+getName());
        t.start();
    }

    private void listenLoop() {
        while( isRunning() ) {
            try {
                if( serverSocket == null )
                    start();
                listen();
            } catch (Throwable e) {
                ErrorLogDialog.addException(e);
                stop();
            }
        }
    }

    private void start() throws Exception {
        serverSocket = new ServerSocket(port);

        // Timeout to wake up and not be stuck forever in accept
        serverSocket.setSoTimeout(2000);
    }

    private void stop() {
        try {
            if( serverSocket != null )
                serverSocket.close();
        } catch (IOException e) {
        }
        serverSocket = null;
    }

    private void listen() throws IOException {
        try {
            Socket clientSocket = serverSocket.accept();

            if (clientSocket != null) {
                // Runs on the accept thread, so the next accept waits until this call returns.
                serveIncomingConnection(clientSocket);
            }

        } catch (SocketTimeoutException e) {
            // ok
        }
    }

    protected abstract void serveIncomingConnection(Socket clientSocket);
    public synchronized void incrementChildren() {
        children++;
    }
    public synchronized void decrementChildren() {
        children--;
    }
}
