/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix;

import java.nio.ByteBuffer;

import jlg.jade.asterix.cat034.Cat034Record;
import jlg.jade.asterix.cat048.Cat048Record;

/** One record of a data block, decoded by its category's UAP. */
public class AsterixRecord {
    private final int category;
    private Cat048Record cat048;
    private Cat034Record cat034;

    AsterixRecord(int category, ByteBuffer b) {
        this.category = category;
        boolean[] present = AsterixFields.readFspec(b);
        if( category == 48 )
            cat048 = new Cat048Record(b, present);
        else
            cat034 = new Cat034Record(b, present);
    }

    public int getCategory() { return category; }

    public Cat048Record getCat048Record() { return cat048; }

    public Cat034Record getCat034Record() { return cat034; }
}
