/*
 * Runs a master-mode Strizh against a device peer that the test plays itself over a loopback
 * socket. connect points the Strizh at a server socket and keeps the accepted socket's streams in
 * static fields that every test shares. read and send frame each TraceRemoteMessage as a four-byte
 * little-endian length followed by the message bytes. The handshake test carries @Order(1), and
 * the unordered tests run after it, because it asserts the first three messages the driver sends.
 * The others skip unrelated traffic with readUntil and poll the Strizh's state with waitFor.
 */
package ru.dz.map_tracker.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.jxmapviewer.viewer.GeoPosition;

import TraceRemoteNotifying.FoundSignalParamsOuterClass.FoundSignalParams;
import ru.dz.map_tracker.api.pojo.StrizhLocation;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.pipe.CollectingPusher;
import ru.dz.map_tracker.protobuf.AlarmEvent;
import ru.dz.map_tracker.protobuf.GetTraceVersionAnswer;
import ru.dz.map_tracker.protobuf.JammersCommandAnswer;
import ru.dz.map_tracker.protobuf.TraceRemoteMessage;
import ru.dz.map_tracker.protobuf.TraceRemoteMessage.MessageType;

/** A master Strizh talks through StrizhProtocol to a device peer on loopback. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StrizhProtocolTest {
    /**
     * The Strizh under test, shared by all tests because the connection is set up once in connect.
     */
    static Strizh strizh;
    /**
     * Its got queue receives the TargetUpdates that the alarm test polls.
     */
    static CollectingPusher pipeOut;
    /**
     * Device side of the socket: reads what the Strizh sends.
     */
    static DataInputStream in;
    /**
     * Device side of the socket: writes what the Strizh receives.
     */
    static OutputStream out;

    @BeforeAll
    static void connect() throws Exception {
        // Attached before the driver is started and before any alarm is sent.
        pipeOut = CollectingPusher.attachToProgramPipe();

        InetAddress loop = InetAddress.getLoopbackAddress();
        // Port 0 lets the system choose a free port, and a backlog of 1 is enough for the single
        // driver connection.
        ServerSocket server = new ServerSocket(0, 1, loop);
        strizh = new Strizh("S", new GeoPosition(55, 37), 0);
        strizh.setId(5);
        strizh.setAddress(loop);
        // The driver is given the port the system chose, so it connects to this server socket.
        strizh.setPort(server.getLocalPort());
        strizh.setMasterMode(true);
        strizh.startDriver();
        // Blocks until the driver's connection arrives; the accepted socket is the device end for
        // every test.
        Socket peer = server.accept();
        in = new DataInputStream(peer.getInputStream());
        out = peer.getOutputStream();
    }

    /** On connect the program asks for a fast check and the version and switches the scanner on. */
    @Test
    @Order(1)
    void connectAsksStateAndVersion() throws Exception {
        // The order is fixed: a fast check, then the version request, then a scanner enable
        // request, each read with a plain read.
        assertEquals(MessageType.FAST_CHECK_REQUEST, read().getMessageType());
        assertEquals(MessageType.GET_TRACE_EXE_VERSION_REQUEST, read().getMessageType());
        assertTrue(read().getScannerCommandRequest().getScannerEnable());

        send(TraceRemoteMessage.newBuilder().setGetTraceVersionAnswer(
                GetTraceVersionAnswer.newBuilder().setMajor(2).setProtocolMajor(1).setMinor(3).setBuild(45)).build());
        // The version string is built as major.protocolMajor.minor-build, so 2, 1, 3 and 45 give
        // "2.1.3-45". It is polled for up to about five seconds.
        waitFor(() -> "2.1.3-45".equals(strizh.getState().getVersion()));
        assertTrue(strizh.isOnline());
    }

    @Test
    void pingIsAnsweredWithPong() throws Exception {
        send(TraceRemoteMessage.newBuilder().setMessageType(MessageType.PING).build());
        // readUntil discards anything the driver sent before the PONG.
        readUntil(m -> m.getMessageType() == MessageType.PONG);
    }

    /** Jamming on: scanner off, then jammer on; the state shows what the device answers. */
    @Test
    void jammerCommandReachesTheDevice() throws Exception {
        strizh.cmdJammer(true);
        // Switching the jammer on first sends a scanner disable. Earlier traffic is skipped until
        // that request arrives.
        assertTrue(!readUntil(TraceRemoteMessage::hasScannerCommandRequest).getScannerCommandRequest().getScannerEnable());
        // A plain read, so the jammer enable request must be the very next message after the
        // scanner request.
        assertTrue(read().getJammersCommandRequest().getJammersEnable());
        send(TraceRemoteMessage.newBuilder().setJammersCommandAnswer(
                JammersCommandAnswer.newBuilder().setIsJammersEnabled(true).setErrorDescription("")).build());
        // The state is polled until it reflects the device's answer, not the command.
        waitFor(() -> strizh.getState().isJammerActive());

        strizh.cmdJammer(false);
        assertTrue(!readUntil(TraceRemoteMessage::hasJammersCommandRequest).getJammersCommandRequest().getJammersEnable());
        send(TraceRemoteMessage.newBuilder().setJammersCommandAnswer(
                JammersCommandAnswer.newBuilder().setIsJammersEnabled(false).setErrorDescription("")).build());
        waitFor(() -> !strizh.getState().isJammerActive());
    }

    /** An alarm's location becomes a target of this Strizh, and with autostart the jammer goes on. */
    @Test
    void alarmBecomesTargetAndStartsJammer() throws Exception {
        // Autostart is switched on before the alarm, so the alarm itself should produce a jammer
        // enable request.
        strizh.cmdAutoStart(true);
        FoundSignalParams.Location l = FoundSignalParams.Location.newBuilder().setLatitude(55.5).setLongitude(37.5).setAreaRadiusM(300).build();
        FoundSignalParams sp = FoundSignalParams.newBuilder().setCenterFrequencyHz(2_400_000_000L).setLocation(l).build();
        send(TraceRemoteMessage.newBuilder().setAlarmEvent(AlarmEvent.newBuilder().setSignalParams(sp)).build());
        // The frequency is shown in MHz with four decimals: 2_400_000_000 Hz gives "2400.0000 ".
        assertTrue(new StrizhLocation(l, sp).signalParametersString().startsWith("2400.0000 "));

        TargetUpdate u;
        // Updates from other sources on the program pipe are skipped until one carries this
        // Strizh's radar id.
        do u = pipeOut.got.poll(10, TimeUnit.SECONDS);
        while( !u.getId().getSource().equals(strizh.getRadarId()) );
        assertEquals(new GeoPosition(55.5, 37.5), u.getPosition());
        // A one-element array, because a lambda cannot assign to a local counter.
        int[] sectors = { 0 };
        strizh.getState().forTargetSectors(s -> sectors[0]++);
        assertEquals(1, sectors[0]);
        assertTrue(readUntil(TraceRemoteMessage::hasJammersCommandRequest).getJammersCommandRequest().getJammersEnable());
        // Switched off so that later tests do not get automatic jammer requests.
        strizh.cmdAutoStart(false);
    }

    /**
     * Reads one frame: four length bytes in little-endian order, so 05 00 00 00 means a 5-byte
     * body. readFully blocks until every byte has come.
     */
    static TraceRemoteMessage read() throws IOException {
        byte[] len = new byte[4];
        in.readFully(len);
        byte[] body = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
        in.readFully(body);
        return TraceRemoteMessage.parseFrom(body);
    }

    /**
     * Discards each message that fails the predicate and blocks until one passes.
     */
    static TraceRemoteMessage readUntil(Predicate<TraceRemoteMessage> p) throws IOException {
        TraceRemoteMessage m;
        do m = read();
        while( !p.test(m) );
        return m;
    }

    static void send(TraceRemoteMessage m) throws IOException {
        byte[] body = m.toByteArray();
        // ByteBuffer is big-endian by default, so the order is set before putInt. Length and body
        // go out in one write.
        out.write(ByteBuffer.allocate(4 + body.length).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).put(body).array());
    }

    /**
     * Checks up to 50 times, 100 ms apart (about five seconds), then asserts once more, so a
     * condition that turned true on the last sleep still passes.
     */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        for( int i = 0; i < 50 && !c.getAsBoolean(); i++ )
            Thread.sleep(100);
        assertTrue(c.getAsBoolean());
    }
}
