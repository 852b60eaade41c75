/*
 * Help window that shows a HelpEngine pane in a scroll pane sized by helpWindowSize, with no
 * border and no button row; F1 inside it loads the index page.
 */
package ru.dz.map_tracker.ui;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ru.dz.map_tracker.util.Version;

public class HelpDialog extends AbstractDialog {
    private final HelpEngine he = new HelpEngine();

    public HelpDialog(Window mf) {
        super(mf, Version.getProgramName()+": помощь");

        Container content = getContentPane();

        JScrollPane bottomScrollPane = new JScrollPane( he.getPane() );

        bottomScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        content.add(bottomScrollPane);
        setSize( helpWindowSize() );


        JPanel cp = (JPanel) getContentPane();
        cp.setBorder(null);

        // Becomes modal only when opened from a modal dialog, so the help stays usable while that
        // dialog blocks other windows.
        if( mf instanceof JDialog ) {
            JDialog d = (JDialog) mf;
            if( d.isModal() ) setModal(true);
        }
    }

    /* | || || || || || || || || || || || || || || || || || || || */

    @Override
    protected void doOperation() {
        // empty
    }

    @Override
    public String getHelpFileName() {
        return null;
    }

    @Override
    public void onF1Key() {
        loadPage(null);
    }

    /**
     * Passing null shows the index page.
     */
    public void loadPage( String pageName ) {
        he.loadPage( pageName );
    }
}
