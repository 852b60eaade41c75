package ru.dz.map_tracker.pipe.net;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.pipe.AbstractUpdatePusher;

public class JsonTcpUpdatePusher extends AbstractUpdatePusher
{

    private Socket s;
    private PrintWriter out;

    
    /**
     * Takes over the accepted socket; stop() closes it.
     */
    public JsonTcpUpdatePusher( Socket s )
    {
        this.s = s;
    }
    

    @Override
    protected void push(TargetUpdate u)
    {
        out.println(encode(u));
        // A client that has gone away: this pusher leaves the pipeline, and its socket is closed.
        if( out.checkError() ) GlobalState.getPipe().removePusher(this);
    }

    
    private String encode( TargetUpdate u )
    {
        return JsonAPI.encodeTargetUpdate(u);
    }


    @Override
    protected void start() throws Exception
    {
        // Autoflush makes each println send one JSON line at once. PrintWriter does not throw on
        // write errors; push checks for them.
        out = new PrintWriter( s.getOutputStream(), true);
    }

    @Override
    protected void stop()
    {
        try {
            s.close();
        } catch (IOException e) {
        }
    }

    
}
