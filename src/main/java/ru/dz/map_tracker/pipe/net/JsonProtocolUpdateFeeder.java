/*
 * Receives UDP datagrams through a DatagramFeeder and decodes each one's text as a JSON
 * TargetUpdate; start and stop pass through to the feeder.
 */
package ru.dz.map_tracker.pipe.net;

import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.pipe.AbstractUpdateFeeder;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class JsonProtocolUpdateFeeder extends AbstractUpdateFeeder
{

    private DatagramFeeder df;
    
    
    public JsonProtocolUpdateFeeder( int port )
    {
        df = new DatagramFeeder(port);
    }
    
    
    @Override
    public TargetUpdate getUpdate()
    {
        byte[] buffer = df.receive();
        // Nothing arrived within the timeout.
        if( buffer == null ) return null;
        
        // A one-element array lets the lambda hand back its result, since a lambda cannot assign a
        // local variable of the enclosing method; ret[0] stays null if decoding does not assign
        // it.
        TargetUpdate[] ret = new TargetUpdate[1];
        
        ErrorLogDialog.logException(() -> 
        { 
            String json = new String(buffer);
            ret[0] = JsonAPI.decodeTargetUpdate(json); 
        });
        
        return ret[0];
    }


    @Override
    protected void start() throws Exception
    {
        df.start();
    }


    @Override
    protected void stop()
    {
        df.stop();
    }

    
}
