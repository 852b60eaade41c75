/*
 * Turns each accepted TCP connection into a JsonTcpUpdatePusher on that socket and adds it to the
 * pipeline given at construction.
 */
package ru.dz.map_tracker.pipe.net;

import java.net.Socket;

import ru.dz.map_tracker.pipe.DataPipeLine;

public class JsonTcpTcpListener extends AbstractTcpListener
{
    private final DataPipeLine p;

    
    public JsonTcpTcpListener( int port, DataPipeLine p )
    {
        super(port);
        this.p = p;
    }
    
    
    @Override
    protected void serveIncomingConnection( Socket s )
    {
        JsonTcpUpdatePusher l = new JsonTcpUpdatePusher( s );
        p.addPusher( l );
    }


    
    
}
