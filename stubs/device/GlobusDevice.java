/*
 * Stand-in for a Globus radar, which cannot be had here. A small command-line program that
 * listens on 127.0.0.1 and speaks the radar's protocol: XML messages, each ended by a zero byte.
 * It checks the login and password of <authorization> against its own and answers
 * <auth_response> with its state or <auth_incorrect>; after <start/> it sends, once a second,
 * <traces> of one target that walks the track it was given, and <directions> towards it (azimuth
 * in degrees).
 *
 *   java -cp target/MapTracker.jar device.GlobusDevice PORT LOGIN PASSWORD [NAME=VALUE ...]
 *
 * NAME is one of the auth_response fields (frequency, power, threshold, app_version, serial_num,
 * mode, key), transmit or receive (phases), sectors=A,B,... (radians), or
 * track=DISTANCE_M,AZIMUTH_RAD;DISTANCE_M,AZIMUTH_RAD;... (walked in a loop).
 */
package device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class GlobusDevice {

    private static final String[] STATE = { "frequency", "power", "threshold", "app_version", "serial_num", "mode", "key" };

    private final String login, password;
    private final Map<String, String> values = new LinkedHashMap<>();
    private double[][] track = { { 1000, 0 } };

    GlobusDevice(String[] args) {
        login = args[1];
        password = args[2];
        for( int i = 3; i < args.length; i++ ) {
            String[] kv = args[i].split("=", 2);
            values.put(kv[0], kv[1]);
        }
        if( values.containsKey("track") ) {
            String[] pts = values.get("track").split(";");
            track = new double[pts.length][];
            for( int i = 0; i < pts.length; i++ ) {
                String[] p = pts[i].split(",");
                track[i] = new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
            }
        }
    }

    public static void main(String[] args) throws Exception {
        GlobusDevice d = new GlobusDevice(args);
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
        System.out.println("Globus stand-in on " + server.getLocalSocketAddress());
        while( true ) {
            try( Socket s = server.accept() ) {
                System.out.println("client " + s.getRemoteSocketAddress());
                d.serve(s.getInputStream(), s.getOutputStream());
            } catch (Exception e) {
                System.out.println("client gone: " + e);
            }
        }
    }

    private void serve(InputStream in, OutputStream out) throws Exception {
        Thread sender = null;
        try {
            for( String msg; (msg = read(in)) != null; ) {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(msg.getBytes(StandardCharsets.UTF_8)));
                String root = doc.getDocumentElement().getNodeName();
                System.out.println("got " + root);
                if( root.equals("authorization") ) {
                    boolean ok = login.equals(text(doc, "name")) && password.equals(text(doc, "password"));
                    System.out.println(ok ? "login accepted" : "login refused");
                    send(out, ok ? authResponse() : "<auth_incorrect></auth_incorrect>");
                } else if( root.equals("start") && sender == null ) {
                    sender = new Thread(() -> sendTraces(out));
                    sender.setDaemon(true);
                    sender.start();
                }
            }
        } finally {
            if( sender != null ) sender.interrupt();
        }
    }

    private void sendTraces(OutputStream out) {
        try {
            for( int i = 0; ; i = (i + 1) % track.length ) {
                double dist = track[i][0], az = track[i][1];
                send(out, "<traces><trace><id>1</id><point><distance>" + dist + "</distance><azimuth>" + az
                        + "</azimuth><speed>10</speed><height>150</height><magnitude>1</magnitude><time>"
                        + System.currentTimeMillis() * 1000 + "</time></point></trace></traces>");
                send(out, "<directions><direction><azimuth>" + Math.toDegrees(az) + "</azimuth><elevation>0</elevation></direction></directions>");
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException e) {
            System.out.println("traces stopped: " + e);
        }
    }

    private String authResponse() {
        StringBuilder sb = new StringBuilder("<auth_response>");
        for( String n : STATE )
            if( values.containsKey(n) )
                sb.append('<').append(n).append('>').append(values.get(n)).append("</").append(n).append('>');
        sb.append("<phases><transmit>").append(values.getOrDefault("transmit", "0"))
          .append("</transmit><receive>").append(values.getOrDefault("receive", "0")).append("</receive></phases><sectors>");
        if( values.containsKey("sectors") )
            for( String a : values.get("sectors").split(",") )
                sb.append("<angle>").append(a).append("</angle>");
        return sb.append("</sectors></auth_response>").toString();
    }

    private static String text(Document doc, String tag) {
        return doc.getElementsByTagName(tag).getLength() == 0 ? null : doc.getElementsByTagName(tag).item(0).getTextContent();
    }

    /** One message up to its zero byte; null at the end of the stream. */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for( int c; (c = in.read()) != 0; ) {
            if( c < 0 ) return null;
            b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static synchronized void send(OutputStream out, String msg) throws IOException {
        out.write(msg.getBytes(StandardCharsets.UTF_8));
        out.write(0);
        out.flush();
    }
}
