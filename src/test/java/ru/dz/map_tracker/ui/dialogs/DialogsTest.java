/*
 * Drives real Swing dialogs the way a user would. A dialog is opened on the event thread, and
 * shown polls Window.getWindows until a window of the wanted class is showing. all walks the
 * container tree to collect components of one type, and click presses the button with an exact
 * label on the event thread. Fields are found by the text the dialog loaded into them and buttons
 * by their Russian labels, so the tests depend on both.
 */
package ru.dz.map_tracker.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.AccessRights;
import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.radar.GlobusRadar;
import ru.dz.map_tracker.ui.bar.MsgBarIconContainer;
import ru.dz.map_tracker.ui.bar.MsgBarIconErrorMessage;

class DialogsTest {

    /**
     * A bad field leaves the radar as it was; a good save changes it and is accepted, and the same
     * dialog shown again and cancelled is not.
     */
    @Test
    void globusDialogSavesAllOrNothing() throws Exception {
        GlobusRadar r = new GlobusRadar("G", new GeoPosition(55, 37), 0);
        // The port is set to a distinct value so its field can be found by that text.
        r.setPort(10200);
        // invokeLater returns at once, so the test thread does not wait on the dialog's
        // construction and finds it with shown instead.
        SwingUtilities.invokeLater(() -> new GlobusRadarMsgDialog(null, r));
        GlobusRadarMsgDialog d = shown(GlobusRadarMsgDialog.class);
        List<JTextField> fields = all(d, JTextField.class);
        JTextField port = fields.stream().filter(f -> f.getText().equals("10200")).findFirst().get();
        fields.stream().filter(f -> f.getText().equals("G")).findFirst().get().setText("New");
        // "x" is not a port, so this save must be refused. The name, though valid, must then stay
        // "G", which shows that nothing is applied.
        port.setText("x");
        click(d, "Сохранить");
        assertEquals("G", r.getName());

        port.setText("10201");
        click(d, "Сохранить");
        assertEquals("New", r.getName());
        assertEquals(10201, r.getPort());
        assertTrue(d.isAccepted());

        // The same dialog is shown again. After an accepted save, cancelling must reset isAccepted
        // to false.
        SwingUtilities.invokeLater(() -> d.setVisible(true));
        shown(GlobusRadarMsgDialog.class);
        click(d, "Отмена");
        assertFalse(d.isAccepted());
        d.dispose();
    }

    /** A cleared number field is refused, and Apply still goes through the other settings. */
    @Test
    void configWithAClearedNumber() throws Exception {
        // Only started when no main frame exists yet, since other tests in the same JVM may
        // already have started it.
        if( GlobalState.getMf() == null )
            GlobalState.get().startMainFrame();
        AccessRights was = GlobalState.get().access;
        // Root rights for the config dialog. The earlier rights are put back in finally, so later
        // tests see the same access.
        GlobalState.get().access = new AccessRights("root", "root");
        try {
            SwingUtilities.invokeAndWait(() -> new ConfigDialog(GlobalState.getMf()));
            ConfigDialog d = shown(ConfigDialog.class);
            // The first formatted field in depth-first component order is cleared.
            all(d, JFormattedTextField.class).get(0).setText("");
            // No assertion follows. invokeAndWait rethrows an exception from the click wrapped in
            // InvocationTargetException, so the test fails only if Apply throws.
            click(d, "Применить");
            d.dispose();
        } finally {
            GlobalState.get().access = was;
        }
    }

    /** An icon switched on in a shown bar is laid out at once; an error with no stack trace is logged. */
    @Test
    void messageBarAndErrorLog() throws Exception {
        JFrame f = new JFrame();
        MsgBarIconContainer bar = new MsgBarIconContainer();
        f.add(bar);
        f.setSize(300, 60);
        f.setVisible(true);
        MsgBarIconErrorMessage icon = new MsgBarIconErrorMessage(bar, "нет связи");
        SwingUtilities.invokeAndWait(() -> icon.setActive(true));
        // An empty task queued behind setActive runs after whatever the event queue already holds,
        // so the width is read after that work.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(icon.getWidth() > 0);
        f.dispose();

        Exception e = new Exception("fast");
        // An empty stack trace; the test passes as long as addException does not throw on it.
        e.setStackTrace(new StackTraceElement[0]);
        ErrorLogDialog.addException(e);
    }

    /**
     * Polls up to 100 times, 100 ms apart (about ten seconds), and returns the first showing
     * window of the class.
     */
    static <T extends Window> T shown(Class<T> c) throws InterruptedException {
        for( int i = 0; i < 100; i++ ) {
            for( Window w : Window.getWindows() )
                if( c.isInstance(w) && w.isShowing() ) return c.cast(w);
            Thread.sleep(100);
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    static void click(Container c, String text) throws Exception {
        // findFirst().get() throws NoSuchElementException when no button has exactly this text.
        AbstractButton b = all(c, AbstractButton.class).stream().filter(x -> text.equals(x.getText())).findFirst().get();
        SwingUtilities.invokeAndWait(b::doClick);
    }

    /**
     * Depth-first in getComponents order. A component that matches and is also a container is
     * added first, and then its children are searched.
     */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for( Component x : c.getComponents() ) {
            if( type.isInstance(x) ) out.add(type.cast(x));
            if( x instanceof Container ) out.addAll(all((Container) x, type));
        }
        return out;
    }
}
