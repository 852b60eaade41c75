/*
 * Shows one Globus radar's settings in a form, lets the user edit them and writes them back to the
 * radar when the operation button is pressed. The constructor builds the controls, copies the
 * radar's values into them, then shows the dialog. doOperation parses every field first and only
 * then calls the radar's setters, so a parse failure returns false with a message. With editable
 * false the operation name is null, the active checkbox is left out of the form, and the name,
 * coordinate and azimuth fields are read-only.
 */
package ru.dz.map_tracker.ui.dialogs;

import java.awt.Frame;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.radar.GlobusRadar;
import ru.dz.map_tracker.ui.AbstractMsgDialog;

public class GlobusRadarMsgDialog extends AbstractMsgDialog
{
    private JTextField rName;
    private JTextField rId;
    private JTextField rLogin;
    private JTextField rPasswd;
    private JTextField rLat;
    private JTextField rLon;
    private JTextField rRot;
    private JCheckBox active;
    private JTextField rAddr;
    private JTextField rPort;

    /**
     * The radar being shown; doOperation changes it in place, so the caller sees edits through its
     * own reference.
     */
    private final GlobusRadar r;

    private boolean editable = true;

    public GlobusRadarMsgDialog( Frame mf, GlobusRadar r )
    {
        this(mf, r, true);
    }

    public GlobusRadarMsgDialog( Frame mf, GlobusRadar r, boolean editable )
    {
        super(mf, "Глобус");

        this.r = r;
        this.editable = editable;

        // The text fields are created in fillControls, and loadData writes into them, so loading
        // has to come after the controls are built.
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
        rLogin = new JTextField(17);
        rPasswd = new JTextField(17);
        rLat = new JTextField(17);
        rLon = new JTextField(17);
        // Column counts set preferred widths only; they do not limit how much text can be typed.
        rRot = new JTextField(4);
        active = new JCheckBox("Включить в работу");
        rAddr = new JTextField(15);
        rPort = new JTextField(6);

        addVerticalSpacer(cp);
        cp.add(new JLabel("Название"));
        cp.add(rName);

        rName.setAlignmentX(LEFT_ALIGNMENT);

        addVerticalSpacer(cp);

        Box cpBox = Box.createHorizontalBox();
        cpBox.setAlignmentX(LEFT_ALIGNMENT);
        cpBox.add(rId);
        rId.setToolTipText("Используется для создания идентификатора цели");
        cp.add(new JLabel("Идентификатор"));
        cp.add(cpBox);

        addVerticalSpacer(cp);

        Box cpBox1 = Box.createHorizontalBox();
        cpBox1.setAlignmentX(LEFT_ALIGNMENT);
        cpBox1.add(rLogin);
        cpBox1.add(defaultLabelToFieldSpacer());
        cpBox1.add(rPasswd);
        cp.add(new JLabel("Логин/пароль"));
        cp.add(cpBox1);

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

        // In read-only mode the checkbox is never added, though loadData still sets its state.
        if( editable )
            cp.add(active);

        addVerticalSpacer(cp);

        Box cpBox4 = Box.createHorizontalBox();
        cpBox4.setAlignmentX(LEFT_ALIGNMENT);
        cpBox4.add(new JLabel("Адрес и порт"));
        cpBox4.add(defaultLabelToFieldSpacer());
        cpBox4.add(rAddr);
        cpBox4.add(defaultLabelToFieldSpacer());
        cpBox4.add(rPort);
        rPort.setToolTipText("Порт, на котором отвечает Глобус");
        cp.add(cpBox4);

        addVerticalSpacer(cp);
    }

    // Operation button label; none when read-only
    @Override
    protected String getOperationName() {
        return editable ? "Сохранить" : null ;
    }

    private void loadData()
    {
        rName.setText(r.getName());
        // String concatenation turns numbers into text, and a null login or password shows as the
        // word null.
        rId.setText(""+r.getId());
        rLogin.setText(""+r.getLogin());
        rPasswd.setText(""+r.getPasswd());
        rLat.setText(""+r.getPosition().getLatitude());
        rLon.setText(""+r.getPosition().getLongitude());
        rRot.setText(""+r.getAngle());
        active.setSelected(r.isActive());
        // getHostAddress gives the numeric form, so a radar configured by host name shows its
        // resolved IP here.
        rAddr.setText(r.getAddress().getHostAddress());
        rPort.setText(""+r.getPort());

        rName.setEditable(editable);
        rLat.setEditable(editable);
        rLon.setEditable(editable);
        rRot.setEditable(editable);

    }

    // "OK" pressed
    @Override
    protected boolean doOperation() {
        try {
            double lon = Double.parseDouble(rLon.getText());
            double lat = Double.parseDouble(rLat.getText());
            // Every field is read before the radar is changed, so a bad one leaves it as it was.
            int id = Integer.parseInt(rId.getText());
            int angle = Integer.parseInt(rRot.getText());
            int port = Integer.parseInt(rPort.getText());
            InetAddress address;

            try {
                // A numeric IP is parsed without a lookup, while a host name may trigger a DNS
                // query in this call; an unresolvable name returns false with its own message
                // before any setter runs.
                address = InetAddress.getByName(rAddr.getText());
            } catch (UnknownHostException e) {
                setMessage("IP адрес неверен");
                return false;
            }

            // From here on the fields are known to parse, so the radar is updated; login and
            // password are stored as typed, unchecked.
            r.setLogin(rLogin.getText());
            r.setPasswd(rPasswd.getText());

            GeoPosition pos = new GeoPosition(lat, lon);
            r.setPosition(pos);
            r.setName(rName.getText());
            r.setId(id);
            r.setAngle(angle);

            r.setActive(active.isSelected());

            r.setPort(port);
            r.setAddress(address);

        } catch (Throwable e)
        {
            setMessage("Ошибка при заполнении полей");
            return false;
        }

        return true;
    }
}
