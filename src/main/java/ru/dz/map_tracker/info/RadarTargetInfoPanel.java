/*
 * Info panel for a tracked radar target. It has rows for name, type, containing zone, position and
 * height, a HistoryGraph of the target's height history, and a toolbar whose actions call
 * killDrones or centre the map. reload refreshes the rows and passes the latest heights to the
 * graph.
 */
package ru.dz.map_tracker.info;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.map.RadarTargetWaypoint;
import ru.dz.map_tracker.map.zone.GeoZone;

/** -
 * Show info about radar target
 * 
 */
public class RadarTargetInfoPanel extends AbstractInfoPanel
{
	private JLabel rtName;
	private JLabel rtLatt;
	private JLabel rtLong;
	private JLabel rtHeight;
	private JLabel zone;
	private JLabel rtType;

	private final RadarTargetWaypoint rt;

	private HistoryGraph graph;


	/** -
	 * @param mf a frame to use
	 * @param rt a target to show
	 */
	public RadarTargetInfoPanel(MapFrame mf, RadarTargetWaypoint rt)
	{
		super(mf);
		this.rt = rt;

		// Caps the panel size; the graph inside asks for at least 400x300.
		setMaximumSize(new Dimension(800, 400));

		reload();
	}
	
	@Override
	protected void fill(JPanel info)
	{
		rtName = addPair("Цель");
		rtType = addPair("Тип");
		zone = addPair("В Зоне");
		rtLatt = addPair("Широта");
		rtLong = addPair("Долгота");
		rtHeight = addPair("Высота");

		graph = new HistoryGraph();
		graph.setAlignmentX(Component.LEFT_ALIGNMENT);
		info.add(graph);
		
		JToolBar tb = addToolBar();
		tb.setBackground(bg);

		addToolButton(tb, "icons8-natural-user-interface-2-30.png", "Подавление БПЛА", 
					c->killDrones());
		tb.addSeparator( this.toolbarSeparatorSize() );

		addToolButton(tb, "icons8-mind-map-30.png", "Передать цель в систему ПВО", 
				c->killDrones());
		tb.addSeparator( this.toolbarSeparatorSize() );

		addToolButton(tb, "icons8-collect-30.png", "Центрировать карту на цели", 
					c->mf.centerMapAt(rt.getPosition()));

	}
	
	private void killDrones()
	{
		// Goes through the global frame rather than this panel's mf, passing it the target's
		// current position.
		GlobalState.getMf().activateNearestJammer(rt.getPosition());
	}


	@Override
	public void reload()
	{
		final GeoPosition p = rt.getPosition();

		rtName.setText(rt.getName());
		// Six decimals, in the default locale's number format.
		rtLatt.setText(String.format("%.6f",p.getLatitude()));
		rtLong.setText(String.format("%.6f",p.getLongitude()));
		rtHeight.setText(String.format("%.2f",rt.getHeight()));

		final GeoZone z = rt.getZone();
		// A null zone is shown as "нет".
		if(z == null)
			zone.setText("нет");
		else
			zone.setText(z.getName());

		rtType.setText(rt.getTypeName());

		// HistoryGraph.update only stores the data and rescales, so this repaint is what makes the
		// new curve appear.
		graph.update(rt.getHeights());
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
