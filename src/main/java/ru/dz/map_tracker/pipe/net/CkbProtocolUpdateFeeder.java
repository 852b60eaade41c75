/*
 * Receives UDP datagrams on a port and turns each data record into a TargetUpdate tagged with the
 * radar id given at construction. start must open the socket before getUpdate is called. A receive
 * error, a record that is not a data record and a decode error each make getUpdate return null,
 * with the errors logged.
 */
package ru.dz.map_tracker.pipe.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.pipe.AbstractUpdateFeeder;
import ru.dz.map_tracker.radar.CkbProtocolDataRecord;
import ru.dz.map_tracker.radar.CkbProtocolRecord;
import ru.dz.map_tracker.radar.RadarProtocolException;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class CkbProtocolUpdateFeeder extends AbstractUpdateFeeder
{
    /**
     * Largest UDP payload over IPv4: 65535 minus the 8-byte UDP header and the 20-byte IP header.
     */
    final int MAX_PACKET_SIZE = 65507;
    
    /**
     * Receive timeout in milliseconds; a minute without a datagram makes receive throw, which
     * getUpdate logs and turns into null.
     */
    final int TIMEOUT = 60000;
    
    
    private DatagramSocket client;
    
    private int port;
    
    private byte[] buffer = new byte[MAX_PACKET_SIZE];
    
    private DatagramPacket packet = new DatagramPacket(buffer, MAX_PACKET_SIZE );

    private int receivedDatagrams;
    private int receivedBytes;
    
    private RadarId rid;


    
    public CkbProtocolUpdateFeeder( int port, RadarId rid )
    {
        this.port = port;
        this.rid = rid;
    }
    
    
    @Override
    public TargetUpdate getUpdate()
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
        
        receivedDatagrams++;
        receivedBytes += packet.getLength();
        
        // Truncate packet by length
        
        byte[] rawBytes = new byte[packet.getLength()];
        // The buffer is reused, so after a 500-byte datagram a following 100-byte one leaves bytes
        // 100 to 499 stale; only the received length is copied out.
        System.arraycopy(buffer, 0, rawBytes, 0, packet.getLength());
        
        
        try 
        {
            CkbProtocolRecord p = CkbProtocolRecord.decode(rawBytes);
            if( !(p instanceof CkbProtocolDataRecord ) ) 
                return null;
            
            CkbProtocolDataRecord dp = (CkbProtocolDataRecord) p;
            
            return new TargetUpdate(dp,rid);
        } 
        catch (RadarProtocolException e) 
        {
            ErrorLogDialog.addException(e);
            return null;
        }
    }


    @Override
    protected void start() throws Exception
    {
        client = new DatagramSocket( port );
        client.setSoTimeout(TIMEOUT);
    }


    @Override
    protected void stop()
    {
        if( client != null )
            client.close();
    }


    
    
}
