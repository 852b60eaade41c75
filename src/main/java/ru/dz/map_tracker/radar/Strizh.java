/*
 * Models one Strizh radar on the map: it keeps its network address, id, port and mounting angle,
 * owns a StrizhProtocol that talks to the device and a StrizhState that holds scanner, jammer and
 * lit-sector status. In master mode this instance drives the device through the protocol.
 * Otherwise jammer and autostart commands go out as OperatorAction messages, and findActionTarget
 * routes incoming actions to the radar with the matching id, where acceptAction runs them only in
 * master mode. The radar id is built from id and port and is pushed into the state whenever either
 * changes. onTimer fades sectors and stops a jam that has run past its limit, and paintOnMap draws
 * the six-leaf coverage area and the lit sectors.
 */
package ru.dz.map_tracker.radar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import javax.swing.JLabel;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.OperatorAction;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.info.StrizhInfoPanel;
import ru.dz.map_tracker.map.AbstractWaypoint;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.map.MapRenderContext;
import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.ui.animation.StrizhAnimatedOverlayPainter;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;
import ru.dz.map_tracker.ui.dialogs.StrizhMsgDialog;

public class Strizh extends AbstractRadar implements IpAddressProvider
{
    private final transient JLabel label = new JLabel(UiHelpers.getIcon("icons8-uninstalling-updates-30.png"));
    /**
     * Animation painter whose per-leaf transparency setLeafColor uses when animation is switched
     * on.
     */
    public final transient StrizhAnimatedOverlayPainter op = new StrizhAnimatedOverlayPainter();

    /**
     * Stays -1 until setId is called; together with port it forms the RadarId.
     */
    private int id = -1;
    private InetAddress address;
    private int port = 10100;
    private int angle;
    private transient StrizhProtocol prot;
    private final transient StrizhState state = new StrizhState(this);
    /**
     * Not saved with the radar; decides whether commands go to the device through prot or out as
     * OperatorAction messages.
     */
    private transient boolean masterMode = false; // Means that THIS program starts strizh driver,
    // TODO expand slave functionality

    public Strizh()
    {
        // Leaves the radar with an empty name, a null position and angle 0, and attaches no mouse
        // listener to the label.
        super("", null);

        try
        {
            // Defaults to the local host; if that lookup fails the exception is logged and address
            // stays null.
            address = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e)
        {
            ErrorLogDialog.addException(e);
        }

        prot = new StrizhProtocol(this);

        // The state needs the radar id, which is read only after id and port hold their field
        // values.
        state.setRadarId(getRadarId());
    }


    public Strizh(String name, GeoPosition position, int angle)
    {
        super(name, position);
        this.angle = angle;

        try
        {
            address = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e)
        {
            ErrorLogDialog.addException(e);
        }

        prot = new StrizhProtocol(this);

        state.setRadarId(getRadarId());

        // Only this constructor makes the map label react to the mouse.
        label.addMouseListener(new AbstractWaypoint.SwingWaypointMouseListener());
        label.setVisible(true);
    }

    public static String formatHeader()
    {
        // The column widths match the format used by toString, so rows line up under this header.
        return  "  Стриж      Широта    Долгота   Угол";
    }

    @Override
    public String toString()
    {
        // A radar without a position is shown at 0,0.
        double lat = 0;
        double lon = 0;
        if( getPosition() != null )
        {
            lat = getPosition().getLatitude();
            lon = getPosition().getLongitude();
        }

        char errorc = isConnectLost() ? '!' : ' ';

        // Example: connection lost, name "North", 55.75, 37.6, angle 90 gives "! North
        // 55.750000 37.600000  90"; names longer than 10 characters are cut to 10.
        return String.format("%c %-10.10s %9.6f %9.6f %3d", errorc, getName(), lat, lon, angle);
    }

    private transient StrizhInfoPanel ip = null;
    private transient Instant jamStarted;

    /**
     * Seconds a jam may run before onTimer switches it off; it stops only when strictly more time
     * than this has passed.
     */
    private static final int JAMMER_AUTOSTOP = 30;

