package ru.dz.map_tracker.info;

import java.awt.datatransfer.Transferable;

import javax.swing.Box;
import javax.swing.JPanel;

import ru.dz.map_tracker.map.MapFrame;

/**
 * No info, just empty stub.
 * 
 */
public class EmptyInfoPanel extends AbstractInfoPanel {

	/**
	 * @param mf
	 */
	public EmptyInfoPanel(MapFrame mf)
	{
		super(mf);
	}

	/* (non-Javadoc)
	 * @see ru.dz.map_tracker.info.AbstractInfoPanel#fill(javax.swing.JPanel)
	 */
	@Override
	protected void fill(JPanel info)
	{
		// Two spacers and then glue, so the panel keeps a small top gap and the rest of the column
		// stays empty.
		addVerticalSpacer();
		addVerticalSpacer();
		info.add(Box.createVerticalGlue());
	}

	/* (non-Javadoc)
	 * @see ru.dz.map_tracker.info.AbstractInfoPanel#reload()
	 */
	@Override
	public void reload() {}

	/* (non-Javadoc)
	 * @see ru.dz.map_tracker.map.AbstractMapPanel#getTransferable()
	 */
	@Override
	protected Transferable getTransferable()
	{
		// Returns null, so this panel offers nothing for transfer.
		return null;
	}

	/* (non-Javadoc)
	 * @see ru.dz.map_tracker.map.AbstractMapPanel#fillPopUpMenu()
	 */
	@Override
	protected void fillPopUpMenu()
	{}
}
