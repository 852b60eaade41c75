/*
 * Runs as a consumer thread that takes raw byte arrays from a blocking queue, decodes them as
 * ASTERIX data blocks and walks every record they hold. Records of category 48 and 34 go to their
 * own handlers, which read the source identifier and, for category 48, position, time, flight
 * level, address, identification, track number, status and velocity items. Every other category is
 * ignored after decoding. The queue is the only state this class shares with other threads.
 */
package ru.dz.map_tracker.radar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import jlg.jade.asterix.AsterixDataBlock;
import jlg.jade.asterix.AsterixDecoder;
import jlg.jade.asterix.AsterixRecord;
import jlg.jade.asterix.cat034.Cat034Record;
import jlg.jade.asterix.cat048.Cat048Item090;
import jlg.jade.asterix.cat048.Cat048Item161;
import jlg.jade.asterix.cat048.Cat048Item170;
import jlg.jade.asterix.cat048.Cat048Item200;
import jlg.jade.asterix.cat048.Cat048Item220;
import jlg.jade.asterix.cat048.Cat048Item240;
import jlg.jade.asterix.cat048.Cat048Record;

class DatagramConvertor implements Runnable {

    /**
     * Filled by another thread; take() blocks this thread until an array arrives, and each array
     * is decoded on its own from offset 0.
     */
    private final BlockingQueue<byte[]> rawQueue;
    private final boolean isLogEnabled = false;

    DatagramConvertor(BlockingQueue<byte[]> rawQueue) {
        this.rawQueue = rawQueue;
    }

    @Override
    public void run() {
        // The library decodes only these categories, but processRecord handles just 48 and 34, so
        // 150, 62, 65 and 4 are parsed and then dropped.
        List<Integer> categoriesToDecode = new ArrayList<>();
        categoriesToDecode.add(48);
        categoriesToDecode.add(34);
        categoriesToDecode.add(150);
        categoriesToDecode.add(62);
        categoriesToDecode.add(65);
        categoriesToDecode.add(4);

        // A packet that fails to decode is skipped.
        AsterixDecoder asterixDecoder = new AsterixDecoder(categoriesToDecode);
        // Never exits: an interrupt while waiting is printed and the loop goes back to take().
        while(true) {
            try {
                byte[] rawData = rawQueue.take();
                try {
                    // The whole array is decoded at once; it may yield several data blocks, each
                    // with several records, and they are processed in order.
                    List<AsterixDataBlock> dataBlocks = asterixDecoder.decode(rawData, 0, rawData.length);
                    for (AsterixDataBlock adb : dataBlocks) {
                        for (AsterixRecord r : adb.getRecords()) {
                            processRecord(r);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void processRecord(AsterixRecord r) {
        int cat = r.getCategory();
        switch (cat)  {
        case 48:
            Cat048Record c48 = r.getCat048Record();
            processCat48(c48);
            break;
        case 34:
            Cat034Record c34 = r.getCat034Record();
            processCat34(c34);
            break;
        default:
            break;
        }
    }

    /**
     * Items 010, 040 and 140 are read without a null check; the optional items below are checked,
     * and each local keeps -1, null or false when its item is absent.
     */
    private void processCat48(Cat048Record r) {
        // Source identifier (10)
        int sac = r.getItem010().getSac();
        int sic = r.getItem010().getSic();

        noteRadarIsActive(sic,sac);

        // Measured position in polar co-ordinates (40)
        r.getItem040().getRhoValue();
        r.getItem040().getThetaValue();
        // Time of day
        r.getItem140().getHours();
        r.getItem140().getMinutes();
        r.getItem140().getSeconds();
        r.getItem140().getTime();
        // Flight Level
        int i90level = -1;
        Cat048Item090 i90 = r.getItem090();
        // The flight level is taken only when the item's validated flag is set, so an unvalidated
        // level stays -1.
        if ( i90 != null && i90.getFlightLevelValidated() ) {
            i90level = i90.getFlightLevelFeet();
        }
        // Aircraft Address (220)
        int aircraftAddress = -1;
        Cat048Item220 i220 = r.getItem220();
        if(i220 != null) {
            aircraftAddress = i220.getAircraftAddress();
        }
        // Aircraft Inf (ICAO) (240) - name
        String aircraftIdentification = null;
        Cat048Item240 i240 = r.getItem240();
        if(i240 != null) {
            aircraftIdentification = i240.getAircraftIdentification();
        }

        // Track Number (161)
        int track = -1;
        Cat048Item161 i161 = r.getItem161();
        if(i161 != null) {
            track = i161.getTrackNumber();
        }
        // Track status (170)
        boolean endOfTrack = false;
        Cat048Item170 i170 = r.getItem170();
        if (i170 != null) {
            // Any non-zero end-of-track signal counts as end of track.
            if ( i170.getSignalEndOfTrack() != 0 ) {
                endOfTrack = true;
            }
        }
        // Calculated Track Velocity (200)
        int trackGroundSpeed = -1;
        int trackCalculatedHeading = -1;
        Cat048Item200 i200 = r.getItem200();
        if(i200 != null) {
            trackGroundSpeed = i200.getCalculatedGroundSpeed();
            trackCalculatedHeading = i200.getCalculatedHeading();
        }

    }

    /**
     * Category 34 records only mark their source as active; no track data is read from them.
     */
    private void processCat34(Cat034Record r) {
        // Source identifier (10)
        int sac = r.getItem010().getSac();
        int sic = r.getItem010().getSic();

        noteRadarIsActive(sic,sac);
    }

    private void noteRadarIsActive(int sic, int sac) {
    }

}
