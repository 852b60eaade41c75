/*
 * Shows the program's About window: a single lazily built frame with the main icon on the left and
 * HTML text holding the program name, version and build date. open first calls get, which builds
 * the frame on the first call only, and then show, which positions, packs and displays it. show
 * uses frame directly, so it must run after get.
 */
package ru.dz.map_tracker.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.dz.map_tracker.ui.UiDefaults;
import ru.dz.map_tracker.ui.UiHelpers;

/**
 * Program about screen
 * 
 *
 */
public class AboutWindow implements UiDefaults {
	public static void open() {
		get();
		show();
	}
	
	/**
	 * Held for the life of the program; later open calls reuse this frame instead of building a
	 * new one.
	 */
	private static JFrame frame = null;
	
	private static void show()
	{
		frame.setLocationRelativeTo(null);
		frame.pack();
		frame.setIconImages( UiHelpers.getSecAppIcon() );
		frame.setVisible(true);
	}
	
	private static JFrame get()
	{
		// Built only once; the version text is read at that moment and is not refreshed later.
		if( frame == null )
		{
			String html = "<html><font size=\"18\">"
					+ "<h1>"+Version.getProgramName()+"</h1>"
					+ "<h2>АРМ оператора" + 
					"<p>Версия программы " + Version.get()+"<br/>"
					+ "Сборка: "+Version.getDate()+"</p>"
					+ "<p><br/>(C) ООО Пример, ООО Образец</p>" +
					"</html>";
			frame = new JFrame("О программе: "+Version.getProgramName());
			// Closing disposes the frame, but the reference is kept, so the next open shows the
			// same frame again.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			JLabel textLabel = new JLabel(html, JLabel.CENTER);
			textLabel.setAlignmentY(Component.TOP_ALIGNMENT);

			ImageIcon icon = new ImageIcon(UiHelpers.getMainAppIcon80());
			JLabel iconLabel = new JLabel(icon);
			iconLabel.setAlignmentY(Component.TOP_ALIGNMENT);
			
			JPanel jp = new JPanel();
			BoxLayout bl = new BoxLayout(jp, BoxLayout.X_AXIS);
			jp.setLayout(bl);

			// Glue at both ends centres the icon and text row, with 20-pixel gaps around each
			// part.
			jp.add(Box.createHorizontalGlue());
			jp.add(Box.createRigidArea(new Dimension(20, 0)));
			
			jp.add(iconLabel);
			
			jp.add(Box.createRigidArea(new Dimension(20, 0)));
			jp.add(textLabel);
			jp.add(Box.createRigidArea(new Dimension(20, 0)));
			jp.add(Box.createHorizontalGlue());
			
			// Empty 20-pixel areas above and below pad the row vertically.
			frame.getContentPane().add(Box.createRigidArea(new Dimension(0, 20)), BorderLayout.NORTH);
			frame.getContentPane().add(jp, BorderLayout.CENTER);
			frame.getContentPane().add(Box.createRigidArea(new Dimension(0, 20)), BorderLayout.SOUTH);
			
			frame.pack();
		}
		return frame;
	}

}
