/*
 * Builds a reusable Swing editor for a list of CrudItem objects: a strip of Add, Delete and Edit
 * buttons above a scrollable single-selection list. The list shows its own copy of the given
 * items. Each handler changes that model first and then calls the matching abstract hook, so the
 * subclass can mirror the change in its backing list.
 */
package ru.dz.map_tracker.ui.dialogs.crud;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import ru.dz.map_tracker.ui.UiDefaults;

public abstract class AbstractCrudPanel<T extends CrudItem> extends JPanel implements UiDefaults {

    /**
     * Create the panel.
     */
    public AbstractCrudPanel(List<T> listToEdit) {
        tabSettings(this);

        // AddRemJList inserts each element at index 0, so the items appear in the reverse order of
        // listToEdit.
        AddRemJList<T> list = new AddRemJList<T>(listToEdit);

        JButton addButton = new JButton("Добавить " + itemName());
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A null result means no item was made, so both the model insert and addItem are
                // skipped.
                T r = createNewItem();

                if(r != null) {
                    ((DefaultListModel) list.getModel()).add(0, r);
                    addItem(r);
                }

            }
        });


        JButton deleteButton = new JButton("Удалить " + itemName());
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With no selection nothing happens; removeElement drops the first model entry
                // equal to el.
                T el = list.getSelectedValue();
                if (el != null) {
                    ((DefaultListModel) list.getModel()).removeElement(el);
                    removeItem(el);
                }

            }
        });

        JButton editButton = new JButton("Изменить " + itemName());
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                T el = list.getSelectedValue();
                if (el != null) {
                    editItem(el);
                    // Repaint so the cell redraws the text of the item that editItem changed in
                    // place.
                    list.repaint();
                }


            }
        });

		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					// A left double-click takes the same path as the Edit button.
					if (e.getClickCount() == 2) {

                        T el = list.getSelectedValue();
                        if (el != null) {
                            editItem(el);
                            list.repaint();
                        }

					}
				}
			}



			@Override
			public void mousePressed(MouseEvent e) {
                // locationToIndex returns the nearest cell, so a right-click below the last entry
                // selects that last entry.
                if (SwingUtilities.isRightMouseButton(e)) {
                    // Select the item we right-clicked on
                    list.setSelectedIndex(list.locationToIndex(e.getPoint()));
                }
			}
		});

        JScrollPane listScrollPane = new JScrollPane(list);

        listScrollPane.setPreferredSize(new Dimension(250, 200));

        JPanel buttonPane = new JPanel();

        buttonPane.add(addButton);
        buttonPane.add(deleteButton);
        buttonPane.add(editButton);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, buttonPane, listScrollPane);
        // Disabling the divider keeps the button strip at a fixed 40-pixel height above the list.
        splitPane.setDividerLocation(40);
        splitPane.setEnabled(false);

        add(splitPane);

        add(Box.createVerticalGlue());
    }

    abstract protected void editItem(T item);
    abstract protected void removeItem(T item);
    abstract protected void addItem(T item);

    abstract protected T createNewItem();

    abstract protected String itemName();
}
