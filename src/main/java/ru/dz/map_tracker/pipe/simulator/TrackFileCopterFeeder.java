/*
 * Replays a recorded quadrocopter track from a CSV file, one line per update, in a loop. The dummy
 * start point is replaced at the first update by the first record. At end of file, the reader is
 * reopened and that update yields no point. On any failure the error is logged and the update is
 * skipped, and each null point adds a one-second pause.
 */
package ru.dz.map_tracker.pipe.simulator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.Main;
import ru.dz.map_tracker.radar.TargetTypes;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class TrackFileCopterFeeder extends AbstractRandomUpdateFeeder
{
    private final File trackCsv;

    private BufferedReader br;
    
    public TrackFileCopterFeeder(File trackCsv) throws FileNotFoundException
    {
        super(new GeoPosition(0,0), "#C");
        this.trackCsv = trackCsv;
        ref.setType(TargetTypes.TARGET_TYPE_QUADROCOPTER);
        // Opened here so that a missing file fails construction with FileNotFoundException.
        openTrack();
    }

    @Override
    public void updateSelf()
    {
        try {
            point = getNextRecord();
        } catch (Throwable e) {
            ErrorLogDialog.addException(e);
            point = null;
        }
        
        if( point == null )
            Main.sleep( 1000 );
    }

    private void openTrack() throws FileNotFoundException
    {
        br = new BufferedReader( new FileReader( trackCsv ) );        
    }
    
    
    @Override
    protected void stop()
    {
        try {
            if( br != null ) br.close();
        } catch (IOException e) {
            ErrorLogDialog.addException(e);
        }
    }

    private GeoPosition getNextRecord() throws Throwable
    {
        // Null only after a reopen at end of track failed, after which every update has no point.
        if( br == null ) return null;
        
        String line = br.readLine();
        if( line == null ) 
        {
            // End of track: reopen the file to replay it from the start
            br.close();
            // Cleared before reopening so that a failed reopen leaves no closed reader in br.
            br = null;
            openTrack();
            return null;
        }
        
        
        // Each line: latitude,longitude
        String v[] = line.split(",");
        
        // Fields past the second are ignored; a line with one field throws
        // ArrayIndexOutOfBoundsException here.
        double lat = Double.parseDouble(v[0]);
        double lon = Double.parseDouble(v[1]);
        
        return new GeoPosition(lat,lon);
    }

}
