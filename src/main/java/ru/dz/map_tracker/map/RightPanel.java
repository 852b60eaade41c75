/*
 * Older side panel that stacks radar, Strizh and radar-target lists vertically, with a filler
 * panel below them. setInfoPanel swaps out whatever sits after the three lists for the given info
 * panel. reload() refreshes the three lists only, not the info panel.
 */
package ru.dz.map_tracker.map;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ru.dz.map_tracker.info.AbstractInfoPanel;
import ru.dz.map_tracker.info.EmptyInfoPanel;
import ru.dz.map_tracker.ui.UiDefaults;

@Deprecated
public class RightPanel extends JPanel implements UiDefaults {

    private static final int N_FIXED_PANELS = 3;
    private static int WIDTH = 400;

    private final RadarListPanel rlist;
    private final StrizhListPanel slist;
    private final RadarTargetListPanel rtlist;

    public RightPanel(MapFrame mapFrame)
    {
        Dimension maxsize = new Dimension(WIDTH, 5000);
        setMaximumSize(maxsize);
        Dimension minsize = new Dimension(WIDTH, WIDTH+WIDTH/2);
        setMinimumSize(minsize);

        BoxLayout bl = new BoxLayout(this, BoxLayout.Y_AXIS);
        setLayout(bl);

        rlist = new RadarListPanel(mapFrame);
        add(rlist);

        slist = new StrizhListPanel(mapFrame);
        add(slist);

        rtlist = new RadarTargetListPanel(mapFrame);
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
    }

    public void setInfoPanel(AbstractInfoPanel p)
    {
        // Index 3 holds the filler until the first call, then the previous info panel, so exactly
        // one component is ever kept after the three lists.
        if(getComponentCount()>N_FIXED_PANELS)
            remove(N_FIXED_PANELS);
        add(p);

        // Reapplies the UI delegates to the whole subtree so that the newly added panel picks up
        // the current look and feel.
        SwingUtilities.updateComponentTreeUI(this);
    }
}
