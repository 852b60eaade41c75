/*
 * Info panel for one geo zone: it shows the zone's name in a single row and offers a toolbar
 * button that centres the map on the zone's position.
 */
package ru.dz.map_tracker.info;

import java.awt.datatransfer.Transferable;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.map.zone.GeoZoneWaypoint;

/** -
 * Show info about geo zone
 * 
 */
public class GeoZoneInfoPanel extends AbstractInfoPanel
{
	private JLabel gzName;

	private final GeoZoneWaypoint gz;

	/** -
	 * @param mf 
	 * @param geoZoneWaypoint 
	 */
	public GeoZoneInfoPanel(MapFrame mf, GeoZoneWaypoint geoZoneWaypoint)
	{
		super(mf);
		gz = geoZoneWaypoint;
		// Needed here because fill ran inside super(mf) before gz was set; the button lambda reads
		// gz only when clicked.
		reload();
	}
	
	@Override
	protected void fill(JPanel info)
	{
		gzName = addPair("Геозона");
		info.add(Box.createVerticalGlue());
		
		JToolBar tb = addToolBar();
		tb.setBackground(bg);

		addToolButton(tb, "icons8-collect-30.png", "Центрировать карту на зоне", 
					c->mf.centerMapAt(gz.getPosition()));

	}
	
	public void reload()
	{
		gzName.setText(gz.getName());
		repaint();
	}

	@Override
	protected Transferable getTransferable()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see ru.dz.map_tracker.map.AbstractMapPanel#fillPopUpMenu()
	 */
	@Override
	protected void fillPopUpMenu()
	{}
}
