/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix.cat048;

/** 200 calculated track velocity: ground speed (LSB 2^-14 NM/s), heading (LSB 360/2^16 degrees). */
public class Cat048Item200 {
    private final int speed, heading;

    Cat048Item200(int speed, int heading) {
        this.speed = speed;
        this.heading = heading;
    }

    /** In knots. */
    public int getCalculatedGroundSpeed() { return (int) Math.round(speed * 3600.0 / 16384.0); }

    /** In whole degrees. */
    public int getCalculatedHeading() { return (int) (heading * 360L / 65536L); }
}
