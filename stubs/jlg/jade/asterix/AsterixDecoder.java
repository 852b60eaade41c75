/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix, which no package registry serves.
 * Own code, written from its one caller (radar/DatagramConvertor) and the public ASTERIX layouts:
 * only the classes and members that caller uses.
 */
package jlg.jade.asterix;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Splits a datagram into data blocks (CAT, LEN, records) and decodes the asked categories. */
public class AsterixDecoder {
    private final List<Integer> categories;

    public AsterixDecoder(List<Integer> categories) {
        this.categories = categories;
    }

    public List<AsterixDataBlock> decode(byte[] in, int offset, int length) {
        ByteBuffer b = ByteBuffer.wrap(in, offset, length);
        List<AsterixDataBlock> out = new ArrayList<>();
        while( b.remaining() >= 3 ) {
            int cat = b.get() & 0xFF;
            int len = b.getShort() & 0xFFFF;
            if( len < 3 || len - 3 > b.remaining() )
                throw new IllegalArgumentException("Bad ASTERIX block length " + len);
            ByteBuffer block = b.slice(b.position(), len - 3);
            b.position(b.position() + len - 3);
            if( categories.contains(cat) )
                out.add(new AsterixDataBlock(cat, block));
        }
        return out;
    }
}
