/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix.cat048;

/** 220 aircraft address: 24 bits. */
public class Cat048Item220 {
    private final int address;

    Cat048Item220(int address) { this.address = address; }

    public int getAircraftAddress() { return address; }
}
