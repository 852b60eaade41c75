/*
 * Main application window that shows a map of radars, Strizh jammers, Globus radars, live radar
 * targets and geo zones, with a right-hand tab panel, toolbar, menu bar and status bar. reloadData
 * rebuilds one static waypoint set from SavedState lists, the live targets list and the zones,
 * publishes static arrays for the static getters, and hands the set to the overlay painter. A 50
 * ms Swing timer ticks every waypoint, drops outdated targets, updates the clock and cursor
 * coordinates and repaints; a one-second timer refreshes the info panel. updateTarget adds
 * incoming targets, and reload pushes the rebuild onto the UI thread.
 */
package ru.dz.map_tracker.map;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.MouseInputListener;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.input.CenterMapListener;
import org.jxmapviewer.input.PanKeyListener;
import org.jxmapviewer.input.PanMouseInputListener;
import org.jxmapviewer.input.ZoomMouseWheelListenerCenter;
import org.jxmapviewer.viewer.GeoPosition;
import org.jxmapviewer.viewer.WaypointPainter;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.Main;
import ru.dz.map_tracker.MinorState;
import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.info.AbstractInfoPanel;
import ru.dz.map_tracker.info.HasInfoPanel;
import ru.dz.map_tracker.impex.KmlFile;
import ru.dz.map_tracker.map.zone.GeoZone;
import ru.dz.map_tracker.map.zone.GeoZoneWaypoint;
import ru.dz.map_tracker.map.zone.GeoZones;
import ru.dz.map_tracker.map.zone.KmlFileGeoZone;
import ru.dz.map_tracker.pipe.TargetState;
import ru.dz.map_tracker.radar.GlobusRadar;
import ru.dz.map_tracker.radar.Radar;
import ru.dz.map_tracker.radar.Strizh;
import ru.dz.map_tracker.ui.AbstractFrame;
import ru.dz.map_tracker.ui.TipOfTheDayLoader;
import ru.dz.map_tracker.ui.UiDefaults;
import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.ui.bar.MsgBarIcon;
import ru.dz.map_tracker.ui.bar.MsgBarIconContainer;
import ru.dz.map_tracker.ui.bar.MsgBarIconErrorMessage;
import ru.dz.map_tracker.ui.bar.MsgBarIconMessage;
import ru.dz.map_tracker.ui.dialogs.AddBookmarkMsgDialog;
import ru.dz.map_tracker.ui.dialogs.ConfigDialog;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;
import ru.dz.map_tracker.ui.dialogs.TargetFilterMsgDialog;
import ru.dz.map_tracker.ui.dialogs.misc.SimpleConfirmDialog;
import ru.dz.map_tracker.ui.windows.DbQueryWindow;
import ru.dz.map_tracker.ui.windows.EventDbQueryWindow;
import ru.dz.map_tracker.util.AboutWindow;
import ru.dz.map_tracker.util.Version;

/**
 * Unqualified names such as bg, fg, fgHighlighted, bgBorder and the menu and toolbar helpers come
 * from AbstractFrame or UiDefaults.
 */
public class MapFrame extends AbstractFrame implements UiDefaults
{
    private final JPanel mainPanels = new JPanel();
    /**
     * Built during field initialization, before the constructor body runs, so it receives this
     * frame before the layout, menus and timers exist.
     */
    private final RightTabPanel rightPanel = new RightTabPanel( this );

    private final JXMapViewer mapViewer = new JXMapViewer();
    /**
     * Receives the waypoint set from reloadData on every rebuild and is installed as the map's
     * overlay painter in initMapViewer.
     */
    private final WaypointPainter<AbstractWaypoint> swingWaypointPainter = new SwingWaypointOverlayPainter();

    // ================================================================================================================
    // Menu setup
    // ================================================================================================================

    private JMenu gotoMenu;
    /**
     * Starts disabled; setTargetFilter enables and selects it only after the filter dialog is
     * accepted.
     */
    private JCheckBoxMenuItem topFilterSwitch;

    KmlFileGeoZone kmlz;
    GeoZoneWaypoint kmlw;

