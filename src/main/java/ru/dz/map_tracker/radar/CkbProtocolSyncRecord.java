package ru.dz.map_tracker.radar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class CkbProtocolSyncRecord extends CkbProtocolRecord {

    private int restart;
    private double time;

    /**
     * Payload: restart byte, then time double. It needs at least 9 bytes.
     */
    public CkbProtocolSyncRecord(int nPacket, byte[] data) {
        super(nPacket);

        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buf.rewind();
        // Signed read. isRestart only tests for non-zero, so the sign does not matter.
        restart = buf.get();
        time = buf.getDouble();

    }

    public boolean isRestart() {
        if( restart != 0 )
            return true;
        return false;
    }

    public double getTime() {
        return time;
    }
}
