/*
 * Asks the user for a bookmark name and coordinates, starting from a given GeoPosition and the
 * default name "Закладка". On save, doOperation checks the name and parses both fields, and it
 * replaces the stored position only when both parse. getTarget and getName then give the result.
 * The dialog is shown at the end of its constructor.
 */
package ru.dz.map_tracker.ui.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.ui.AbstractMsgDialog;

/**
 * Dialog to specify GeoPosition bookmark
 */
public class AddBookmarkMsgDialog extends AbstractMsgDialog {

    private JTextField bName = new JTextField(40);
    private JTextField bLat = new JTextField(17);
    private JTextField bLon = new JTextField(17);


    private GeoPosition target;

    public AddBookmarkMsgDialog(Frame mf, GeoPosition target) {
        super(mf, "Закладка");
        // fillControls reads target to pre-fill the coordinate fields, so target must be set
        // before fill().
        this.target = target;
        fill();
        setMinimumSize(new Dimension(700,266));
        setVisible(true);

    }

    @Override
    public String getHelpFileName() {
        return "BookmarkDialog.html";
    }

    @Override
    protected void fillControls(JPanel cp) {
        addVerticalSpacer(cp);

        bName.setText("Закладка");
        bLat.setText(""+target.getLatitude());
        bLon.setText(""+target.getLongitude());

        cp.add(new JLabel("Название"));
        cp.add( bName );
        bName.setAlignmentX( Component.LEFT_ALIGNMENT );

        addVerticalSpacer(cp);

        Box cpBox = Box.createHorizontalBox();
        cpBox.setAlignmentX( Component.LEFT_ALIGNMENT );
        cpBox.add(bLat);
        cpBox.add(defaultLabelToFieldSpacer());
        cpBox.add(bLon);

        cp.add(new JLabel("Координаты"));
        cp.add( cpBox );

        addVerticalSpacer(cp);
    }

    @Override
    protected String getOperationName() {
        return "Сохранить";
    }

    @Override
    protected boolean doOperation() {

        // A name made only of spaces counts as blank.
        if( bName.getText().isBlank() )
        {
            setMessage("Имя не должно быть пустым");
            return false;
        }

        try
        {
            // Parsing expects a dot as the decimal separator: "55.75" works, but "55,75" throws
            // and keeps the old target.
            double lon = Double.parseDouble(bLon.getText());
            double lat = Double.parseDouble(bLat.getText());
            target = new GeoPosition(lat,lon);
            return true;
        } catch( NumberFormatException e )
        {
          setMessage("Неверные значения широты или долготы");
          return false;
        }
    }

    public GeoPosition getTarget()
    {
        return target;
    }

    @Override
    public String getName() {
        return bName.getText();
    }
}
