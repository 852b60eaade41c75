/*
 * Base for modal dialogs whose controls are stacked vertically and which report whether the user
 * accepted. After construction the subclass calls fill, which lets fillControls populate a
 * bordered panel, appends a button row with an optional operation button, Cancel and a message
 * label, then packs and centers the dialog. Pressing the operation button runs doOperation: on
 * true the dialog records acceptance and hides, and on false it stays open, showing any text set
 * through setMessage. Cancel and Escape record non-acceptance and hide the dialog.
 */
package ru.dz.map_tracker.ui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/** 
 * Can disappear on accepting some operation
 * 
 */
@SuppressWarnings("SameParameterValue")
public abstract class AbstractMsgDialog extends JDialog implements WindowWithHelp, UiDefaults {

    protected static final Logger log = Logger.getLogger(AbstractMsgDialog.class.getName());

    private JLabel message;

    public AbstractMsgDialog( Window mf, String name ) {
        super( mf, name );

        setIconImages(UiHelpers.getSecAppIcon());

        getRootPane().registerKeyboardAction(( e)-> onEscapeKey(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);


        setF1Hook();
        addTipOfTheDay();

        // Modal, so setVisible(true) blocks the caller until the dialog hides, after which
        // isAccepted can be read.
        setModal(true);
        BoxLayout bl = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
        setLayout( bl );
    }

    /** Can't be done in the constructor because of object creation sequence -
     * fillControls() would be invoked before the descendant is constructed.
     * So, one must initialize the GUI after the object is fully constructed.
     */
    protected final void fill() {
        JPanel cp = new JPanel();
        BoxLayout bl = new BoxLayout(cp, BoxLayout.Y_AXIS);
        cp.setLayout(bl);
        cp.setAlignmentX(Component.LEFT_ALIGNMENT);
        cp.setBorder(defaultBorder(cp.getBackground()));

        fillControls(cp);
        add(cp);

        add(makeDoCancelButtons());

        // pack sizes the dialog to the filled controls, so it must come after fillControls and the
        // button row.
        pack();
        UiHelpers.centerControlLocationAbs(this);
    }

    protected JPanel makeDoCancelButtons() {
        JPanel bp = new JPanel();
        bp.setBackground(bg);
        bp.setBorder(bgBorder(6));
        bp.setLayout( new BoxLayout(bp, BoxLayout.X_AXIS));
        bp.setAlignmentX(Component.LEFT_ALIGNMENT);

        JButton cancel;

        cancel = new JButton("Отмена");
        cancel.addActionListener(a -> doCancel());
        cancel.setAlignmentX(Component.LEFT_ALIGNMENT);

        String opName = getOperationName();
        // Without an operation name only Cancel appears, and Enter activates it.
        if (opName != null) {

            JButton enter = new JButton(opName);
            enter.addActionListener(a -> acceptPressed());
            enter.setAlignmentX(Component.LEFT_ALIGNMENT);

            getRootPane().setDefaultButton(enter);
            bp.add(enter);
            bp.add(defaultInterButtonSpacer());

        } else {
            getRootPane().setDefaultButton(cancel);
        }

        bp.add(cancel);
        bp.add(defaultInterButtonSpacer());

        // Glue pushes the message label to the right end of the row.
        bp.add(Box.createGlue());
        message = new JLabel("");
        message.setAlignmentX(Component.LEFT_ALIGNMENT);
        message.setForeground(fg);

        bp.add(message);
        return bp;
    }

    private void acceptPressed() {
        boolean res = doOperation();
        // A false result keeps the dialog open and leaves accepted unchanged.
        if( ! res )
            return;

        // Cancel resets it, so a reused dialog reports only its last showing.
        accepted = true;
        finish();
    }

    private void finish() {
        // Clears any status text so the next showing starts blank.
        setMessage("");
        setVisible(false);
    }

    private boolean accepted = false;
    public boolean isAccepted() { return accepted; }

    protected final void addVerticalSpacer(JPanel ctl) {
        ctl.add( defaultVerticalStrut() );
    }


    protected abstract String getOperationName();

    protected abstract void fillControls(JPanel ctl);

    protected abstract boolean doOperation();

    protected void doCancel() {
        accepted = false;
        finish();
    }

    protected void onEscapeKey() {
        doCancel();
    }


    /**
     * Valid only after fill has created the label; before that, message is null.
     */
    protected void setMessage(String msg) { message.setText(msg); }

}
