/*
 * Main settings singleton covering radar lists, zones, start position, bookmarks, display flags,
 * two database connections, replicant options and the last login, stored in .maptracker.state in
 * the home directory. Main loads it at start and saves it from the shutdown hook when
 * autoSaveSetup is set. Loading replaces the singleton and applies the animation flag.
 */
package ru.dz.map_tracker;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.db.DbParameters;
import ru.dz.map_tracker.map.zone.GeoZones;
import ru.dz.map_tracker.radar.GlobusRadar;
import ru.dz.map_tracker.radar.Radar;
import ru.dz.map_tracker.radar.Strizh;

/**
 * Settings that defines how the program looks and how to recreate objects on load.
 */
public class SavedState  extends AbstractSavedState
{
    public boolean autoSaveSetup = true;
    public List<Radar> radarList = new ArrayList<Radar>();
    public List<Strizh> strizhList = new ArrayList<Strizh>();
    public List<GlobusRadar> globusRadarList = new ArrayList<GlobusRadar>();
    public GeoZones zones = new GeoZones();
    /**
     * Latitude and longitude in degrees, used when nothing else is saved.
     */
    public GeoPosition startPosition = new GeoPosition( 55.7522, 37.6156 );
    
    public Map<String,GeoPosition> bookmarks = new HashMap<String, GeoPosition>();
    
    public boolean showSplashScreen = true;
    public boolean maximizeOnStart = true;
    public boolean clockShowMsec = true;
    public boolean animate = true;
    public boolean enableSimulator = true;
    public boolean killDuplicates = true;
    public boolean showRadarArea = true;
    public boolean showTargetId = true;
    public boolean showTargetTail = true;
    
    public String  db1UserName = "tracker";
    public String  db1Password = "";
    public String  db1Connect  = "jdbc:postgresql://127.0.0.1:5432/template0";

    public String  db2UserName = "";
    public String  db2Password = "";
    public String  db2Connect  = "";
    
    public boolean dbStore = true;
    
    public String lastLogin = "demo";

    public int targetStateTimeout = 30;
    
    public boolean enableReplicantServer = true;
    public boolean enableReplicantClient = false;
    public int replicantServerPort = 5532;
    public int replicantClientPort = 5532;
    /**
     * Null by default; when set, it is written through the Inet4Address persistence delegate.
     */
    public InetAddress replicantClientHost;
    
    /**
     * Called from load; a later change to animate takes effect only when apply is called again.
     */
    public void apply()
    {
        GlobalState.setAnimated(animate);
    }
    
    
    /**
     * Reads the current singleton on every call and returns a new parameter object each time.
     */
    public static DbParameters getDb1Parameters()
    {
        return new DbParameters(ss.db1Connect, ss.db1UserName, ss.db1Password);
    }
    public static DbParameters getDb2Parameters()
    {
        return new DbParameters(ss.db2Connect, ss.db2UserName, ss.db2Password);
    }

    private static final String defaultSaveName = ".maptracker.state";

    private static SavedState ss = new SavedState();
    public static SavedState get() { return ss; }
    
    public static void load() throws IOException
    {
        // The singleton is replaced first and then applied, so the animation controller follows
        // the loaded value.
        ss = (SavedState)load(getDefaultFilePath(defaultSaveName));
        ss.apply();
    }
    
    public static void save()
    {
        save(getDefaultFilePath(defaultSaveName), ss);
    }

    /**
     * On a first run the file does not exist yet, so the error is logged and the defaults stay in
     * place.
     */
    public static void tryLoad()
    {
        try
        {
            load();
        } catch (IOException e)
        {
            System.err.println("Loading setup: " + e);
            GlobalState.log.log(Level.SEVERE, "SavedState: Can't load setup", e);
        }
    }
}
