package ru.dz.map_tracker.ui.dialogs.crud;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Single-selection list of elements of one type; new elements are added at the top.
 */
class AddRemJList<T> extends JList<T> {

    public AddRemJList( List<T> listData ) {
        super( new DefaultListModel<T>() );
        // Inserting each element at index 0 reverses the order of listData in the view.
        listData.forEach( element -> addElement(element) );

        setSelectionMode(  ListSelectionModel.SINGLE_SELECTION );
    }

    
    public void removeCurrent() {
        ((DefaultListModel<T>)getModel()).removeElement( getSelectedValue() );
    }
    
    
    
    public void addElement( T element ) {
        ((DefaultListModel<T>)getModel()).add(0, element );
    }
}
