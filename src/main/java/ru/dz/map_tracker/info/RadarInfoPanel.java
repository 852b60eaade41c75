/*
 * Info panel for a radar. fill lays out rows for name, identifier, position, angle and last
 * update, plus a centre-on-map button, and reload fills them from the radar object.
 */
package ru.dz.map_tracker.info;

import java.awt.datatransfer.Transferable;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.radar.Radar;

/** -
 * Show info about Radar
 * 
 */
public class RadarInfoPanel extends AbstractInfoPanel
{
	private JLabel rName;
	private JLabel rLatt;
	private JLabel rLong;
	private JLabel rAngle;
	private JLabel rId;

	private final Radar radar;
	private JLabel rUpdTime;

	/** -
	 * @param mf 
	 * @param radar 
	 */
	public RadarInfoPanel(MapFrame mf, Radar radar)
	{
		super(mf);
		this.radar = radar;
		// Called after radar is assigned, because fill ran inside super(mf) while the field was
		// still null.
		reload();
	}
	
	@Override
	protected void fill(JPanel info)
	{
		rName = addPair("Радар");
		addVerticalSeparator(info);

		rId = addPair("Идентификатор");

		addVerticalSpacer();
		addVerticalSpacer();

        rLatt = addPair("Широта");
        rLong = addPair("Долгота");
        rAngle = addPair("Угол");

		addVerticalSeparator(info);

		rUpdTime = addPair("Последний апдейт");

		addVerticalSpacer();
		addVerticalSpacer();

		info.add(Box.createVerticalGlue());
		
		JToolBar tb = addToolBar();
		tb.setBackground(bg);

		addToolButton(tb, "icons8-collect-30.png", "Центрировать карту на радаре", 
					c->mf.centerMapAt(radar.getPosition()));

	}
	
	public void reload()
	{
		final GeoPosition p = radar.getPosition();

		rName.setText(radar.getName());

		// Plain concatenation prints the full double value rather than a fixed number of decimals.
		rLatt.setText(""+p.getLatitude());
		rLong.setText(""+p.getLongitude());
		rAngle.setText(""+radar.getAngle());
		// The identifier is shown as sic/sac, so 12 and 34 give "12/34".
		rId.setText(radar.getSic()+"/"+radar.getSac());

		// Shows the string form of the last update time.
		rUpdTime.setText(""+radar.getLastUpdateTime());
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
