/*
 * Accepts TCP connections on a fixed port and passes each one to a subclass. start opens the
 * server socket, so it must run before executeStep. Each executeStep blocks for one connection,
 * and an accept failure is logged and ends that step without a connection. stop closes the server
 * socket and ignores errors from closing.
 */
package ru.dz.map_tracker.pipe.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import ru.dz.map_tracker.pipe.AbstractPump;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public abstract class AbstractTcpListener extends AbstractPump
{
    private ServerSocket serverSocket;

    private final int port;


    public AbstractTcpListener( int port )
    {
        this.port = port;
    }
    
    
    @Override
    protected void executeStep( )
    {
        Socket clientSocket = null; 
        
        try
        {
            clientSocket = serverSocket.accept();
        }
        catch (IOException e)
        {
            ErrorLogDialog.addException(e);
            return;
        }
        
        if( clientSocket != null )
            serveIncomingConnection(clientSocket);
    }

    @Override
    protected void start() throws Exception
    {
        serverSocket = new ServerSocket(port);
    }

    @Override
    protected void stop()
    {
        try
        {
            serverSocket.close();
        }
        catch (IOException e)
        {
        }
    }

    
    
    protected abstract void serveIncomingConnection( Socket s );
    
    
    
}
