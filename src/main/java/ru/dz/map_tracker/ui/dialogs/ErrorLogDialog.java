/*
 * Keeps one shared window with three scrolling tabs, for errors, exceptions and events, and lets
 * any code post text to it through static methods. Each post is appended on the UI thread, and for
 * errors and exceptions the main frame is also told so it can flag the problem. In headless mode
 * no window exists, so posted text is dropped, while events are still written through
 * TargetEvent.write. setupLogHandler feeds WARNING and SEVERE records from the root logger into
 * the exceptions tab, and logException runs a piece of code and records whatever it throws instead
 * of letting it escape.
 */
package ru.dz.map_tracker.ui.dialogs;

import java.awt.Window;
import java.time.Instant;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.Main;
import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.ui.AbstractDialog;
import ru.dz.map_tracker.ui.UiDefaults;
import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.util.Version;

public class ErrorLogDialog extends AbstractDialog implements UiDefaults {
    private static final Logger log = Logger.getLogger(ErrorLogDialog.class.getName());

    private final ErrorLogTextArea errors =
            new ErrorLogTextArea("Ошибок не зафиксировано");
    private final ErrorLogTextArea exceptions =
            new ErrorLogTextArea("Исключений не зафиксировано");
    private final ErrorLogTextArea events =
            new ErrorLogTextArea("Событий не зафиксировано");

    /**
     * Builds the tabs in the order errors, exceptions, events; the placeholder text in each stays
     * until its first append.
     */
    private ErrorLogDialog(Window mf) {
        super(mf, Version.getProgramName() + " - протокол ошибок и событий");

        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        tabbedPane.addTab("Ошибки", errors.makeTab());
        tabbedPane.addTab("Исключения", exceptions.makeTab());
        tabbedPane.addTab("События", events.makeTab());

        add(tabbedPane);

        setSize(800, 800);
        JPanel cp = (JPanel) getContentPane();
        cp.setBorder(null);

        // A modal dialog owner makes this dialog modal too; any other owner, including null,
        // leaves it modeless.
        if (mf instanceof JDialog) {
            JDialog d = (JDialog) mf;
            if (d.isModal()) {
                setModal(true);
            }
        }
    }

    /**
     * Does nothing: the dialog only displays text.
     */
    @Override
    protected void doOperation() {
    }

    @Override
    public String getHelpFileName() {
        return "errorLog.html";
    }

    /**
     * Created once, at class initialisation, with whatever main frame GlobalState holds at that
     * moment. In headless mode there is no dialog, and the on-screen parts are skipped.
     */
    private static ErrorLogDialog ed = Main.isHeadless() ? null : new ErrorLogDialog(GlobalState.getMf());

    public static void open()
    {
        ed.setVisible(true);
    }


    /**
     * Skips the notification when no main frame is registered.
     */
    private static void informMf()
    {
        MapFrame mf = GlobalState.getMf();
        if (mf != null)
            mf.notifyAboutError();
    }

    public static void addError(String error)
    {
        // Swing components are touched only on the UI thread, so the append and the notification
        // are queued there; when no dialog exists the text is dropped and the frame is not told.
        if (ed != null)
            UiHelpers.runOnUiThread( () -> {
            ed.errors.add(error);
            informMf();
        });
    }

    public static void addException(String error)
    {
        if (ed != null)
            UiHelpers.runOnUiThread( () -> {
            ed.exceptions.add(error);
            informMf();
        });
    }

    /**
     * Prefixes the message with the last stack element, the outermost caller frame, not the frame
     * where the throwable was created; a throwable with no stack trace gets "?".
     */
    public static void addException(Throwable e)
    {
        StackTraceElement[] st = e.getStackTrace();
        String where = st.length == 0 ? "?" : ""+st[st.length-1];
        addException(where+"\n"+e.toString());
    }

    public static void addEvent(EventType type, String object,
                                Instant time, String message)
    {
        addEvent(new TargetEvent(type, object, time, message));
    }

    public static void addEvent(EventType type, TargetUpdate u, String message)
    {
        addEvent(new TargetEvent(type, u, message));
    }

    public static void addEvent(TargetEvent e)
    {
        // Only the on-screen append depends on the dialog; write() runs on the calling thread in
        // every mode, independently of the queued append.
        if (ed != null)
            UiHelpers.runOnUiThread(() -> ed.events.add(e.toString()));
        e.write();
    }

    public static void setupLogHandler()
    {
        try {
            // Formats each record with a new SimpleFormatter and routes the text into the
            // exceptions tab; isLoggable drops records below the handler's level.
            Handler handler = new Handler() {
                @Override
                public void publish(LogRecord record) {
                    if (!isLoggable(record))
                        return;
                    SimpleFormatter f = new SimpleFormatter();
                    String text = f.format(record);
                    addException(text);
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() throws SecurityException {
                }
            };

            handler.setLevel(Level.WARNING);

            // Attached to the root logger, so records from any logger that passes records up to
            // its parents reach it.
            Logger.getLogger("").addHandler(handler);
        } catch (Throwable e)
        {
            log.log(Level.SEVERE, "set ErrorLogDialog logger", e);
        }
    }

    /**
     * Any Throwable from the code, including Errors, is recorded in the exceptions tab and
     * swallowed, so the caller continues after the call.
     */
    public static void logException(LoggableExceptionCode c)
    {
        try {
            c.execute();
        } catch (Throwable e)
        {
            addException(e);
        }
    }
}
