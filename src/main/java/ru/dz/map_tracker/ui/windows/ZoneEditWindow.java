/*
 * Lets the user edit a working copy of a geographic zone on a map and writes it back to the
 * caller's zone only when Save is pressed. The constructor copies the zone, centres a JXMapViewer
 * on its first point and stacks the control panel above the map. One GeoZoneEditWaypoint wraps the
 * copy. The overlay painter draws it, and it supplies the label components that loadLabels places
 * on the map. The add and delete buttons call it and then reload those labels. setCurrentPoint and
 * setCenter forward to that waypoint, and callers read isAccepted after the window hides.
 */
package ru.dz.map_tracker.ui.windows;

import java.awt.Color;
import java.awt.Dimension;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputListener;

import org.jxmapviewer.JXMapViewer;
import org.jxmapviewer.input.CenterMapListener;
import org.jxmapviewer.input.PanKeyListener;
import org.jxmapviewer.input.PanMouseInputListener;
import org.jxmapviewer.input.ZoomMouseWheelListenerCenter;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.map.AbstractWaypoint;
import ru.dz.map_tracker.map.JGeoLabel;
import ru.dz.map_tracker.map.zone.GeoZone;
import ru.dz.map_tracker.map.zone.GeoZoneEditWaypoint;
import ru.dz.map_tracker.map.zone.ZoneEditOverlayPainter;
import ru.dz.map_tracker.ui.AbstractFrame;
import ru.dz.map_tracker.ui.UiDefaults;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

/**
 * Geographic zones editor window.
 * 
 * Has editing map panel, zone name text field, etc.
 *
 */
public class ZoneEditWindow extends AbstractFrame implements UiDefaults {
	
	/**
	 * gzOrig is the caller's zone and only doApply writes to it; gz is the working copy that every
	 * edit changes, so closing without Save leaves gzOrig as it was.
	 */
	private final GeoZone gzOrig;
	private final GeoZone gz;
	/**
	 * First point of the zone, used only to centre the map when it is built.
	 */
	private final GeoPosition position;
	
	private final ZoneEditOverlayPainter painter = new ZoneEditOverlayPainter();
	
	private final JXMapViewer   mapViewer  = new JXMapViewer();

	private JButton selectButton;
	private JLabel message;
	/**
	 * Created in fillMapPanel; the button handlers and setCurrentPoint rely on it being set.
	 */
	private GeoZoneEditWaypoint editw;
	/**
	 * Stays null until setCurrentPoint accepts a point of gz; doDelPoint passes it to the waypoint
	 * as it is.
	 */
	private GeoPosition currentPoint = null;
	
	private boolean accepted = false;

	private JTextField nameTextField;

	/**
	 * Replaced on every loadLabels call, so updateName always writes into the label that is
	 * currently on the map.
	 */
	private JLabel nameLabel;

	/**
	 * Create the frame and show it
	 * @param gz Zone to edit, changes are accepted only when user presses 'Save' button
	 */
	public ZoneEditWindow(GeoZone gz) 
	{
		super("Редактирование геозоны", true);
		this.gzOrig = gz;
		this.gz = new GeoZone(gz);
		// A zone with no points makes get(0) throw here, so the zone must hold at least one point.
		this.position = gz.getPoints().get(0);
		
	    BoxLayout bl = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
	    getContentPane().setLayout(bl);

	    // The map is built before the control panel, although it is added after it, because
	    // fillMapPanel creates editw and nameLabel, which the name listener and the point buttons
	    // use.
	    JXMapViewer mapPanel = fillMapPanel();
	    mapPanel.setAlignmentX(Box.LEFT_ALIGNMENT);
		
		Box selectPanel = fillControlPanel();
	    selectPanel.setAlignmentX(Box.LEFT_ALIGNMENT);
	    // Added first so that, in the vertical BoxLayout, the controls sit above the map.
	    getContentPane().add(selectPanel);
		
	    getContentPane().add(mapPanel);
	
	    setMinimumSize(new Dimension( 800, 600 ));
	    // The frame is shown at once, so the constructor returns with the window open.
	    setVisible(true);
	}

