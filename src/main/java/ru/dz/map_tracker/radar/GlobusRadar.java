/*
 * Represents one radar on the map: it holds connection settings and placement, owns a
 * GlobusRadarState, and starts or stops a GlobusRadarProtocol that talks to the device. Trace
 * points given as azimuth and distance are turned into map coordinates and sent to the global pipe
 * as target updates. Painting draws a fan of leaves around the radar, coloured from the state's
 * sectors and directions, so state updates appear on the next repaint.
 */
package ru.dz.map_tracker.radar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.net.InetAddress;
import java.util.Iterator;

import javax.swing.JLabel;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.OperatorAction;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.api.pojo.TargetUpdateBuilder;
import ru.dz.map_tracker.info.AbstractInfoPanel;
import ru.dz.map_tracker.info.GlobusRadarInfoPanel;
import ru.dz.map_tracker.map.AbstractWaypoint;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.map.MapRenderContext;
import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.ui.animation.GlobusRadarAnimatedOverlayPainter;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;
import ru.dz.map_tracker.ui.dialogs.GlobusRadarMsgDialog;

public class GlobusRadar extends AbstractRadar implements IpAddressProvider { 

    /**
     * Fields marked transient are runtime objects left out of serialization; address, port, angle,
     * login, passwd and id are the fields serialization keeps.
     */
    private final transient JLabel label = new JLabel( UiHelpers.getIcon("icons8-uninstalling-updates-30.png") ); 
    public final transient GlobusRadarAnimatedOverlayPainter op = new GlobusRadarAnimatedOverlayPainter();

    private transient GlobusRadarProtocol prot;
    private transient GlobusRadarState state = new GlobusRadarState(this);
    private transient boolean masterMode;

    private InetAddress address;
    private int port = 10100;
    private int angle;
    private String login = "";
    private String passwd = "";

    private int id;

    public GlobusRadar() {
        super("", null);
        // The lookup runs inside ErrorLogDialog.logException; if it throws, address is never
        // assigned and stays null.
        ErrorLogDialog.logException(()->{address = InetAddress.getLocalHost();});
        state.setRadarId(this.getRadarId());
    }

    public GlobusRadar(String name, GeoPosition position, int angle) {
        super(name, position);
        this.angle = angle;

        ErrorLogDialog.logException(()->{address = InetAddress.getLocalHost();});
        state.setRadarId(this.getRadarId());

        label.addMouseListener(new AbstractWaypoint.SwingWaypointMouseListener());
        label.setVisible(true);
    }


    public static String formatHeader() {
        return "  Глобус      Широта    Долгота   Угол";
    }

    @Override
    public String toString() {
        double lat = 0.0, lon = 0.0; 
        if (getPosition()!= null) {
            lat = getPosition().getLatitude();
            lon = getPosition().getLongitude();
        }
        char errorc = isConnectLost() ? '!' : ' ';
        // Aligned with formatHeader: '!' flags a lost connection, the name is padded or cut to ten
        // characters, coordinates get six decimals, and an unset position prints 0.0 for both.
        return String.format("%c %-10.10s %9.6f %9.6f %3d", errorc, getName(), lat, lon, angle);
    }

    private transient GlobusRadarInfoPanel iPanel = null;
    @Override
    public synchronized AbstractInfoPanel getInfoPanel(MapFrame mf) {
        if (iPanel == null) {
            iPanel = new GlobusRadarInfoPanel(mf, this);
        }
        return iPanel;
    }

    void updateInfoPanel() {
        if (iPanel != null) {
            iPanel.reload();
        }
    }

    @Override
    public void onTimer() {
        state.onTimer();
    }

    @Override
    public JLabel getLabel() {
        return label;
    }

    public static GlobusRadar createNewUI() {
        GlobusRadar rr = new GlobusRadar("Глобус", GlobalState.getMapCenter(), 0);
        GlobusRadarMsgDialog rd = new GlobusRadarMsgDialog(GlobalState.getMf(),rr);
        // Returns the new radar, placed at the map centre with angle 0, only when the dialog was
        // accepted; otherwise returns null.
        return rd.isAccepted() ? rr : null;
    }

    @Override
    public void editUI() {
        new GlobusRadarMsgDialog(GlobalState.getMf(),this);
    }

    @Override
    public void viewUI() {
        new GlobusRadarMsgDialog(GlobalState.getMf(),this,false);
    }

    @Override
    public RadarId getRadarId() {
        // Built anew on each call from "gr", id and port, so it follows later changes to either;
        // setId also pushes it to the state.
        return new RadarId("gr", id, port);
    }

    public int getId() { return id; }
    public void setId(int id) { 
        this.id = id;
        state.setRadarId(this.getRadarId());
    }

    @Override
    public InetAddress getAddress() {
        return address;
    }

    public void setAddress(InetAddress value) {
        address = value;
    }

