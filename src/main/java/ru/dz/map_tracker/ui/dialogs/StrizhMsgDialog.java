/*
 * Shows and edits the settings of one Strizh object. fillControls builds the labelled fields,
 * loadData copies the object's name, id, position, azimuth, active flag, address and port into
 * them, and doOperation parses them back and writes them to that same object. The constructor runs
 * these steps in that order and then shows the dialog. With editable false, the active checkbox is
 * left out of the panel, the name, coordinate and azimuth fields are read-only, and no operation
 * name is offered.
 */
package ru.dz.map_tracker.ui.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.radar.Strizh;
import ru.dz.map_tracker.ui.AbstractMsgDialog;

public class StrizhMsgDialog extends AbstractMsgDialog {

	private JTextField rName, rId, rLat, rLon, rRot;
	private JCheckBox active;
	private JTextField rAddr;
	private JTextField rPort;

	/**
	 * The object being edited. doOperation changes it in place through its setters.
	 */
	private final Strizh r;
	private boolean editable = true;

	public StrizhMsgDialog( Frame mf, Strizh r )
	{
		this(mf,r,true);
	}

	public StrizhMsgDialog( Frame mf, Strizh r, boolean editable )
	{
		super(mf, "Стриж");

		this.r = r;
		this.editable = editable;

		// loadData writes into the text fields created in fillControls, so the panel is built
		// first.
		fill();
		loadData();
		setVisible(true);
	}

    @Override
    public String getHelpFileName() {
        return "RadarDialog.html";
    }

	@Override
	protected void fillControls(JPanel cp) {
		rName = new JTextField(40);
		rId = new JTextField(17);
		rLat = new JTextField(17);
		rLon = new JTextField(17);
		rRot = new JTextField(4);

		active = new JCheckBox("Включить в работу");
		rAddr = new JTextField(15);
		rPort = new JTextField(6);

		addVerticalSpacer(cp);
		cp.add(new JLabel("Название"));
		cp.add(rName);
		rName.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		addVerticalSpacer(cp);
		
		Box cpBox = Box.createHorizontalBox();
		cpBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		cpBox.add(rId);
		rId.setToolTipText("Используется для создания идентификатора цели");
		
		cp.add(new JLabel("Идентификатор"));
		cp.add(cpBox);

		addVerticalSpacer(cp);

		Box cpBox1 = Box.createHorizontalBox();
		cpBox1.setAlignmentX(Component.LEFT_ALIGNMENT);
		cpBox1.add(rLat);
		cpBox1.add(defaultLabelToFieldSpacer());
		cpBox1.add(rLon);
		cp.add(new JLabel("Координаты"));
		cp.add(cpBox1);

		addVerticalSpacer(cp);

		Box cpBox2 = Box.createHorizontalBox();
		cpBox2.setAlignmentX(Component.LEFT_ALIGNMENT);
		cpBox2.add(new JLabel("Азимут"));
		cpBox2.add(defaultLabelToFieldSpacer());
		cpBox2.add(rRot);
		cp.add(cpBox2);
		addVerticalSpacer(cp);

		active.setToolTipText("При снятой галочке программа не будет использовать этот радар");
		// In read-only mode the checkbox is still created and loaded but is not placed in the
		// panel, so its state cannot be changed.
		if( editable )
			cp.add(active);

		addVerticalSpacer(cp);

		Box cpBox3 = Box.createHorizontalBox();
		cpBox3.setAlignmentX(Component.LEFT_ALIGNMENT);
		cpBox3.add(new JLabel("Адрес и порт"));
		cpBox3.add(defaultLabelToFieldSpacer());
		cpBox3.add(rAddr);
		cpBox3.add(defaultLabelToFieldSpacer());
		cpBox3.add(rPort);
		rPort.setToolTipText("Порт, на котором отвечает Стриж");
		cp.add(cpBox3);

		addVerticalSpacer(cp);

	}

	@Override
	protected String getOperationName() {return editable ? "Сохранить" : null; }

	private void loadData() {
		rName.setText(r.getName());
		// Values are turned into text by string concatenation, so a latitude of 55.75 shows as
		// "55.75" and parses back to the same double in doOperation.
		rId.setText(""+r.getId());
		rLat.setText(""+r.getPosition().getLatitude());
		rLon.setText(""+r.getPosition().getLongitude());
		rRot.setText(""+r.getAngle());
		active.setSelected(r.isActive());
		// The address is shown as numeric IP text, not as a host name.
		rAddr.setText(r.getAddress().getHostAddress());
		rPort.setText(""+r.getPort());

		rName.setEditable(editable);
		rLat.setEditable(editable);
		rLon.setEditable(editable);
		rRot.setEditable(editable);

	}

	@Override
	protected boolean doOperation() {

		try {
			// Longitude is parsed before latitude, but GeoPosition takes latitude first.
			double lon = Double.parseDouble(rLon.getText());
			double lat = Double.parseDouble(rLat.getText());

			GeoPosition pos = new GeoPosition(lat,lon);

			// Every field is read before the Strizh is changed, so a bad one leaves it as it was.
			int id = Integer.parseInt( rId.getText() );
			int angle = Integer.parseInt( rRot.getText() );
			int port = Integer.parseInt( rPort.getText() );
			InetAddress address;

			// An address that cannot be resolved gets its own message. When the text is a host
			// name rather than a literal IP, getByName may perform a name lookup, which can take
			// time.
			try {
				address = InetAddress.getByName( rAddr.getText());
			} catch (UnknownHostException e) {
				setMessage("IP адрес неверен");
				return false;
			}

			r.setPosition(pos);

			r.setName( rName.getText() );
			r.setId( id );
			r.setAngle( angle );
			r.setActive( active.isSelected() );
			r.setPort( port );
			r.setAddress( address );
			return true;
		} catch (Throwable e) {
			setMessage("Ошибка при заполнении полей");
			return false;
		}

	}

}
