/*
 * Base for the right-side info panels. The constructor builds a vertical BoxLayout column, styles
 * it and passes it to the subclass's fill to add rows, then adds it to itself. Rows come from
 * addPair, addVerticalSpacer, addVerticalSeparator and addToolBar, which append in call order, and
 * subclasses refresh the label text in reload.
 */
package ru.dz.map_tracker.info;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import ru.dz.map_tracker.map.AbstractMapPanel;
import ru.dz.map_tracker.map.MapFrame;

/** -
 * Panel to show right ..
 * 
 */
public abstract class AbstractInfoPanel extends AbstractMapPanel
{
	/**
	 * The column every helper appends to; BoxLayout stacks children top to bottom in insertion
	 * order.
	 */
	protected JPanel info = new JPanel();
	
	/** -
	 * @param mf
	 */
	public AbstractInfoPanel(MapFrame mf)
	{
		super(mf);
		
        final BoxLayout bl = new BoxLayout(info, BoxLayout.Y_AXIS);
        this.info.setLayout(bl);

        info.setBorder(defaultPanelContentBorder());
        info.setBackground(bg);
        info.setAlignmentX(Component.LEFT_ALIGNMENT);

		setBorder(defaultPanelBorder());
		
		// Runs inside the superclass constructor, before subclass field initializers and
		// constructor bodies, so subclass state such as the shown object is still null here; a
		// subclass field assigned in fill must have no initializer or it would be overwritten
		// afterwards.
		fill(this.info);

		add(info);
	}

	/** -
	 * Update your fields after someone changed the data
	 */
	public abstract void reload();

	protected abstract void fill(JPanel info);

	protected void addVerticalSeparator(JPanel info)
	{
		addVerticalSpacer();
		JSeparator s = new JSeparator(SwingConstants.HORIZONTAL);
        s.setAlignmentX(Component.LEFT_ALIGNMENT);
		info.add( s );
		addVerticalSpacer();
	}

	protected void addVerticalSpacer()
	{
		Component box = Box.createVerticalStrut(4);
		info.add(box);
	}

	protected JLabel addPair(String sName)
	{
		JPanel pair = new JPanel();
        pair.setLayout( new BorderLayout() );
        pair.setAlignmentX(Component.LEFT_ALIGNMENT);
        pair.setBackground(bg);
        JLabel name = new JLabel(sName);
        // Placeholder until reload sets the real value.
        JLabel value = new JLabel("?");
        value.setBackground(bg);
        value.setForeground(fgHighlighted);
        name.setBackground(bg);
        name.setForeground(fg);
        name.setFont(normalFont());
        pair.add( name, BorderLayout.WEST );
        pair.add( value, BorderLayout.EAST );
        // Caps row height so BoxLayout does not stretch the row into spare vertical space.
        pair.setMaximumSize(new Dimension(500,30));
        info.add(pair);
		return value;
	}

	protected JToolBar addToolBar()
	{
		JToolBar tb = newToolBar();
        info.add(tb);
		return tb;
	}

}
