/*
 * Radar list panel for Radar entries. Its data comes from MapFrame's static getRadars and its
 * header from Radar.formatHeader. Rendering, footer and actions come from AbstractRadarListPanel.
 */
package ru.dz.map_tracker.map;

import java.util.logging.Logger;

import ru.dz.map_tracker.radar.Radar;

/**
 * Panels that stay in the right side of main map window.
 *
 */

@SuppressWarnings("serial")
public class RadarListPanel extends AbstractRadarListPanel<Radar> {
    private static final Logger log = Logger.getLogger(RadarListPanel.class.getName());

    public RadarListPanel(MapFrame mf) {
        super(mf);
    }


    @Override
    protected Radar[] getData() {
        return MapFrame.getRadars();
    }

    @Override
    protected String getListHeader() {
        return Radar.formatHeader();
    }

}
