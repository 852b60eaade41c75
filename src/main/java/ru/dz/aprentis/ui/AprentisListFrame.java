/*
 * Shows the records of an AprentisList in a read-only Swing table window. Each row is a record,
 * and each column is a field of the list's category, with the category's main field first. The
 * constructor builds the frame and the inner table model, which reads the records into an array
 * once. Each cell comes straight from a lookup on its record. A double click on a selected row
 * makes the model open an AprentisRecordEditFrame for that row's record, and closing the window
 * exits the application.
 */
package ru.dz.aprentis.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import ru.dz.aprentis.data.AprentisFieldName;
import ru.dz.aprentis.data.AprentisList;
import ru.dz.aprentis.data.AprentisRecord;
import ru.dz.aprentis.data.ref.AprentisCategoryReference;
import ru.dz.aprentis.data.system.AprentisCategoryDescription;
import ru.dz.aprentis.data.system.AprentisFieldDescription;
import ru.dz.map_tracker.ui.UiDefaults;

@SuppressWarnings("serial")
public class AprentisListFrame extends JFrame implements UiDefaults {

    private final AprentisList l;
    private final AprentisCategoryDescription desc;

    private final JScrollPane scroll;

    public AprentisListFrame(AprentisList l) throws IOException {
        super(l.getVisibleNamePlural());
        this.l = l;
        // This has to be set before the model is built below, because the inner model's
        // constructor reads both desc and l.
        desc = l.getReference().getCategoryDescription();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        JPanel p = (JPanel) getContentPane();
        p.setBorder(bgBorder(6));

        AprentisListTableModel dataModel = new AprentisListTableModel();

        JTable table = new JTable();
        table.setBackground(bg);
        table.setSelectionBackground(bgSelected);
        table.setForeground(fg);
        table.setSelectionForeground(fgHighlighted);
        table.setFont(defaultMenuFont());
        table.setRowHeight(22);
        table.getTableHeader().setFont(defaultMenuFont());
        table.getTableHeader().setBackground(bg);
        table.getTableHeader().setForeground(fgHighlighted);
        table.getTableHeader().setOpaque(false);
        // Double click on a selected row opens the record editor
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                JTable table =(JTable) mouseEvent.getSource();
                Point point = mouseEvent.getPoint();
                int row = table.rowAtPoint(point);
                // The row is the one under the pointer. The selection check only needs some row to
                // be selected, and only the second press of a double click opens anything.
                if (mouseEvent.getClickCount() == 2 && table.getSelectedRow() != -1) {
                    dataModel.openRow(row);
                }
            }
        });

        table.setModel(dataModel);

        scroll = new JScrollPane(table);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        getContentPane().add(scroll);

        setMinimumSize(new Dimension(800,600));

        // Pack gives the frame its preferred size but keeps it no smaller than the 800x600 minimum
        // set just before.
        pack();
        setVisible(true);

    }

    public AprentisListFrame(AprentisCategoryReference ref) throws IOException {
        this(new AprentisList(ref));
    }

    /**
     * Puts the name on the west and a "?" placeholder on the east of a pair panel. Only the value
     * label is returned, so the caller can fill it in later.
     */
    protected JLabel addPair(String sname) {
        JPanel pair = new JPanel();
        pair.setLayout(new BorderLayout());
        pair.setAlignmentX(LEFT_ALIGNMENT);

        pair.setBackground(bg);

        JLabel name = new JLabel(sname);
        JLabel value = new JLabel("?");

        value.setBackground(bg);
        value.setForeground(fgHighlighted);
        name.setBackground(bg);
        name.setForeground(fg);
        name.setFont(normalFont());

        pair.add(name,BorderLayout.WEST);
        pair.add(value,BorderLayout.EAST);

        // Limits the pair to 500x30 so a box layout cannot stretch it.
        pair.setMaximumSize(new Dimension(500,30));

        return value;
    }

    class AprentisListTableModel extends DefaultTableModel {

        /**
         * Filled once when the model is constructed, and row indexes point straight into it.
         */
        private final AprentisRecord[] ra;
        private final AprentisFieldName[] columnNames;

        public AprentisListTableModel() throws IOException {
            Set<AprentisFieldDescription> fList = desc.getFieldList();
            AprentisFieldName mainField = desc.getMainFieldName();

            // The array has one slot per field. For example, fields {name, age, city} with main
            // field age give the columns age, name, city.
            columnNames = new AprentisFieldName[ fList.size() ];

            // Main field is always the first column
            columnNames[0] = mainField;
            int pos = 1;
            for ( AprentisFieldDescription fd : fList ) {
                // Skipping the main field here keeps it from appearing twice, because it already
                // fills slot 0.
                if ( fd.getFieldName().equals( mainField )) continue;
                columnNames[pos++] = fd.getFieldName();
            }

            ra = l.getRecordsAsArray();
        }

        public void openRow(int row) {
            try {
                // Any error while opening the editor is printed instead of thrown, so the mouse
                // listener keeps working.
                new AprentisRecordEditFrame( ra[row].getReference() );
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getRowCount() {
            // The null checks return 0 only before the constructor has assigned the arrays.
            return ra == null ? 0 : ra.length;
        }

        @Override
        public int getColumnCount()
        {
            return columnNames == null ? 0 : columnNames.length;
        }


        @Override
        public String getColumnName(int column)
        {
            return columnNames==null ? "" : columnNames[column].getName();
        }

        @Override
        public Object getValueAt(int row, int column) {
            return ra[row].getField(columnNames[column]);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // All cells are read-only, and records are changed in the editor frame that a double
            // click opens.
            return false;
        }
    }

}