    {
        // Runs before the constructor body, so kmlw is already set when initMapViewer calls
        // reloadData; if GeoZone.kml cannot be read, both fields stay null and reloadData skips
        // kmlw.
        try {
            kmlz = new KmlFileGeoZone(new KmlFile(new File("GeoZone.kml")), "GeoZone");
            kmlw = new GeoZoneWaypoint(kmlz);
        } catch ( IOException e ) {
            ErrorLogDialog.addException( e );
        }
    }

    public MapFrame() {
        super( Version.getProgramName() );

        setMinimumSize(new Dimension(1024, 960));

        mapViewer.setPreferredSize(new Dimension( 600, 400 ));

        // Must run before noteMouseExit below, which needs the map's tile factory and position to
        // convert the centre into pixels.
        initMapViewer();

        BoxLayout bl = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
        setLayout( bl );

        BoxLayout bl1 = new BoxLayout(mainPanels, BoxLayout.X_AXIS);
        mainPanels.setLayout(bl1);

        mainPanels.add(mapViewer);
        mainPanels.add(rightPanel);

        // Every call to getToolBar appends a full set of buttons to the shared toolbar, so it is
        // called once here.
        JToolBar toolBar = getToolBar();

        // Final layout: toolbar in the north, map plus right panel in the centre, status bar in
        // the south.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(mainPanels, BorderLayout.CENTER);

        mainPanels.setAlignmentX(LEFT_ALIGNMENT);

        // Status bar on the bottom
        Box bp = new Box(BoxLayout.X_AXIS);
        bp.setBackground(bg);
        bp.setBorder(bgBorder( 6 ));
        bp.setAlignmentX( LEFT_ALIGNMENT );

        // Holds transient text set by setMessage; Escape clears it through onEscape.
        message = new JLabel( " " );
        message.setAlignmentX(LEFT_ALIGNMENT);
        message.setForeground( fg );
        message.setBackground( bg );
        message.setToolTipText( "Нажмите ESC чтобы убрать сообщение");

        bp.add( message );
        bp.add( Box.createHorizontalGlue() );

        // Container for the message and error icons created by addInformerMessage and
        // addInformerError.
        bp.add(informer);

        bp.add(defaultLabelToFieldSpacer());

        cursorPosInfo = new JLabel( " " );
        cursorPosInfo.setAlignmentX(LEFT_ALIGNMENT);
        cursorPosInfo.setForeground( fgHighlighted );
        cursorPosInfo.setBackground(bg);
        cursorPosInfo.setToolTipText( "Географические координаты указателя мышки / центра карты");
        // Seeds the cursor readout with the map centre in the normal colour, so the first timer
        // tick shows centre coordinates before the mouse enters the map.
        noteMouseExit();

        bp.add(cursorPosInfo);


        getContentPane().add(bp, BorderLayout.SOUTH);
        getContentPane().setBackground(bg);

        setJMenuBar(makeMainMenu());

        rightPanel.reload();

        // Swing timers fire on the event dispatch thread: 50 ms gives about 20 animation ticks per
        // second, and the slower timer refreshes the info panel once a second; each initial delay
        // matches its period.
        Timer timer = new Timer(50 , e -> onTimer() );
        Timer oneSecTimer = new Timer(1000 , e -> onOneSecondTimer() );

        timer.setInitialDelay(50);
        timer.start();

        oneSecTimer.setInitialDelay(1000);
        oneSecTimer.start();
    }

    private void initMapViewer() {
        // Set a default zoom level and position.

        mapViewer.setTileFactory(GlobalState.getTileFactory());

        // In JXMapViewer a larger zoom number shows a wider area, which is why zoomOut adds one
        // and zoomIn subtracts one.
        mapViewer.setZoom(10);
        // The same saved position is used by the toolbar's start-position button and can be
        // replaced through setStartPoint.
        mapViewer.setAddressLocation(SavedState.get().startPosition);

        //Add interactions
        MouseInputListener mia = new PanMouseInputListener(mapViewer) {

            @Override
            public void mouseMoved(MouseEvent e) {
                super.mouseMoved( e );
                noteMousePosition( e.getPoint() );
            }

            @Override
            public void mouseExited(MouseEvent e) {
                super.mouseExited( e );
                noteMouseExit();
            }
        };

        // The pan listener is registered for both plain and motion events because panning needs
        // presses and drags; centring, wheel zoom and key panning use stock library listeners.
        mapViewer.addMouseListener( mia );
        mapViewer.addMouseMotionListener( mia );
        mapViewer.addMouseListener( new CenterMapListener(mapViewer) );
        mapViewer.addMouseWheelListener(new ZoomMouseWheelListenerCenter(mapViewer));
        mapViewer.addKeyListener(new PanKeyListener(mapViewer));

        mapViewer.setOverlayPainter(swingWaypointPainter);

        // Builds the waypoint set and the map's child labels before the frame is first shown.
        reloadData();


    }

