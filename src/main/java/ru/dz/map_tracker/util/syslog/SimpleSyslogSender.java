package ru.dz.map_tracker.util.syslog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * Sends syslog messages over UDP.
 */
public class SimpleSyslogSender {
    private DatagramSocket socket;
    private InetAddress inetAddress;	
    private static final int DEFAULT_SYSLOGD_FACILITY = 14;
	
    /**
     * Socket or host lookup failures go to ErrorLogDialog instead of being thrown, leaving the
     * failed field unset; such a sender sends nothing.
     */
    public SimpleSyslogSender(String logHostName) {
        try {
            socket = new DatagramSocket();
            inetAddress = InetAddress.getByName(logHostName);
        	} catch (UnknownHostException | SocketException e) {
			ErrorLogDialog.addException(e);
        }
    }
	
    private void sendUdp(String msg) {
        // A sender whose socket or host failed in the constructor (logged there) sends nothing.
        if( socket == null || inetAddress == null ) return;
        try {
            final byte[] pData = msg.getBytes("UTF-8");
            // 514 is the standard syslog UDP port.
            DatagramPacket packet = new DatagramPacket(pData, pData.length, inetAddress, 514);
            socket.send(packet);
        } catch (IOException e) {
			ErrorLogDialog.addException(e);
        }
    }

	/**
	 * Locale.US keeps month abbreviations in English whatever the default locale is.
	 */
	private static final DateFormat df = new SimpleDateFormat("MMM d HH:mm:ss Z yyyy", Locale.US);

	/**
	 * Falls back to this label when the local host cannot be resolved.
	 */
	private static String host = "unknownHost";
	static {
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ignored) {
			// Just no host then...
		}
	}

	/**
	 * Syslog message formatter
	 * @param facility
	 * @param severity
	 * @param msg
	 * @return
	 */
	public static String syslogdFormat(int facility, int severity, String msg) {
		// Clamp facility to 0..23 and severity to 0..7, the ranges syslog defines.
		if(facility<0) facility=0;
		if(facility>23) facility=23;
		if(severity<0) severity=0;
		if(severity>7) severity=7;

		// Priority is facility * 8 + severity
		String time = df.format(new Date(System.currentTimeMillis()));
		// For example, facility 14 and severity 4 give "<116>".
		return String.format("<%d> %s %s %s", facility * 8 + severity, time, host, msg);
	}

	public static final int SEVERITY_EMERGENCY = 0;
	public static final int SEVERITY_ALERT = 1;
	public static final int SEVERITY_CRITICAL = 2;
	public static final int SEVERITY_ERROR = 3;
	public static final int SEVERITY_WARNING = 4;
	public static final int SEVERITY_NOTICE = 5;
	public static final int SEVERITY_INFO = 6;
	public static final int SEVERITY_DEBUG = 7;

    /**
     * Synchronized so concurrent callers take turns on the shared socket; every message uses
     * facility 14 at warning severity.
     */
    public synchronized void send(String msg)
    {
        sendUdp(syslogdFormat(DEFAULT_SYSLOGD_FACILITY, SEVERITY_WARNING, msg));
    }


	
}
