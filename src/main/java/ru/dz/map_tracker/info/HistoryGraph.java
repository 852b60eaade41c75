/*
 * Draws a line graph of a float history. update stores the list and adjusts the vertical scale,
 * and paintComponent draws a framed grid, the max and min labels and the curve. Both methods are
 * synchronized on the component, so painting never sees a half-updated scale; update does not
 * repaint, so the caller triggers that.
 */
package ru.dz.map_tracker.info;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.util.HistoryList;

/**
 * Show graph based on history info
 * 
 */
@SuppressWarnings("serial")
public class HistoryGraph extends JComponent
{
	float min = Float.MAX_VALUE;
	float max = Float.MIN_VALUE;
	private HistoryList<Float> data;

	public HistoryGraph()
	{
		setMinimumSize(new Dimension(400, 300));
	}

	/** -
	 * @param data to store and show
	 */
	public synchronized void update(HistoryList<Float> data)
	{
		// One-element arrays, because the lambda cannot assign captured locals.
		final float []minp= { Float.MAX_VALUE };
		final float []maxp= { -Float.MAX_VALUE };

		data.forEach( ( point ) -> { if(point<minp[0]) minp[0] = point; if(point>maxp[0]) maxp[0] = point; });



		float lmin = minp[0];
		float lmax = maxp[0];
		
		// Scale limits follow the data smoothly
		final int avg = 20;
		// Widening is immediate and narrowing is smoothed over 20 updates: if min is 10 and a new
		// lmin is 20, min stays 10 and then becomes (10*19+20)/20 = 10.5; a new lmin of 5 sets min
		// straight to 5.
		min = Math.min(min, lmin);
		max = Math.max(max, lmax);
		min = (min*(avg-1)+lmin)/avg;
		max = (max*(avg-1)+lmax)/avg;
		
		this.data = data;
	}

	@Override
	protected synchronized void paintComponent(Graphics graphics)
	{
		final Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final Dimension size = getSize();
		final int sx = size.width - 1;
		final int sy = size.height - 1;

		g.setColor(Color.white);
		g.drawRect(0, 0, sx, sy);

		g.setColor(Color.DARK_GRAY);
		g.drawLine(1, sy / 2, sx - 2, sy / 2);
		g.drawLine(1, sy / 4, sx - 2, sy / 4);
		g.drawLine(1, sy * 3 / 4, sx - 2, sy * 3 / 4);

		g.setFont(UiHelpers.sofiaSemi);

		final int fh = 15;
		g.setColor(Color.white);
		g.drawString(String.format("%5.1f", max), 4, fh + 2);
		g.drawString(String.format("%5.1f", min), 4, sy - 4);

		// With fewer than three points, only the grid and labels are drawn.
		if (data == null || data.size() <= 2)
			return;

		g.setColor(Color.yellow);
		// Spreads 200 steps across the width; with sx 400, each point sits 2 pixels right of the
		// previous one.
		float xStep = sx / 200f;
		int prevValue = map(data.get(0), sy - 2);

		synchronized (data){
			for (int i = 1; i < data.size(); i++)
			{
				final int valY = map(data.get(i), sy - 2);

				g.drawLine((int) (xStep * (i - 1)), sy - 1 - prevValue, (int) (xStep * i), sy - 1 - valY);

				prevValue = valY;
			}
		}
	}

	private int map(Float v, final int scale)
	{
		// Linear map from min..max onto 0..scale: with min 0, max 100 and scale 298, the value 50
		// gives 149, which the caller flips so that larger values sit higher.
		return (int) ((v - min) / (max - min) * scale);
	}

}
