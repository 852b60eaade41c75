/*
 * Represents one radar on the map and keeps its editable settings: angle, sac, sic, port and
 * master mode. Runtime state lives in a CkbRadarState, and every sac or sic change pushes a
 * freshly built RadarId into it so the two stay in step. Painting delegates the animated overlay
 * to op, while onTimer delegates to the state. New radars are created through createNewUI, which
 * keeps the radar only if the dialog is accepted. Fields marked transient are skipped by
 * serialization.
 */
package ru.dz.map_tracker.radar;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JLabel;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.OperatorAction;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.info.AbstractInfoPanel;
import ru.dz.map_tracker.info.RadarInfoPanel;
import ru.dz.map_tracker.map.AbstractWaypoint;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.map.MapRenderContext;
import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.ui.animation.RadarAnimatedOverlayPainter;
import ru.dz.map_tracker.ui.dialogs.RadarMsgDialog;

/**
 * Radar on a map with state.
 * Work state (for GUI) is here.
 * Temporary state is in {@link IAbstractRadarState};
 *
 **/
public class Radar extends AbstractRadar {

	/** For displaying on map */
	private final transient JLabel label = new JLabel( UiHelpers.getIcon("MapTracker-30.png") );

	/**
	 * Draws the animated overlay; created with the radar's angle and updated by setAngle.
	 */
	public final transient RadarAnimatedOverlayPainter op;

	/** Angle 0-360  */
	private int angle; // degrees

	/**
	 * Together with the fixed "tur" prefix these form the RadarId; changing them only through
	 * setSac and setSic keeps the state's copy current.
	 */
	private int sac = 0;
	private int sic = 0;
	private int port = 0;

	private transient boolean masterMode;

	/**
	 * Angle, painter and ids all start at 0; unlike the other constructor, no mouse listener is
	 * added to the label.
	 */
	public Radar() {
		super("", null);
		op = new RadarAnimatedOverlayPainter(0.0);
		state.setRadarId(getRadarId());
	}
	
    public Radar( String name, GeoPosition position, int angle ) {
    	super( name, position );
    	this.angle = angle;

    	op = new RadarAnimatedOverlayPainter( angle );
    	state.setRadarId( getRadarId() );

    	label.addMouseListener( new AbstractWaypoint.SwingWaypointMouseListener() );
    	label.setVisible( true );
    }
    
    /**
     * Column heading meant to line up above rows produced by toString.
     */
    public static String formatHeader() {
    	return "  Радар      Широта    Долгота   Угол";
    }
    
    @Override
    public String toString() {

    	// Latitude and longitude print as 0 when the radar has no position yet.
    	double lat = 0;
    	double lon = 0;
    	if( getPosition() != null ) {
    		lat = getPosition().getLatitude();
    		lon = getPosition().getLongitude();	
    	}

    	char errorc = isConnectLost() ? '!' : ' ';

    	// A leading '!' marks a lost connection; the name is padded or cut to 10 characters, e.g.
    	// "! Radar1     55.750000  37.620000  90".
    	return String.format("%c %-10.10s %9.6f %9.6f %3d", errorc, getName(), lat, lon, getAngle());
    }
    
    @Override
	public AbstractInfoPanel getInfoPanel(final MapFrame mf) {
		return new RadarInfoPanel(mf, this);
	}
    
    @Override
	public void onTimer() {
    	state.onTimer();
    }
    
	@Override
	public JLabel getLabel() {
		return label;
	}

	public int getAngle() {
		return angle;
	}

	/**
	 * Keeps the painter's angle equal to the stored one.
	 */
	public void setAngle(int angle) {
		this.angle = angle;
		op.setAngle( angle );
	}

	/**
	 * Places a new radar at the map center with angle 0 and returns it only if the dialog reports
	 * acceptance, otherwise null.
	 */
	public static Radar createNewUI() {
		Radar rr = new Radar("Радар", GlobalState.getMapCenter(), 0);

		RadarMsgDialog rd = new RadarMsgDialog( GlobalState.getMf(), rr );

		return rd.isAccepted() ? rr : null;
	}
	
	@Override
	public void editUI() {
		new RadarMsgDialog( GlobalState.getMf(), this);
	}

	@Override
	public void viewUI() {
		new RadarMsgDialog( GlobalState.getMf(), this, false);
	}
	
	/**
	 * Builds a new RadarId on each call, so callers get a value matching the current sac and sic.
	 */
	@Override
	public RadarId getRadarId() {
		return new RadarId("tur", sac, sic);
	}

	public int getSac() {
		return sac;
	}

	public void setSac(int sac) {
		this.sac = sac;
		state.setRadarId(getRadarId());
	}

	public int getSic() {
		return sic;
	}

	public void setSic(int sic) {
		this.sic = sic;
		state.setRadarId(getRadarId());
	}

	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public void paintOnMap( Graphics2D g, MapRenderContext context) {
    	// The sector radius is one kilometer in pixels: with 50 pixels per km and center (400,
    	// 300), the bounding box starts at (350, 250) and is 100 by 100.
    	int km = context.getPixelsPerKilometer();
    	int wx = context.getCenterX();
    	int wy = context.getCenterY();
    	
        // Both the sector and the animated overlay are drawn only when showRadarArea is set.
        if( SavedState.get().showRadarArea ) {
			g.setColor( new Color( .2f, .2f, .2f, 0.5f ) );
			
			int x = wx-km;
			int y = wy-km;
			
			// Draws a translucent 90-degree sector starting at angle; AWT measures arc angles
			// counterclockwise from three o'clock.
			g.fillArc( x, y, km * 2, km * 2,
			         getAngle(), 90 );

	        op.overlay( g, wx, wy, km );

        }

	}

	@Override
	public void startDriver() {
	}

	@Override
	public void stopDriver() {
	}

	@Override
	public void acceptAction( OperatorAction action ) {
	}

	@Override
	public void setMasterMode( boolean b ) {
		this.masterMode = b;
	}

	@Override
	public boolean isMasterMode() {
		return masterMode;
	}

	// Our state
	private final transient CkbRadarState state = new CkbRadarState( this );

	@Override
	public IAbstractRadarState getState() {
		return state;
	}

}
