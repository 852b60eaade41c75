/*
 * Base dialog that sets the application icons and a default border, binds Escape to onEscapeKey,
 * and installs the F1 and tip-of-the-day hooks. addDoCancelButtons builds a button row with an
 * optional operation button before Cancel. It makes the operation button the Enter default, or
 * Cancel when there is none, and surrounds the row with vertical struts. Subclasses supply
 * doOperation; Cancel and Escape just hide the dialog.
 */
package ru.dz.map_tracker.ui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/** 
 * Dialog with a button bar
 * 
 */
public abstract class AbstractDialog extends JDialog implements WindowWithHelp, UiDefaults {

    public AbstractDialog( Window mf, String name ) {
        super( mf, name );

        setIconImages(UiHelpers.getSecAppIcon());

        JPanel cp = (JPanel) getContentPane();
        cp.setBorder(defaultBorder(getBackground()));

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        getRootPane().registerKeyboardAction(( e)-> onEscapeKey(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);


        setF1Hook();
        addTipOfTheDay();
    }

    protected void addDoCancelButtons(String opName ) {

        JPanel buttonsPanel = new JPanel();
        BoxLayout blx = new BoxLayout(buttonsPanel, BoxLayout.X_AXIS);
        buttonsPanel.setLayout(blx);
        buttonsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JButton cancel = new JButton("Отмена");
        cancel.addActionListener( a -> doCancel() );

        // With a null opName only Cancel is shown, and Enter triggers it.
        if( opName != null ) {

            JButton enter = new JButton(opName);
            enter.addActionListener( a -> doOperation() );
            getRootPane().setDefaultButton(enter);
            buttonsPanel.add(enter);
            buttonsPanel.add(defaultInterButtonSpacer());

         } else {
             getRootPane().setDefaultButton(cancel);
        }

        buttonsPanel.add(cancel);

        addVerticalSpacer();
        add(buttonsPanel);
        addVerticalSpacer();
    }



    protected void addVerticalSpacer() {
        add( defaultVerticalStrut() );
    }

    protected void addVerticalSpacer(JPanel ctl) {
        ctl.add( defaultVerticalStrut() );
    }


    protected abstract void doOperation();

    protected void doCancel() {
        // Hides rather than disposes, so the dialog can be shown again.
        setVisible(false);
    }

    protected void onEscapeKey() {
        doCancel();
    }
}
