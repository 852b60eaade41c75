/*
 * Shows one record read-only in its own window, with a title made of the category's visible name
 * and the main field's value. Each field becomes a row with a name label on the left and a value
 * label on the right, stacked vertically in the content pane. Closing the window disposes only
 * this window.
 */
package ru.dz.aprentis.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.dz.aprentis.data.AprentisField;
import ru.dz.aprentis.data.AprentisFieldName;
import ru.dz.aprentis.data.AprentisRecord;
import ru.dz.aprentis.data.ref.AprentisRecordReference;
import ru.dz.aprentis.data.system.AprentisCategoryDescription;
import ru.dz.map_tracker.ui.UiDefaults;

/**
 * TODO: Edit, save
 */
public class AprentisRecordFrame extends JFrame implements UiDefaults
{
    private final AprentisCategoryDescription desc;

    public AprentisRecordFrame(final AprentisRecord r) throws IOException
    {
        // Closing this window disposes only this window.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        desc = r.getReference().getCategoryReference().getCategoryDescription();
        final AprentisFieldName mfName = desc.getMainFieldName();
        final AprentisField mf = r.getField(mfName);

        setTitle(desc.getVisibleName() + " " + mf.getStringValue());
        
        final LayoutManager lay = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
        getContentPane().setLayout(lay);
        
        final JPanel p = (JPanel) getContentPane();
        p.setBorder( bgBorder(6) );
        
        // addPair returns the value label, and its placeholder "?" is replaced at once with the
        // field's string value.
        r.forEachField( f -> addPair(f.getName()+"  ").setText(f.getStringValue()) );
        
        
        
        pack();
        setVisible(true);
        
    }

    public AprentisRecordFrame(AprentisRecordReference ref) throws IOException
    {
        // Loads the record from the reference and reuses the record-based constructor.
        this(new AprentisRecord(ref));
    }

    protected JLabel addPair(String sname)
    {
        final JPanel pair = new JPanel();
        pair.setLayout(new BorderLayout());
        
        pair.setAlignmentX(0.0f);
        pair.setBackground(bg);
        
        JLabel name = new JLabel(sname);
        JLabel value = new JLabel("?");
        
        value.setBackground(bg);
        value.setForeground(fgHighlighted);
        
        name.setBackground(bg);
        name.setForeground(fg);
        
        name.setFont(normalFont());
        
        pair.add(name, BorderLayout.WEST);
        pair.add(value, BorderLayout.EAST);
        
        // Caps each row at 500 by 30 so the vertical BoxLayout keeps rows compact instead of
        // spreading them over the window.
        pair.setMaximumSize(new Dimension(500,30));
        
        // Rows go straight into the content pane, whose vertical BoxLayout stacks them in field
        // order.
        getContentPane().add(pair);
        return value;
    }

    
 
    
}
