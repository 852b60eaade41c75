/*
 * Lists Strizh radars in the shared radar list panel, reading the array from MapFrame and the
 * header from Strizh.formatHeader().
 */
package ru.dz.map_tracker.map;

import java.util.logging.Logger;

import ru.dz.map_tracker.radar.Strizh;

public class StrizhListPanel extends AbstractRadarListPanel<Strizh> {

    private static final Logger log = Logger.getLogger(StrizhListPanel.class.getName());


    public StrizhListPanel(MapFrame mf) {
        super(mf);
    }

    @Override
    protected Strizh[] getData() { return MapFrame.getStrizhs(); }

    @Override
    protected String getListHeader() {
        return Strizh.formatHeader();
    }

}
