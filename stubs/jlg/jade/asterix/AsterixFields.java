/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix;

import java.nio.ByteBuffer;

/** Reading and skipping of the ASTERIX field forms: FSPEC, fixed, extended, repetitive, explicit, compound. */
public class AsterixFields {

    /** present[frn] for FRN 1, 2, …: seven per FSPEC octet, the lowest bit extending it. */
    public static boolean[] readFspec(ByteBuffer b) {
        boolean[] present = new boolean[1];
        int octet;
        int n = 0;
        do {
            octet = b.get() & 0xFF;
            present = java.util.Arrays.copyOf(present, n + 8);
            for( int bit = 7; bit >= 1; bit-- )
                present[++n] = (octet & (1 << bit)) != 0;
        } while( (octet & 1) != 0 );
        return present;
    }

    /** Unsigned big-endian integer of the given number of octets. */
    public static int unsigned(ByteBuffer b, int octets) {
        int v = 0;
        for( int i = 0; i < octets; i++ )
            v = (v << 8) | (b.get() & 0xFF);
        return v;
    }

    public static void skip(ByteBuffer b, int octets) {
        b.position(b.position() + octets);
    }

    /** Octets of an extended item, read up to the one with FX clear. */
    public static byte[] readExtended(ByteBuffer b) {
        ByteBuffer out = ByteBuffer.allocate(b.remaining());
        byte o;
        do {
            o = b.get();
            out.put(o);
        } while( (o & 1) != 0 );
        return java.util.Arrays.copyOf(out.array(), out.position());
    }

    public static void skipRepetitive(ByteBuffer b, int size) {
        skip(b, (b.get() & 0xFF) * size);
    }

    /** The length octet counts itself. */
    public static void skipExplicit(ByteBuffer b) {
        skip(b, (b.get() & 0xFF) - 1);
    }

    /** Compound item whose subfields, in primary-subfield order, have these sizes (0: unused bit). */
    public static void skipCompound(ByteBuffer b, int... sizes) {
        boolean[] present = readFspec(b);
        for( int i = 0; i < sizes.length; i++ )
            if( present[i + 1] )
                skip(b, sizes[i]);
    }

    /** Source identifier item (x/010): SAC and SIC. */
    public static class DataSourceIdentifier {
        private final int sac, sic;

        public DataSourceIdentifier(ByteBuffer b) {
            sac = b.get() & 0xFF;
            sic = b.get() & 0xFF;
        }

        public int getSac() { return sac; }

        public int getSic() { return sic; }
    }
}
