/*
 * Sends each TargetUpdate as one UDP datagram, encoded as a data record, to a fixed address and
 * port. start opens a socket on any free local port that push uses, so it must come first. Send
 * failures are logged and the update is dropped.
 */
package ru.dz.map_tracker.pipe.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.pipe.AbstractUpdatePusher;
import ru.dz.map_tracker.radar.CkbProtocolDataRecord;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class CkbProtocolUpdatePusher extends AbstractUpdatePusher
{

    private DatagramSocket ds;
    
    private final InetAddress ip;
    private final int port;

    private int nPacket = 0;

    
    public CkbProtocolUpdatePusher(InetAddress ip, int port)
    {
        this.ip = ip;
        this.port = port;
    }
    

    @Override
    protected void push(TargetUpdate u)
    {
        try {
            byte[] buf = encode(u);
            
            DatagramPacket DpSend =
              new DatagramPacket(buf, buf.length, ip, port);
            
            ds.send(DpSend);
        } 
        catch (IOException e) 
        {
            ErrorLogDialog.addException(e);
        }
        

    }

    
    private byte[] encode( TargetUpdate u )
    {
        // nPacket is taken and incremented before sending, so the numbers rise by one per update
        // even when the send then fails.
        CkbProtocolDataRecord cpdr = new CkbProtocolDataRecord( u, nPacket++ );
        
        return cpdr.encode();
    }


    @Override
    protected void start() throws Exception
    {
        ds = new DatagramSocket();
    }

    @Override
    protected void stop()
    {
        if( ds != null ) ds.close();
    }

    
}
