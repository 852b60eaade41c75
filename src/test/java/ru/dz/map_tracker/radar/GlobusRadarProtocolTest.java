/*
 * Drives a GlobusRadar against a peer that the test plays on a loopback ServerSocket. Each message
 * is UTF-8 text ended by a zero byte, as read and send handle them. The tests cover an accepted
 * and a refused login, parsing of traces, points and directions into target updates and radar
 * state, and the informer's sign of a lost connection. Updates are observed through one
 * CollectingPusher on the program's shared pipeline, so tests skip updates whose source is not the
 * radar under test.
 */
package ru.dz.map_tracker.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.pipe.CollectingPusher;

/** A Globus radar talks through GlobusRadarProtocol to a radar peer on loopback. */
class GlobusRadarProtocolTest {
    /**
     * The collector queue is shared by all tests of the class.
     */
    static CollectingPusher pipeOut;

    @BeforeAll
    static void pipe() {
        // Starts the program pipeline if it is absent, and adds this collector to it.
        pipeOut = CollectingPusher.attachToProgramPipe();
    }

    /** The radar's own login is sent; the answer fills the state and the program sends start. */
    @Test
    void loginAcceptedFillsState() throws Exception {
        // Port 0 picks a free port; the backlog is 1 and the socket is bound to loopback.
        try( ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()) ) {
            // The radar is started before accept, since its driver is what connects to this
            // server.
            GlobusRadar r = radar(server, "operator", "secret");
            try( Socket peer = server.accept() ) {
                // A 10 s read timeout makes a missing message fail the test instead of hanging it.
                peer.setSoTimeout(10_000);
                String auth = read(peer.getInputStream());
                assertTrue(auth.contains("<name>operator</name><password>secret</password>"), auth);
                // The reply carries the settings that the assertions below expect in the radar
                // state.
                send(peer.getOutputStream(), "<auth_response><frequency>5800</frequency><power>12.5</power><threshold>3</threshold>"
                        + "<app_version>1.2</app_version><serial_num>G-17</serial_num><mode>авто</mode><key>K1</key>"
                        + "<phases>\n  <transmit>1.5</transmit>\n  <receive>2.5</receive>\n</phases><sectors><angle>0.5</angle><angle>1</angle></sectors></auth_response>");
                // Start may be sent only after the login reply.
                assertEquals("<start/>", read(peer.getInputStream()));
                GlobusRadarState s = r.getState();
                assertEquals(5800, s.getFrequency());
                assertEquals(12.5, s.getPower());
                assertEquals("G-17", s.getSerialNumber());
                assertEquals("K1", s.getKey());
                assertEquals("авто", s.getMode());
                assertEquals(2.5, s.getReceivePhase());
                assertEquals(List.of(0.5, 1.0), s.getSectors());
                assertTrue(r.isOnline());
            }
            r.stopDriver();
        }
    }

    /** A refused login stops the driver: no start is sent, and later traces are not read. */
    @Test
    void loginRefusedStopsDriver() throws Exception {
        try( ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()) ) {
            GlobusRadar r = radar(server, "operator", "wrong");
            r.setId(7);
            try( Socket peer = server.accept() ) {
                read(peer.getInputStream());
                send(peer.getOutputStream(), "<auth_incorrect></auth_incorrect>");
                // Traces sent after the refusal must not reach the pipeline.
                send(peer.getOutputStream(), traces(1000, Math.PI / 2));
                peer.setSoTimeout(2000);
                // A read that times out, rather than returning -1, means the link is still open
                // but the radar sends nothing more, in particular no start.
                assertThrows(SocketTimeoutException.class, () -> peer.getInputStream().read());
                // Drains the queue until it stays empty for 1 s; no update may come from this
                // radar.
                for( TargetUpdate u; (u = pipeOut.got.poll(1, TimeUnit.SECONDS)) != null; )
                    assertNotEquals(r.getRadarId(), u.getId().getSource());
            }
        }
    }

    /** Traces become target updates at the radar's distance and azimuth; directions reach the state. */
    @Test
    void tracesBecomeTargetUpdates() throws Exception {
        // Positions are checked with a tolerance for map pixel rounding, so a main frame must
        // exist.
        if( GlobalState.getMf() == null )
            GlobalState.get().startMainFrame();
        GlobusRadar r = new GlobusRadar("G", new GeoPosition(55.75, 37.6), 0);
        r.setId(9);
        // Parses the text directly; no socket is used in this test.
        AbstractDomParser.parse(r, traces(1000, Math.PI / 2));
        TargetUpdate u;
        // If poll times out it returns null, and u.getId() then fails the test.
        do u = pipeOut.got.poll(10, TimeUnit.SECONDS);
        while( !u.getId().getSource().equals(r.getRadarId()) );
        // 1 km east, within the pixel rounding of the map at its zoom
        assertEquals(55.75, u.getPosition().getLatitude(), 0.001);
        // Azimuth π/2 is east: 1000 m / (111320 m per degree × cos 55.75°, about 62650) is about
        // 0.016 degrees, so the longitude is near 37.616.
        assertEquals(37.6 + 1000 / (111320 * Math.cos(Math.toRadians(55.75))), u.getPosition().getLongitude(), 0.0025);
        assertEquals(150, u.getHeight());

        // Azimuth 0 is north
        AbstractDomParser.parse(r, traces(1000, 0));
        do u = pipeOut.got.poll(10, TimeUnit.SECONDS);
        while( !u.getId().getSource().equals(r.getRadarId()) );
        // North: 1000 / 111320 is about 0.009 degrees, so the latitude is near 55.759.
        assertEquals(55.75 + 1000 / 111320.0, u.getPosition().getLatitude(), 0.002);

        // For a points message, parse returns a PointsDomParser, whose points can be read.
        PointsDomParser points = (PointsDomParser) AbstractDomParser.parse(r, "<points><point><distance>5</distance><azimuth>1</azimuth></point></points>");
        assertEquals(5, points.getPoints().get(0).getDistance());

        AbstractDomParser.parse(r, "<directions><direction><azimuth>0.5</azimuth><elevation>0</elevation></direction></directions>");
        assertEquals(0.5, r.getState().getDirections().get(0).getAzimuth());
    }

    /** A radar that went away and cannot be reached again is shown as having no connection. */
    @Test
    void lostRadarShowsNoConnection() throws Exception {
        if( GlobalState.getMf() == null )
            GlobalState.get().startMainFrame();
        InetAddress a = InetAddress.getByName("127.0.0.3");
        try( ServerSocket server = new ServerSocket(0, 1, a) ) {
            // The peer reads the login, waits 300 ms and closes, then the server socket closes so
            // reconnecting fails.
            radar(server, "operator", "secret");
            try( Socket peer = server.accept() ) {
                read(peer.getInputStream());
                Thread.sleep(300);
            }
        }
        // Waits up to about 5 s for the informer to show the lost link.
        for( int i = 0; i < 50 && !noConnectionShown(a); i++ )
            Thread.sleep(100);
        assertTrue(noConnectionShown(a));
    }

    static boolean noConnectionShown(InetAddress a) {
        // Looks for a tooltip made of the protocol class's simple name, fixed text and the radar
        // address.
        return Arrays.stream(GlobalState.getInformer().getComponents())
                .anyMatch(c -> (GlobusRadarProtocol.class.getSimpleName() + ": нет связи - " + a).equals(((JComponent) c).getToolTipText()));
    }

    /**
     * Builds a radar aimed at the server's address and port and starts its driver, which connects
     * there.
     */
    static GlobusRadar radar(ServerSocket server, String login, String password) {
        GlobusRadar r = new GlobusRadar("G", new GeoPosition(55.75, 37.6), 0);
        r.setAddress(server.getInetAddress());
        r.setPort(server.getLocalPort());
        r.setLogin(login);
        r.setPasswd(password);
        r.startDriver();
        return r;
    }

    static String traces(double distance, double azimuth) {
        // One trace with id 4 and height 150. Doubles print in Java form, so 1000 appears as
        // 1000.0.
        return "<traces><trace><id>4</id><point><distance>" + distance + "</distance><azimuth>" + azimuth
                + "</azimuth><speed>10</speed><height>150</height><time>1700000000000000</time></point></trace></traces>";
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Stops at the zero terminator and also at end of stream, where read returns -1; bytes are
        // decoded as UTF-8 only at the end, so multibyte text survives.
        for( int c; (c = in.read()) > 0; )
            b.write(c);
        return b.toString(StandardCharsets.UTF_8);
    }

    static void send(OutputStream out, String msg) throws IOException {
        out.write(msg.getBytes(StandardCharsets.UTF_8));
        // The zero byte ends the message, as read expects.
        out.write(0);
    }
}
