/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix.cat048;

import java.nio.ByteBuffer;

/** 240 aircraft identification: eight 6-bit characters of the ICAO alphabet in 6 octets. */
public class Cat048Item240 {
    private final String id;

    Cat048Item240(ByteBuffer b) {
        long bits = 0;
        for( int i = 0; i < 6; i++ )
            bits = (bits << 8) | (b.get() & 0xFF);
        StringBuilder s = new StringBuilder();
        for( int i = 7; i >= 0; i-- ) {
            int c = (int) (bits >> (6 * i)) & 0x3F;
            // 1..26 are letters, 48..57 digits, 32 a space
            s.append(c >= 1 && c <= 26 ? (char) ('A' + c - 1) : c >= 48 && c <= 57 ? (char) c : ' ');
        }
        id = s.toString().trim();
    }

    public String getAircraftIdentification() { return id; }
}
