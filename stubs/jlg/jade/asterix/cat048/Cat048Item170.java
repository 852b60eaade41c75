/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix.cat048;

/** 170 track status: TRE, the end-of-track signal, is the top bit of the first extension. */
public class Cat048Item170 {
    private final byte[] octets;

    Cat048Item170(byte[] octets) { this.octets = octets; }

    public int getSignalEndOfTrack() {
        return octets.length > 1 ? (octets[1] & 0x80) >> 7 : 0;
    }
}
