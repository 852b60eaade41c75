/*
 * Base for windows that query the database by day and two-hour span. It opens one connector per
 * window and closes it when the window closes. Subclasses fill combo boxes with timeSpans and
 * formatterDate strings, and selectDate and selectTime parse the chosen items back into date and
 * timeSpan for building the query range.
 */
package ru.dz.map_tracker.ui.windows;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Closeable;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;

import ru.dz.map_tracker.db.AutoDbConnector;
import ru.dz.map_tracker.db.IDbConnector;
import ru.dz.map_tracker.ui.AbstractFrame;
import ru.dz.map_tracker.ui.UiDefaults;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public abstract class AbstractDbQueryWindow extends AbstractFrame implements UiDefaults, Closeable {

    /**
     * Span labels: entry i starts at hour i and names i+2 as its end, so i=5 gives "05-07".
     */
    protected static final String[] timeSpans = new String[24];

    static {
        for( int i = 0; i < 24; i++) {
            timeSpans[i] = String.format("%02d-%02d",
                i, i+2
            );
        }
    }

    /**
     * Used both to write the date combo items and to parse them back in selectDate, so the two
     * must stay the same pattern.
     */
    protected static DateTimeFormatter formatterDate = DateTimeFormatter.ofPattern("dd.LL.yyyy").withZone(ZoneId.systemDefault());

    protected LocalDate date;
    protected int timeSpan = 0;

    protected final IDbConnector conn = new AutoDbConnector();

    public AbstractDbQueryWindow(String name) throws SQLException {
        super(name, true);

        // close() runs through ErrorLogDialog.logException, so a failure while closing the
        // connection is logged rather than thrown out of the listener.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                ErrorLogDialog.logException(AbstractDbQueryWindow.this::close);
            }
        });

        BoxLayout bl = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
        setLayout(bl);
    }

    protected void selectDate(JComboBox<String> dateSelector) {
        String sDate = (String) dateSelector.getSelectedItem();
        date = LocalDate.parse(sDate, formatterDate);
    }

    protected void selectTime(JComboBox<String> dateSelector) {
        String sTime = (String) dateSelector.getSelectedItem();
        // Reads only the first two characters, so "05-07" gives timeSpan 5, the start hour of the
        // span.
        timeSpan = Integer.parseInt(sTime.substring(0,2));
    }

}
