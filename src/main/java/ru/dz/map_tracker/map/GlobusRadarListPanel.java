/*
 * Radar list panel for GlobusRadar entries. It takes its data from MapFrame's static
 * getGlobusRadars and its header from GlobusRadar.formatHeader, and inherits all list behaviour
 * from AbstractRadarListPanel.
 */
package ru.dz.map_tracker.map;

import java.util.logging.Logger;

import ru.dz.map_tracker.radar.GlobusRadar;

/**
 * Panels that stay in the right side of main map window.
 *
 */

@SuppressWarnings("serial")
public class GlobusRadarListPanel extends AbstractRadarListPanel<GlobusRadar> {
    private static final Logger log = Logger.getLogger(GlobusRadarListPanel.class.getName());

    public GlobusRadarListPanel(MapFrame mf) {
        super(mf);
    }


    @Override
    protected GlobusRadar[] getData() {
        return MapFrame.getGlobusRadars();
    }

    @Override
    protected String getListHeader() {
        return GlobusRadar.formatHeader();
    }

}