    @Override
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public String getLogin() {
        return login;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    /**
     * Convert coordinates from radar's coordinates to lat/lon
     * @param azimuth, radian? 
     * @param distance in meters
     * @return GeoPosition
     */
    private GeoPosition convertRadarCoords(double azimuth, double distance) {

        JXMapViewer mapViewer = GlobalState.getMf().getMapViewer();
        MapRenderContext c=new MapRenderContext(mapViewer,getPosition()); // getPosition() is center point
        double kip = MapRenderContext.getKilometerInPixels(getPosition(), mapViewer);

        // kip is pixels per kilometre at the radar position and current zoom; for example, 2500 m
        // at 40 px/km gives 2500 * 40 / 1000 = 100 pixels.
        double distanceInPixels = distance*kip/1000.0; // TODO check 

        Point2D centerInPixels = c.geoToPix(getPosition());

        // Azimuth 0 points north, along -Y in pixel space, pi/2 east, along +X.
        double xMult = Math.sin(azimuth);
        double yMult = Math.cos(azimuth);

        // Math.sin and Math.cos take radians: azimuth pi/2 at 100 pixels moves the point 100
        // pixels right of centre with Y unchanged; Y is subtracted because pixel Y grows downward.
        Point2D posInPixels = new Point2D.Double(
                centerInPixels.getX() + distanceInPixels * xMult,
                centerInPixels.getY() - distanceInPixels * yMult);

        return c.pixToGeo(posInPixels);
    }



    public void acceptTracePoint(GlobusTracePoint p, int id) {
        GeoPosition gp = convertRadarCoords(p.getAzimuth(), p.getDistance());

        TargetUpdateBuilder tb = new TargetUpdateBuilder();
        // The target id joins this radar's id with the caller's id; height and speed are narrowed
        // to float before the update goes to the global pipe.
        tb.setId(new TargetId(getRadarId(), id))
        .setPosition(gp)
        .setHeight((float) p.getHeight())
        .setSpeed((float) p.getSpeed())
        .setTime(p.getInstantTime())
        ;

        GlobalState.getPipe().acceptInput(new TargetUpdate(tb));
    }


    @Override
    public void paintOnMap(Graphics2D g, MapRenderContext c) {

        int km=c.getPixelsPerKilometer();

        int wx = c.getCenterX();
        int wy = c.getCenterY();

        // Paint area of radar
        if( SavedState.get().showRadarArea){

            boolean animate = SavedState.get().animate;

            // The bounding square is two kilometres wide, so the disc has a one-kilometre radius
            // in pixels around the centre.
            int x = wx - km;
            int y = wy - km;

            int segment = 0;
            int leafAngle = 0;

            for( segment = 0; segment < op.getNParts(); segment++ ) {

                // Each leaf starts 15 degrees after the previous one and spans 14, leaving a
                // one-degree gap: with angle 10, segment 2 covers 40 to 54; fillArc counts degrees
                // counterclockwise from three o'clock.
                leafAngle = this.getAngle()+segment*15;

                // Make color depending on aim
                setLeafColor(g, segment, leafAngle, animate);

                g.fillArc( x, y, km*2, km*2, leafAngle, 14 );
            }
        }

    }

    private void setLeafColor(Graphics2D g, int segment, int leafAngle, boolean animate) {
        // Without animation the factor is 1, so each leaf gets alpha 0.5.
        float t = animate ? op.getTransparencyForLeaf(segment) : 1.0f;

        boolean isHard = false;

        for (Iterator<Double> iterator = state.getSectors().iterator(); iterator
                .hasNext();) {
            Double sector = iterator.next();
            double sAngle = sector.doubleValue();
            // A leaf is hard when its start angle lies strictly within 7.5 degrees of a sector: a
            // sector of 0.5236 rad is about 30 degrees, so leaves starting at 23 to 37 match.
            sAngle = Math.toDegrees(sAngle);
            if (leafAngle < (sAngle+7.5) && leafAngle > (sAngle-7.5)) {
                isHard = true;
                break;
            }
        }

        boolean isAim = false;

        // Directions are tested only for leaves in a hard sector, so an aim outside every sector
        // stays dark grey.
        if (isHard) {
            for (Iterator<GlobusDirection> iterator = state.getDirections().iterator(); iterator
                    .hasNext();) {
                GlobusDirection d = iterator.next();
                // Directions come in degrees already.
                double az = d.getAzimuth();
                if (leafAngle < (az+7.5) && leafAngle > (az-7.5)) {
                    isAim = true;
                    break;
                }
            }
        }

        if (isAim)
            // - aim red 
            g.setColor(new Color(0.9f,0.2f,0.2f,.5f*t));
        else if (isHard)
            // - hard sector - green 
            g.setColor(new Color(0.2f,0.5f,0.2f,.5f*t));
        else
            // - off - dark grey
            g.setColor(new Color(0.2f,0.2f,0.2f,.5f*t));
    }

    @Override
    public void startDriver() {
        // Each call builds a new driver for this radar; errors from building or starting it go to
        // ErrorLogDialog.logException.
        ErrorLogDialog.logException(() -> {
            prot = new GlobusRadarProtocol(this);
            prot.startDriver();
        });
    }

    @Override
    public void stopDriver() {
        // prot stays null if startDriver was never called or its constructor threw on the first
        // attempt.
        if (prot != null) prot.stopDriver();
    }

    @Override
    public GlobusRadarState getState() {
        return state;
    }

    @Override
    public void acceptAction(OperatorAction action) {
    }

    @Override
    public void setMasterMode(boolean value) {
        masterMode = value;
    }

    @Override
    public boolean isMasterMode() {
        return masterMode;
    }


}
