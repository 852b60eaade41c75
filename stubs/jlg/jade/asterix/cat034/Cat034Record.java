/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix.cat034;

import java.nio.ByteBuffer;

import jlg.jade.asterix.AsterixFields;
import jlg.jade.asterix.AsterixFields.DataSourceIdentifier;

/** CAT034 (monoradar service messages) record: the source identifier; the other items are skipped. */
public class Cat034Record {
    private DataSourceIdentifier item010;

    public Cat034Record(ByteBuffer b, boolean[] present) {
        for( int frn = 1; frn < present.length; frn++ ) {
            if( !present[frn] ) continue;
            switch( frn ) {
            case 1: item010 = new DataSourceIdentifier(b); break;
            case 2: case 4: case 10: AsterixFields.skip(b, 1); break;     // 000 type, 020 sector, 110 filter
            case 3: AsterixFields.skip(b, 3); break;                       // 030 time of day
            case 5: case 12: AsterixFields.skip(b, 2); break;              // 041 rotation, 090 collimation
            case 6: AsterixFields.skipCompound(b, 1, 0, 0, 1, 1, 2); break; // 050 configuration and status
            case 7: AsterixFields.skipCompound(b, 1, 0, 0, 1, 1, 1); break; // 060 processing mode
            case 8: AsterixFields.skipRepetitive(b, 2); break;             // 070 message counts
            case 9: case 11: AsterixFields.skip(b, 8); break;              // 100 polar window, 120 3D position
            case 13: case 14: AsterixFields.skipExplicit(b); break;        // RE, SP
            default: throw new IllegalArgumentException("CAT034 FRN " + frn + " is not defined");
            }
        }
    }

    public DataSourceIdentifier getItem010() { return item010; }
}
