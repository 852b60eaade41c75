/*
 * Sends each OperatorAction as its JSON text in one UDP datagram, leaving the socket to a
 * DatagramPusher whose start and stop follow this pusher's.
 */
package ru.dz.map_tracker.pipe.net;

import java.net.InetAddress;

import ru.dz.map_tracker.api.pojo.OperatorAction;
import ru.dz.map_tracker.pipe.AbstractActionPusher;

public class JsonProtocolActionPusher extends AbstractActionPusher
{

    private DatagramPusher dp;

    
    public JsonProtocolActionPusher(InetAddress ip, int port)
    {
        dp = new DatagramPusher(ip, port);
    }
    

    @Override
    protected void push(OperatorAction u)
    {
        // getBytes uses the platform default charset.
        dp.send( u.toJson().getBytes() );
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
