/*
 * Side panel with a tab pane for the radar, Strizh and Globus lists, the radar-target list below
 * it, and a slot for one info panel at the bottom. setInfoPanel replaces the component after the
 * two fixed ones and remembers it. reload() refreshes every list plus that info panel, while
 * reloadInfoPanel() refreshes only the info panel. Until the first setInfoPanel call, the slot
 * holds an unremembered filler, so neither reload method touches it.
 */
package ru.dz.map_tracker.map;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ru.dz.map_tracker.info.AbstractInfoPanel;
import ru.dz.map_tracker.info.EmptyInfoPanel;
import ru.dz.map_tracker.ui.UiDefaults;

public class RightTabPanel extends JPanel implements UiDefaults {

    /**
     * Counts the tab pane and the radar-target list; the component at this index is the
     * replaceable info slot.
     */
    private static final int N_FIXED_PANELS = 2;
    private static int WIDTH = 400;

    private final RadarListPanel rlist;
    private final StrizhListPanel slist;
    private final GlobusRadarListPanel grlist;
    private final RadarTargetListPanel rtlist;

    public RightTabPanel(MapFrame mapFrame)
    {
        Dimension maxsize = new Dimension(WIDTH, 5000);
        setMaximumSize(maxsize);
        Dimension minsize = new Dimension(WIDTH, WIDTH+WIDTH/2);
        setMinimumSize(minsize);

        BoxLayout bl = new BoxLayout(this, BoxLayout.Y_AXIS);
        setLayout(bl);

        rlist = new RadarListPanel(mapFrame);
        // BoxLayout along Y aligns children by their alignmentX, so every child gets
        // LEFT_ALIGNMENT to keep them flush on the same edge.
        rlist.setAlignmentX(LEFT_ALIGNMENT);

        slist = new StrizhListPanel(mapFrame);
        slist.setAlignmentX(LEFT_ALIGNMENT);

        grlist = new GlobusRadarListPanel(mapFrame);
        grlist.setAlignmentX(LEFT_ALIGNMENT);

        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.setAlignmentX(LEFT_ALIGNMENT);
        tabbedPane.setOpaque(true);

        tabbedPane.addTab("Радары",rlist);
        tabbedPane.addTab("Стрижи",slist);
        tabbedPane.addTab("Глобусы",grlist);
        add(tabbedPane);

        rtlist = new RadarTargetListPanel(mapFrame);
        rtlist.setAlignmentX(LEFT_ALIGNMENT);
        add(rtlist);

        // to fill space
        add(new EmptyInfoPanel(mapFrame));


        setBackground(bg);
    }

    public void reload()
    {
        if(rtlist != null) rtlist.reload();
        if(rlist != null) rlist.reload();
        if(slist != null) slist.reload();
        if(grlist != null) grlist.reload();
        // Null until setInfoPanel has been called.
        if( infoPanel != null ) infoPanel.reload();
    }

    /**
     *
     * Updates info of the current info panel on screen
     */
    public void reloadInfoPanel()
    {
        if(infoPanel != null) infoPanel.reload();
    }

    private AbstractInfoPanel infoPanel;

    public void setInfoPanel(AbstractInfoPanel p)
    {
        // Removes the filler on the first call and the previous info panel afterwards, so the slot
        // holds one panel.
        if(getComponentCount()>N_FIXED_PANELS)
            remove(N_FIXED_PANELS);
        add(p);

        SwingUtilities.updateComponentTreeUI(this);
        // Stored after it is added so that later reload calls refresh the panel actually on
        // screen.
        infoPanel = p;
    }
}
