package ru.dz.map_tracker.map;

import java.awt.datatransfer.Transferable;
import java.util.logging.Logger;

/**
 * Panels that stay in the right side of main map window.
 *
 */

@SuppressWarnings("serial")
public abstract class AbstractMapPanel extends AbstractPanel {
    private static final Logger log = Logger.getLogger(AbstractMapPanel.class.getName());

    /**
     * Preferred size comes from farPanelPreferredSize(), so all side panels share one width. Top
     * alignment keeps panels that sit side by side lined up at the top edge.
     */
    public AbstractMapPanel(MapFrame mf) {
        super(mf);

        setPreferredSize(farPanelPreferredSize());
        setAlignmentY(TOP_ALIGNMENT );
    }

    /**
     * Supplies data for dragging from the panel. The list panels shown here return null.
     */
    protected abstract Transferable getTransferable();
}
