/*
 * Asks the user for one line of text, optionally masked, in a modal dialog that is shown and
 * awaited inside the constructor. The private ask returns the field's text if doOperation ran,
 * else null. The public wrappers supply the main frame from GlobalState and an initial text.
 */
package ru.dz.map_tracker.ui.dialogs.misc;

import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.ui.AbstractDialog;
import ru.dz.map_tracker.ui.UiHelpers;

public class SimpleInputTextDialog extends AbstractDialog {

    private JLabel qLabel = new JLabel("?");
    private JTextField answer;

    private SimpleInputTextDialog(Frame mf, boolean password, String title, String question, String initial) {
        super(mf, title);

        setModal(true);
        BoxLayout bl = new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS);
        setLayout(bl);

        addVerticalSpacer();

        qLabel.setText(question);
        qLabel.setAlignmentX(LEFT_ALIGNMENT);
        add(qLabel);

        // JPasswordField extends JTextField, so one field reference serves both modes.
        answer = password ? new JPasswordField(40) : new JTextField(40);
        answer.setAlignmentX(LEFT_ALIGNMENT);
        answer.setText(initial);
        // The whole initial text is preselected so typing replaces it. initial must not be null,
        // because its length is read.
        answer.setSelectionStart(0);
        answer.setSelectionEnd(initial.length());
        add(answer);

        addDoCancelButtons("Continue");

        pack();
        UiHelpers.centerControlLocationAbs(this, mf);
        this.setVisible(true);
    }

    @Override
    public String getHelpFileName() {
        return null;
    }

    /**
     * The initializer runs before the constructor body even though it is declared later, so it
     * never resets a true set during the modal show.
     */
    private boolean ok = false;

    @Override
    protected void doOperation() {
        setVisible( false );
        ok = true;
    }

    private static String ask(Frame mf, boolean password, String title, String question, String initial) {
        SimpleInputTextDialog f = new SimpleInputTextDialog(mf, password, title, question, initial);
        // null means the user cancelled, while an empty string means an empty field was confirmed.
        if(f.ok) return f.answer.getText();
        return null;
    }

    public static String ask(String title, String question) {
        return ask(GlobalState.getMf(), false, title, question, "");
    }

    public static String ask(String title, String question, String initial) {
        return ask(GlobalState.getMf(), false, title, question, initial);
    }

    public static String askPassword(String title, String question) {
        return ask(GlobalState.getMf(), true, title, question, "");
    }

}
