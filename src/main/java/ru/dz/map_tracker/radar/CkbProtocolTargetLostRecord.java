/*
 * Target-lost notice whose payload is a little-endian int target id followed by a double time, 12
 * bytes in all. A shorter payload makes the constructor throw BufferUnderflowException.
 */
package ru.dz.map_tracker.radar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CkbProtocolTargetLostRecord extends CkbProtocolRecord {

    private int id;
    private double time;


    public CkbProtocolTargetLostRecord(int nPacket, byte[] data) {
        super(nPacket);

        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buf.rewind();
        id = buf.getInt();
        time = buf.getDouble();

    }

    public int getId() {
        return id;
    }

    public double getTime() {
        return time;
    }
}
