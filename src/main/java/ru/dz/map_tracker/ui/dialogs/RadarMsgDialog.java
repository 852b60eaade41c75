/*
 * Shows one radar's name, sac/sic identifiers, position, azimuth, active flag and UDP port in a
 * form and writes edits back to the radar. The constructor builds the controls, fills them from
 * the radar and shows the dialog, in that order because loadData writes into controls that
 * fillControls creates. doOperation parses all numeric fields before calling any setter, so bad
 * input returns false with a message. When editable is false the operation name is null, the
 * active checkbox is not added, and name, coordinates and azimuth are read-only.
 */
package ru.dz.map_tracker.ui.dialogs;

import java.awt.Frame;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.radar.Radar;
import ru.dz.map_tracker.ui.AbstractMsgDialog;

public class RadarMsgDialog extends AbstractMsgDialog
{
    private static final Logger log = Logger.getLogger(RadarMsgDialog.class.getName());

    private JTextField rName;
    private JTextField rSac;
    private JTextField rSic;
    private JTextField rLat;
    private JTextField rLon;
    private JTextField rRot;
    private JCheckBox active;
    private JTextField rPort;

    /**
     * Edited in place; changes are visible through every reference the caller holds.
     */
    private Radar r;

    private boolean editable = true;

    public RadarMsgDialog( Frame mf, Radar r )
    {
        this(mf, r, true);
    }

    public RadarMsgDialog( Frame mf, Radar r, boolean editable )
    {
        super(mf, "Радар");

        this.r = r;
        this.editable = editable;

        fill();

        loadData();

        setVisible(true);
    }

    @Override
    public String getHelpFileName() {
        return "RadarDialog.html";
    }

    private void loadData()
    {
        rName.setText(r.getName());
        rSac.setText(""+r.getSac());
        rSic.setText(""+r.getSic());
        rLat.setText(""+r.getPosition().getLatitude());
        rLon.setText(""+r.getPosition().getLongitude());
        rRot.setText(""+r.getAngle());
        active.setSelected(r.isActive());
        // Port and identifiers go in as decimal text; doOperation reads them back with
        // Integer.parseInt.
        rPort.setText(""+r.getPort());

        rName.setEditable(editable);
        rLat.setEditable(editable);
        rLon.setEditable(editable);
        rRot.setEditable(editable);

    }

    @Override
    protected void fillControls(JPanel cp) {
        rName = new JTextField(40);
        rSac = new JTextField(17);
        rSic = new JTextField(17);
        rLat = new JTextField(17);
        rLon = new JTextField(17);
        rRot = new JTextField(4);
        active = new JCheckBox("Включить в работу");
        rPort = new JTextField(6);

        addVerticalSpacer(cp);
        cp.add(new JLabel("Название"));
        cp.add(rName);

        addVerticalSpacer(cp);

        Box cpBox = Box.createHorizontalBox();
        cpBox.setAlignmentX(LEFT_ALIGNMENT);
        cpBox.add(rSac);
        cpBox.add(defaultLabelToFieldSpacer());
        cpBox.add(rSic);
        cp.add(new JLabel("Идентификаторы (sac/sic)"));
        cp.add(cpBox);

        addVerticalSpacer(cp);

        Box cpBox2 = Box.createHorizontalBox();
        cpBox2.setAlignmentX(LEFT_ALIGNMENT);
        cpBox2.add(rLat);
        cpBox2.add(defaultLabelToFieldSpacer());
        cpBox2.add(rLon);
        cp.add(new JLabel("Координаты"));
        cp.add(cpBox2);

        addVerticalSpacer(cp);

        Box cpBox3 = Box.createHorizontalBox();
        cpBox3.setAlignmentX(LEFT_ALIGNMENT);
        cpBox3.add(new JLabel("Азимут"));
        cpBox3.add(defaultLabelToFieldSpacer());
        cpBox3.add(rRot);
        cp.add(cpBox3);

        addVerticalSpacer(cp);

        active.setToolTipText("При снятой галочке программа не будет использовать этот радар");

        // Left out in read-only mode, yet loadData still sets it and doOperation still reads it.
        if( editable )
            cp.add(active);

        addVerticalSpacer(cp);

        Box cpBox4 = Box.createHorizontalBox();
        cpBox4.setAlignmentX(LEFT_ALIGNMENT);
        cpBox4.add(new JLabel("UDP порт"));
        cpBox4.add(defaultLabelToFieldSpacer());
        cpBox4.add(rPort);
        rPort.setToolTipText("На этом порту мы будем принимать данные от радара");
        cp.add(cpBox4);

        addVerticalSpacer(cp);
    }

    // "OK" pressed
    @Override
    protected boolean doOperation() {
        // Decimal points must be dots: a latitude typed as 55,7 makes Double.parseDouble throw,
        // and the catch below reports it.
        try {
            // Every field is read before the radar is changed, so a bad one leaves it as it was.
            int sac = Integer.parseInt(rSac.getText());
            int sic = Integer.parseInt(rSic.getText());
            double lon = Double.parseDouble(rLon.getText());
            double lat = Double.parseDouble(rLat.getText());
            int angle = Integer.parseInt(rRot.getText());
            int port = Integer.parseInt(rPort.getText());

            r.setSac(sac);
            r.setSic(sic);

            GeoPosition pos = new GeoPosition(lat, lon);
            r.setPosition(pos);
            // The name is taken as typed, with no check, so an empty name is stored as empty.
            r.setName(rName.getText());
            r.setAngle(angle);

            r.setActive(active.isSelected());

            r.setPort(port);

        } catch (Throwable e)
        {
            // Catches any Throwable from parsing or from the setters and reports it with the
            // generic field-error message, returning false.
            setMessage("Ошибка при заполнении полей");
            return false;
        }

        return true;
    }

    // Operation button label; none when read-only
    @Override
    protected String getOperationName() {
        return editable ? "Сохранить" : null ;
    }
}