    /**
     * Runs on the UI thread every 50 ms. Outdated targets are first collected into a separate list
     * and then removed from targets in one pass, so reload runs once per tick no matter how many
     * expire; the removed targets leave the waypoint set only when that rebuild runs.
     */
    void onTimer() {

        GlobalState.triggerAnimation();

        List<RadarTargetWaypoint> toKill = new ArrayList<>();

        for (AbstractWaypoint w : waypoints) {
            w.onTimer();

            if( w instanceof RadarTargetWaypoint )
            {
                RadarTargetWaypoint tw = (RadarTargetWaypoint) w;
                if( tw.isOutdated() )
                    toKill.add( tw );
            }

        }

        if( !toKill.isEmpty() )
        {
            for( RadarTargetWaypoint k : toKill ) {
                targets.remove(k);
            }
            reload();
        }

        // Runs on every tick, even when no target expired, so the clock advances while the map is
        // idle.
        updateClockAndCursorInfo();

        repaint();
    }

    /**
     * Wrapped in runOnUiThread so the info panel is rebuilt on the Swing thread.
     */
    private void onOneSecondTimer() {
        UiHelpers.runOnUiThread( ()->{
            rightPanel.reloadInfoPanel();
        });
    }


    // ================================================================================================================
    // Menu setup
    // ================================================================================================================

    private JMenuBar makeMainMenu() {
        JMenuBar mainMenu  = defaultMenuBar();

        // WHEN_IN_FOCUSED_WINDOW lets Escape clear the status message wherever focus sits inside
        // the frame.
        mainMenu.registerKeyboardAction(
                e -> onEscape(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW
        );

        JMenu m = new JMenu( "Файл" );

        newMi(m, "История", e -> openDataQueryDialog(),  KeyEvent.VK_F3, 0,  "icons8-database-16.png");
        newMi(m, "События", e -> openEventQueryDialog(),  KeyEvent.VK_F4, 0,  "icons8-database-16.png");
        m.add( new JSeparator() );

        newMi(m, "Настройки", e -> new ConfigDialog(this), KeyEvent.VK_F9, 0,  "icons8-variation-16.png");
        // Shift+F9 writes both SavedState and MinorState; plain F9 only opens the settings dialog.
        newMi(m, "Сохранить настройки", e -> { SavedState.save(); MinorState.save(); }, KeyEvent.VK_F9, ActionEvent.SHIFT_MASK,  "icons8-save-16.png");
        m.add( new JSeparator() );

        newMi(m, "Выход", e -> Main.terminateProgram(), KeyEvent.VK_F4,  ActionEvent.ALT_MASK,  "icons8-close-16.png");

        mainMenu.add( m );


        JMenu m1 = new JMenu( "Карта" );

        // Copy and paste work on the map centre, using the clipboard text format described at
        // copyMapCenterToClipboard.
        JMenuItem mi = newMi(m1, "Копировать координаты", e -> { copyMapCenterToClipboard(); }, KeyEvent.VK_C, ActionEvent.CTRL_MASK,  "icons8-copy-to-clipboard-16.png");
        mi.setToolTipText("Копировать в клипборд координаты центра карты");
        mi = newMi(m1, "Вставить координаты", e -> { pasteMapCenterFromClipboard(); }, KeyEvent.VK_V, ActionEvent.CTRL_MASK,  "icons8-paste-16.png");
        mi.setToolTipText("Центрировать карту на координатах из клипборда");

        m1.add( new JSeparator() );

        newMi(m1, "Приблизить", e -> zoomIn(),  KeyEvent.VK_ADD, 0,  "icons8-zoom-in-16.png");
        newMi(m1, "Отдалить", e -> zoomOut(),  KeyEvent.VK_SUBTRACT, 0,  "icons8-zoom-out-16.png");
        mainMenu.add( m1 );


        gotoMenu =  new JMenu( "Закладки" );

        // Placeholder only; fillGotoMenu replaces the whole menu content the first time it is
        // opened.
        newMi(gotoMenu, "(нет закладок)", e -> {  });

        // The menu is rebuilt each time it is selected, so bookmarks added or deleted since the
        // last opening appear immediately.
        gotoMenu.addMenuListener( new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                fillGotoMenu();
            }

            @Override
            public void menuDeselected(MenuEvent e) {
                // nop
            }

            @Override
            public void menuCanceled(MenuEvent e) {
                // nop
            }
        } );

