/*
 * Receives raw UDP datagrams on a port and returns each one's bytes at their exact size, keeping
 * counts of datagrams and bytes received. start creates the socket with a one-minute receive
 * timeout and must precede receive. receive returns null when the timeout expires or receiving
 * fails, logging the exception.
 */
package ru.dz.map_tracker.pipe.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class DatagramFeeder
{
    /**
     * Largest UDP payload over IPv4, so no datagram is cut short.
     */
    final int MAX_PACKET_SIZE = 65507;
    
    final int TIMEOUT = 60000;
    
    
    private DatagramSocket client;
    
    private int port;
    
    private byte[] buffer = new byte[MAX_PACKET_SIZE];
    
    private DatagramPacket packet = new DatagramPacket(buffer, MAX_PACKET_SIZE );

    private int receivedDatagrams;
    private int receivedBytes;
    
    
    public DatagramFeeder( int port )
    {
        this.port = port;
    }
    
    
    public byte[] receive()
    {
        try
        {
            client.receive(packet);
        }
        catch (IOException e)
        {
            ErrorLogDialog.addException(e);
            return null;
        }
        
        // The counts cover every datagram received, whatever its contents.
        receivedDatagrams++;
        receivedBytes += packet.getLength();
        
        System.out.println("JsonProtocolUpdateFeeder got packet");

        // Truncate packet by length
        
        byte[] rawBytes = new byte[packet.getLength()];
        // Copies only the received length; the shared buffer may still hold bytes of a longer
        // earlier datagram past it.
        System.arraycopy(buffer, 0, rawBytes, 0, packet.getLength());
        
        return rawBytes;
    }


    public void start() throws SocketException
    {
        client = new DatagramSocket( port );
        client.setSoTimeout(TIMEOUT);
    }


    public void stop()
    {
        if( client != null )
            client.close();
    }


    public int getReceivedDatagrams() 
    {
        return receivedDatagrams;
    }


    public int getReceivedBytes() {
        return receivedBytes;
    }


    
    
}