    @Override
    public synchronized StrizhInfoPanel getInfoPanel(MapFrame mf)
    {
        // Created on first request and reused after that; synchronized so concurrent callers get
        // the same panel.
        if( ip == null )
            ip = new StrizhInfoPanel(mf, this);
        return ip;
    }


    @Override
    public JLabel getLabel()
    {
        return label;
    }


    public static Strizh createNewUI()
    {
        Strizh rr = new Strizh("Стриж", GlobalState.getMapCenter(), 0);
        StrizhMsgDialog rd = new StrizhMsgDialog(GlobalState.getMf(), rr );

        // Returns the new radar only if the dialog reports it was accepted, otherwise null.
        return rd.isAccepted() ? rr : null;
    }



    @Override
    public void editUI()
    {
        new StrizhMsgDialog(GlobalState.getMf(), this );
    }


    @Override
    public void viewUI()
    {
        new StrizhMsgDialog(GlobalState.getMf(), this, false );
    }


    // Not saved
    @Override
    public RadarId getRadarId()
    {
        // A new RadarId is built on every call from "str", id and port, so setId and setPort must
        // refresh the copy held by state.
        return new RadarId("str", id, port );
    }

    @Override
    public StrizhState getState()
    {
        return state;
    }

    @Override
    public void setMasterMode(boolean b)
    {
        masterMode = b;
    }

    @Override
    public boolean isMasterMode()
    {
        return masterMode;
    }


