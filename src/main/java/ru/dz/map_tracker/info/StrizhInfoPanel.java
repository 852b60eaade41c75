/*
 * Info panel for a Strizh device. fill builds rows for name, software version, position, scanner
 * and jammer status, last update and an error message, a read-only text area of target sector
 * events, and a toolbar with jammer, auto-suppression and centre-on-map buttons. reload copies the
 * device state into these widgets, and the toolbar handlers send commands through the radar
 * object. toggleAuto reloads at once, so the auto button reflects the reported state.
 */
package ru.dz.map_tracker.info;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.jxmapviewer.viewer.GeoPosition;

import ru.dz.map_tracker.GlobalState;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.radar.Strizh;

public class StrizhInfoPanel extends AbstractInfoPanel {
    private JLabel rName;
    private JLabel rLatt;
    private JLabel rLong;

    private final Strizh radar;
    private JLabel rUpdTime;
    private JLabel rScan;
    private JLabel rJam;
    private JLabel rVersion;
    private JToggleButton autoButton;
    private JTextArea events;
    private JLabel rMessage;

    public StrizhInfoPanel(MapFrame mf, Strizh radar)
    {
        super(mf);
        this.radar = radar;
        reload();
    }

    @Override
    protected void fill(JPanel info)
    {
        rName = addPair("Стриж");
        addVerticalSeparator(info);

        rVersion = addPair("Версия ПО");

        addVerticalSpacer();
        addVerticalSpacer();

        rLatt = addPair("Широта");
        rLong = addPair("Долгота");

        addVerticalSpacer();

        rScan = addPair("Сканер");
        rJam = addPair("Джаммер");

        addVerticalSeparator(info);

        rUpdTime = addPair("Последний апдейт");

        // Empty caption; the value side carries the device's error message.
        rMessage = addPair("");

        addVerticalSpacer();

        JTextArea f = new JTextArea( 6, 40 );
        f.setEditable(false);
        f.setAlignmentX(Component.LEFT_ALIGNMENT);
        f.setBackground(bg);
        f.setForeground(fgHighlighted);
        f.setToolTipText("Частота, МГЦ; девиация, МГц; Кодировка в канале; Сигнал/шум, Дб");
        JLabel name = new JLabel("События");
        name.setBackground(bg);
        name.setForeground(fg);
        name.setFont(normalFont());
        // Placeholder lines until the first reload, which replaces them with one line per target
        // sector.
        f.setText("-\n-\n-\n-");
        events = f;

        info.add(name);
        info.add(f);

        addVerticalSpacer();
        addVerticalSpacer();

        info.add(Box.createVerticalGlue());

        JToolBar tb = addToolBar();
        tb.setBackground(bg);

        addToolButton(tb, "icons8-natural-user-interface-2-30.png", "Подавление",
                c->toggleJammer());
        tb.addSeparator( this.toolbarSeparatorSize() );

        // Kept in a field so that toggleAuto can read it and reload can set it from the device
        // state.
        autoButton = addToolToggleButton(tb, "icons8-private-30.png", "Автоматическое подавление",
                c->toggleAuto());
        autoButton.setOpaque(true);
        tb.addSeparator( this.toolbarSeparatorSize() );

        addToolButton(tb, "icons8-collect-30.png", "Центрировать карту на Стриже",
                c->mf.centerMapAt(radar.getPosition()));

    }

    private void toggleAuto()
    {
        // Sends the button's new selection; the reload after it sets the button from isAutoStart,
        // so the button shows what the device state reports, not just the click.
        radar.cmdAutoStart(autoButton.isSelected());

        reload();
    }

    /**
     * Tracks only the commands sent from this panel and starts off for each new panel; it is not
     * read back from the radar state.
     */
    private boolean jam = false;
    private void toggleJammer()
    {
        // Without actor access the click is ignored and jam stays unchanged.
        if( !GlobalState.get().access.isActor() )
            return;
        jam = !jam;
        radar.cmdJammer(jam);
    }

    @Override
    public void reload()
    {
        rName.setText(radar.getName());
        rVersion.setText(radar.getState().getVersion());

        final GeoPosition p = radar.getPosition();
        rLatt.setText(String.format("%.6f",p.getLatitude()));
        rLong.setText(String.format("%.6f",p.getLongitude()));


        rUpdTime.setText(""+radar.getLastUpdateTime());

        rMessage.setText(radar.getState().getErrorMessage());

        rScan.setText(radar.getState().isScannerActive() ? "Включен" : "-");
        String autoJam = radar.getState().isAutoStart() ? "Авто" : "-";
        // Shows "Включен" when the jammer is active, else "Авто" when auto start is on, else "-".
        rJam.setText(radar.getState().isJammerActive() ? "Включен" : autoJam);

        autoButton.setSelected(radar.getState().isAutoStart());

        // Initial capacity only; the builder grows if the sectors need more. No sectors gives an
        // empty text area.
        final StringBuilder sevents = new StringBuilder(10000);
        radar.getState().forTargetSectors(s -> {
            sevents.append(s.signalParametersString()); sevents.append('\n');
        }  );
        events.setText(sevents.toString());
    }

    @Override
    protected Transferable getTransferable()
    {
        return null;
    }

    @Override
    protected void fillPopUpMenu()
    {}
}
