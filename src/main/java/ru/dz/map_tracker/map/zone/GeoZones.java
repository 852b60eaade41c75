/*
 * In-memory list of GeoZone objects that is saved to and loaded from JSON files with Gson. contain
 * scans in list order, and addUnique merges another set while skipping zones already held
 * according to GeoZone.equals.
 */
package ru.dz.map_tracker.map.zone;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class GeoZones {
    private List<GeoZone> zones;

    public GeoZones() {
        zones = new ArrayList<GeoZone>();
    }
    /**
     * Keeps the given list itself rather than a copy.
     */
    public GeoZones(List<GeoZone> rd) {
        zones = rd;
    }

    public void addZone( GeoZone z ) {
        zones.add(z);
    }

    /**
     * Gson writes the zones' fields by reflection. An IOException is logged to ErrorLogDialog and
     * not rethrown, so the caller is not told of the failure.
     */
    public void storeTo(File name)
    {
        Gson gson = new Gson();
        try (FileWriter fileWriter = new FileWriter(name))
        {
            gson.toJson(zones, fileWriter);
        } catch (IOException e) {
            ErrorLogDialog.addException(e);
        }
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds GeoZone objects rather than
     * generic maps.
     */
    private static final Type ZONES_TYPE = new TypeToken<List<GeoZone>>(){}.getType();

    /**
     * Throws if the file can't be read.
     **/
    public static GeoZones loadFrom(File name) throws FileNotFoundException, IOException
    {
        Gson gson = new Gson();
        try (FileReader fr = new FileReader(name)) {
            // Gson fills fields directly, so each zone is built from the JSON fields rather than
            // from the name-and-center constructor's default triangle.
            List<GeoZone> rd = gson.fromJson(fr, ZONES_TYPE);
            return new GeoZones(rd);
        }
    }


    /**
     * @param p - the point to check
     * @return the first zone, containing this point, or null
     */
    public GeoZone contain( GeoPosition p ) {
        // The first match in list order wins, so where zones overlap the earlier one is returned.
        for( GeoZone z : zones )
            if( z.contains(p))
                return z;
        return null;
    }

    public void forEach( Consumer<GeoZone> c) {
        for( GeoZone z : zones )
            c.accept(z);
    }

    public GeoZone get(int i) {
        return zones.get(i);
    }

    public List<GeoZone> getZones() {
        return zones;
    }

    public void setZones(List<GeoZone> z) {
        zones = z;
    }

    /**
     * Each added zone is compared against the current list, which already includes zones added
     * earlier in this same call, so duplicates inside add are also dropped. Added zones are the
     * same objects, not copies.
     */
    public void addUnique(GeoZones add) {
        add.forEach( az -> {
            boolean have = false;
            for( GeoZone z : zones ) {
                if( z.equals(az) ) {
                    have = true;
                    break;
                }
            }
            if( !have ) zones.add(az);
        });
    }
}
