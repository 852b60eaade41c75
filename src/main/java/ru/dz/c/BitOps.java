package ru.dz.c;

/** Reading of binary integers from byte buffers. */
public class BitOps {

    /** Unsigned 32-bit little-endian integer at offset, returned as int. */
    public static int READ_LE_UINT32(byte[] buf, int offset) {
        return (buf[offset] & 0xFF)
                | (buf[offset + 1] & 0xFF) << 8
                | (buf[offset + 2] & 0xFF) << 16
                | (buf[offset + 3] & 0xFF) << 24;
    }
}
