/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix.cat048;

/** 090 flight level: V bit (0 = validated), G bit, 14-bit two's complement level, LSB 1/4 FL. */
public class Cat048Item090 {
    private final int raw;

    Cat048Item090(int raw) { this.raw = raw; }

    public boolean getFlightLevelValidated() { return (raw & 0x8000) == 0; }

    /** One FL is 100 ft, so one LSB is 25 ft. */
    public int getFlightLevelFeet() { return ((raw << 18) >> 18) * 25; }
}
