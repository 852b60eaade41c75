package ru.dz.map_tracker.pipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.api.pojo.TargetUpdateBuilder;
import ru.dz.map_tracker.map.zone.GeoZone;
import ru.dz.map_tracker.pipe.simulator.TrackFileCopterFeeder;

class SimulatorTest {

    /** The three simulator records of PipeConfig.json feed moving targets through the pipeline. */
    @Test
    void simulatorsFromPipeConfig(@TempDir Path dir) throws Exception {
        Path json = dir.resolve("PipeConfig.json");
        Files.writeString(json, "[{\"type\":\"RandomPlaneSim\",\"parameters\":\"55.75,37.60\"},"
                + "{\"type\":\"RandomCopterSim\",\"parameters\":\"55.76,37.62\"},"
                + "{\"type\":\"RandomHeliSim\",\"parameters\":\"55.74,37.58;55.77,37.65\"}]");

        DataPipeLine pipe = new DataPipeLine();
        CollectingPusher out = new CollectingPusher();
        pipe.addPusher(out);
        PipeConfig pc = new PipeConfig();
        pc.loadFrom(json.toFile());
        pc.startAll(pipe);

        Set<RadarId> sources = new HashSet<>();
        Set<TargetId> moved = new HashSet<>();
        java.util.Map<TargetId, GeoPosition> first = new java.util.HashMap<>();
        long end = System.currentTimeMillis() + 20_000;
        while( moved.size() < 3 && System.currentTimeMillis() < end ) {
            TargetUpdate u = out.got.poll(1, TimeUnit.SECONDS);
            if( u == null ) continue;
            sources.add(u.getId().getSource());
            GeoPosition p = first.putIfAbsent(u.getId(), u.getPosition());
            if( p != null && !p.equals(u.getPosition()) ) moved.add(u.getId());
        }
        assertEquals(Set.of(new RadarId("#p", 0, 0), new RadarId("#c", 0, 0), new RadarId("#h", 0, 0)), sources);
        assertEquals(3, moved.size());
        // The pipeline keeps a state for each target even with no main frame.
        moved.forEach(id -> assertNotNull(pipe.stateFor(id)));

        // Once the pipeline stops, its pushers end too.
        pipe.stop();
        Thread.sleep(500);
        out.got.clear();
        out.acceptInput(new TargetUpdateBuilder().setId(new TargetId(new RadarId("#t", 0, 0), 2)).build());
        assertNull(out.got.poll(2, TimeUnit.SECONDS));
    }

    /** The track file is played line by line, then again from its start. */
    @Test
    void trackFileReplays(@TempDir Path dir) throws Exception {
        File csv = dir.resolve("track.csv").toFile();
        Files.writeString(csv.toPath(), "55.1,37.1\n55.2,37.2\n");
        TrackFileCopterFeeder f = new TrackFileCopterFeeder(csv);

        assertEquals(new GeoPosition(55.1, 37.1), f.getUpdate().getPosition());
        assertEquals(new GeoPosition(55.2, 37.2), f.getUpdate().getPosition());
        assertNull(f.getUpdate());
        assertEquals(new GeoPosition(55.1, 37.1), f.getUpdate().getPosition());
    }

    /** A target's state follows it into a geozone and out of it. */
    @Test
    void targetEntersAndLeavesZone() {
        GeoZone z = new GeoZone("Z", new GeoPosition(55.5, 37.5));
        z.setPoints(List.of(new GeoPosition(55, 37), new GeoPosition(56, 37), new GeoPosition(56, 38), new GeoPosition(55, 38)));
        SavedState.get().zones.addZone(z);
        try {
            TargetUpdateBuilder b = new TargetUpdateBuilder().setId(new TargetId(new RadarId("#t", 0, 0), 1));
            TargetState s = new TargetState(b.setPosition(new GeoPosition(54, 36)).build());
            assertTrue(!s.isInZone());
            s.add(b.setPosition(new GeoPosition(55.5, 37.5)).build());
            assertEquals(z, s.getZone());
            s.add(b.setPosition(new GeoPosition(57, 37.5)).build());
            assertNull(s.getZone());
        } finally {
            SavedState.get().zones.getZones().remove(z);
        }
    }

    /**
     * Two radars' copies of one track are duplicates, also with one copy an update behind; a
     * track that only starts at the same place is not. A target that joins another group leaves
     * its old one.
     */
    @Test
    void duplicateTargetsByHistory() {
        TargetState a = track(1, 8, 0), copy = track(2, 8, 0), behind = track(3, 7, 0), apart = track(4, 8, 0.51);
        assertTrue(TargetDupGroup.isSimilar(a, copy));
        assertTrue(TargetDupGroup.isSimilar(a, behind));
        assertFalse(TargetDupGroup.isSimilar(a, apart));

        TargetState longest = track(5, 9, 0), c = track(6, 8, 0);
        TargetDupGroup.makeGroup(longest, track(7, 5, 0));
        TargetDupGroup old = TargetDupGroup.makeGroup(c, track(8, 7, 0));
        TargetDupGroup.makeGroup(longest, c).choosePrimaryTarget();
        old.choosePrimaryTarget();
        assertTrue(c.isSuppressed());
    }

    /** Updates moving a degree east each, all but the newest shifted north by the given offset. */
    private static TargetState track(int id, int updates, double offset) {
        TargetUpdateBuilder b = new TargetUpdateBuilder().setId(new TargetId(new RadarId("#d", 0, 0), id));
        TargetState s = new TargetState(b.setPosition(new GeoPosition(55 + offset, 37)).build());
        for( int i = 1; i < updates; i++ )
            s.add(b.setPosition(new GeoPosition(55 + (i < 7 ? offset : 0), 37 + i)).build());
        return s;
    }
}
