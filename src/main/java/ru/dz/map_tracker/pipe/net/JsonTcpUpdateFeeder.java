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
 * Reads one JSON update per line from a TCP server, reconnecting when the link is down.
 */
public class JsonTcpUpdateFeeder extends AbstractUpdateFeeder
{
    final int TIMEOUT = 60000;
    
    private final InetAddress ip;
    private final int port;
    
    private Socket clientSocket =  null; 
    private BufferedReader in = null;
    private boolean down = false;
    
    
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
     * Connects when there is no open link: before the first read, and after the sender closed it
     * or a read failed.
     */
    private void checkConnection() throws IOException
    {
        if( clientSocket == null || clientSocket.isClosed() )
        {
            try
            { 
                // One-second pause keeps failed reconnects from looping tightly.
                Thread.sleep(1000); 
            } 
            catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            
            System.out.println("JsonTcpUpdateFeeder reconnect");

            reconnect();
        }
    }

    
    /**
     * Blocks for the next line. Returns null when the link is down; it is closed then, so the next
     * call reconnects.
     */
    private String readLine() throws IOException
    {
        checkConnection();
        String s = null;
        try {
            s = in.readLine();
        } catch (IOException e) {
            // Handled as the end of the stream
        }
        if( s == null )
            disconnect();
        return s;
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
            // Reported once per outage; the reconnects go on quietly.
            if( !down ) ErrorLogDialog.addException(e);
            down = true;
            return null;
        }

        // No line available: report no update.
        if( s == null ) return null;
        down = false;
        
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
        // Connects on the first read, so a sender that is not up yet is waited for.
    }


    @Override
    protected void stop()
    {
        disconnect();
    }

    
}
