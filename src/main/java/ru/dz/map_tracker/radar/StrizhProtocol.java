/*
 * Speaks the Strizh device's protobuf protocol over the TCP link provided by
 * TcpConnectProtocolDriver, framing each TraceRemoteMessage with a 4-byte little-endian length. On
 * connect it sends a fast check, a version request and a scanner enable, then a Swing timer
 * repeats the fast check every 10 seconds until disconnect. decode reads and parses each frame and
 * processMessage dispatches it: it updates the owning Strizh's StrizhState, answers pings and
 * turns located signals into target updates for the global pipe. Strizh calls setModeJam and
 * setScannerEnabled to switch jamming on and off.
 */
package ru.dz.map_tracker.radar;

import TraceRemoteNotifying.FoundSignalParamsOuterClass;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Instant;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Timer;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.c.BitOps;
import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.StrizhLocation;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdateBuilder;
import ru.dz.map_tracker.protobuf.AlarmEvent;
import ru.dz.map_tracker.protobuf.FastCheckAnswer;
import ru.dz.map_tracker.protobuf.GetTraceVersionAnswer;
import ru.dz.map_tracker.protobuf.JammersCommandAnswer;
import ru.dz.map_tracker.protobuf.JammersCommandRequest;
import ru.dz.map_tracker.protobuf.ScannerCommandAnswer;
import ru.dz.map_tracker.protobuf.ScannerCommandRequest;
import ru.dz.map_tracker.protobuf.SystemCheckAnswer;
import ru.dz.map_tracker.protobuf.TraceRemoteMessage;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class StrizhProtocol extends TcpConnectProtocolDriver
{
    private final Strizh iam;
    /**
     * Repeating 10-second timer; javax.swing.Timer fires its action on the Swing event thread.
     */
    private final Timer t = new Timer(10000, a -> onTimer() );

    public StrizhProtocol(Strizh iam)
    {
        super(iam);
        this.iam = iam;
    }

    @Override
    public String getName()
    {
        return "StrizhProtocol";
    }

    @Override
    protected void onConnected()
    {
        // Asks for current status and version first, then enables scanning, then starts the
        // periodic checks.
        startFastCheck(); // On connect
        requestVersion();
        setScannerEnabled(true);
        t.start();
    }

    @Override
    protected void onDisconnected()
    {
        // Stops the periodic fast checks while there is no connection.
        t.stop();
    }

    private void onTimer()
    {
        startFastCheck();
    }


    private void send(TraceRemoteMessage p)
    {
        byte[] ba = p.toByteArray();
        // Example: a 10-byte message becomes a 14-byte frame whose first four bytes hold 10, low
        // byte first.
        ByteBuffer bb = ByteBuffer.allocate(4 + ba.length);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(ba.length);
        bb.put(ba);
        send(bb.array());
    }

    public void sendSimpleReq(TraceRemoteMessage.MessageType type)
    {
        TraceRemoteMessage p = TraceRemoteMessage.newBuilder().setMessageType(type).build();
        send(p);
    }

    public void setModeJam(boolean on)
    {
        JammersCommandRequest req = JammersCommandRequest.newBuilder().setJammersEnable(on).build();
        TraceRemoteMessage p = TraceRemoteMessage.newBuilder().setMessageType(TraceRemoteMessage.MessageType.JAMMERS_COMMAND_REQUEST)
                .setJammersCommandRequest(req).build();
        send(p);
    }


    public void setScannerEnabled(boolean en)
    {
        ScannerCommandRequest req = ScannerCommandRequest.newBuilder().setScannerEnable(en).build();
        TraceRemoteMessage p = TraceRemoteMessage.newBuilder().setMessageType(TraceRemoteMessage.MessageType.SCANNER_COMMAND_REQUEST)
                .setScannerCommandRequest(req).build();
        send(p);
    }

    public void startSystemCheck()
    {
        sendSimpleReq(TraceRemoteMessage.MessageType.SYSTEM_CHECK_REQUEST);
    }

    public void startFastCheck()
    {
        sendSimpleReq(TraceRemoteMessage.MessageType.FAST_CHECK_REQUEST);
    }

    public void requestGpsData()
    {
        sendSimpleReq(TraceRemoteMessage.MessageType.GET_GPS_DATA_REQUEST);
    }

    public void requestVersion()
    {
        sendSimpleReq(TraceRemoteMessage.MessageType.GET_TRACE_EXE_VERSION_REQUEST);
    }

    public void requestJammersInfo()
    {
        sendSimpleReq(TraceRemoteMessage.MessageType.GET_JAMMERS_REQUEST);
    }

    public void ping()
    {
        sendSimpleReq(TraceRemoteMessage.MessageType.PING);
    }

    public void pong()
    {
        sendSimpleReq(TraceRemoteMessage.MessageType.PONG);
    }


    @Override
    public void decode(InputStream is) throws IOException
    {
        // A single payload may be at most 4096 bytes.
        byte[] buf = new byte[4096];

        // Fewer than 4 bytes, which happens only at end of stream, drops the connection.
        int len = is.readNBytes(buf,0, 4); // Len32
        if( len != 4 )
        {
            requestReconnect();
            return;
        }
        int plen = BitOps.READ_LE_UINT32(buf,0);
        // A length that is negative as an int or larger than the buffer ends the connection
        // instead of reading.
        if( plen < 0 || plen > buf.length )
        {
            requestReconnect();
            return;
        }

        int blen = is.readNBytes(buf,0, plen);
        // A payload cut short by the stream also ends the connection.
        if( blen != plen )
        {
            requestReconnect();
            return;
        }

        // Trimmed so parseFrom sees only this frame's bytes and not the rest of the 4096-byte
        // buffer.
        buf = Arrays.copyOf(buf, plen);

        TraceRemoteMessage in;

        try
        {
            in = TraceRemoteMessage.parseFrom(buf);
        }
        catch (InvalidProtocolBufferException e)
        {
            // The frame was fully read, so the stream stays aligned; only this message is dropped
            // and the connection is kept.
            System.out.println(getName()+" TraceRemoteMessage.parseFrom exception "+e);
            return;
        }

        processMessage(in);

        // The info panel is refreshed after every parsed message.
        iam.reload();


    }

    private void processMessage(TraceRemoteMessage in)
    {
        TraceRemoteMessage.MessageType type = in.getMessageType();

        // Any message, pings included, counts as a sign of life.
        iam.touch(); // Got some message from it
        // The state is sent on to replicant clients, for which it is the sign of life.
        iam.getState().triggerModified();

        // A ping is answered with a pong and nothing else in it is processed.
        if( type == TraceRemoteMessage.MessageType.PING )
        {
            pong();
            return;
        }

        // The parts below are checked one by one, so a single message can update several things.
        if( in.hasAlarmEvent() )
        {
            AlarmEvent as = in.getAlarmEvent();

            if( as.hasSignalParams() )
            {
                FoundSignalParamsOuterClass.FoundSignalParams sp = as.getSignalParams();
                if (sp.hasLocation())
                {
                    decodeLocation(sp.getLocation(), sp);
                }
            }
        }

        if( in.hasFastCheckAnswer() )
        {
            FastCheckAnswer fss = in.getFastCheckAnswer();
            boolean scannerActive = fss.getIsScannerActivate();
            boolean jammerActive = fss.getIsJammerActivate();
            updateSystemState(scannerActive, jammerActive);
        }

        if( in.hasSystemCheckAnswer() )
        {
            SystemCheckAnswer fss = in.getSystemCheckAnswer();
            boolean scannerActive = fss.getIsScannerActivate();
            boolean jammerActive = fss.getIsJammerActivate();
            int code = fss.getWarningCode();
            // A warning code of 0 sets no message and leaves any earlier error text in place.
            if( code != 0 )
            {
                String ext = fss.getWarningCodeExt();
                iam.getState().setErrorMessage(String.format("Strizh warning %d '%s'\n", code, ext));
            }

            updateSystemState(scannerActive, jammerActive);
        }

        if( in.hasJammersCommandAnswer() )
        {
            JammersCommandAnswer ja = in.getJammersCommandAnswer();
            // The state follows what the device reports, not what was requested.
            iam.getState().setJammerActive(ja.getIsJammersEnabled());
            String err = ja.getErrorDescription();
            // Empty or whitespace-only descriptions are ignored.
            if( !err.isBlank() )
                iam.getState().setErrorMessage(String.format("Strizh jammers error '%s'\n", err) );
        }

        if( in.hasScannerCommandAnswer() )
        {
            ScannerCommandAnswer sa = in.getScannerCommandAnswer();
            iam.getState().setScannerActive(sa.getIsScannerEnabled());
            String err = sa.getErrorDescription();
            if( !err.isBlank() )
                iam.getState().setErrorMessage(String.format("Strizh scanner error '%s'\n", err) );
        }

        if( in.hasGetTraceVersionAnswer() )
        {
            GetTraceVersionAnswer v = in.getGetTraceVersionAnswer();
            // Example: major 2, protocol major 1, minor 5, build 130 gives "2.1.5-130".
            iam.getState().setVersion( String.format("%d.%d.%d-%d", v.getMajor(), v.getProtocolMajor(), v.getMinor(), v.getBuild() ) );
        }

    }

    private void updateSystemState(boolean scannerActive, boolean jammerActive)
    {
        iam.getState().setScannerActive(scannerActive);
        iam.getState().setJammerActive(jammerActive);
    }

    /**
     * Static, so the counter is shared by every protocol instance and numbers start at 1.
     */
    private static final AtomicInteger id = new AtomicInteger(1); // Fake here


    private void decodeLocation(FoundSignalParamsOuterClass.FoundSignalParams.Location l, FoundSignalParamsOuterClass.FoundSignalParams sp)
    {
        StrizhLocation sl = new StrizhLocation(l, sp);
        ErrorLogDialog.addEvent(EventType.TargetAppeared,"Strizh "+sl.getName(), Instant.now(), sl.toString());

        // TBD Select frequency band beeing jammed
        iam.getState().lightASector(sl);
        // May start jamming as soon as the sector is lit.
        iam.jammerAutostart();

        // Use GPS or stripped position?
        GeoPosition pos = sl.hasCoordinates() ? sl.getPosition() : iam.getPosition();

        // Every location gets a new target number, so repeated detections produce separate
        // targets; the position comes from the signal if it has coordinates, else from the radar.
        TargetUpdateBuilder ub = new TargetUpdateBuilder()
                .setPosition(pos).setId(new TargetId(iam.getRadarId(), id.getAndIncrement()));

        GlobalState.getPipe().acceptInput( ub.build() );
        ErrorLogDialog.addEvent(EventType.TargetAppeared,iam.getName(), Instant.now(), sl.signalParametersString());
    }


}