    @Override
    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
        // Keeps the state's radar id in step with the new port.
        state.setRadarId(getRadarId());
    }

    @Override
    public InetAddress getAddress()
    {
        return address;
    }

    public void setAddress(InetAddress address)
    {
        // The address is not part of the RadarId, so the state is not updated here.
        this.address = address;
    }

    public int getAngle()
    {
        return angle;
    }

    public void setAngle(int angle)
    {
        this.angle = angle;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
        state.setRadarId(getRadarId());
    }


    @Override
    public void onTimer()
    {
        // Sector fading runs in every mode; the jam timeout below applies only in master mode.
        state.fadeSectors();
        state.onTimer();

        if( !masterMode )
            return;

        boolean stopJammer = false;
        // jamStarted is read under the same lock that cmdJammer uses to write it; cmdJammer is
        // called only after this block ends.
        synchronized (this)
        {
            if( jamStarted != null )
            {
                // Example: a jam started 31 seconds ago gives 31 > 30 and is stopped; at exactly
                // 30 seconds it keeps running.
                long secondsSinceJamStart = jamStarted.until(Instant.now(), ChronoUnit.SECONDS);
                stopJammer = secondsSinceJamStart > JAMMER_AUTOSTOP;
            }
        }

        if( stopJammer ) // Try to switch off out of sync
            cmdJammer(false);
    }


    public synchronized void cmdJammer(boolean on)
    {
        if( !masterMode )
        {
            // Non-master forwards the request with this radar's id string and "true" or "false",
            // and changes nothing locally.
            new OperatorAction("jammer", Strizh.class, getRadarId().toString(), ""+on).send();
            return;
        }

        if( on )
        {
            prot.setScannerEnabled(false); // Otherwise Strizh TVE refuses to even try
            prot.setModeJam(true);
            // Starts the countdown that onTimer checks against JAMMER_AUTOSTOP.
            jamStarted = Instant.now();
        }
        else
        {
            // Switching off runs in reverse order: jamming off first, then the scanner back on;
            // clearing jamStarted stops the autostop check.
            prot.setModeJam(false);
            prot.setScannerEnabled(true);
            jamStarted = null;
        }

    }


    public void cmdAutoStart(boolean on)
    {
        // Master stores the flag in the state directly; any other instance forwards it.
        if( isMasterMode() )
            getState().setAutoStart(on);
        else
            new OperatorAction("autostart", Strizh.class, getRadarId().toString(), ""+on).send();
    }

    public void jammerAutostart()
    {
        // Called by the protocol when a signal location arrives; jams only in master mode with
        // autostart set.
        if( masterMode && state.isAutoStart() )
            cmdJammer(true);
    }

    @Override
    public void paintOnMap(Graphics2D g, MapRenderContext c)
    {
        // Pixels per kilometre, so the leaves drawn below have a radius of one kilometre.
        int km = c.getPixelsPerKilometer();
        int wx = c.getCenterX();
        int wy = c.getCenterY();

        if( SavedState.get().showRadarArea ) // TODO show arc
        {
            int N = 6; // Number of leaves on radar
            int D = 60 / 1; // Leaf rotation size in degrees (60 for regular hexagon) 1 for overlay
            boolean animate = SavedState.get().animate;

            int x = wx-km;
            int y = wy-km;

            for( int i = 0; i < N; i++)
            {
                setLeafColor(g, i, animate);
                // Example: angle 15 gives leaves starting at 15, 75, 135, 195, 255 and 315
                // degrees, each 59 degrees wide with a 1-degree gap; Java2D counts these angles
                // counterclockwise from 3 o'clock.
                g.fillArc(x,y,km*2,km*2, getAngle() + i * 360 / N, D-1);
            }
        }


        state.forTargetSectors( s -> {
            // The sector radius in pixels is used as the side of the arc's bounding square.
            int radius = c.getPixelsPerMeters(s.getRadius());
            // Alpha scales with the sector's transparency modifier, so sectors fade as fadeSectors
            // works on them.
            g.setColor(new Color(0.3f, 0.1f, 0.1f, (float)( 0.7f * s.getTransparencyModifier() ) ));

            if( s.hasCoordinates() )
            {
                // Adjust for shift in upper left corner

                GeoPosition spos = s.getPosition();

                Point2D spoint = c.geoToPix(spos);
                int sx = (int) spoint.getX();
                int sy = (int) spoint.getY();

                // Shifting the box by half its side puts the arc's centre on the sector's own map
                // point.
                int x = sx-radius/2;
                int y = sy-radius/2;

                g.fillArc(x,y,radius,radius, (int) s.getStart(), (int) (s.getEnd() - s.getStart()) );

            }
            else
            {
                // Sectors without coordinates are drawn around the radar's own centre.
                int x = wx-radius/2;
                int y = wy-radius/2;

                g.fillArc(x,y,radius,radius, (int) s.getStart(), (int) (s.getEnd() - s.getStart()) );
            }
        });

    }


    private void setLeafColor(Graphics2D g, int i, boolean animate)
    {
        float t = animate ? op.getTransparencyForLeaf( i ) : 1.0f;

        // An active jammer takes precedence over an active scanner; with neither active the leaves
        // are grey.
        if( state.isJammerActive() )
            g.setColor(new Color(0.9f, 0.2f, 0.2f, 0.5f * t));
        else if( state.isScannerActive() )
            g.setColor(new Color(0.2f, 0.5f, 0.2f, 0.5f * t));
        else
            g.setColor(new Color(0.2f, 0.2f, 0.2f, 0.5f * t));
    }


    @Override
    public void startDriver()
    {
        if( masterMode )
        {
            // Each start builds a fresh protocol object before starting it.
            prot = new StrizhProtocol(this);
            prot.startDriver();
        }
    }

    @Override
    public void stopDriver()
    {
        if( masterMode )
            prot.stopDriver();
    }

    public void reload()
    {
        // Refreshes the panel only if getInfoPanel has already created it; the protocol's decode
        // calls this, so the refresh is handed to the UI thread.
        if( ip != null )
            UiHelpers.runOnUiThread(() -> ip.reload());
    }

    @Override
    public void acceptAction(OperatorAction a)
    {
        // Only the master instance executes forwarded commands; others ignore them.
        if( !masterMode )
            return;

        switch( a.getCommandName() )
        {
            case "jammer":
                cmdJammer(a.getParameterStringAsBoolean());
                return;

            case "autostart":
                cmdAutoStart(a.getParameterStringAsBoolean());
                return;

        }

        // Command names other than jammer and autostart are only printed.
        System.out.println("No target cmd "+ a.getCommandName()+" for " + a.getTargetClass() );

    }

    public static void findActionTarget(OperatorAction a)
    {
        // The target string is parsed back into a RadarId, and every Strizh whose id equals it
        // receives the action.
        RadarId rid = new RadarId(a.getTarget());

        GlobalState.getMf().forAllStrizhs( s -> {
            if( s.getRadarId().equals(rid) )
                s.acceptAction(a);
        });
    }



}
