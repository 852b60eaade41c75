/*
 * Info panel for a Globus radar. fill lays out rows for name, version, serial, position, power,
 * frequency, threshold, mode, key and last update, grouped by separators, plus a centre-on-map
 * button. reload copies the radar's current values and state into those rows; the constructor
 * calls it once, and callers can call it again when the data changes.
 */
package ru.dz.map_tracker.info;

import java.awt.datatransfer.Transferable;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.radar.GlobusRadar;

/** -
 * Show info about Radar
 * 
 */
public class GlobusRadarInfoPanel extends AbstractInfoPanel
{
	private JLabel rName;
	private JLabel rLatt;
	private JLabel rLong;

	private final GlobusRadar radar;
	private JLabel rUpdTime;
	private JLabel rVer;
	private JLabel rSerial;
	private JLabel rPower;
	private JLabel rFrequency;
	private JLabel rThreshold;
	private JLabel rMode;
	private JLabel rKey;

	/** -
	 * @param mf 
	 * @param radar 
	 */
	public GlobusRadarInfoPanel(MapFrame mf, GlobusRadar radar)
	{
		super(mf);
		this.radar = radar;
		// The rows already exist because fill ran in super(mf), but they show "?" until this first
		// reload.
		reload();
	}
	
	@Override
	protected void fill(JPanel info)
	{
		rName = addPair("Глобус РЛС");
		addVerticalSeparator(info);

		addVerticalSpacer();
		addVerticalSpacer();

		rVer = addPair("Версия");
		rSerial = addPair("Серийный номер");

		addVerticalSeparator(info);

        rLatt = addPair("Широта");
        rLong = addPair("Долгота");

		addVerticalSeparator(info);

		rPower = addPair("Мощность");
		rFrequency = addPair("Частота");
		rThreshold = addPair("Порог");
		rMode = addPair("Режим");
		rKey = addPair("Ключ");

		addVerticalSeparator(info);

		rUpdTime = addPair("Последний апдейт");

		addVerticalSpacer();
		addVerticalSpacer();

		info.add(Box.createVerticalGlue());
		
		JToolBar tb = addToolBar();
		tb.setBackground(bg);

		addToolButton(tb, "icons8-collect-30.png", "Центрировать карту на Глобусе", 
					c->mf.centerMapAt(radar.getPosition()));

	}
	
	public void reload()
	{
		final GeoPosition p = radar.getPosition();

		rName.setText(radar.getName());

		// Six decimal places in the default locale's number format, so 55.75 shows as 55.750000.
		rLatt.setText(String.format("%6.6f", p.getLatitude() ) );
		rLong.setText(String.format("%6.6f", p.getLongitude() ) );

		rVer.setText(radar.getState().getAppVersion());
		rSerial.setText(radar.getState().getSerialNumber());
		rPower.setText(String.format("%3.2f", radar.getState().getPower() ) );
		// At least eight characters with two decimals, so 433.9 becomes "  433.90".
		rFrequency.setText(String.format("%8.2f", radar.getState().getFrequency() ) );
		rThreshold.setText(String.format("%3.2f", radar.getState().getThreshold() ) );
		rMode.setText(radar.getState().getMode());
		rKey.setText(radar.getState().getKey());

		// String concatenation prints whatever string form the update time has.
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
