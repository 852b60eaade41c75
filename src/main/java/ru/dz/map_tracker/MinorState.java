/*
 * Keeps minor settings, namely whether the tip of the day is shown and which tip ids the user
 * turned off, in .maptracker.minor in the home directory, saved and loaded through the XML
 * routines of AbstractSavedState.
 */
package ru.dz.map_tracker;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

/**
 * Settings that do not need a menu for change.
 *
 */
public class MinorState  extends AbstractSavedState
{

    public boolean showTipOfDay = true;
    /**
     * Tip ids that were disabled by user
     */
    public Set<String> userDisabledTips = new HashSet<String>();
    
    private static final String defaultSaveName = ".maptracker.minor";

    private static MinorState ss = new MinorState();
    public static MinorState get() { return ss; }
    
    public static void load() throws IOException
    {
        // Replaces the singleton, so references taken earlier from get keep the old object.
        ss = (MinorState)load(getDefaultFilePath(defaultSaveName));
    }
    
    public static void save()
    {
        save(getDefaultFilePath(defaultSaveName), ss);
    }

    /**
     * A missing or unreadable file is logged and the defaults stay in place.
     */
    public static void tryLoad()
    {
        try
        {
            load();
        } catch (IOException e)
        {
            System.err.println("Loading MinorState: " + e);
            GlobalState.log.log(Level.SEVERE, "MinorState: Can't load setup", e);
        }
    }
    
}
