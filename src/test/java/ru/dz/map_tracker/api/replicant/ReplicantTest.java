package ru.dz.map_tracker.api.replicant;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.AccessRights;
import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.OperatorAction;
import ru.dz.map_tracker.pipe.DataPipeLine;
import ru.dz.map_tracker.protobuf.JammersCommandRequest;
import ru.dz.map_tracker.protobuf.TraceRemoteMessage;
import ru.dz.map_tracker.radar.IpAddressProvider;
import ru.dz.map_tracker.radar.Strizh;

/**
 * Two copies in one JVM: a master's ReplicantServer and a slave's ReplicantClient on loopback.
 * Run in name order: slaveActionReachesMasterDevice leaves this copy a replicant client.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class ReplicantTest {
    static final InetAddress LOOP = InetAddress.getLoopbackAddress();

    /** Two actions given apart are not equal, even with the same command, nor one with a JSON parameter. */
    @Test
    void actionsGivenApartDiffer() {
        OperatorAction a = new OperatorAction("jammer", Strizh.class, "S", "true");
        assertNotEquals(a, new OperatorAction("jammer", Strizh.class, "S", "true"));
        assertNotEquals(new OperatorAction("auto", Strizh.class, "T", new JsonObject()), a);
    }

    /** A slave copy of the master's Strizh appears and follows its state. */
    @Test
    void slaveFollowsMasterState() throws Exception {
        Strizh master = new Strizh("M", new GeoPosition(55, 37), 0);
        master.setId(21);
        master.setPort(10121);
        ReplicantServer server = new ReplicantServer(55401, master);
        server.startDriver();
        ReplicantClient client = new ReplicantClient(new IpAddressProvider() {
            @Override public int getPort() { return 55401; }
            @Override public InetAddress getAddress() { return LOOP; }
        });
        client.startDriver();
        try {
            waitFor(() -> slaveOf(master) != null);
            master.getState().setJammerActive(true);
            waitFor(() -> slaveOf(master).getState().isJammerActive());
        } finally {
            server.stopDriver();
            client.stopDriver();
            SavedState.get().strizhList.remove(slaveOf(master));
        }
    }

    /** Jamming asked on a slave Strizh is sent to the master copy, whose Strizh commands the device. */
    @Test
    void slaveActionReachesMasterDevice() throws Exception {
        SavedState ss = SavedState.get();
        ss.enableReplicantServer = ss.enableReplicantClient = true;
        ss.replicantServerPort = ss.replicantClientPort = 55402;
        ss.replicantClientHost = LOOP;
        GlobalState.get().startPipeLine();
        ss.enableReplicantServer = ss.enableReplicantClient = false;
        if( GlobalState.getMf() == null )
            GlobalState.get().startMainFrame();

        try( ServerSocket device = new ServerSocket(0, 1, LOOP) ) {
            Strizh master = startDeviceStrizh("M", 22, device);
            try( Socket peer = device.accept() ) {
                peer.setSoTimeout(10_000);
                Strizh slave = new Strizh("S", new GeoPosition(55, 37), 0);
                slave.setId(22);
                slave.setPort(device.getLocalPort());
                slave.cmdJammer(true);

                assertTrue(nextJammerCommand(peer).getJammersEnable());
            } finally {
                ss.strizhList.remove(master);
            }
        }
    }

    /**
     * The toolbar's jammer buttons do nothing for a user without control rights; with them they
     * reach every active Strizh, also past a switched-off one that has no replicant client to
     * send to.
     */
    @Test
    void jammerButtonsNeedRightsAndNoClient() throws Exception {
        SavedState ss = SavedState.get();
        if( GlobalState.getMf() == null )
            GlobalState.get().startMainFrame();
        AccessRights was = GlobalState.get().access;

        try( ServerSocket device = new ServerSocket(0, 1, LOOP) ) {
            Strizh off = new Strizh("Off", new GeoPosition(55, 37), 0);
            off.setActive(false);
            ss.strizhList.add(off);
            Strizh on = startDeviceStrizh("On", 24, device);
            try( Socket peer = device.accept() ) {
                peer.setSoTimeout(10_000);
                GlobalState.get().access = new AccessRights("watch", "watch");
                GlobalState.getMf().allJammers(true);
                GlobalState.get().access = new AccessRights("demo", "demo");
                GlobalState.getMf().allJammers(false);

                assertFalse(nextJammerCommand(peer).getJammersEnable());
            } finally {
                ss.strizhList.remove(off);
                ss.strizhList.remove(on);
                GlobalState.get().access = was;
            }
        }
    }

    /** A copy that follows a master starts no Strizh driver of its own, so its Strizh stays a slave. */
    @Test
    void clientCopyStartsNoStrizhDriver() {
        SavedState ss = SavedState.get();
        Strizh saved = new Strizh("C", new GeoPosition(55, 37), 0);
        saved.setId(25);
        ss.strizhList.add(saved);
        ss.enableReplicantClient = true;
        try {
            new DataPipeLine().stop();
            assertFalse(saved.isMasterMode());
        } finally {
            ss.enableReplicantClient = false;
            ss.strizhList.remove(saved);
        }
    }

    /** A Strizh of this copy, shown in the main frame, that drives the device at the given socket. */
    static Strizh startDeviceStrizh(String name, int id, ServerSocket device) throws Exception {
        Strizh s = new Strizh(name, new GeoPosition(55, 37), 0);
        s.setId(id);
        s.setAddress(LOOP);
        s.setPort(device.getLocalPort());
        s.setMasterMode(true);
        SavedState.get().strizhList.add(s);
        GlobalState.getMf().reload();
        SwingUtilities.invokeAndWait(() -> {});
        s.startDriver();
        return s;
    }

    /** Reads the device's side of the link up to the next jammer command. */
    static JammersCommandRequest nextJammerCommand(Socket peer) throws Exception {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        TraceRemoteMessage m;
        do {
            byte[] len = new byte[4];
            in.readFully(len);
            byte[] body = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
            in.readFully(body);
            m = TraceRemoteMessage.parseFrom(body);
        } while( !m.hasJammersCommandRequest() );
        return m.getJammersCommandRequest();
    }

    static Strizh slaveOf(Strizh master) {
        for( Strizh s : SavedState.get().strizhList )
            if( s != master && s.getRadarId().equals(master.getRadarId()) )
                return s;
        return null;
    }

    static void waitFor(BooleanSupplier c) throws InterruptedException {
        for( int i = 0; i < 100 && !c.getAsBoolean(); i++ )
            Thread.sleep(100);
        assertTrue(c.getAsBoolean());
    }
}
