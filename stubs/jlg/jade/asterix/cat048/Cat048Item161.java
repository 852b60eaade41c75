/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix.cat048;

/** 161 track number: 12 bits after 4 spare bits. */
public class Cat048Item161 {
    private final int raw;

    Cat048Item161(int raw) { this.raw = raw; }

    public int getTrackNumber() { return raw & 0x0FFF; }
}
