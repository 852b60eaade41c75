/*
 * Sends each TargetUpdate as its JSON text, converted with the platform default charset, in one
 * UDP datagram to a fixed address and port, through a DatagramPusher that shares this pusher's
 * start and stop.
 */
package ru.dz.map_tracker.pipe.net;

import java.net.InetAddress;

import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.pipe.AbstractUpdatePusher;

public class JsonProtocolUpdatePusher extends AbstractUpdatePusher
{

    private DatagramPusher dp;

    
    public JsonProtocolUpdatePusher(InetAddress ip, int port)
    {
        dp = new DatagramPusher(ip, port);
    }
    

    @Override
    protected void push(TargetUpdate u)
    {
        dp.send(encode(u));
    }

    
    private byte[] encode( TargetUpdate u )
    {
        return JsonAPI.encodeTargetUpdate(u).getBytes();
    }


    @Override
    protected void start() throws Exception
    {
        dp.start();
    }

    @Override
    protected void stop()
    {
        dp.stop();
    }

    
}