	private Box fillControlPanel() {
		Box controlPanel = Box.createVerticalBox();
		controlPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

		// Point add/del line
		
		Box cpBox = Box.createHorizontalBox();
		cpBox.setAlignmentX(Box.LEFT_ALIGNMENT);
		
		JButton addButton = new JButton("Добавить точку");
		addButton.addActionListener( a -> doAddPoint() );
		addButton.setAlignmentX(Box.LEFT_ALIGNMENT);
		cpBox.add(addButton);

		// Blank labels act as spacers between the buttons.
		JLabel l = new JLabel(" ");
		l.setAlignmentX(Box.LEFT_ALIGNMENT);
		cpBox.add(l);
        
		JButton delButton = new JButton("Удалить точку");
		delButton.addActionListener( a -> doDelPoint() );
		delButton.setAlignmentX(Box.LEFT_ALIGNMENT);
		cpBox.add(delButton);

		JLabel l1 = new JLabel(" ");
		l1.setAlignmentX(Box.LEFT_ALIGNMENT);
		cpBox.add(l1);

		JLabel l2 = new JLabel(" ");
		l2.setAlignmentX(Box.LEFT_ALIGNMENT);
		cpBox.add(l2);

		selectButton = new JButton("Сохранить");
		selectButton.addActionListener( a -> doApply() );
		selectButton.setAlignmentX(Box.LEFT_ALIGNMENT);
		cpBox.add(selectButton);
        
		controlPanel.add(cpBox);
		controlPanel.add(defaultVerticalStrut());

		Box cpBox1 = Box.createHorizontalBox();
		cpBox1.setAlignmentX(Box.LEFT_ALIGNMENT);

		JLabel l3 = new JLabel("Имя зоны ");
		l3.setAlignmentX(Box.LEFT_ALIGNMENT);
		cpBox1.add(l3);

		nameTextField = new JTextField(gz.getName());
		nameTextField.setAlignmentX(Box.LEFT_ALIGNMENT);
		// The maximum size keeps BoxLayout from stretching the field across the whole row.
		nameTextField.setMaximumSize (new Dimension(200, 24));
		// Every insert, removal or attribute change copies the full text into the working copy, so
		// gz always holds the typed name, while gzOrig gets it only on Save.
		nameTextField.getDocument().addDocumentListener( new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) { ZoneEditWindow.this.updateName(); }
			@Override
			public void removeUpdate(DocumentEvent e) { ZoneEditWindow.this.updateName(); }
			@Override
			public void insertUpdate(DocumentEvent e) { ZoneEditWindow.this.updateName(); }
		});
		cpBox1.add(nameTextField);
		
		controlPanel.add(cpBox1);
		
		controlPanel.add(defaultVerticalStrut());
		
		Box cpBox2 = Box.createHorizontalBox();
		cpBox2.setAlignmentX(Box.LEFT_ALIGNMENT);

		message = new JLabel("");
		message.setAlignmentX(Box.LEFT_ALIGNMENT);
		cpBox2.add(message);

		controlPanel.add(cpBox2);
		
		return controlPanel;
	}
	
	private void doSelectColor() {
		Color newColor = JColorChooser.showDialog(this, "Цвет геозоны", gz.getColor());
		Color tcolor   = new Color( newColor.getRed()/255.0f, newColor.getGreen()/255.0f, newColor.getBlue()/255.0f, 0.4f);		
		gz.setColor(tcolor);
	}

	private void updateName() {
		gz.setName(nameTextField.getText());
		// The name shown on the map is refreshed together with the zone.
		nameLabel.setText(" Зона "+gz.getName()+" ");
	}

	private void doDelPoint() {
		// The waypoint returns false when the selected point cannot be removed; the labels are
		// reloaded in either case.
		if( !editw.delPoint(currentPoint) )
			setMessage("Эту точку нельзя удалить");
		loadLabels();
	}

	private void doAddPoint() {
		// The waypoint decides where the new point goes; reloading adds a label for it.
		editw.addPoint();
		loadLabels();
	}

	private void setMessage(String s) {
		this.message.setText(" "+s);
	}

	private void doApply() {
		// Copies the working zone into the caller's object. The window is only hidden, not
		// disposed, so accepted stays readable afterwards.
		gzOrig.assignFrom(gz);
		accepted = true;
		setVisible(false);
	}

	@Override
	public String getHelpFileName() {
		return "ZoneEditWindow.html";
	}

	private JXMapViewer fillMapPanel()
	{
		mapViewer.setTileFactory(GlobalState.getTileFactory());

	    // Opens at zoom 10, centred on the zone's first point.
	    mapViewer.setZoom(10);
	    mapViewer.setAddressLocation(position);

	    // Add interactions
	    MouseInputListener mia = new PanMouseInputListener(mapViewer);
	    mapViewer.addMouseListener(mia);
	    mapViewer.addMouseMotionListener(mia);

	    mapViewer.addMouseListener(new CenterMapListener(mapViewer));

	    mapViewer.addMouseWheelListener(new ZoomMouseWheelListenerCenter(mapViewer));

	    mapViewer.addKeyListener(new PanKeyListener(mapViewer));

	    // Waypoint painter draws all the waypoints
	    mapViewer.setOverlayPainter(painter);
	    
	    this.editw = new GeoZoneEditWaypoint(gz, this);
	    loadLabels();
	
	    // The painter gets a set holding only the edit waypoint, so that waypoint is all it draws.
	    HashSet<AbstractWaypoint> waypoints = new HashSet<AbstractWaypoint>();
		waypoints.add(editw);
		painter.setWaypoints(waypoints);
	    
	    return mapViewer;		
	}

	private void loadLabels() {
		// Clears every child of the map before re-adding, so labels of deleted points do not stay
		// behind.
		mapViewer.removeAll();
		nameLabel = editw.getLabel();
		mapViewer.add(nameLabel);
		for( JGeoLabel l: editw.getEditLabels() ) {
			mapViewer.add(l);
		}
		// Revalidate lays out the new label components; repaint draws them.
		this.revalidate();
		this.repaint();
	}
	
	public GeoPosition getCurrentPoint() {
		return currentPoint;
	}

	/**
	 * User clicked point, set as current point for edit
	 * 
	 * @param currentPoint
	 */
	public void setCurrentPoint(GeoPosition currentPoint) {
		// A position that is not in the working zone is logged and ignored, leaving the earlier
		// selection in place.
		if( !gz.hasPoint(currentPoint) ) {
			ErrorLogDialog.addError("ZoneEditWindow.setCurrentPoint: not my point");
			return;
		}
		this.currentPoint = currentPoint;
		editw.setCurrentPoint(currentPoint);
		repaint();
	}

	public void setCenter(GeoPosition center) {
		// Only forwards to the waypoint; the map view itself is not moved.
		editw.setPosition(center);
	}

	public boolean isAccepted() {
		return accepted;
	}

}
