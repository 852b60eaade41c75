/*
 * Checks that saving and reloading the state keeps zones from the zone file from piling up, keeps
 * list order and drops the current-Strizh flag. It writes two zones to JSON, then three times
 * merges the file's zones into the state with addUnique, saves the state to XML and loads it back.
 * The result must hold two zones.
 */
package ru.dz.map_tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.map.zone.GeoZone;
import ru.dz.map_tracker.map.zone.GeoZones;
import ru.dz.map_tracker.radar.Strizh;

class SavedStateTest {

    /**
     * Zones read from the zone file again after a save and load of the state are the same zones,
     * lists keep their order, and the selection is not saved.
     */
    @Test
    void zonesFromFileAreNotAddedAgainAfterSaveAndLoad() throws Exception {
        // One temporary directory holds both the zone JSON and the state XML.
        Path dir = Files.createTempDirectory("state");
        GeoZone a = new GeoZone("A", new GeoPosition(55.75, 37.55));
        // Zone A gets a second point so its point list can be compared after the round trips.
        a.addPoint(new GeoPosition(55.8, 37.5));
        GeoZones file = new GeoZones();
        file.addZone(a);
        file.addZone(new GeoZone("B", new GeoPosition(55.6, 37.5)));
        File json = dir.resolve("GeoZones.json").toFile();
        file.storeTo(json);

        SavedState ss = new SavedState();
        ss.strizhList.add(new Strizh("S1", new GeoPosition(55.7, 37.6), 0));
        ss.strizhList.add(new Strizh("S2", new GeoPosition(55.7, 37.7), 0));
        // S1 is marked current so the test can check that this flag does not survive a save.
        ss.strizhList.get(0).setCurrent(true);
        Path state = dir.resolve("state.xml");
        // Three rounds of merge, save and load, each merging the same two file zones, so any
        // duplicate kept would leave more than the two zones asserted below.
        for( int start = 0; start < 3; start++ ) {
            ss.zones.addUnique(GeoZones.loadFrom(json));
            AbstractSavedState.save(state, ss);
            // The loaded object replaces ss, so the next round merges into the reloaded state and
            // not the original.
            ss = (SavedState) AbstractSavedState.load(state);
        }

        assertEquals(2, ss.zones.getZones().size());
        // Index 0 must still be A, so order is kept and A's points come through intact.
        assertEquals(a.getPoints(), ss.zones.get(0).getPoints());
        assertEquals("S1", ss.strizhList.get(0).getName());
        assertFalse(ss.strizhList.get(0).isCurrent());
    }
}
