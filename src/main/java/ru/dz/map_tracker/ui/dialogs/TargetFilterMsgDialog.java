/*
 * Edits a TargetFilter's latitude, longitude and height ranges, each switched on by its own
 * checkbox. fillControls loads the fields from the filter, lays each range out as checkbox, "from"
 * and "to", and hooks the checkboxes to setEnabledStates, so a range's two fields are enabled only
 * while its box is ticked. doOperation parses all six fields. On bad text it shows a coordinate or
 * height message and returns false; otherwise it writes the ranges and then the three on/off flags
 * back into the filter.
 */
package ru.dz.map_tracker.ui.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.ui.AbstractMsgDialog;

public class TargetFilterMsgDialog extends AbstractMsgDialog {
	private static final Logger log = Logger.getLogger(TargetFilterMsgDialog.class.getName());

	/**
	 * Created at declaration rather than in fillControls, so they already exist whenever
	 * fillControls or doOperation uses them.
	 */
	private JTextField
	bLatFrom = new JTextField(17),
	bLatTo = new JTextField(17);
	private JCheckBox bLatActive = new JCheckBox();

	private JTextField
	bLonFrom = new JTextField(17),
	bLonTo = new JTextField(17);
	private JCheckBox bLonActive = new JCheckBox();

	private JTextField
	bHeightFrom = new JTextField(17),
	bHeightTo = new JTextField(17);
	private JCheckBox bHeightActive = new JCheckBox();

	private final TargetFilter f;

	public TargetFilterMsgDialog( Frame mf, TargetFilter f )
	{
		super(mf, "Фильтрация целей");
		this.f = f;

		fill();

		setMinimumSize(new Dimension(700, 336));
		setVisible(true);
	}

    @Override
    public String getHelpFileName() {
        return "TargetFilterDialog.html";
    }

	@Override
	protected void fillControls(JPanel cp) {
		addVerticalSpacer(cp);

		bLatFrom.setText(""+f.getLatFrom());
		bLonFrom.setText(""+f.getLonFrom());
		bLatTo.setText(""+f.getLatTo());
		bLonTo.setText(""+f.getLonTo());

		// Heights are shown cast to int, which drops any fraction, so 150.7 appears as "150". This
		// matches the integer parsing in doOperation.
		bHeightFrom.setText(""+(int)f.getHeightFrom());
		bHeightTo.setText(""+(int)f.getHeightTo());

		bLatActive.setSelected(f.haveLatLimit());
		bLonActive.setSelected(f.haveLonLimit());
		bHeightActive.setSelected(f.haveHeightLimit());

		// Each toggle re-applies the enabled state of all six fields from their checkboxes.
		bLatActive.addActionListener(a -> setEnabledStates());
		bLonActive.addActionListener(a -> setEnabledStates());
		bHeightActive.addActionListener(a -> setEnabledStates());

		
		Box cpBox = Box.createHorizontalBox();
		cpBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		cpBox.add(bLatActive);
		cpBox.add(defaultLabelToFieldSpacer());
		cpBox.add( new JLabel("От"));
		cpBox.add(defaultLabelToFieldSpacer());
		cpBox.add(bLatFrom);
		cpBox.add(defaultLabelToFieldSpacer());
		cpBox.add( new JLabel("до") );
		cpBox.add(defaultLabelToFieldSpacer());
		cpBox.add(bLatTo);

		cp.add(new JLabel("Широта"));
		cp.add(cpBox);
		
	
		addVerticalSpacer(cp);

		Box cpBox1 = Box.createHorizontalBox();
		cpBox1.setAlignmentX(Component.LEFT_ALIGNMENT);
		cpBox1.add(bLonActive);
		cpBox1.add(defaultLabelToFieldSpacer());
		cpBox1.add( new JLabel("От"));
		cpBox1.add(defaultLabelToFieldSpacer());
		cpBox1.add(bLonFrom);
		cpBox1.add(defaultLabelToFieldSpacer());
		cpBox1.add( new JLabel("до") );
		cpBox1.add(defaultLabelToFieldSpacer());
		cpBox1.add(bLonTo);

		cp.add(new JLabel("Долгота"));
		cp.add(cpBox1);
	
		addVerticalSpacer(cp);

		Box cpBox2 = Box.createHorizontalBox();
		cpBox2.setAlignmentX(Component.LEFT_ALIGNMENT);
		cpBox2.add(bHeightActive);
		cpBox2.add(defaultLabelToFieldSpacer());
		cpBox2.add( new JLabel("От"));
		cpBox2.add(defaultLabelToFieldSpacer());
		cpBox2.add(bHeightFrom);
		cpBox2.add(defaultLabelToFieldSpacer());
		cpBox2.add( new JLabel("до") );
		cpBox2.add(defaultLabelToFieldSpacer());
		cpBox2.add(bHeightTo);

		cp.add(new JLabel("Высота, м"));
		cp.add(cpBox2);

		
		addVerticalSpacer(cp);
		
		// Runs once here so the fields start enabled or disabled to match the loaded limits,
		// before any checkbox is clicked.
		setEnabledStates();
	}

	@Override
	protected String getOperationName() {	return "Сохранить";}

	private void setEnabledStates() {
		bLatFrom.setEnabled( bLatActive.isSelected() );
		bLatTo.setEnabled( bLatActive.isSelected() );

		bLonFrom.setEnabled( bLonActive.isSelected() );
		bLonTo.setEnabled( bLonActive.isSelected() );

		bHeightFrom.setEnabled( bHeightActive.isSelected() );
		bHeightTo.setEnabled( bHeightActive.isSelected() );
	}

	@Override
	protected boolean doOperation() {
		// All six fields are parsed whether or not their range is ticked, so a disabled range
		// holding bad text still blocks saving.
		double lonf, latf, lont, latt;
		try {
			lonf = Double.parseDouble(bLonFrom.getText());
			latf = Double.parseDouble(bLatFrom.getText());
			lont = Double.parseDouble(bLonTo.getText());
			latt = Double.parseDouble(bLatTo.getText());
		} catch (NumberFormatException e) {
			setMessage("Неверные значения широты или долготы");
			return false;
		}
		int hf, ht;
		try {
			// Integer parsing rejects fractions: "150.5" fails here and shows the height message.
			hf = Integer.parseInt(bHeightFrom.getText());
			ht = Integer.parseInt(bHeightTo.getText());
		} catch (NumberFormatException e) {
			setMessage("Неверные значения высоты");
			return false;
		}

		// The filter is only changed after both parse blocks have passed. Ranges are stored even
		// for unticked limits, and the ticks decide which limits are switched on.
		f.setLatFilter(latf, latt);
		f.setLonFilter(lonf, lont);
		f.setHeightFilter(hf, ht);

		f.enableLatLimit(bLatActive.isSelected());
		f.enableLonLimit(bLonActive.isSelected());
		f.enableHeightLimit(bHeightActive.isSelected());

		return true;
	}

}
