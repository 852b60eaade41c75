/*
 * Event history window. The constructor loads the distinct event dates, builds the date and time
 * selectors, a Query button and a status label, then starts a first query. Each query runs on a
 * worker thread, and the resulting TargetEvent rows are passed to the list panel on the event
 * thread. Unlike the update history, no filter object is used: the two-hour range is worked out
 * from date and timeSpan when the thread runs.
 */
package ru.dz.map_tracker.ui.windows;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.map.TargetEventListPanel;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class EventDbQueryWindow extends AbstractDbQueryWindow {

    private final List<LocalDateTime> dates;
    private List<TargetEvent> rows;

    public EventDbQueryWindow() throws IOException, SQLException {
        super("События");

        // Must return at least one date; get(0) on an empty list throws and the window is not
        // built.
        dates = conn.loadEventsUniqueDates();

        // Taken before fillSelectPanel sorts the list, so it is the connector's first date, not
        // necessarily the earliest.
        date = dates.get(0).toLocalDate();

        JComponent listPanel = fillListPanel();
        listPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        Box selectPanel = fillSelectPanel();
        selectPanel.setAlignmentX(Component.LEFT_ALIGNMENT);


        getContentPane().add(selectPanel);
        getContentPane().add(listPanel);

        // Needs selectButton and message, which fillSelectPanel has just created.
        reload();

        setMinimumSize(new Dimension(800,600));
        setVisible(true);
    }

    /**
     * Disables Query until the worker's finally block re-enables it, so only one load runs at a
     * time.
     */
    public void reload() throws SQLException
    {
        selectButton.setEnabled(false);
        message.setText("Запрос к БД");
        Thread t = new Thread( this::dbReqThread );
        t.start();
    }

    /**
     * Reads date and timeSpan as they are when the thread starts: timeSpan 5 gives 05:00–07:00 of
     * that day, and 23 runs to 01:00 of the next day.
     */
    private void dbReqThread() {
        try {
            LocalDateTime dt = date.atStartOfDay();
            LocalDateTime from = dt.plus( timeSpan, ChronoUnit.HOURS );
            LocalDateTime to = from.plus( 2, ChronoUnit.HOURS );

            rows = conn.loadEventRows(from,to);

            try {
                // Waits until the list has been refilled on the event thread, so the button is not
                // re-enabled before the new rows are shown.
                SwingUtilities.invokeAndWait(() -> {
                    message.setText("Загрузка данных");
                    list.reload(rows);
                    message.setText("");
                });
            } catch (InvocationTargetException | InterruptedException e) {
                message.setText("Ошибка запроса");
                ErrorLogDialog.addException(e);
            }
        } catch (SQLException e) {
            ErrorLogDialog.addException(e);
            message.setText("Ошибка запроса");
        } finally {
            selectButton.setEnabled(true);
        }
    }

    private final TargetEventListPanel list = new TargetEventListPanel();

    protected TargetEventListPanel fillListPanel() {
        return list;
    }

    protected Box fillSelectPanel() throws SQLException {
        Box rightPanel = Box.createVerticalBox();
        rightPanel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));

        Box cpBox = Box.createHorizontalBox();
        cpBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        cpBox.add( new JLabel("Дата") );
        cpBox.add(defaultLabelToFieldSpacer());

        // Sorts the shared list in place, so the combo box shows the dates in order.
        Collections.sort(dates);

        String[] strings = dates.stream().map(d -> d.format(formatterDate)).toArray(String[]::new);
        JComboBox<String> dateSelector = new JComboBox<>(strings);
        cpBox.add(dateSelector);
        dateSelector.addActionListener(a -> selectDate(dateSelector));
        dateSelector.setEditable(false);
        dateSelector.setMaximumSize(new Dimension(300,24));

        cpBox.add( new JLabel(" Время") );
        cpBox.add(defaultLabelToFieldSpacer());

        JComboBox<String> timeSelector = new JComboBox<>(timeSpans);
        cpBox.add(timeSelector);
        // Updates only timeSpan; the new span takes effect on the next Query.
        timeSelector.addActionListener(a -> selectTime(timeSelector));
        timeSelector.setEditable(false);
        timeSelector.setMaximumSize(new Dimension(300,24));

        rightPanel.add(cpBox);

        rightPanel.add(defaultVerticalStrut());

        Box cpBox1 = Box.createHorizontalBox();
        cpBox1.setAlignmentX(Component.LEFT_ALIGNMENT);

        selectButton = new JButton("Запрос");
        selectButton.addActionListener(a -> doRequest());
        cpBox1.add(selectButton);
        cpBox1.add(defaultLabelToFieldSpacer());


        message = new JLabel("");
        cpBox1.add(message);


        rightPanel.add(cpBox1);

        return rightPanel;
    }

    private JButton selectButton;
    private JLabel message;

    /**
     * Unlike DbQueryWindow, nothing is copied here; dbReqThread reads the selection directly.
     */
    private void doRequest() {
        ErrorLogDialog.logException(this::reload);
    }


    @Override
    public String getHelpFileName() {
        return "EventQueryDialog.html";
    }

    /**
     * Routes closing through logException, so this override declares no IOException and a failure
     * is logged instead.
     */
    @Override
    public void close() {
        ErrorLogDialog.logException(conn::close);
    }

}
