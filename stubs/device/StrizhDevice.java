/*
 * Stand-in for a Strizh device, which cannot be had here. A small command-line program that
 * listens on 127.0.0.1 and speaks the device's protocol (src/main/proto: a uint32 little-endian
 * length, then a TraceRemoteMessage, both ways). It keeps its own scanner and jammer state,
 * answers each request from that state, answers PING, and sends the alarms typed on its
 * standard input.
 *
 *   java -cp target/MapTracker.jar device.StrizhDevice PORT [MAJOR.PROTOCOL.MINOR.BUILD]
 *
 * Standard input, one command a line:
 *   alarm LAT LON [RADIUS_M [START_DEG END_DEG [FREQ_HZ [SYSTEM_NAME]]]]
 *   ping
 */
package device;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import TraceRemoteNotifying.FoundSignalParamsOuterClass.FoundSignalParams;
import ru.dz.map_tracker.protobuf.AlarmEvent;
import ru.dz.map_tracker.protobuf.FastCheckAnswer;
import ru.dz.map_tracker.protobuf.GetGPSDataAnswer;
import ru.dz.map_tracker.protobuf.GetJammersAnswer;
import ru.dz.map_tracker.protobuf.GetTraceVersionAnswer;
import ru.dz.map_tracker.protobuf.JammersCommandAnswer;
import ru.dz.map_tracker.protobuf.ScannerCommandAnswer;
import ru.dz.map_tracker.protobuf.SystemCheckAnswer;
import ru.dz.map_tracker.protobuf.TraceRemoteMessage;
import ru.dz.map_tracker.protobuf.TraceRemoteMessage.MessageType;

public class StrizhDevice {

    private boolean scanner = false;
    private boolean jammer = false;
    private final int[] version = { 1, 0, 0, 0 };
    private OutputStream out;

    public static void main(String[] args) throws Exception {
        StrizhDevice d = new StrizhDevice();
        if( args.length > 1 ) {
            String[] v = args[1].split("\\.");
            for( int i = 0; i < v.length && i < 4; i++ )
                d.version[i] = Integer.parseInt(v[i]);
        }
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
        Thread console = new Thread(d::console);
        console.setDaemon(true);
        console.start();
        System.out.println("Strizh stand-in on " + server.getLocalSocketAddress());
        while( true ) {
            try( Socket s = server.accept() ) {
                System.out.println("client " + s.getRemoteSocketAddress());
                synchronized( d ) { d.out = s.getOutputStream(); }
                d.serve(new DataInputStream(s.getInputStream()));
            } catch (IOException e) {
                System.out.println("client gone: " + e);
            }
            synchronized( d ) { d.out = null; }
        }
    }

    private void serve(DataInputStream in) throws IOException {
        while( true ) {
            byte[] len = new byte[4];
            in.readFully(len);
            byte[] body = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
            in.readFully(body);
            answer(TraceRemoteMessage.parseFrom(body));
        }
    }

    private synchronized void answer(TraceRemoteMessage m) throws IOException {
        MessageType t = m.getMessageType();
        TraceRemoteMessage.Builder a = TraceRemoteMessage.newBuilder().setMessageType(t);
        switch( t ) {
        case PING:
            a.setMessageType(MessageType.PONG);
            break;
        case PONG:
            System.out.println("pong");
            return;
        case FAST_CHECK_REQUEST:
            a.setFastCheckAnswer(FastCheckAnswer.newBuilder().setIsScannerActivate(scanner).setIsJammerActivate(jammer));
            break;
        case SYSTEM_CHECK_REQUEST:
            a.setSystemCheckAnswer(SystemCheckAnswer.newBuilder().setIsScannerActivate(scanner).setIsJammerActivate(jammer).setWarningCode(0));
            break;
        case SCANNER_COMMAND_REQUEST:
            scanner = m.getScannerCommandRequest().getScannerEnable();
            System.out.println("scanner " + (scanner ? "on" : "off"));
            a.setScannerCommandAnswer(ScannerCommandAnswer.newBuilder().setIsScannerEnabled(scanner).setErrorDescription(""));
            break;
        case JAMMERS_COMMAND_REQUEST:
            jammer = m.getJammersCommandRequest().getJammersEnable();
            System.out.println("jammer " + (jammer ? "on" : "off"));
            a.setJammersCommandAnswer(JammersCommandAnswer.newBuilder().setIsJammersEnabled(jammer).setErrorDescription(""));
            break;
        case GET_TRACE_EXE_VERSION_REQUEST:
            a.setGetTraceVersionAnswer(GetTraceVersionAnswer.newBuilder()
                    .setMajor(version[0]).setProtocolMajor(version[1]).setMinor(version[2]).setBuild(version[3]));
            break;
        case GET_JAMMERS_REQUEST:
            a.setGetJammersAnswer(GetJammersAnswer.getDefaultInstance());
            break;
        case GET_GPS_DATA_REQUEST:
            a.setGetGpsDataAnswer(GetGPSDataAnswer.getDefaultInstance());
            break;
        default:
            return;
        }
        send(a.build());
    }

    private synchronized void send(TraceRemoteMessage m) throws IOException {
        if( out == null ) {
            System.out.println("no client");
            return;
        }
        byte[] body = m.toByteArray();
        out.write(ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array());
        out.flush();
    }

    private void console() {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
            for( String line; (line = r.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+");
                // A bad line is reported, and the next lines are still read.
                try {
                    if( w[0].equals("ping") )
                        send(TraceRemoteMessage.newBuilder().setMessageType(MessageType.PING).build());
                    else if( w[0].equals("alarm") && w.length >= 3 )
                        send(alarm(w));
                    else
                        System.out.println("alarm LAT LON [RADIUS_M [START_DEG END_DEG [FREQ_HZ [SYSTEM_NAME]]]] | ping");
                } catch (IOException | NumberFormatException e) {
                    System.out.println(e);
                }
            }
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    private static TraceRemoteMessage alarm(String[] w) {
        FoundSignalParams.Location.Builder l = FoundSignalParams.Location.newBuilder().setName("alarm")
                .setLatitude(Double.parseDouble(w[1])).setLongitude(Double.parseDouble(w[2]));
        if( w.length > 3 ) l.setAreaRadiusM(Double.parseDouble(w[3]));
        if( w.length > 5 ) l.setAreaSectorStartGrad(Double.parseDouble(w[4])).setAreaSectorEndGrad(Double.parseDouble(w[5]));
        FoundSignalParams.Builder p = FoundSignalParams.newBuilder().setLocation(l);
        if( w.length > 6 ) p.setCenterFrequencyHz(Long.parseLong(w[6]));
        if( w.length > 7 ) p.setSystemName(w[7]);
        return TraceRemoteMessage.newBuilder().setMessageType(MessageType.UNKNOWN)
                .setAlarmEvent(AlarmEvent.newBuilder().setSignalParams(p)).build();
    }
}
