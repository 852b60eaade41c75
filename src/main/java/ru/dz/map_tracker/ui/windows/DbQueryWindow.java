/*
 * History window for target updates. The constructor loads the distinct dates from the connector,
 * builds the date and time selectors with the Query, Filter and Map buttons, and starts a first
 * query. Each query uses one shared TargetFilter, whose time limit setFilterDate sets from date
 * and timeSpan. The rows are loaded on a worker thread and handed to the list panel on the event
 * thread, and they are kept in rows for the map window.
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

import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.map.TargetUpdateListPanel;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;
import ru.dz.map_tracker.ui.dialogs.TargetFilterMsgDialog;

public class DbQueryWindow extends AbstractDbQueryWindow {

    private final List<LocalDateTime> dates;
    private List<TargetUpdate> rows;

    private final TargetFilter filter = new TargetFilter();

    public DbQueryWindow() throws IOException, SQLException {
        super("История");

        // The window needs at least one date: get(0) on an empty list throws, so the window is
        // never built.
        dates = conn.loadUniqueDates();

        // Taken from the list as the connector returns it, before fillSelectPanel sorts it, so it
        // can differ from the item the combo box shows first.
        date = dates.get(0).toLocalDate();
        // Must follow the date assignment: the first reload uses the filter's time range.
        setFilterDate();

        JComponent listPanel = fillListPanel();
        listPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        Box selectPanel = fillSelectPanel();
        selectPanel.setAlignmentX(Component.LEFT_ALIGNMENT);


        getContentPane().add(selectPanel);
        getContentPane().add(listPanel);

        // Needs selectButton, filterButton and message, which fillSelectPanel creates.
        reload();

        setMinimumSize(new Dimension(800,600));
        setVisible(true);
    }

    /**
     * Disables both buttons until the worker thread's finally block turns them back on, so a
     * second query or filter edit cannot start mid-load.
     */
    public void reload() throws SQLException
    {
        selectButton.setEnabled(false);
        filterButton.setEnabled(false);
        message.setText("Запрос к БД");
        Thread t = new Thread( this::dbReqThread );
        t.start();
    }

    /**
     * Runs off the event thread: the database call blocks here, and invokeAndWait then makes the
     * worker wait until the list has been refilled on the event thread. Either failure path shows
     * an error text and logs the exception.
     */
    private void dbReqThread() {
        try {
            rows = conn.loadRows(filter);

            try {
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
            filterButton.setEnabled(true);
            selectButton.setEnabled(true);
        }
    }

    private final TargetUpdateListPanel list = new TargetUpdateListPanel();

    protected TargetUpdateListPanel fillListPanel() {
        return list;
    }

    protected Box fillSelectPanel() throws SQLException {
        Box rightPanel = Box.createVerticalBox();
        rightPanel.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));

        Box cpBox = Box.createHorizontalBox();
        cpBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        cpBox.add( new JLabel("Дата") );
        cpBox.add(defaultLabelToFieldSpacer());

        // Sorts in place, so the same list object read in the constructor ends up in date order.
        Collections.sort(dates);

        // Items are written with formatterDate so that selectDate can parse them back.
        String[] strings = dates.stream().map(d -> d.format(formatterDate)).toArray(String[]::new);
        JComboBox<String> dateSelector = new JComboBox<>(strings);
        cpBox.add(dateSelector);
        // Changing the selection only updates date; nothing is queried until Query is pressed.
        dateSelector.addActionListener(a -> selectDate(dateSelector));
        dateSelector.setEditable(false);
        dateSelector.setMaximumSize(new Dimension(300,24));

        cpBox.add( new JLabel(" Время") );
        cpBox.add(defaultLabelToFieldSpacer());

        JComboBox<String> timeSelector = new JComboBox<>(timeSpans);
        cpBox.add(timeSelector);
        timeSelector.addActionListener(a -> selectTime(timeSelector));
        timeSelector.setEditable(false);
        timeSelector.setMaximumSize(new Dimension(300,24));

        rightPanel.add(cpBox);

        rightPanel.add(defaultVerticalStrut());

        Box cpBox1 = Box.createHorizontalBox();
        cpBox1.setAlignmentX(Component.LEFT_ALIGNMENT);

        selectButton = new JButton("Запрос");
        selectButton.addActionListener(a -> doRequest());
        selectButton.setToolTipText("Выбрать информацию объективного контроля из базы согласно дате и времени");
        cpBox1.add(selectButton);
        cpBox1.add(defaultLabelToFieldSpacer());


        filterButton = new JButton("Фильтр");
        filterButton.addActionListener(a -> setFilter());
        filterButton.setToolTipText("Задать дополнительные ограничения по выборке данных");
        cpBox1.add(filterButton);
        cpBox1.add(defaultLabelToFieldSpacer());

        JButton mapButton = new JButton("Показать на карте");
        mapButton.addActionListener(a -> openMap());
        mapButton.setToolTipText("Показать результат выборки на карте");
        cpBox1.add(mapButton);
        cpBox1.add(defaultLabelToFieldSpacer());


        message = new JLabel("");
        cpBox1.add(message);


        rightPanel.add(cpBox1);

        return rightPanel;
    }

    /**
     * Uses the rows from the last finished query, not the current selection.
     */
    private void openMap() {
        if( rows == null || rows.isEmpty() )
            message.setText("Нет данных");
        else
            new DbQueryMapWindow(rows);
    }

    /**
     * Refreshes the time range first, so the dialog edits a filter that already holds the selected
     * span.
     */
    private void setFilter() {
        setFilterDate();
        new TargetFilterMsgDialog( this, filter );
    }

    private JButton selectButton;
    private JButton filterButton;
    private JLabel message;

    /**
     * Copies the current date and span into the filter before starting the query thread.
     */
    private void doRequest() {
        setFilterDate();
        ErrorLogDialog.logException(this::reload);
    }

    /**
     * With timeSpan 5 the range is 05:00–07:00 of the chosen day; with 23 it is 23:00 to 01:00 of
     * the next day, since plus crosses midnight.
     */
    private void setFilterDate() {
        LocalDateTime dt = date.atStartOfDay();
        LocalDateTime from = dt.plus( timeSpan, ChronoUnit.HOURS );
        LocalDateTime to = from.plus( 2, ChronoUnit.HOURS );
        filter.setTimeFilter(from, to);
        filter.enableTimeLimit(true);
    }


    @Override
    public String getHelpFileName() {
        return "QueryDialog.html";
    }

    /**
     * Called through the window-closed listener in the base class.
     */
    @Override
    public void close() throws IOException {
        conn.close();
    }

}
