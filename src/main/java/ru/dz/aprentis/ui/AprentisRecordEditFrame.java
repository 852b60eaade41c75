/*
 * Builds an editable window for one record, with a label and an editor on one row for each field,
 * where the kind of editor depends on the field value's type. While each row is built, a saver
 * closure is registered that copies that editor's current contents into the shared record builder.
 * Save runs every saver in registration order, then asks the builder to update the record's
 * reference, and closes the window if no exception is thrown. Cancel and the window's close button
 * dispose the window, and the builder receives nothing. The savers list and builder are filled
 * during construction and used only by Save.
 */
package ru.dz.aprentis.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.io.IOException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import ru.dz.aprentis.data.AprentisField;
import ru.dz.aprentis.data.AprentisFieldName;
import ru.dz.aprentis.data.AprentisFieldValue;
import ru.dz.aprentis.data.AprentisRecord;
import ru.dz.aprentis.data.AprentisRecordBuilder;
import ru.dz.aprentis.data.ref.AprentisRecordReference;
import ru.dz.aprentis.data.system.AprentisCategoryDescription;
import ru.dz.aprentis.data.type.AprentisBool;
import ru.dz.aprentis.data.type.AprentisNumeric;
import ru.dz.aprentis.data.type.AprentisString;
import ru.dz.map_tracker.ui.UiDefaults;

public class AprentisRecordEditFrame extends JFrame implements UiDefaults
{
    private final AprentisCategoryDescription desc;
    private final AprentisRecord r;
    private final AprentisRecordBuilder arb;
    /**
     * Holds one saver for each field, added by addPair in the record's field iteration order. Only
     * doSave runs them.
     */
    private final List<Runnable> savers = new ArrayList<>();
    private final JPanel editorsPanel = new JPanel();

    public AprentisRecordEditFrame(final AprentisRecord r) throws IOException
    {
        this.r = r;
        
        // Closing the window disposes it, and so do Save and Cancel.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        desc = r.getReference().getCategoryReference().getCategoryDescription();

        // Update exists
        arb = new AprentisRecordBuilder(desc);
        
        // Window title from main field
        final AprentisFieldName mfName = desc.getMainFieldName();
        // Read only to build the window title, from the category's visible name and this field's
        // string value.
        final AprentisField mf = r.getField(mfName);

        setTitle(desc.getVisibleName() + " " + mf.getStringValue());
        
        final LayoutManager lay = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
        getContentPane().setLayout(lay);
        
        final JPanel p = (JPanel) getContentPane();
        p.setBorder( bgBorder(6) );
        
        // Fills editorsPanel and savers before the panel's own layout is set below. That order
        // works because layout is computed only when pack runs.
        r.forEachField( f -> addPair(f) );
        
        final LayoutManager epl = new BoxLayout(editorsPanel, BoxLayout.Y_AXIS);
        editorsPanel.setLayout(epl);
        
        
        // Add save/cancel buttons
        final JPanel buttonsPanel = new JPanel();
        final LayoutManager bpl = new BoxLayout(buttonsPanel, BoxLayout.X_AXIS);
        buttonsPanel.setLayout(bpl);
        
        final JToolBar t = newToolBar();
        addToolButton(t, "icons8-done-30.png", "Save", a -> doSave());
        addToolButton(t, "icons8-close-30.png", "Cancel", a -> doCancel());
        buttonsPanel.add(t);        
        
        // Both panels are left-aligned so the vertical BoxLayout of the content pane lines their
        // left edges up.
        editorsPanel.setAlignmentX(0.0f);
        buttonsPanel.setAlignmentX(0.0f);
        
        getContentPane().add(editorsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        
        pack();
        setVisible(true);
        
    }

    private void doCancel() 
    {
        dispose();
    }

    private void doSave() 
    {
        try {
            // Every saver must run first, so the builder holds all edited values before
            // updateObject writes them.
            for( Runnable rs : savers )
                rs.run();
            
            arb.updateObject(r.getReference());
            
            // Reached only when no exception was thrown. On failure the stack trace is printed and
            // the window stays open with the edits still in place.
            dispose();
            
        } catch (InvalidParameterSpecException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the record from its reference and delegates to the record-based constructor.
     */
    public AprentisRecordEditFrame(AprentisRecordReference ref) throws IOException
    {
        this(new AprentisRecord(ref));
    }

    protected JComponent addPair(final AprentisField f)
    {
        final AprentisFieldValue v = f.getValue();
        final JPanel pair = new JPanel();
        pair.setLayout(new BorderLayout());
        
        pair.setAlignmentX(0.0f);
        pair.setBackground(bg);
        
        JLabel name = new JLabel(f.getName()+"  ");
        // The plain name string is captured by the savers as the key passed to the builder.
        final String fieldName = f.getName().getName();
        
        final JComponent editor;
        
        // Numbers and booleans get dedicated editors. Strings and any other type fall through to a
        // plain text field holding the field's string value.
        switch( v.getAprentisType() )
        {
        case eDouble:
            {
                final JTextField value = new JTextField(20);
                value.setText(f.getStringValue());
                editor = value;
                savers.add( () -> {
                    try {
                        // Text that Double.parseDouble rejects, such as "abc", throws
                        // NumberFormatException. That exception is caught, so no value for this
                        // field is added to the builder.
                        arb.addField(fieldName, new AprentisNumeric(Double.parseDouble(value.getText())));
                    } catch (InvalidParameterSpecException e) {
                        e.printStackTrace();
                    }
                    catch( NumberFormatException e) { //NOSONAR
                        // Do not change field
                    }
                });
            }
            break;
        case eBoolean:
            {
                // The cast expects every eBoolean value to be an AprentisBool. The checkbox starts
                // from its stored value.
                JCheckBox value = new JCheckBox("", ((AprentisBool)v).getValue());
                editor = value;
                savers.add( () -> {
                    try {
                        arb.addField(fieldName, new AprentisBool(value.isSelected()));
                    } catch (InvalidParameterSpecException e) {
                        e.printStackTrace();
                    }
                });
            }
            break;
        case eString:
        default:
            {
                JTextField value = new JTextField(20);
                value.setText(f.getStringValue());
                editor = value;
                savers.add( () -> {
                    try {
                        arb.addField(fieldName, new AprentisString(value.getText()));
                    } catch (InvalidParameterSpecException e) {
                        e.printStackTrace();
                    }
                });
            }
            break;
        }

        editor.setBackground(bg);
        editor.setForeground(fgHighlighted);
        
        name.setBackground(bg);
        name.setForeground(fg);
        
        name.setFont(normalFont());
        
        pair.add(name, BorderLayout.WEST);
        pair.add(editor, BorderLayout.EAST);
        
        // Caps each row at 500 by 30 so the vertical BoxLayout does not stretch rows to fill extra
        // window space.
        pair.setMaximumSize(new Dimension(500,30));
        
        editorsPanel.add(pair);
        // The constructor ignores this return value.
        return editor;
    }

    
 
    
}
