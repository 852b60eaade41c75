/*
 * Stand-in for the ASTERIX decoder library jlg.jade.asterix (see AsterixDecoder).
 */
package jlg.jade.asterix.cat048;

import java.nio.ByteBuffer;

import jlg.jade.asterix.AsterixFields;
import jlg.jade.asterix.AsterixFields.DataSourceIdentifier;

/**
 * CAT048 (monoradar target reports) record. Items are read in UAP order; the ones not exposed
 * here are skipped by their lengths. An absent item reads as null.
 */
public class Cat048Record {
    private DataSourceIdentifier item010;
    private Item140 item140;
    private Item040 item040;
    private Cat048Item090 item090;
    private Cat048Item220 item220;
    private Cat048Item240 item240;
    private Cat048Item161 item161;
    private Cat048Item200 item200;
    private Cat048Item170 item170;

    public Cat048Record(ByteBuffer b, boolean[] present) {
        for( int frn = 1; frn < present.length; frn++ ) {
            if( !present[frn] ) continue;
            switch( frn ) {
            case 1: item010 = new DataSourceIdentifier(b); break;
            case 2: item140 = new Item140(AsterixFields.unsigned(b, 3)); break;
            case 3: AsterixFields.readExtended(b); break;                 // 020 target report descriptor
            case 4: item040 = new Item040(AsterixFields.unsigned(b, 2), AsterixFields.unsigned(b, 2)); break;
            case 5: AsterixFields.skip(b, 2); break;                       // 070 mode-3/A code
            case 6: item090 = new Cat048Item090(AsterixFields.unsigned(b, 2)); break;
            case 7: AsterixFields.skipCompound(b, 1, 1, 1, 1, 1, 1, 1); break; // 130 plot characteristics
            case 8: item220 = new Cat048Item220(AsterixFields.unsigned(b, 3)); break;
            case 9: item240 = new Cat048Item240(b); break;
            case 10: AsterixFields.skipRepetitive(b, 8); break;            // 250 mode S MB data
            case 11: item161 = new Cat048Item161(AsterixFields.unsigned(b, 2)); break;
            case 12: AsterixFields.skip(b, 4); break;                      // 042 cartesian position
            case 13: item200 = new Cat048Item200(AsterixFields.unsigned(b, 2), AsterixFields.unsigned(b, 2)); break;
            case 14: item170 = new Cat048Item170(AsterixFields.readExtended(b)); break;
            case 15: AsterixFields.skip(b, 4); break;                      // 210 track quality
            case 16: AsterixFields.readExtended(b); break;                 // 030 warning/error conditions
            case 17: AsterixFields.skip(b, 2); break;                      // 080 mode-3/A confidence
            case 18: AsterixFields.skip(b, 4); break;                      // 100 mode-C code and confidence
            case 19: AsterixFields.skip(b, 2); break;                      // 110 3D height
            case 20: skipItem120(b); break;
            case 21: AsterixFields.skip(b, 2); break;                      // 230 comms/ACAS capability
            case 22: AsterixFields.skip(b, 7); break;                      // 260 ACAS RA report
            case 23: AsterixFields.skip(b, 1); break;                      // 055 mode-1 code
            case 24: AsterixFields.skip(b, 2); break;                      // 050 mode-2 code
            case 25: AsterixFields.skip(b, 1); break;                      // 065 mode-1 confidence
            case 26: AsterixFields.skip(b, 2); break;                      // 060 mode-2 confidence
            case 27: case 28: AsterixFields.skipExplicit(b); break;        // SP, RE
            default: throw new IllegalArgumentException("CAT048 FRN " + frn + " is not defined");
            }
        }
    }

    /** 120 radial Doppler speed: CAL subfield of 2 octets, RDS subfield repetitive by 6. */
    private static void skipItem120(ByteBuffer b) {
        boolean[] sub = AsterixFields.readFspec(b);
        if( sub[1] ) AsterixFields.skip(b, 2);
        if( sub[2] ) AsterixFields.skipRepetitive(b, 6);
    }

    public DataSourceIdentifier getItem010() { return item010; }
    public Item040 getItem040() { return item040; }
    public Item140 getItem140() { return item140; }
    public Cat048Item090 getItem090() { return item090; }
    public Cat048Item220 getItem220() { return item220; }
    public Cat048Item240 getItem240() { return item240; }
    public Cat048Item161 getItem161() { return item161; }
    public Cat048Item170 getItem170() { return item170; }
    public Cat048Item200 getItem200() { return item200; }

    /** 040 measured position: RHO in NM (LSB 1/256), THETA in degrees (LSB 360/2^16). */
    public static class Item040 {
        private final int rho, theta;

        Item040(int rho, int theta) {
            this.rho = rho;
            this.theta = theta;
        }

        public double getRhoValue() { return rho / 256.0; }
        public double getThetaValue() { return theta * 360.0 / 65536.0; }
    }

    /** 140 time of day, LSB 1/128 s since midnight UTC. */
    public static class Item140 {
        private final int raw;

        Item140(int raw) { this.raw = raw; }

        public double getTime() { return raw / 128.0; }
        public int getHours() { return (int) getTime() / 3600; }
        public int getMinutes() { return (int) getTime() / 60 % 60; }
        public int getSeconds() { return (int) getTime() % 60; }
    }
}