        mainMenu.add( gotoMenu );

        m1 = new JMenu( "Фильтр" );

        mi = newMi(m1, "Настроить ", e -> setTargetFilter(), KeyEvent.VK_F, ActionEvent.CTRL_MASK,  "icons8-filter-edit-16.png");

        // Toggling calls applyTargetFilter with the item's new state; Alt+F flips it once it has
        // been enabled.
        topFilterSwitch = newToggleMi(m1, "Включить", e -> applyTargetFilter(), KeyEvent.VK_F, ActionEvent.ALT_MASK);
        topFilterSwitch.setEnabled(false);
        mainMenu.add( m1 );


        // Glue pushes the Help menu to the right edge of the menu bar.
        mainMenu.add( Box.createHorizontalGlue());

        JMenu hm = new JMenu( "Помощь" );

        newMi(hm, "О программе", e -> AboutWindow.open(), "icons8-info-squared-16.png");
        hm.add( new JSeparator() );
        newMi(hm, "Открыть справочник",  e -> UiHelpers.showHelp(  this ), KeyEvent.VK_F1, 0,  "icons8-help-16.png");
        newMi(hm, "Перейти на сайт",  e -> UiHelpers.visitSite(), "icons8-home-page-16.png" );
        hm.add( new JSeparator() );

        newMi(hm, "Показать рекомендацию",  e -> showTipOfTheDay(),  KeyEvent.VK_F1, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, "icons8-idea-16.png");

        newMi(hm, "Включить все выключенные рекомендации", e -> TipOfTheDayLoader.reenableAllTips() );

        hm.add(new JSeparator());

        newMi(hm, "Ошибки",  e -> openErrorDialog(),  KeyEvent.VK_E, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, "icons8-do-not-disturb-16.png");

        mainMenu.add( hm );

