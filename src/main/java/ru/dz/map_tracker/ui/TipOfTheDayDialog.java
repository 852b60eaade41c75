/*
 * Shows a borderless, draggable tip window beside its owner window. Its toolbar can show another
 * tip, open help, disable this tip, turn off all tips or close the window. The constructor sizes
 * and places the window, makes it modal when the owner is a modal JDialog, and puts the HTML pane
 * from a TipOfTheDayEngine in a scroll pane below the toolbar. The loader field tracks the tip now
 * on screen, so disabling a tip affects the one shown last. Settings changes are written to
 * MinorState and saved at once.
 */
package ru.dz.map_tracker.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import ru.dz.map_tracker.MinorState;
import ru.dz.map_tracker.util.Version;

public class TipOfTheDayDialog extends AbstractDialog {

    private final Window mf;
    private final TipOfTheDayEngine engine;
    private final JToolBar toolBar = newToolBar();
    /**
     * Replaced by toolBarTip with each new tip, so disableThisTip always reads the path of the tip
     * currently displayed.
     */
    private TipOfTheDayLoader loader;

    public TipOfTheDayDialog(Window mf, TipOfTheDayLoader loader)
    {
        super(mf, Version.getProgramName() + ": рекомендация");

        this.mf = mf;
        this.loader = loader;

        // The engine gets this dialog rather than the owner, so following a link hides the tip
        // window before help opens.
        engine = new TipOfTheDayEngine(this);

        Dimension size = tipWindowSize();
        setSize(size);

        Rectangle mfb = mf.getBounds();
        GraphicsDevice device = UiHelpers.getDevice(mf);
        Rectangle screen = device.getDefaultConfiguration().getBounds();

        // Goes to the right of the owner only if it fits on the owner's screen with a 12 px gap.
        // With a 500 px tip and an owner ending at x=1400 on a 1920 px screen at x=0,
        // 1400+12+500=1912 is below 1920, so it fits. Otherwise it overlaps the owner's right
        // edge, inset 12 px.
        final boolean tooWide = (mfb.x + mfb.width + 12 + size.width >= screen.x + screen.width);

        // Put us inside main window
        if (tooWide)
            setLocation(mfb.x + mfb.width - size.width - 12, mfb.y + 12);

            // Put us to the right of main window
        else
            setLocation(mfb.x + mfb.width + 12, mfb.y);

        JPanel contentPane = (JPanel)getContentPane();
        contentPane.setBorder(null);

        // The tip becomes modal only when the owner is a modal JDialog; any other owner leaves it
        // non-modal.
        if(mf instanceof JDialog) {
            JDialog modalDialog = (JDialog) mf;
            if(modalDialog.isModal())
                setModal(true);
        }

        // Must run before the dialog becomes displayable, since Swing rejects the change after
        // that. Without a title bar, the toolbar drag listener below is what moves the window.
        setUndecorated(true);

        // -------------------------------------------------------------------------

        addToolButton(toolBar, "icons8-idea-16.png", "Показать другую рекомендацию", (c) -> toolBarTip());
        addToolButton(toolBar, "icons8-help-16.png", "Открыть помощь", (c) -> toolBarHelp());

        toolBar.add(lowerToolbarSideSpace());
        JLabel label = new JLabel("Рекомендация");
        label.setFont(normalFont());
        toolBar.add(label);
        toolBar.add(lowerToolbarSideSpace());

        // The glue takes the spare width, so every button added after it sits at the right end of
        // the toolbar.
        toolBar.add(Box.createHorizontalGlue());

        addToolButton(toolBar, "icons8-checked-checkbox-16.png", "Больше не показывать эту рекомендацию", (c) -> disableThisTip()).
                setHorizontalAlignment(JButton.RIGHT);
        toolBar.add(new JToolBar.Separator());
        addToolButton(toolBar, "icons8-do-not-disturb-16.png", "Выключить рекомендации", (c) -> disableTips()).
                setHorizontalAlignment(JButton.RIGHT);
        addToolButton(toolBar, "icons8-close-16.png", "Закрыть", (c) -> dispose()).
                setHorizontalAlignment(JButton.RIGHT);

        DragListener drag = new DragListener(this);
        toolBar.addMouseListener(drag);
        toolBar.addMouseMotionListener(drag);

        contentPane.add(toolBar, BorderLayout.NORTH);

        JEditorPane textPane = engine.getPane();
        JScrollPane scroll = new JScrollPane(textPane);
        // A permanent scrollbar keeps the text width the same whether or not a tip overflows the
        // 350 px height.
        scroll.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        contentPane.add(scroll, BorderLayout.CENTER);
    }

    /**
     * The path comes from the loader of the tip on screen. It is recorded as disabled and saved
     * before the window closes.
     */
    private void disableThisTip()
    {
        String tipPath = loader.getTipPath();

        TipOfTheDayLoader.disableTip(tipPath);

        dispose();
    }

    /**
     * Clears showTipOfDay, which timerFor checks before arming the timer, so no more tips are
     * scheduled automatically.
     */
    private void disableTips()
    {
        MinorState minorState = MinorState.get();
        minorState.showTipOfDay = false;
        MinorState.save();

        dispose();
    }

    private void toolBarHelp()
    {
        UiHelpers.showHelp(mf,null);
    }

    /**
     * The owner is cast to WindowWithHelp, so this requires an owner that implements it. A fresh
     * loader picks a random enabled tip for that owner, which may be the same tip again.
     */
    private void toolBarTip() {
        TipOfTheDayLoader l = new TipOfTheDayLoader((WindowWithHelp) mf);
        loader = l;

        String tip = l.getTipData();
        setText(tip);
    }

    public void setText(String tip) {
        engine.setText(tip);
    }

    /**
     * Does nothing, because this dialog has no confirm operation.
     */
    @Override
    protected void doOperation()
    {
    }

    /**
     * Does nothing, so F1 in the tip window opens no help.
     */
    @Override
    public void onF1Key()
    {
    }

    /**
     * getDirFor also returns null for this dialog before it reads this value, so no tip directory
     * is ever resolved for the tip window itself.
     */
    @Override
    public String getHelpFileName() {
        // No binding in TipOfTheDay
        return null;
    }
}
