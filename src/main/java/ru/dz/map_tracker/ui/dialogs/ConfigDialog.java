/*
 * Builds a tabbed settings dialog for root users and writes the edited values back into the shared
 * saved and minor state only when Apply is pressed. Each add* helper creates a control pre-filled
 * from the current value and registers an acceptor closure. That closure later copies the
 * control's value into the state through a setter lambda. doOperation runs all acceptors in
 * registration order and logs one error if any reported failure. It then applies the saved state
 * and reloads the main frame. The four CRUD panel tabs register no acceptors here.
 */
package ru.dz.map_tracker.ui.dialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.MinorState;
import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.ui.AbstractDialog;
import ru.dz.map_tracker.ui.UiDefaults;
import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.ui.dialogs.crud.GeoZonesCrudPanel;
import ru.dz.map_tracker.ui.dialogs.crud.GlobusCrudPanel;
import ru.dz.map_tracker.ui.dialogs.crud.RadarsCrudPanel;
import ru.dz.map_tracker.ui.dialogs.crud.StrizhCrudPanel;
import ru.dz.map_tracker.util.Version;

public class ConfigDialog extends AbstractDialog implements UiDefaults {

    /**
     * Minimum width in pixels given to the label column of the database rows.
     */
    private static final int DB_LABEL_W = 30;

    public ConfigDialog(Frame mf) {
        super(mf, Version.getProgramName() + " Настройки");
        // For non-root users the constructor stops here, so no tabs are built and the dialog is
        // never made visible.
        if( !GlobalState.get().access.isRoot() )
            return;

        // Non-modal, so the main window stays usable while the settings are open.
        setModal(false);

        BoxLayout bl = new BoxLayout(getContentPane(), BoxLayout.Y_AXIS);
        setLayout(bl);
        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);

        tabbedPane.addTab("Общие", makeGeneralPanel());
        tabbedPane.addTab("Интерфейс", makeInterfacePanel());
        tabbedPane.addTab("Сеть", makeReplicantPanel());
        tabbedPane.addTab("Радары", new RadarsCrudPanel());
        tabbedPane.addTab("Стрижи", new StrizhCrudPanel());
        tabbedPane.addTab("Глобусы", new GlobusCrudPanel());
        tabbedPane.addTab("Геозоны", new GeoZonesCrudPanel());

        add(tabbedPane);

        addDoCancelButtons("Применить");

        setMinimumSize(new Dimension(600, 400));

