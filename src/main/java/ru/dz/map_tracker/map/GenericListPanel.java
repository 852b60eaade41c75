package ru.dz.map_tracker.map;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

/**
 * Panels that stay in the right side of main map window.
 *
 */

abstract public class GenericListPanel<T extends ListableItem> extends AbstractMapPanel {

    private final JLabel headerLabel;

    private final JLabel footerLabel;

    protected JList<T> list;

    private final JScrollPane listScroller;

    protected T[] dataCopy;

    protected T[] filteredDataCopy;

    public GenericListPanel(MapFrame mf) {

        super(mf);

        setBackground(bg);
        setBorder( defaultPanelBorder() );

        headerLabel = new JLabel();
        headerLabel.setBackground(bg);
        headerLabel.setForeground(fgHighlighted);

        footerLabel = new JLabel("");
        footerLabel.setBackground(bg);
        footerLabel.setForeground(fgHighlighted);

        list = new JList<T>();

        list.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

        // The later VERTICAL call replaces HORIZONTAL_WRAP, so items appear in a single column.
        // With -1 as the visible row count, the scroll pane sizes the list rather than a fixed row
        // count doing so.
        list.setLayoutOrientation( JList.HORIZONTAL_WRAP);
        list.setVisibleRowCount(-1);
        list.setLayoutOrientation(JList.VERTICAL );

        list.addListSelectionListener( e -> markSelection(e) );

        // Built after the list exists; the popup's show() selects the row under the pointer before
        // opening.
        list.setComponentPopupMenu(makePopupMenu());

        list.setDragEnabled(true);

        list.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent e )
            {
                if ( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 )
                {
                    onDoubleClick(e);
                }
            }

            @Override
            public void mousePressed( MouseEvent e )
            {
                // A right press selects the row under the pointer and toggles its mark straight
                // away, before the popup appears.
                if ( SwingUtilities.isRightMouseButton( e ) )
                {
                    list.setSelectedIndex(list.locationToIndex(e.getPoint()) );
                    markAndStay();
                }
            }
        } );

        list.addKeyListener( new KeyAdapter() {

            public void keyPressed(final KeyEvent e) {
                int key = e.getKeyCode();

                if ( key == KeyEvent.VK_ENTER ) {
                    onEnter(e);
                }
            }
        });



        list.addFocusListener( new FocusListener(){

            @Override
            public void focusLost(FocusEvent e) {

            }

            @Override
            public void focusGained(FocusEvent e) {
                GenericListPanel.this.onFocus();
            }

        } );


        listScroller = new JScrollPane(list);
        listScroller.setAlignmentX(LEFT_ALIGNMENT);

        add(headerLabel);
        add(listScroller);
        add(footerLabel);

    }

    /**
     * For descendants to override
     */
    protected void onFocus() {
        onSelection();
    }

    /**
     * Notify descendants about selection change
     */
    private void markSelection(ListSelectionEvent e) {
        onSelection();
    }

    protected abstract void onSelection();

    /**
     * Set string to be shown at the bottom of the list.
     */
    protected void setFooterText(String footer) {
        // The footer update is posted to the event thread, so it shows after the current event
        // ends, not at once. The leading space keeps the text off the border.
        SwingUtilities.invokeLater(() -> footerLabel.setText(" "+ footer) );
    }

    /**
     * @return selected list element or null if none selected
     */
    protected T getSelected() {
        // Returns the first selected element. This is the JList selection, not the item's
        // isSelected mark.
        return list.getSelectedValue();
    }


    /**
     * Change selected list element. Select next if steps > 0 or prev if < 0.
     * @param steps number of steps to move, + = down, - = up
     */
    protected void moveListSelection(int steps) { setListSelection( list.getSelectedIndex() + steps ); }

    /**
     * Move selection to a position in list and make it visible.
     */
    protected void setListSelection(int pos) {
        // The index is clamped to the list. With 5 items, pos 7 becomes 4 and pos -2 becomes 0. On
        // an empty list pos ends up as 0.
        int s = list.getModel().getSize();

        pos = Math.min(pos, s-1);
        pos = Math.max(pos, 0);

        list.setSelectedIndex( pos );

        list.ensureIndexIsVisible( list.getSelectedIndex() );
    }

    /**
     * Do some reasonable action with selected item if ENTER or 2xClick pressed
     */
    protected abstract void doDefaultAction();


    protected void onDoubleClick(MouseEvent e) {
        doDefaultAction();
    }

    protected void onEnter(KeyEvent e) {
        doDefaultAction();
    }


    /**
     * Toggles the mark of the selected item and repaints so the renderer shows the new state. The
     * JList selection itself is left unchanged.
     */
    public void markAndStay() {
        T s = getSelected();
        if(s == null) return;
        s.toggleSelected();
        repaint();
    }

    /**
     * @return array of data to be shown
     */
    protected abstract T[] getData();

    /**
     * Sort our list.
     */
    abstract protected void  sortData(T[] data);

    /**
     * Filter out hidden items
     */
    abstract protected T[] filterData(T[] data);

    /**
     * Get data, then filter, sort, set it into list and repaint.
     */
    public void reload() {
        // dataCopy keeps the unfiltered array, so updateListData can filter again without
        // fetching.
        dataCopy =  getData();
        updateListData();
    }

    public void updateListData() {
        // Order matters: filter first, then sort what will be shown. sortData works in place, so
        // when filterData returns its input, dataCopy is reordered too.
        T[] out = filterData(dataCopy);

        sortData( out );
        list.setListData( out );
        // filteredDataCopy is exactly what the list displays.
        filteredDataCopy = out;

        updateListHeader();

        repaint();
    }

    protected abstract String getListHeader();

    private void updateListHeader() {
        headerLabel.setText(" " + getListHeader());
    }


}
