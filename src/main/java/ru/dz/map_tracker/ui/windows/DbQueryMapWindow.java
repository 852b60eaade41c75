/*
 * Shows stored trajectory rows on a map, one target at a time. All rows go to the overlay painter.
 * The distinct target ids fill a combo box, and each selection sets the painter's filter to that
 * id and repaints, so only the chosen target is drawn. The map gets its tiles and centre from
 * GlobalState and supports pan, wheel zoom, click-to-centre and keyboard pan.
 */
package ru.dz.map_tracker.ui.windows;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.MouseInputListener;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.input.CenterMapListener;
import org.jxmapviewer.input.PanKeyListener;
import org.jxmapviewer.input.PanMouseInputListener;
import org.jxmapviewer.input.ZoomMouseWheelListenerCenter;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.map.DbQueryMapOverlayPainter;
import ru.dz.map_tracker.ui.AbstractFrame;
import ru.dz.map_tracker.ui.UiDefaults;

public class DbQueryMapWindow extends AbstractFrame implements UiDefaults {
    private final DbQueryMapOverlayPainter painter = new DbQueryMapOverlayPainter();
    private final JXMapViewer mapViewer = new JXMapViewer();
    /**
     * A set, so a target that appears in many rows is listed once in the selector.
     */
    private final Set<TargetId> ids = new HashSet<>();

    public DbQueryMapWindow(List<TargetUpdate> rows){
        super("Сохранённые данные по траекториям целей", true);

        // The painter keeps every row; the per-target choice is made through setFilter, not by
        // passing fewer rows.
        painter.setRows(rows);

        for( TargetUpdate t : rows ) {
            ids.add( t.getId() );
        }

        BoxLayout bl = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
        setLayout(bl);

        // The map is built before the control panel, so the painter is already the overlay when
        // fillControlPanel applies the first filter.
        JXMapViewer mapPanel = fillMapPanel();
        mapPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        Box selectPanel = fillControlPanel();
        selectPanel.setAlignmentX(Component.LEFT_ALIGNMENT);


        getContentPane().add(selectPanel);
        getContentPane().add(mapPanel);

        setMinimumSize(new Dimension(800,600));
        setVisible(true);
    }

    /**
     * Assigned in fillControlPanel, which the constructor calls.
     */
    private JComboBox<TargetId> targetSelector;

    /** @return box with controls */
    private Box fillControlPanel() {
        Box controlPanel = Box.createVerticalBox();
        controlPanel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));

        Box cpBox = Box.createHorizontalBox();
        cpBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        JLabel l = new JLabel("Цель ");
        l.setAlignmentX(Component.LEFT_ALIGNMENT);
        cpBox.add(l);

        // Order comes from the HashSet, so the selector order is not tied to the order of the
        // rows.
        TargetId[] points = ids.stream().toArray(TargetId[]::new);
        targetSelector = new JComboBox<>(points);
        targetSelector.setAlignmentX(Component.LEFT_ALIGNMENT);
        targetSelector.setMaximumSize(new Dimension(1000, 26));
        cpBox.add(targetSelector);

        targetSelector.addActionListener(a -> selectTarget(targetSelector));
        targetSelector.setEditable(false);

        // Applies the first item straight away, since building the combo box fires no action; the
        // map therefore opens already filtered to one target.
        selectTarget( targetSelector );

        controlPanel.add(cpBox);

        controlPanel.add(defaultVerticalStrut());
        return controlPanel;
    }

    /**
     * Called on every selection change; the painter draws only rows matching the chosen id.
     */
    private void selectTarget( JComboBox<TargetId> s ) {
        TargetId id = (TargetId) s.getSelectedItem();
        painter.setFilter(id);
        repaint();
    }

    @Override
    public String getHelpFileName() {
        return "DbQueryMapWindow.html";
    }

    /**
     * Fill map viewer with map.
     */
    private JXMapViewer fillMapPanel()
    {
        mapViewer.setTileFactory(GlobalState.getTileFactory());
        // Starting zoom level; the wheel listener changes it afterwards around the map centre.
        mapViewer.setZoom(10);
        mapViewer.setAddressLocation(GlobalState.getMapCenter());

        // Use mouse dragging and keys to pan the map
        MouseInputListener mia = new PanMouseInputListener(mapViewer);
        mapViewer.addMouseListener(mia);
        mapViewer.addMouseMotionListener(mia);

        mapViewer.addMouseListener(new CenterMapListener(mapViewer));
        mapViewer.addMouseWheelListener(new ZoomMouseWheelListenerCenter(mapViewer));
        mapViewer.addKeyListener(new PanKeyListener(mapViewer));

        // Add my overlay painter
        mapViewer.setOverlayPainter(painter);


        return mapViewer;
    }


}
