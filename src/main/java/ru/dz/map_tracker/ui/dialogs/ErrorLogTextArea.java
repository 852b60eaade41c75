/*
 * Wraps a scrolling text area that shows appended lines, keeping only the newest MAX_LENGTH
 * characters; the placeholder passed to the constructor shows until the first append replaces it.
 */
package ru.dz.map_tracker.ui.dialogs;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ru.dz.map_tracker.Main;
import ru.dz.map_tracker.ui.UiDefaults;

public class ErrorLogTextArea implements UiDefaults {
    private static final int MAX_LENGTH = 10000;
    private final JTextArea ta;

    public ErrorLogTextArea(String text)
    {
        ta = new JTextArea(text );
    }

    public JPanel makeTab()
    {
        JPanel tab = tabUi();

        JScrollPane scroll = new JScrollPane(ta);

        tab.add(scroll);

        return tab;
    }

    private String text = "";

    public void add(String addendum)
    {
        if(Main.isHeadless())
            return;

        text += addendum;
        text += "\n";

        // Trims from the front: at 10005 characters the first 5 are cut, even in the middle of a
        // line.
        if(text.length() > MAX_LENGTH)
            text = text.substring(text.length()-MAX_LENGTH);

        ta.setText(text);
    }
}