        pack();
        UiHelpers.centerControlLocationAbs(this);
        setVisible(true);
    }

    @Override
    public String getHelpFileName() {
        return "config.html";
    }

    @Override
    protected void doOperation() {
        // The dialog is hidden before applying; its controls stay readable for the acceptors.
        setVisible(false);

        // Each acceptor returns true on success
        boolean err = false;
        // Every acceptor runs even after one fails, since |= evaluates its right side each time. A
        // failing acceptor skips only its own value, and apply and reload still follow.
        for(BooleanSupplier a : acceptors )
            err |= !a.getAsBoolean();

        if( err )
            ErrorLogDialog.addError( "Config application error" );

        SavedState.get().apply();

        GlobalState.getMf().reload();
    }

    /**
     * Filled by the add* helpers while the tabs are built, in the order the controls appear.
     */
    private final List<BooleanSupplier> acceptors = new ArrayList<>();

    private void addAcceptor(BooleanSupplier a)
    {
        acceptors.add(a);
    }

    private JPanel makeGeneralPanel()
    {
        JPanel tab = tabUi();
        SavedState ss = SavedState.get();

        addCheck( tab,"Включить симулятор целей", b-> ss.enableSimulator = b, ss.enableSimulator );
        addCheck( tab,"Удалять дубликаты целей", b-> ss.killDuplicates = b, ss.killDuplicates );

        addVerticalSpacer(tab);

        // Each string row passes DB_LABEL_W, so the three database labels get the same minimum
        // label width.
        addString( tab, "Пользователь БД1", t-> ss.db1UserName = t, ss.db1UserName, DB_LABEL_W );
        addString( tab, "Пароль БД1", t-> ss.db1Password = t, ss.db1Password, DB_LABEL_W );
        addString( tab, "Строка связи с БД1", t-> ss.db1Connect = t, ss.db1Connect, DB_LABEL_W );
        addVerticalSpacer(tab);

        addString( tab, "Пользователь БД2", t-> ss.db2UserName = t, ss.db2UserName, DB_LABEL_W );
        addString( tab, "Пароль БД2", t-> ss.db2Password = t, ss.db2Password, DB_LABEL_W );
        addString( tab, "Строка связи с БД2", t-> ss.db2Connect = t, ss.db2Connect, DB_LABEL_W );

        addVerticalSpacer(tab);
        // Accepted range is 10 to 120 seconds; values outside it are clamped in the field and
        // rejected.
        addNumber( tab, "Удержание старой цели, сек", t-> ss.targetStateTimeout = t, ss.targetStateTimeout, 10, 120);

        addVerticalSpacer(tab);
        addCheck( tab,"Сохранять настройки при выходе", b-> ss.autoSaveSetup = b, ss.autoSaveSetup );

        return tab;
    }

    private JPanel makeInterfacePanel()
    {
        JPanel tab = tabUi();
        SavedState ss = SavedState.get();
        MinorState ms = MinorState.get();

        addCheck( tab,"Показывать splash screen", b-> ss.showSplashScreen = b, ss.showSplashScreen );
        addCheck( tab,"Показывать рекомендации по таймеру", b-> ms.showTipOfDay = b, ms.showTipOfDay );

        addVerticalSpacer(tab);

        addCheck( tab,"Открывать программу на полный экран", b-> ss.maximizeOnStart = b, ss.maximizeOnStart );
        addCheck( tab,"Отображать милисекунды в часах", b-> ss.clockShowMsec = b, ss.clockShowMsec );
        addCheck( tab,"Анимировать объекты на карте ", b-> ss.animate = b, ss.animate );

        addVerticalSpacer(tab);

        addCheck( tab,"Показывать зону покрытия радара", b-> ss.showRadarArea = b, ss.showRadarArea );
        addCheck( tab,"Показывать номера целей на карте", b-> ss.showTargetId = b, ss.showTargetId );
        addCheck( tab,"Показывать историю движения целей на карте", b-> ss.showTargetTail = b, ss.showTargetTail );

        return tab;
    }

    private JPanel makeReplicantPanel()
    {
        JPanel tab = tabUi();
        SavedState ss = SavedState.get();

        addCheck( tab,"Включить сервер репликации", b-> ss.enableReplicantServer = b, ss.enableReplicantServer );
        addCheck( tab,"Включить клиент репликации", b-> ss.enableReplicantClient = b, ss.enableReplicantClient );

        addVerticalSpacer(tab);

        // Ports are limited to 1024..32767 by the field's clamp check.
        addNumber( tab, "Номер порта сервера", t-> ss.replicantServerPort = t, ss.replicantServerPort, 1024, 32767);

        addVerticalSpacer(tab);

        addNumber( tab, "Номер порта сервера для клиента", t-> ss.replicantClientPort = t, ss.replicantClientPort, 1024, 32767);
        addIpAddress( tab, "Хост сервера для клиента", t-> ss.replicantClientHost = t, ss.replicantClientHost);

        return tab;
    }

    private void addCheck(JPanel tab, String name, Consumer<Boolean> c, boolean state) {
        final JCheckBox cb = new JCheckBox( name );
        // A checkbox always holds a valid value, so its acceptor always succeeds.
        addAcceptor( ()-> {
            c.accept( cb.isSelected() );
            return true;
        } );

        cb.setFont( defaultMenuFont() );
        cb.setSelected(state);
        cb.setAlignmentX( Component.LEFT_ALIGNMENT );
        tab.add(cb);
    }

    private void addString( JPanel tab, String name, Consumer<String> c, String state, int w)
    {
        final JTextField tf = new JTextField();

        tf.setFont(defaultMenuFont());
        // The maximum size stops the horizontal Box from stretching the field over the full tab
        // height and width.
        tf.setMaximumSize(new Dimension(300,24));
        tf.setText(state);
        tf.setColumns(30);
        addAcceptor(()-> {
            c.accept(tf.getText());
            return true;
        });

        Box box = Box.createHorizontalBox();

        JLabel label = new JLabel(name);
        label.setFont(defaultMenuFont());
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // A non-positive w leaves the label panel's minimum size to its layout.
        if( w > 0 )
            labelPanel.setMinimumSize(new Dimension(w,24));
        labelPanel.add(label);
        label.setAlignmentX( Component.LEFT_ALIGNMENT );
        labelPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
        tf.setAlignmentX( Component.LEFT_ALIGNMENT );

        box.add(labelPanel);
        box.add(defaultLabelToFieldSpacer());
        box.add(tf);

        box.setAlignmentX( Component.LEFT_ALIGNMENT );
        tab.add(box);
    }

    private void addNumber( JPanel tab, String name, Consumer<Integer> c, int state,  int min, int max)
    {
        NumberFormat integerFieldFormatter = NumberFormat.getIntegerInstance();
        // Grouping is off, so 32767 is shown as "32767". In locales with grouping it would
        // otherwise show as "32,767", which Integer.parseInt on the text would reject.
        integerFieldFormatter.setGroupingUsed(false);

        final JFormattedTextField tf = new JFormattedTextField(integerFieldFormatter);

        tf.setFont(defaultMenuFont());
        tf.setMaximumSize(new Dimension(300,24));

        tf.setBackground(Color.black);
        tf.setForeground(fgHighlighted);

        // Clamps the field to [min, max], false if it had to be corrected or holds no number
        Predicate<JFormattedTextField> p = f -> {
            int v;
            // Text that is not an integer, such as "abc" or "", fails without correction. With min
            // 10 and max 120, "5" becomes "10" and "500" becomes "120", and both return false.
            try { v = Integer.parseInt(f.getText()); } catch (NumberFormatException e) { return false; }
            if( v < min ) {
                f.setText(""+ min);
                return false;
            }
            if( v > max) {
                f.setText(""+ max);
                return false;
            }
            return true;
        };

        // setValue formats state through the integer formatter, so the text starts in a form the
        // predicate can parse.
        tf.setValue(state);
        tf.setColumns(10);

        // Pressing Enter clamps the field at once; the result is ignored there.
        tf.addActionListener(a-> p.test(tf));

        addAcceptor(()-> {
            // The value is stored only when the text was already a valid in-range integer. A field
            // that is just clamped here returns false and leaves the state unchanged.
            boolean ok = p.test(tf);
            if( ok )
                c.accept( Integer.parseInt(tf.getText()));
            return ok;
        });

        Box box = Box.createHorizontalBox();

        JLabel label = new JLabel(name);
        label.setFont(defaultMenuFont());
        box.add(label);

        box.add(defaultLabelToFieldSpacer());
        box.add(tf);

        box.setAlignmentX( Component.LEFT_ALIGNMENT );
        tab.add(box);

    }

    private void addIpAddress( JPanel tab, String name, Consumer<InetAddress> c, InetAddress state)
    {
        final JTextField tf = new JTextField();

        tf.setFont(defaultMenuFont());
        tf.setMaximumSize(new Dimension(300,24));

        tf.setBackground(Color.black);
        tf.setForeground(fgHighlighted);

        Predicate<JTextField> p = f -> {
            try {
                // Resolving also accepts host names, which may need a name lookup. Any exception,
                // not only UnknownHostException, counts as invalid.
                InetAddress.getByName(f.getText());
            } catch (Throwable e) {
                return false;
            }
            return true;
        };

        // With no saved host, the local host's address is proposed; if even that fails, the field
        // starts empty.
        if( state == null )
            try {
                state = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
            }

        tf.setText(state != null ? state.getHostAddress() : "" );
        tf.setColumns(10);

        tf.addActionListener(a-> p.test(tf));

        addAcceptor(()-> {
            boolean ok = p.test(tf);
            if( ok )
            {
                try {
                    // The text is resolved a second time to get the address to store; a failure
                    // here still reports false.
                    InetAddress v = InetAddress.getByName(tf.getText());
                    c.accept( v );
                } catch (Throwable e) {
                    return false;
                }
            }
            return ok;
        });

        Box box = Box.createHorizontalBox();

        JLabel label = new JLabel(name);
        label.setFont(defaultMenuFont());
        box.add(label);

        box.add(defaultLabelToFieldSpacer());
        box.add(tf);

        box.setAlignmentX( Component.LEFT_ALIGNMENT );
        tab.add(box);

    }

}
