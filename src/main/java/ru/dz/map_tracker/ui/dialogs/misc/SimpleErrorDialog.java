/*
 * Displays a modal message with a single Ok button. Constructing it is enough, because setVisible
 * inside the constructor blocks until the dialog is dismissed.
 */
package ru.dz.map_tracker.ui.dialogs.misc;

import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;

import ru.dz.map_tracker.ui.AbstractDialog;
import ru.dz.map_tracker.ui.UiHelpers;

public class SimpleErrorDialog extends AbstractDialog {

    private JLabel info = new JLabel("");

    /**
     * mf may be any Window, unlike the Frame taken by the other dialogs here.
     */
    public SimpleErrorDialog(Window mf, String message, String title) {
        super(mf, title);

        setModal(true);
        BoxLayout bl = new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS);
        setLayout(bl);

        addVerticalSpacer();

        info.setText(message);
        info.setAlignmentX(LEFT_ALIGNMENT);
        add(info);

        JButton cancel = new JButton("Ok");
        cancel.addActionListener(a -> doCancel());
        // Making Ok the default button lets the Enter key trigger it.
        getRootPane().setDefaultButton(cancel);
        cancel.setAlignmentX(LEFT_ALIGNMENT);
        
        addVerticalSpacer();
        add(cancel);
        addVerticalSpacer();

        pack();
        UiHelpers.centerControlLocationAbs(this, mf);
        this.setVisible(true);
    }

    @Override
    public String getHelpFileName() {
        return null;
    }

    @Override
    protected void doOperation() {
        setVisible( false );
    }

}
