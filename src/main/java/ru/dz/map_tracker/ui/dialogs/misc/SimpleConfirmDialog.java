/*
 * Shows a modal yes/no question and reports whether the user confirmed it. The dialog is modal and
 * made visible inside the constructor, so construction blocks until the dialog is hidden. ask then
 * reads the flag that doOperation sets.
 */
package ru.dz.map_tracker.ui.dialogs.misc;

import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.ui.AbstractDialog;
import ru.dz.map_tracker.ui.UiHelpers;

public class SimpleConfirmDialog extends AbstractDialog {

    private JLabel info = new JLabel("");
    /**
     * Only doOperation sets this, so any other way of closing the dialog returns false.
     */
    private boolean yes = false;

    private SimpleConfirmDialog(Frame mf, String question, String opName) {
        super(mf, "Подтверждение: "+opName);


        setModal(true);
        BoxLayout bl = new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS);
        setLayout(bl);

        addVerticalSpacer();

        // A question mark is appended, so callers pass the question without one.
        info.setText(question+"?");
        info.setAlignmentX(LEFT_ALIGNMENT);
        add(info);

        addDoCancelButtons(opName);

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
        yes = true;
    }

    public static boolean ask(String question, String opName) {
        SimpleConfirmDialog f = new SimpleConfirmDialog(GlobalState.getMf(), question, opName);
        return f.yes;
    }

    public static boolean ask(Frame mf, String question, String opName) {
        SimpleConfirmDialog f = new SimpleConfirmDialog(mf, question, opName);
        return f.yes;
    }
}
