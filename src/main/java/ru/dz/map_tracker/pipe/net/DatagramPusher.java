/*
 * Sends byte arrays as single UDP datagrams to a fixed address and port. start creates the socket
 * on any free local port and must precede send. A send failure is logged and that datagram is
 * dropped, with no retry.
 */
package ru.dz.map_tracker.pipe.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class DatagramPusher
{

    private DatagramSocket ds;
    
    private InetAddress ip;
    private int port;

    
    public DatagramPusher(InetAddress ip, int port)
    {
        this.ip = ip;
        this.port = port;
    }
    

    public void send( byte[] buf )
    {
        try {
            DatagramPacket DpSend =
              new DatagramPacket(buf, buf.length, ip, port);
            
            ds.send(DpSend);
        } 
        catch (IOException e) 
        {
            ErrorLogDialog.addException(e);
        }
        

    }

    
    public void start() throws SocketException
    {
        ds = new DatagramSocket();
    }

    public void stop()
    {
        if( ds != null ) ds.close();
    }

    
}
