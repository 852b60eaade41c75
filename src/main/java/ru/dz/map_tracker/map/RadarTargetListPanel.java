/*
 * List panel of radar targets taken from MapFrame's static getRadarTargets, drawn with
 * RadarTargetListCellRenderer and loaded at construction. Entries keep their supplied order, and
 * the footer shows the target count. Selecting or focusing a row opens its info panel in the
 * MapFrame. Enter, double-click and the popup menu do nothing.
 */
package ru.dz.map_tracker.map;

import java.awt.datatransfer.Transferable;
import java.util.logging.Logger;

/**
 * Panels that stay in the right side of main map window.
 *
 */

@SuppressWarnings("serial")
public class RadarTargetListPanel extends GenericListPanel<RadarTargetWaypoint> {
    private static final Logger log = Logger.getLogger(RadarTargetListPanel.class.getName());

    public RadarTargetListPanel(MapFrame mf) {
        super(mf);
        list.setCellRenderer( new RadarTargetListCellRenderer());
        // The renderer is set before reload so that the first listing already uses it.
        reload();
    }


    @Override
    protected RadarTargetWaypoint[] getData() {
        return MapFrame.getRadarTargets();
    }

    @Override
    protected void sortData(RadarTargetWaypoint[] data) {

    }

    /**
     * Show target count in footer. Nothing is filtered out.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected RadarTargetWaypoint[] filterData(RadarTargetWaypoint[] pdata) {
        // Counts every entry, including any nulls. setFooterText queues the label update on the
        // event thread.
        setFooterText(String.format("Целей: %d", pdata.length) );
        return pdata;
    }


    @Override
    protected Transferable getTransferable() {
        return null;
    }

    @Override
    protected String getListHeader() {
        return RadarTargetWaypoint.formatHeader();
    }

    /**
     * The only action to perform onDoubleClick and onEnter
     */
    @Override
    protected void doDefaultAction() {
    }

    @Override
    protected void fillPopUpMenu() {
    }

    @Override
    protected void onSelection() {
        RadarTargetWaypoint s = getSelected();
        // Null when nothing is selected, for example after setListData clears the selection or
        // when focus arrives with no row chosen.
        if(s == null) return;
        mf.showInfoPanel(s);
    }
}
