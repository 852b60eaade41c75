/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** One data block: its records, each FSPEC and items. Categories other than 48 and 34 give no records. */
public class AsterixDataBlock {
    private final List<AsterixRecord> records = new ArrayList<>();

    AsterixDataBlock(int category, ByteBuffer b) {
        if( category != 48 && category != 34 )
            return;
        while( b.hasRemaining() )
            records.add(new AsterixRecord(category, b));
    }

    public List<AsterixRecord> getRecords() {
        return records;
    }
}