        return mainMenu;
    }


    private void openDataQueryDialog() {
        ErrorLogDialog.logException( ()->{
            new DbQueryWindow();

        });

    }

    private void openEventQueryDialog() {
        ErrorLogDialog.logException( ()->{
            new EventDbQueryWindow();

        });

    }

    /**
     * Single filter instance: the dialog edits it in place and the pipe receives this same object.
     */
    private final TargetFilter targetFilter = new TargetFilter();

    /**
     * Hands the switch state and the filter to the pipe. Turning the filter on clears the current
     * targets, so only targets reported again through updateTarget reappear; turning it off keeps
     * whatever targets are shown.
     */
    private void applyTargetFilter()
    {
        boolean filterOn = topFilterSwitch.isSelected();
        GlobalState.getPipe().setFilter(filterOn, targetFilter);
        if( filterOn ) {
            targets.clear();
            reload();
        }
    }

    /**
     * Accepting the dialog always enables and selects the switch before applying, so a newly
     * edited filter takes effect at once.
     */
    private void setTargetFilter()
    {
        TargetFilterMsgDialog fd = new TargetFilterMsgDialog(this, targetFilter);
        if( fd.isAccepted() ) {
            topFilterSwitch.setSelected(true);
            topFilterSwitch.setEnabled(true);

            applyTargetFilter();
        }
    }

    /**
     * Rebuilds the menu from the saved bookmark map: each name gets a go-to item in the main menu
     * and a delete item in the submenu, and the lambdas capture that loop's name. With no
     * bookmarks, only the add item, the empty delete submenu and the start-point item remain.
     */
    private void fillGotoMenu() {
        Map<String, GeoPosition> bm = SavedState.get().bookmarks;

        gotoMenu.removeAll();

        JMenu del = new JMenu( "Удалить закладку" );
        del.setIcon(UiHelpers.getIcon("icons8-remove-bookmark-16.png"));


        for (String el : bm.keySet() ) {
            newMi(gotoMenu, el, e -> goToBookmark(el) );
            newMi(del, el, e -> removeBookmark( el ) );
        }
        gotoMenu.addSeparator();
        newMi(gotoMenu, "Добавить закладку", e -> addBookmark(), "icons8-add-bookmark-16.png");
        gotoMenu.add(del);
        gotoMenu.addSeparator();
        newMi(gotoMenu, "Установить стартовую точку", e -> setStartPoint(), "icons8-select-16.png");
    }

    /**
     * Changes only the in-memory saved state; initMapViewer and the toolbar start button read this
     * value.
     */
    private void setStartPoint() {
        SavedState.get().startPosition = mapViewer.getCenterPosition();
        setMessage("Стартовая точка установлена");
    }

    /**
     * The bookmark is removed only after the user confirms.
     */
    private void removeBookmark(String el) {
        if(SimpleConfirmDialog.ask("Удалить закладку '"+el+"'", "Удалить закладку") ) {
            SavedState.get().bookmarks.remove(el);
            setMessage("Закладка удалена");
        }
    }

    /**
     * Names come from the current bookmark keys when the menu is built, so a lookup normally finds
     * a position.
     */
    private void goToBookmark(String name) {
        GeoPosition target = SavedState.get().bookmarks.get(name);
        centerMapAt(target);
    }

    /**
     * Stores the dialog's target rather than the map centre, so edits made in the dialog win; put
     * replaces any existing bookmark with the same name.
     */
    private void addBookmark() {
        GeoPosition target = mapViewer.getCenterPosition();
        AddBookmarkMsgDialog bd = new AddBookmarkMsgDialog(this, target);
        if(bd.isAccepted()) {
            String name = bd.getName();
            SavedState.get().bookmarks.put(name, bd.getTarget());
            setMessage("Закладка добавлена");
        }
    }

    public GeoPosition getMapCenter() {
        return mapViewer.getCenterPosition();
    }

    private void zoomOut() {
        // No bounds are checked here; the value is passed straight to the viewer.
        mapViewer.setZoom(mapViewer.getZoom()+1);
    }

    private void zoomIn() {
        mapViewer.setZoom(mapViewer.getZoom()-1);
    }

    private void onEscape() {
        setMessage("");
    }

    /**
     * Also reports the new centre in the status bar using GeoPosition's text form.
     */
    public void centerMapAt(GeoPosition position) {
        mapViewer.setCenterPosition(position);
        setMessage("Карта центрирована на "+position);
    }

    /**
     * Remembers which item is marked current, so at most one item carries the flag through this
     * method.
     */
    private HasInfoPanel prevItem = null;

    /**
     * The previous item is unmarked before the new one is marked, so passing the same item twice
     * leaves it marked; item must not be null because it is dereferenced.
     */
    public void showInfoPanel( HasInfoPanel item ) {
        if( prevItem != null )
            prevItem.setCurrent(false);
        prevItem = item;
        item.setCurrent( true );
        AbstractInfoPanel p = item.getInfoPanel(this);
        rightPanel.setInfoPanel( p );
    }

    /**
     * Locale.US forces a dot as the decimal mark, and %f gives six decimals, for example
     * "55.751244, 37.618423", which pasteMapCenterFromClipboard splits back into two numbers.
     */
    private void copyMapCenterToClipboard() {
        GeoPosition center = getMapCenter();
        String out = String.format(Locale.US,"%f, %f", center.getLatitude(), center.getLongitude() );
        StringSelection stringSelection = new StringSelection (out);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

        clipboard.setContents(stringSelection, null);

        setMessage( "Координаты центра карты занесены в клипборд: "+out  );
    }

    /**
     * Splits on runs of whitespace, commas, semicolons and colons: "55.75; 37.61" gives two parts
     * and is accepted. "55.75 37.61 100", or text with a leading space (which yields an empty
     * first part), gives three parts and is rejected. Non-text clipboards and unparsable numbers
     * end in the catch with a generic message.
     */
    private void pasteMapCenterFromClipboard() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        try {
            String data = (String)clipboard.getData( DataFlavor.stringFlavor);
            String[] parts = data.split("[\\s,;:]+");
            if(parts.length != 2) {
                setMessage( "Клипборд не содержит координат: " + data  );
                return;
            }
            double lat = Double.parseDouble(parts[0]);
            double lon = Double.parseDouble(parts[1]);

            centerMapAt( new GeoPosition( lat, lon ) );
        } catch ( Throwable e ) {
            setMessage( "Клипборд не содержит координат"  );
        }
    }


    // ================================================================================================================
    // Help
    // ================================================================================================================

    @Override
    public String getHelpFileName() {
        // Name of the help page the base frame opens for this window.
        return "MapFrame.html";
    }

    // ================================================================================================================
    // Map stuff
    // ================================================================================================================

    private static Set<AbstractWaypoint> waypoints = null;

    /**
     * These arrays are replaced as whole snapshots in reloadData; each getter returns the current
     * array itself.
     */
    static Radar[] radars = new Radar[0];
    public static Radar[] getRadars() {
        return radars;
    }


    private static Strizh[] strizhs = new Strizh[0];
    public static Strizh[] getStrizhs() {
        return strizhs;
    }


    private static GlobusRadar[] globusRadars = new GlobusRadar[0];
    public static GlobusRadar[] getGlobusRadars() {
        return globusRadars;
    }

    /**
     * Static, so callers can list targets without a frame reference; the result holds the targets
     * in the set at call time.
     */
    public static RadarTargetWaypoint[] getRadarTargets() {
        if( waypoints == null ) return new RadarTargetWaypoint[0];

        return waypoints.stream().filter( w -> w instanceof RadarTargetWaypoint  ).toArray( RadarTargetWaypoint[]::new );
    }



    /**
     * Holds one waypoint per TargetId; the list feeds reloadData and is pruned by onTimer.
     */
    private final List<RadarTargetWaypoint> targets = new ArrayList<>();
    /**
     * A known id is found by a linear scan and only updated, with no rebuild because that waypoint
     * is already in the set; an unknown id creates a waypoint and triggers a full reload.
     */
    public void updateTarget(TargetState s) {
        TargetId id = s.getId();
        for( RadarTargetWaypoint t : targets )
        {
            if( id.equals( t.getId() ) )
            {
                t.update();
                return;
            }
        }
        RadarTargetWaypoint tw = new RadarTargetWaypoint(s);
        targets.add(tw);
        reload();
    }

    /**
     * May be called from any thread; the rebuild itself runs through runOnUiThread.
     */
    public void reload() {
        UiHelpers.runOnUiThread( ()->{
            doReload();
        });
    }

    private void doReload() {
        reloadData();

        rightPanel.reload();

    }

    // ================================================================================================================

    private static final Object dataMutex = new Object();

    /**
     * Builds a fresh HashSet on each call, so an object appearing in two sources is kept once.
     * Zones get new GeoZoneWaypoint wrappers every time, while kmlw is reused. The painter
     * receives the new set before the map's child labels are replaced, with removeAll first so
     * that labels of removed waypoints go away.
     */
    private void reloadData() {
        synchronized ( dataMutex ) {

            waypoints = new HashSet<>();

            radars = SavedState.get().radarList.toArray(Radar[]::new);
            waypoints.addAll(SavedState.get().radarList);

            strizhs = SavedState.get().strizhList.toArray(Strizh[]::new);
            waypoints.addAll(SavedState.get().strizhList);

            globusRadars = SavedState.get().globusRadarList.toArray(GlobusRadar[]::new);
            waypoints.addAll(SavedState.get().globusRadarList);

            waypoints.addAll(targets);

            GeoZones zones = SavedState.get().zones;
            if (zones != null)
            {
                zones.forEach(z -> waypoints.add(new GeoZoneWaypoint(z)));
            }

            if( kmlw != null )
                waypoints.add(kmlw);

            swingWaypointPainter.setWaypoints(waypoints);

            mapViewer.removeAll();
            for( AbstractWaypoint w : waypoints)
                mapViewer.add( w.getLabel() );

        }
    }


    /**
     * Created at field initialization; fillToolBar and the redirector helpers add into it.
     */
    private final JToolBar t = newToolBar();
    private JButton errorListToolButton;

    protected JToolBar getToolBar() {
        fillToolBar();
        return t;
    }

    /**
     * The two toggle buttons start from the saved values and write each click straight back into
     * the SavedState fields.
     */
    protected void fillToolBar() {
        SavedState ss = SavedState.get();

        addToolButton("icons8-collect-30.png", "Стартовая позиция", c -> toolBarGoToStart());
        addToolBarSeparator();

        addToolButton("icons8-collapse-30.png", "Отдалить", c -> zoomOut());
        addToolButton("icons8-expand-30.png", "Приблизить", c -> zoomIn());

        addToolBarSeparator();

        JToggleButton b = new JToggleButton();
        b.setIcon(UiHelpers.getIcon("icons8-database-30.png"));
        b.setSelectedIcon(UiHelpers.getIcon("icons8-database-view-30.png"));
        b.setToolTipText("Запись истории в базу данных");
        b.setSelected(ss.dbStore);
        b.addActionListener(a -> ss.dbStore = b.isSelected() );

        t.add(b);

        JToggleButton b1 = new JToggleButton();
        b1.setIcon(UiHelpers.getIcon("icons8-answers-30.png"));
        b1.setSelectedIcon(UiHelpers.getIcon("icons8-compare-30.png"));
        b1.setToolTipText("Удаление дублирующихся целей");
        b1.setSelected(ss.killDuplicates);
        b1.addActionListener(a -> ss.killDuplicates = b1.isSelected() );

        t.add(b1);

        addToolBarSeparator();

        // Both buttons go through allJammers, which does nothing unless the current access level
        // is actor.
        addToolButton("icons8-natural-user-interface-2-30.png", "Включить подавление БПЛА", c -> allJammers(true));
        addToolButton("icons8-close-window-30.png", "Выключить подавление БПЛА", c -> allJammers(false));

        t.add(Box.createHorizontalGlue());

        t.add(makeClockToolbarItem());

        // Kept so changeErrorListToolButtonIcon can swap its icon when errors arrive or are
        // viewed.
        errorListToolButton = addToolButton("icons8-document-30.png", "Протокол ошибок", c -> openErrorDialog());


    }

    /**
     * An Instant carries no time zone, so formatting it into hours and minutes needs withZone; the
     * system default zone is used.
     */
    static final DateTimeFormatter formatterMsec = DateTimeFormatter.ofPattern("HH:mm:ss.SSS").withZone(ZoneId.systemDefault());
    static final DateTimeFormatter formatterSec = DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault());


    /**
     * Placeholder text shown until the first timer tick sets the time.
     */
    private final JLabel clock = new JLabel("??.??.??");

    private JLabel makeClockToolbarItem() {
        clock.setFont(UiHelpers.jbMonoFont30);
        return clock;
    }

    /**
     * Compared by reference in updateClockAndCursorInfo; each note stores a new Point, so any
     * change makes the next tick refresh the readout.
     */
    private volatile Point newMousePosition = null;
    private volatile Point oldMousePosition = null;

    private volatile Color coordColor = fgHighlighted;

    static {
        try {
            GeoZones zones = GeoZones.loadFrom(new File("GeoZones.json"));

            SavedState.get().zones.addUnique(zones);
        } catch ( FileNotFoundException e ) {
            ErrorLogDialog.addException( e );
        } catch ( IOException e ) {
            ErrorLogDialog.addException( e );
        }
    }

    private JLabel message;
    private final MsgBarIconContainer informer = new MsgBarIconContainer();
    private JLabel cursorPosInfo;

    /**
     * The highlighted colour marks a live pointer position, as opposed to the map-centre fallback.
     */
    private void noteMousePosition(Point point) {
        newMousePosition = point;
        coordColor = fgHighlighted;
    }

    /**
     * Converts the centre to pixels and truncates to int; the timer converts back, so the shown
     * centre can differ slightly from the exact centre.
     */
    private void noteMouseExit() {
        java.awt.geom.Point2D p2d = mapViewer.convertGeoPositionToPoint( mapViewer.getCenterPosition() );
        newMousePosition = new Point( (int)p2d.getX(), (int)p2d.getY());
        coordColor = fg;
    }

    /**
     * clockShowMsec picks between the two formats, for example 14:03:07.250 or 14:03:07. The
     * coordinate text is recomputed only when the stored point object has changed since the last
     * tick.
     */
    private void updateClockAndCursorInfo() {
        DateTimeFormatter f = SavedState.get().clockShowMsec ? formatterMsec : formatterSec;
        clock.setText(f.format(java.time.Instant.now()) + " ");

        if( oldMousePosition != newMousePosition ) {
            oldMousePosition = newMousePosition;

            GeoPosition cursorPos = mapViewer.convertPointToGeoPosition( newMousePosition );
            String pos = String.format( Locale.US, "%3.6f %3.6f ", cursorPos.getLatitude(), cursorPos.getLongitude());
            cursorPosInfo.setText(pos);
            cursorPosInfo.setForeground( coordColor );

        }

    }

    private void changeErrorListToolButtonIcon(boolean haveMessage) {
        Icon icon = UiHelpers.getIcon( haveMessage ? "icons8-email-document-30.png" : "icons8-document-30.png" );
        errorListToolButton.setIcon(icon);
    }

    /**
     * Resets the indicator to the plain icon before opening the log, marking the errors as seen.
     */
    private void openErrorDialog() {
        changeErrorListToolButtonIcon( false );
        ErrorLogDialog.open();
    }

    private void toolBarGoToStart() {
        mapViewer.setCenterPosition( SavedState.get().startPosition );
    }

    /**
     * Switches to the alert icon until the error log is next opened.
     */
    public void notifyAboutError() {
        changeErrorListToolButtonIcon( true );
    }

    // Some helper function redirectors
    protected JButton addToolButton( String icon, String toolTip, ActionListener l ) {
        return addToolButton( t, icon, toolTip, l );
    }
    protected void addToolBarSeparator() {
        addToolBarSeparator( t );
    }


    /**
     * Static lookup: returns null when no zones are configured and otherwise returns whatever
     * GeoZones.contain finds for the point.
     */
    public static GeoZone checkGeoZones(GeoPosition p)
    {
        GeoZones zones = SavedState.get().zones;
        if( zones == null )
            return null;
        return zones.contain(p);
    }


    /**
     * Holds dataMutex while each callback runs, so a reloadData on another thread waits until the
     * loop ends; Java monitors are reentrant, so the same thread can still re-enter.
     */
    public void forAllStrizhs( Consumer<Strizh> c ) {
        synchronized ( dataMutex ) {
            for( Strizh s : strizhs ) {
                c.accept( s );
            }
        }
    }

    /**
     * Silently does nothing for users who are not actors.
     */
    public void allJammers(boolean on) {
        if( !GlobalState.get().access.isActor() )
            return;
        forAllStrizhs( s -> { s.cmdJammer(on); } );
    }

    /**
     * Does nothing without Strizhs or actor access. A single Strizh is used directly; otherwise
     * the loop keeps the one nearest to the target, using one-element arrays as holders the lambda
     * can change. With distances 3.2 and 1.5 the second wins; with equal distances the first wins
     * because the test is strict.
     */
    public void activateNearestJammer(GeoPosition targetPosition) {
        if( strizhs.length == 0 || !GlobalState.get().access.isActor() ) return;

        double[] distance = {Double.MAX_VALUE};
        Strizh[] ret = {strizhs[0]};

        if( strizhs.length > 1 )
            forAllStrizhs( s -> {

                GeoPosition sp = s.getPosition();
                double d = GeoTools.distance(sp, targetPosition);
                if( d < distance[0] ) {
                    distance[0] = d;
                    ret[0] = s;
                }
            }  );

        ret[0].cmdJammer( true );
    }

    public void setMessage(String string) {
        message.setText( string );
    }

    public MsgBarIconContainer getInformer() {
        return informer;
    }

    /**
     * Logs a Message event with no target and the current time, then shows an active icon; the
     * returned icon can later be passed to removeInformerIcon.
     */
    public MsgBarIcon addInformerMessage(String msg) {
        ErrorLogDialog.addEvent( new TargetEvent( EventType.Message, null, java.time.Instant.now(), msg) );
        return new MsgBarIconMessage( informer, msg).setActive( true );
    }

    /**
     * Same flow as addInformerMessage, but the event is logged as an Error and an error-style icon
     * is shown.
     */
    public MsgBarIcon addInformerError(String msg) {
        ErrorLogDialog.addEvent( new TargetEvent( EventType.Error, null, java.time.Instant.now(), msg) );
        return new MsgBarIconErrorMessage( informer, msg).setActive( true );
    }

    public void removeInformerIcon(MsgBarIcon msg) {
        informer.remove(msg);
    }

    public JXMapViewer getMapViewer() {
        return mapViewer;
    }

}
