package ru.dz.map_tracker.pipe.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.time.Instant;

import org.junit.jupiter.api.Test;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.api.pojo.TargetUpdateBuilder;
import ru.dz.map_tracker.pipe.CollectingPusher;
import ru.dz.map_tracker.radar.CkbProtocolDataRecord;
import ru.dz.map_tracker.radar.CkbProtocolRecord;

/** Feeds between two copies of the program: each sends through its pusher and reads through its feeder on loopback. */
class FeedTest {
    static final InetAddress LOOP = InetAddress.getLoopbackAddress();

    static TargetUpdate update(double lat, int id) {
        return new TargetUpdateBuilder().setId(new TargetId(new RadarId("#s", 0, 0), id))
                .setPosition(new GeoPosition(lat, 37.5)).setHeight(120).setTime(Instant.ofEpochMilli(1_700_000_000_500L)).build();
    }

    @Test
    void ckbOverUdpIsTaggedWithTheReceivingRadar() throws Exception {
        RadarId rid = new RadarId("tur.1.2");
        CkbProtocolUpdateFeeder in = new CkbProtocolUpdateFeeder(52901, rid);
        CkbProtocolUpdatePusher out = new CkbProtocolUpdatePusher(LOOP, 52901);
        in.start();
        out.start();
        out.push(update(55.5, 42));
        TargetUpdate got = in.getUpdate();
        in.stop();
        assertEquals(new TargetId(rid, 42), got.getId());
        assertEquals(55.5, got.getLat(), 1e-9);
        assertEquals(120, got.getHeight(), 1e-9);
    }

    @Test
    void jsonOverUdp() throws Exception {
        JsonProtocolUpdateFeeder in = new JsonProtocolUpdateFeeder(52902);
        JsonProtocolUpdatePusher out = new JsonProtocolUpdatePusher(LOOP, 52902);
        in.start();
        out.start();
        out.push(update(55.6, 7));
        TargetUpdate got = in.getUpdate();
        in.stop();
        assertEquals(new TargetId(new RadarId("#s", 0, 0), 7), got.getId());
        assertEquals(55.6, got.getLat(), 1e-9);
    }

    /** A steady stream is read over one link, and the link is made again when the sender restarts. */
    @Test
    void jsonOverTcpKeepsItsLinkAndReconnects() {
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            JsonTcpUpdateFeeder in = new JsonTcpUpdateFeeder(LOOP, 52903);
            in.start();
            try( ServerSocket server = new ServerSocket(52903) ) {
                sendAndClose(server, 55, 56, 57);
                for( int i = 0; i < 3; i++ )
                    assertEquals(55 + i, in.getUpdate().getLat(), 1e-9);
                // The sender is gone: no update, and no second client while it was up
                assertEquals(null, in.getUpdate());
            }
            try( ServerSocket server = new ServerSocket(52903) ) {
                sendAndClose(server, 60);
                assertEquals(60, in.getUpdate().getLat(), 1e-9);
            }
            in.stop();
        });
    }

    /** A JSON TCP client that has gone away is dropped: its pusher leaves the pipeline and closes the socket. */
    @Test
    void jsonOverTcpDropsAGoneClient() throws Exception {
        CollectingPusher.attachToProgramPipe();
        try( ServerSocket server = new ServerSocket(0, 1, LOOP) ) {
            new Socket(LOOP, server.getLocalPort()).close();
            Socket accepted = server.accept();
            GlobalState.getPipe().addPusher(new JsonTcpUpdatePusher(accepted));
            for( int i = 0; i < 50 && !accepted.isClosed(); i++ ) {
                GlobalState.getPipe().acceptInput(update(50 + i, 8));
                Thread.sleep(100);
            }
            assertTrue(accepted.isClosed());
        }
    }

    /** Sender side: serves the first client with the given updates, a pause between them, then stops. */
    private static void sendAndClose(ServerSocket server, double... lats) {
        new Thread(() -> {
            try {
                JsonTcpUpdatePusher out = new JsonTcpUpdatePusher(server.accept());
                out.start();
                for( double lat : lats ) {
                    out.push(update(lat, 1));
                    Thread.sleep(300);
                }
                out.stop();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    /** A data record survives encoding; a SYNC byte in the body is doubled in the frame. */
    @Test
    void ckbRecordRoundTripAndEscape() throws Exception {
        TargetUpdate u = update(55.25, 0x10);
        byte[] frame = new CkbProtocolDataRecord(u, 0x10).encode();
        assertArrayEquals(new byte[] { 0x10, 0x02 }, new byte[] { frame[0], frame[1] });
        assertArrayEquals(new byte[] { 0x10, 0x03 }, new byte[] { frame[frame.length - 2], frame[frame.length - 1] });
        // Length byte 58, then packet number 0x10 escaped as 10 10
        assertArrayEquals(new byte[] { 58, 0x10, 0x10, 0, 0, 0 }, java.util.Arrays.copyOfRange(frame, 2, 8));

        CkbProtocolDataRecord r = (CkbProtocolDataRecord) CkbProtocolRecord.decode(frame);
        assertEquals(0x10, r.getnPacket());
        assertEquals(0x10, r.getId());
        assertEquals(55.25, r.getLat(), 1e-12);
        assertEquals(37.5, r.getLon(), 1e-12);
        assertEquals(1_700_000_000.5, r.getTime(), 1e-6);
        assertTrue(frame.length > 4 + 58);
    }
}
