/*
 * Process-wide singleton that holds the current user's rights, the main map frame, the data and
 * event pipelines, an optional replicant server and client, a shared map tile factory and the
 * animation controller. Main calls startMainFrame, but only when a UI is shown, and then
 * startPipeLine, after which the static getters reach these fields. The same instance is passed as
 * the owner to the XML encoder and decoder.
 */
package ru.dz.map_tracker;

import java.net.InetAddress;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.jxmapviewer.OSMTileFactoryInfo;
import org.jxmapviewer.cache.FileBasedLocalCache;
import org.jxmapviewer.viewer.DefaultTileFactory;
import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.TileFactory;
import org.jxmapviewer.viewer.TileFactoryInfo;

import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.api.replicant.ReplicantClient;
import ru.dz.map_tracker.api.replicant.ReplicantServer;
import ru.dz.map_tracker.db.EventPipeLine;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.pipe.DataPipeLine;
import ru.dz.map_tracker.radar.IpAddressProvider;
import ru.dz.map_tracker.radar.Strizh;
import ru.dz.map_tracker.ui.animation.AnimationController;
import ru.dz.map_tracker.ui.animation.IAnimatedObject;
import ru.dz.map_tracker.ui.bar.MsgBarIconContainer;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class GlobalState {
	static final Logger log = Logger.getLogger(GlobalState.class.getName());
	
	private static GlobalState gs = new GlobalState();
	
	public static GlobalState get() { return gs; }

	/**
	 * Stays logged out until Main replaces it after a successful login, and stays so in headless
	 * mode.
	 */
	public AccessRights access = new AccessRights();
	
	private MapFrame mf;
	
	private DataPipeLine pipe;

	private EventPipeLine eventPipe;

	private ReplicantServer replicantServer;
	private ReplicantClient replicantClient;

	private static DefaultTileFactory tileFactory;
	
	public void startMainFrame() {
		try
        {
            // invokeAndWait builds the frame on the Swing event thread and blocks until it is
            // done, so getMf sees it afterwards. If construction fails, mf stays null and the
            // error goes to the error log dialog.
            SwingUtilities.invokeAndWait(() -> {
                mf = new MapFrame();
            });
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            ErrorLogDialog.addException(e);
        }
		
	}
	
	public static MapFrame getMf() {
		return get().mf;
	}

	/**
	 * Reads SavedState when called, so it has to run after the settings are loaded. The server
	 * receives an array copy of strizhList as it is at this moment.
	 */
	public void startPipeLine() {
		
		final var ss = SavedState.get();
		
		eventPipe = new EventPipeLine();
		pipe = new DataPipeLine();
		if( ss.enableReplicantServer ) {
		    replicantServer = new ReplicantServer(
			    ss.replicantServerPort,
			    SavedState.get().strizhList.toArray( i -> new Strizh[i] )
		    );
		    replicantServer.startDriver();
		}
		
		if( ss.enableReplicantClient ) {
		    // The provider reads port and host from the captured settings object on every call,
		    // not from whatever SavedState.get returns later.
		    replicantClient = new ReplicantClient( new IpAddressProvider() {
			
			@Override
			public int getPort() {
			    return ss.replicantClientPort;
			}
			
			@Override
			public InetAddress getAddress() {
			    return ss.replicantClientHost;
			}
		    } );
		    replicantClient.startDriver();
		}
	}

	public static ReplicantClient getReplicantClient() {
		return get().replicantClient;
	}

	public static DataPipeLine getPipe() {
		return get().pipe;
	}

	/**
	 * Returns null when no frame exists, for example in headless mode.
	 */
	public static MsgBarIconContainer getInformer() {
		final var mf = getMf();
		if( mf == null )
			return null;
		return mf.getInformer();
	}
	
    /**
     * Synchronized lazy creation of one factory shared by every caller, which fetches
     * OpenStreetMap tiles with 8 threads and caches them under Main.getCacheDir.
     */
    public static synchronized TileFactory getTileFactory() {
        if( tileFactory == null ) {
            TileFactoryInfo info = new OSMTileFactoryInfo();
            tileFactory = new DefaultTileFactory(info);
            tileFactory.setThreadPoolSize(8);
            tileFactory.setLocalCache(new FileBasedLocalCache(Main.getCacheDir(), false));
        }
        return tileFactory;
    }

	private final AnimationController ac = new AnimationController();
	public static void registerAnimatedObject(IAnimatedObject o) { get().ac.add(o); }
	public static void triggerAnimation() { get().ac.trigger(); }
	/**
	 * @param b whether animated objects shall be drawn.
	 */
	public static void setAnimated(boolean b) { get().ac.setAnimated(b); }

	public static GeoPosition getMapCenter() {
		return get().mf.getMapCenter();
	}

	/**
	 * Events that arrive before startPipeLine are dropped.
	 */
	public void enqueueEvent(TargetEvent event) {
		if( eventPipe != null )
			eventPipe.enqueue(event);
	}
}
