package ru.dz.map_tracker.pipe.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;

import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.pipe.AbstractUpdateFeeder;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * Reads one JSON update per line from a TCP server, reconnecting when the stream looks idle or
 * broken.
 */
public class JsonTcpUpdateFeeder extends AbstractUpdateFeeder
{
    final int TIMEOUT = 60000;
    
    private final InetAddress ip;
    private final int port;
    
    private Socket clientSocket =  null; 
    private BufferedReader in = null;
    
    
    public JsonTcpUpdateFeeder( InetAddress ip, int port )
    {
        this.ip = ip;
        this.port = port;
        
        System.out.println("JsonTcpUpdateFeeder start "+ip+":"+port);
    }
    
    
    /**
     * Closes any previous connection first. Connecting blocks and throws if the server is
     * unreachable.
     */
    private void reconnect() throws IOException 
    {
        disconnect();
        
        clientSocket = new Socket( ip, port );

        in = new BufferedReader( new InputStreamReader( clientSocket.getInputStream() ) );
    }

    
    private void disconnect()
    {
        try 
        {
            if(in != null) in.close();
            if(clientSocket != null) clientSocket.close();
        }
        catch( IOException e ) { }
    }

    
    /**
     * Reconnects when the socket is down or when no input is already buffered.
     */
    private void checkConnection() throws IOException
    {
        if( !clientSocket.isConnected() || clientSocket.isInputShutdown() || !in.ready() )
        {
            try
            { 
                // One-second pause keeps failed reconnects from looping tightly.
                Thread.sleep(1000); 
            } 
            catch (InterruptedException e) { }
            
            System.out.println("JsonTcpUpdateFeeder reconnect");

            reconnect();
        }
    }

    
    /**
     * Returns null at end of stream, or after a read error once a new connection has been made.
     */
    private String readLine() throws IOException
    {
        checkConnection();
        try {
            return in.readLine();
        } catch (IOException e) {
            reconnect();
        }
        return null;
    }
    
    
    @Override
    public TargetUpdate getUpdate()
    {
        String s;
        
        try
        {
            s = readLine();
        }
        catch (IOException e)
        {
            ErrorLogDialog.addException(e);
            return null;
        }

        // No line available: report no update.
        if( s == null ) return null;
        
        System.out.println("JsonTcpUpdateFeeder got packet");
        
        TargetUpdate[] ret = new TargetUpdate[1];
        
        // A decode failure is logged and null is returned.
        ErrorLogDialog.logException(() -> 
        { 
            ret[0] = JsonAPI.decodeTargetUpdate(s); 
        });
        
        return ret[0];
    }


    @Override
    protected void start() throws Exception
    {
        reconnect();
    }


    @Override
    protected void stop()
    {
        disconnect();
    }

    
}
