/*
 * Saves any settings object to an XML file and reads it back with the java.beans XML encoder and
 * decoder, and builds the default path of a settings file in the user's home directory. Both
 * directions use the GlobalState singleton as the owner. Before writing, save installs three
 * persistence delegates: one for the saved object's own class, one that rebuilds GeoPosition
 * values and one that rebuilds Inet4Address values. A failed save is only logged, while a failed
 * load throws IOException to the caller.
 */
package ru.dz.map_tracker;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.Statement;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Objects;
import java.util.logging.Level;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.util.OsDep;

public class AbstractSavedState {
	/**
	 * Save any pojo as XML to file
	 * @param fName
	 * @param ss
	 */
	public static void save( Path fName, Object ss ) {
		try ( XMLEncoder e = new XMLEncoder (
	            new FileOutputStream(fName.toString())))
		{
			e.setOwner(GlobalState.get());
			// By default XMLEncoder writes a public field's value as a change of the field's
			// default object, and then moves the first item of each list in it to the end. So
			// each changed field is set to a value written on its own.
			e.setPersistenceDelegate(ss.getClass(), new DefaultPersistenceDelegate() {
				@Override
				protected void initialize(Class<?> type, Object oldInstance, Object newInstance, Encoder out) {
					// getFields returns only public fields, inherited ones included, and
					// newInstance is a freshly built default object, so only values that differ
					// from the defaults are written. For example, autoSaveSetup left at true is
					// skipped.
					for( Field f : type.getFields() ) {
						if( Modifier.isStatic(f.getModifiers()) )
							continue;
						try {
							Object value = f.get(oldInstance);
							if( !Objects.equals(value, f.get(newInstance)) )
								out.writeStatement(new Statement(f, "set", new Object[]{oldInstance, value}));
						} catch (IllegalAccessException ex) {
							// The failure goes to the encoder's exception listener and the loop
							// goes on with the next field.
							out.getExceptionListener().exceptionThrown(ex);
						}
					}
				}
			});
			// GeoPosition is written as a constructor call that takes its latitude and longitude
			// properties, in that order.
			e.setPersistenceDelegate(GeoPosition.class, new DefaultPersistenceDelegate(new String[]{"latitude", "longitude"}));
			e.setPersistenceDelegate(Inet4Address.class, new DefaultPersistenceDelegate(){
				@Override
			    protected Expression instantiate(Object oldInstance, Encoder out){
					InetAddress old = (InetAddress)oldInstance;
					// The decoder recreates the address from its raw bytes through
					// InetAddress.getByAddress.
					return new Expression(oldInstance,
										  InetAddress.class,
										  "getByAddress",
										  new Object[]{old.getAddress()});
				}
				
				@Override
				protected boolean mutatesTo(Object oldInstance, Object newInstance) {

				    // An existing instance is reused only when it has the same class and is equal;
				    // otherwise the encoder writes a new instantiation.
				    if (newInstance == null || oldInstance == null
				            || oldInstance.getClass() != newInstance.getClass()) {
				        return false;
				    }
				    return  oldInstance.equals(newInstance);
				}
			});
			e.writeObject(ss);
		} catch (IOException e) {
			GlobalState.log.log(Level.SEVERE, "SavedState: Can't save setup to "+ fName, e);
		}
	    
	}

	/**
	 * Load any pojo from XML file
	 * 
	 * @param fName
	 */
	public static Object load( Path fName ) throws IOException {
		try (
                FileInputStream fis = new FileInputStream(fName.toString())) {
	        // Only the first object in the file is returned, and the caller casts it to its own
	        // type.
	        try ( XMLDecoder d = new XMLDecoder(fis) ) {
				d.setOwner(GlobalState.get());
	            return d.readObject();
	        }
	    } 
	}

	/**
	 * Looks for the home directory in user.home, then USERPROFILE on Windows or HOME elsewhere,
	 * and falls back to "." when none is set. For example, home /home/u and ".maptracker.state"
	 * give /home/u/.maptracker.state.
	 */
	protected static Path getDefaultFilePath( String defaultSaveName ) {
	    
	    boolean windows = OsDep.isWindows();
	    
	    String userHomeDir = System.getProperty("user.home");
	    if( (userHomeDir == null || userHomeDir.isBlank()) && windows )
	        userHomeDir = System.getenv("USERPROFILE");

	    if( (userHomeDir == null || userHomeDir.isBlank()) && !windows )
	        userHomeDir = System.getenv("HOME");

	    GlobalState.log.log(Level.INFO, "The User Home Directory is " + userHomeDir);
	    if( userHomeDir == null || userHomeDir.isBlank() ) {
	    	GlobalState.log.log(Level.SEVERE, "Can't find user home directory, use '.'");
	    	userHomeDir = ".";
	    }
	    
	    return Path.of(userHomeDir ,defaultSaveName);
	}

}
