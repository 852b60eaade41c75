/*
 * One target update in the binary CKB protocol. It is built either from a received payload or from
 * a TargetUpdate, and can be encoded back into a framed packet. The payload is little-endian: int
 * id, double lat, double lon, int height, short speed, double direction, byte type, double size,
 * byte new flag and double time, 52 bytes in all. Decoding and encoding handle the fields in the
 * same order. A shorter payload throws BufferUnderflowException, which CkbProtocolRecord.decode
 * turns into RadarProtocolException.
 */
package ru.dz.map_tracker.radar;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import ru.dz.map_tracker.api.pojo.TargetUpdate;

public class CkbProtocolDataRecord extends CkbProtocolRecord implements TargetTypes {

    private int id;
    private double lat, lon;
    private int height;
    private short	speed;
    private double direction;
    private int	type;
    private double size;
    private int _new;
    private double time;


    public CkbProtocolDataRecord(int nPacket, byte[] data) {
        super(nPacket);

        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buf.rewind();
        id = buf.getInt();
        lat = buf.getDouble();
        lon = buf.getDouble();
        height = buf.getInt();
        speed = buf.getShort();
        direction = buf.getDouble();
        // The mask reads the byte as unsigned, 0 to 255. For example, byte 0xC8 gives 200 rather
        // than -56.
        type = 0xff & buf.get();
        size = buf.getDouble();
        _new = 0xff & buf.get();
        time = buf.getDouble();

    }

    /**
     * Height and speed are cast, so fractions are dropped and a speed above 32767 wraps into a
     * negative short. Time goes from epoch milliseconds to seconds; for example, 1500 ms becomes
     * 1.5.
     */
    public CkbProtocolDataRecord(TargetUpdate u, int nPacket) {
        super(nPacket);

        id = tryToParse(u.getId().getId());
        lat = u.getLat();
        lon = u.getLon();
        height = (int) u.getHeight();
        speed = (short) u.getSpeed();
        direction = u.getDirection();
        type = u.getType();
        size = u.getSize();
        _new = 0;
        time = u.getTime().toEpochMilli()/1000.0;

    }

    /**
     * These are shared by every record in the process, so the same text id always maps to the same
     * number. New text ids are numbered from 10000 upward in the order they are first seen.
     */
    private static int nextId = 10000;
    private static Map<String,Integer> idMap = new HashMap<>();
    /**
     * An all-digit id that fits in an int is used directly, so "42" gives 42. Any other id is
     * mapped. For example, "-5" contains a non-digit, so as the first mapped id it gets 10000; the
     * next unseen id gets 10001.
     */
    private int tryToParse(String sid) {

        boolean nodigit = false;
        for( int i = sid.length()-1; i>=0; i-- )
            if( !Character.isDigit(sid.charAt(i)) )
            { nodigit = true; break; }

        // Too many digits for an int: mapped like any other id.
        if(!nodigit)
            try { return Integer.parseInt(sid); } catch (NumberFormatException e) { }

        return idMap.computeIfAbsent(sid, key -> nextId++ );
    }

    /**
     * Target id.
     * @return
     */
    public int getId() {
        return id;
    }

    /**
     * Latitude for this target update.
     * @return
     */
    public double getLat() {
        return lat;
    }

    /**
     * Longitude for this target update.
     * @return
     */
    public double getLon() {
        return lon;
    }

    /**
     * Height for this target update.
     * @return
     */
    public int getHeight() {
        return height;
    }

    /**
     * Speed for this target update.
     * @return
     */
    public short getSpeed() {
        return speed;
    }

    /**
     * Direction for this target update. Where target moves now.
     * @return
     */
    public double getDirection() {
        return direction;
    }

    /**
     * Type for this target update.
     * @return
     */
    public int getType() {
        return type;
    }

    /**
     * Size for this target update.
     * @return
     */
    public double getSize() {
        return size;
    }

    /**
     * Indication that this target record is new.
     * @return
     */
    public boolean isNew() {
        if(_new!=0)
            return true;
        return false;
    }

    /**
     * Target update time in seconds.
     * @return
     */
    public double getTime() {
        return time;
    }

    private static String[] typeNames = {
            "Unknown", "Plane", "Heli", "Ground", "Quadro"
    };
    public static String targetTypeName(int t)
    {
        // Only t from 0 to 4 has a name; any other value throws ArrayIndexOutOfBoundsException.
        return typeNames[t];
    }

    public byte[] encode()
    {
        // 256 bytes is more than the 52-byte payload needs; the position after writing gives the
        // real length.
        ByteBuffer buf = ByteBuffer.allocate(256);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.rewind();
        buf.putInt(id);
        buf.putDouble(lat);
        buf.putDouble(lon);
        buf.putInt(height);
        buf.putShort(speed);
        buf.putDouble(direction);
        // The cast keeps the low 8 bits, which the decoder reads back as unsigned.
        buf.put((byte)type);
        buf.putDouble(this.size);
        buf.put((byte)_new);
        buf.putDouble(time);

        int size = buf.position();
        byte[] content = Arrays.copyOf(buf.array(), size);

        return super.encode(content, CkbProtocolRecord.DATA_RECORD);
    }

}
