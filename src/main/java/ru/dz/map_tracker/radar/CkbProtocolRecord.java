/*
 * Framing for CKB UDP packets. A frame is SYNC START, then the body, then SYNC END, and every SYNC
 * byte inside the body is doubled. decode checks both markers and removes the doubling. It then
 * reads a 6-byte little-endian header: a length byte covering header plus payload, an int packet
 * number and a type byte. It hands the payload to the record class for that type. encode builds
 * the header and frame in reverse. Every decoding failure is reported as RadarProtocolException.
 */
package ru.dz.map_tracker.radar;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public abstract class CkbProtocolRecord {

    private int nPacket;

    public CkbProtocolRecord(int nPacket){
        this.nPacket = nPacket;
    }


    public static CkbProtocolRecord decode(byte [] udpData)
            throws RadarProtocolException
    {
        if( udpData == null || udpData.length < 4 )
            throw new RadarProtocolException("Packet too short");

        if( udpData[0] != SYNC_BYTE || udpData[1] != START_BYTE )
            throw new RadarProtocolException("No start marker");

        // endPos is the index of the closing SYNC byte, so the body lies between index 2 and
        // endPos.
        int endPos = udpData.length-2;
        if( udpData[0+endPos] != SYNC_BYTE || udpData[1+endPos] != END_BYTE )
            throw new RadarProtocolException("No end marker");

        // The unescaped body can be no longer than the frame minus its four marker bytes; it is
        // trimmed to its real size after the loop.
        byte [] cleanData = new byte[udpData.length-4];

        int i = 2;
        int cleanDataSize = 0;
        // A SYNC byte takes the next byte literally, so 10 10 in the body yields a single 10.
        while (i < endPos)
        {
            byte b = udpData[i];
            if( b == SYNC_BYTE ) {
                i++;
                if( i >= endPos )
                    throw new RadarProtocolException("Broken escape sequence");
                b = udpData[i];
            }
            cleanData[cleanDataSize++] = b;
            i++;
        }
        cleanData = Arrays.copyOf(cleanData, cleanDataSize);

        if( cleanDataSize < 6 )
            throw new RadarProtocolException("Packet header too short");

        ByteBuffer buf = ByteBuffer.wrap(cleanData).order(ByteOrder.LITTLE_ENDIAN);
        buf.rewind();

        // The length is read as unsigned, 0 to 255.
        int len = 0xff & buf.get();
        int nPacket = buf.getInt();
        int type = 0xff & buf.get();

        if( len < 6 )
            throw new RadarProtocolException("Invalid length "+len);

        // Bytes past len are ignored. A len beyond the data is a damaged packet.
        if( len > cleanDataSize )
            throw new RadarProtocolException("Packet shorter than its length "+len);
        // The payload is the bytes from 6 up to len. For example, len 58 gives the 52-byte payload
        // of a data record.
        byte [] data = Arrays.copyOfRange(cleanData, 6, len);

        try {
            switch(type)
            {
                case DATA_RECORD:
                    return new CkbProtocolDataRecord(nPacket, data);
                case LOST_RECORD:
                    return new CkbProtocolTargetLostRecord(nPacket, data);
                case SYNC_RECORD:
                    return new CkbProtocolSyncRecord(nPacket, data);

                default:
                    throw new RadarProtocolException("Unknow type "+type);

            }
        } catch (BufferUnderflowException e) {
            // Raised when the subclass constructor tries to read beyond the payload it was given.
            throw new RadarProtocolException("Record too short for type "+type);
        }
    }

    public int getnPacket()
    {
        return nPacket;
    }

    private static final byte SYNC_BYTE = 0x10;
    private static final byte START_BYTE = 0x02;
    private static final byte END_BYTE = 0x03;

    protected static final int DATA_RECORD = 1;
    protected static final int LOST_RECORD = 2;
    protected static final int SYNC_RECORD = 3;

    public byte[] encode(byte[] content, int type) {
        ByteBuffer buf = ByteBuffer.allocate(256);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.rewind();
        // The length byte covers the 6 header bytes plus the content. For example, 52 bytes of
        // content give 58.
        buf.put((byte)(content.length+6));
        buf.putInt(nPacket);
        buf.put((byte)type);
        buf.put(content);

        int size = buf.position();
        byte[] cleanPacket = buf.array();

        // clean packet will replicate SYN
        byte[] out = new byte[512];
        out[0] = SYNC_BYTE;
        out[1] = START_BYTE;
        int pos = 2;
        int cpos = 0;
        // Each SYNC byte in the clean packet is written twice. For example, 05 10 becomes 05 10
        // 10, which decode turns back into 05 10.
        while (cpos < size) {
            byte b = cleanPacket[cpos++];
            if (b == SYNC_BYTE)
                out[pos++] = SYNC_BYTE;
            out[pos++] = b;
        }
        out[pos++] = SYNC_BYTE;
        out[pos++] = END_BYTE;

        // Trims the working buffer to the bytes actually written.
        return Arrays.copyOf(out,pos);
    }
}
