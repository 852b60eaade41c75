/*
 * Generates identifiers of the form HH-HH-...:N. The prefix is this machine's hardware address in
 * hex, computed once in the static block. N is an epoch-millisecond counter shared by all
 * instances in the JVM, so each construction takes the next value and ids made in one process do
 * not repeat.
 */
package ru.dz.map_tracker.api.pojo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.time.Instant;
import java.util.concurrent.atomic.AtomicLong;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * Id of operator action or notification to operator
 */

public class ActionId {
    // Let id be /mac:time.ms/
    final private String id;
    static String macAddress;

    static {
        // try to be unique without reference to any server
        byte[] hardwareAddress = new byte[5];
        // If the local host's interface or its hardware address cannot be found, the five
        // zero-filled bytes remain as the prefix.
        try {
            InetAddress localHost = InetAddress.getLocalHost();
            NetworkInterface ni = NetworkInterface.getByInetAddress(localHost);
            byte[] address = ni == null ? null : ni.getHardwareAddress();
            if (address != null) hardwareAddress = address;
        } catch (SocketException | UnknownHostException e ) {
            ErrorLogDialog.addException(e);
        }

        String[] hexadecimal = new String[hardwareAddress.length];

        for (int i = 0; i < hardwareAddress.length; i++) {
            // %02X formats a byte as unsigned, so -1 prints as FF.
            hexadecimal[i] = String.format("%02X", hardwareAddress[i]);
        }
        macAddress = String.join("-", hexadecimal);
        System.out.printf("MAC: %s\n", macAddress);
    }

    public ActionId() {
        id = generate();
    }

    public String getId() {
        return id;
    }

    private static AtomicLong lastEm = new AtomicLong(0L);
    private synchronized String generate() {
        long em = Instant.now().toEpochMilli();
        // get em or increment
        long ino = lastEm.updateAndGet( m -> {
            if( m < em ) return em;
            return m + 1;
        });
        return String.format("%s:%d", macAddress, ino);
    }
}
