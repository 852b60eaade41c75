/*
 * Gives Swing classes, through default methods, shared colors, fonts, borders, standard window
 * sizes and helpers for menus, toolbars and spacers. The fields are constants, taken from
 * UiHelpers when the interface is initialized. Menu, popup and toolbar helpers create a component,
 * attach the listener, add it to the given container and return it for further setup.
 */
package ru.dz.map_tracker.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

public interface UiDefaults {

    /**
     * 0.0f is the left or top end of Swing's 0..1 alignment range.
     */
    float align = 0.0f;

    Color bg = UiHelpers.blueBg;
    Color bgSelected = UiHelpers.cyanBg;
    Color fg = UiHelpers.cyanFg;
    Color fgHighlighted = UiHelpers.yellowFg;

    /**
     * The standard border size of 12 px. The panel content borders use BS - 4, which is 8 px.
     */
    int BS = 12;
    int TEXT_FIELD_HEIGHT = 24;
    int FULL_TEXTFIELD_WIDTH = 40;

    default Font monoFont()
    {
        return UiHelpers.getDefaultFilePanelFont();
    }

    default Font normalFont()
    {
        return UiHelpers.sofiaRegular;
    }

    default Font defaultMenuFont()
    {
        return UiHelpers.getDefaultMenuFont();
    }

    /**
     * Cyan text on blue. highlightStyle keeps the same background, so only the text color changes.
     */
    default void normalStyle(Style s)
    {
        StyleConstants.setForeground(s, UiHelpers.cyanFg);
        StyleConstants.setBackground(s, UiHelpers.blueBg);
    }

    default void highlightStyle(Style s)
    {
        StyleConstants.setForeground(s, UiHelpers.yellowFg);
        StyleConstants.setBackground(s, UiHelpers.blueBg);
    }

    /**
     * 12 px blue around contents
     */
    default Border defaultBorder()
    {
        return BorderFactory.createMatteBorder(BS,BS,BS,BS, bg);
    }

    /**
     * The same 12 px margin in a caller's color. tabSettings passes the panel's own background, so
     * the margin blends into the panel.
     */
    default Border defaultBorder( Color c)
    {
        return BorderFactory.createMatteBorder(BS,BS,BS,BS, c);
    }

    /**
     * w px of the default blue on all four sides.
     */
    default Border bgBorder(int w)
    {
        return BorderFactory.createMatteBorder(w,w,w,w, bg);
    }

    default Border onePixelWhiteBorder()
    {
        return BorderFactory.createMatteBorder(1,1,1,1, Color.white);
    }

    /**
     * A 1 px line on the bottom edge only.
     */
    default Border underLineBorder( Color c)
    {
        return BorderFactory.createMatteBorder(0,0,1,0, c);
    }

    default Border underLineBorder()
    {
        return underLineBorder(Color.white);
    }

    /**
     * 1 px cyan frame inside a 2 px blue margin
     */
    default Border defaultPanelBorder()
    {
        // The first border is the outer one, so 2 px of blue sits outside the 1 px cyan line.
        return new CompoundBorder(
                BorderFactory.createMatteBorder(2,2,2,2, UiHelpers.blueBg),
                BorderFactory.createMatteBorder(1,1,1,1, UiHelpers.cyanFg)
        );
    }

    /**
     * 8 px blue space inside a panel
     */
    default Border defaultPanelContentBorder()
    {
        return BorderFactory.createMatteBorder(BS - 4,BS - 4,BS - 4,BS - 4, UiHelpers.blueBg);
    }

    /**
     * The same 8 px as defaultPanelContentBorder, but empty, so the popup's own background shows
     * through.
     */
    default Border defaultPopupMenuContentBorder()
    {
        return BorderFactory.createEmptyBorder(BS - 4,BS - 4,BS - 4,BS - 4);
    }



    /**
     * All sizes below are width by height in pixels.
     */
    default Dimension minimalMainFrameSize()
    {
        return new Dimension(1000,400);
    }

    default Dimension farPanelPreferredSize()
    {
        return new Dimension(400,600);
    }

    /**
     * TipOfTheDayDialog uses this both to size itself and to decide where it fits beside its
     * owner.
     */
    default Dimension tipWindowSize()
    {
        return new Dimension(500,350);
    }

    default Dimension helpWindowSize()
    {
        return new Dimension(800,800);
    }

    default Dimension editorWindowSize()
    {
        return new Dimension(800,600);
    }

    default Dimension minimalEditorWindowSize()
    {
        return new Dimension(400,200);
    }

    default Dimension searchResultsListSize()
    {
        return new Dimension(600,250);
    }

    // ---------------------------------------------------------------------
    // Toolbar

    default Dimension toolbarSeparatorSize()
    {
        return new Dimension(10,40);
    }

    /**
     * Adds a 10 x 40 px gap to the toolbar.
     */
    default void addToolBarSeparator(JToolBar t)
    {
        t.addSeparator( toolbarSeparatorSize() );
    }



// Menu ----------------------------------------------------------------------------------------------------

    default JMenuBar defaultMenuBar()
    {
        // Binding F10 to an action name missing from the menu bar's action map stops F10 from
        // activating the menu.
        JMenuBar mb = new JMenuBar();

        // Remove F10 accelerator
        mb.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0),
                "none"
        );

        return mb;
    }

    private void setMenuItemDefaults(JMenuItem mi)
    {
    }

    /**
     * The item is added to the menu and also returned, so callers can set more on it.
     */
    default JMenuItem newMi(JMenu m, String text, ActionListener action )
    {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        setMenuItemDefaults(item);
        m.add(item);
        return item;
    }

    default JMenuItem newMi(JMenu m, String text, ActionListener action, String iconName )
    {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        item.setIcon(UiHelpers.getIcon(iconName));
        setMenuItemDefaults(item);
        m.add(item);
        return item;
    }

    /**
     * Builds on the three-argument overload, so the item is already in the menu. key is a KeyEvent
     * code and mask an input modifier mask. For example, VK_S with CTRL_DOWN_MASK gives Ctrl+S.
     */
    default JMenuItem newMi(JMenu m, String text, ActionListener action, int key, int mask )
    {
        JMenuItem mi = newMi(m, text, action);
        mi.setAccelerator(KeyStroke.getKeyStroke(key, mask));
        setMenuItemDefaults(mi);
        return mi;
    }

    default JMenuItem newMi(JMenu m, String text, ActionListener action, int key, int mask, String iconName )
    {
        JMenuItem mi = newMi(m, text, action);
        mi.setAccelerator(KeyStroke.getKeyStroke(key, mask));
        mi.setIcon(UiHelpers.getIcon(iconName));
        setMenuItemDefaults(mi);
        return mi;
    }

    /**
     * A check item with a keyboard shortcut. It is added to the menu by the two-argument overload
     * it calls.
     */
    default JCheckBoxMenuItem newToggleMi(JMenu m, String text, ActionListener action, int key, int mask )
    {
        JCheckBoxMenuItem mi = newToggleMi(m, text, action);
        mi.setAccelerator(KeyStroke.getKeyStroke(key, mask));
        setMenuItemDefaults(mi);
        return mi;
    }

    /**
     * A JCheckBoxMenuItem flips its selected state before the action listener runs, so the
     * listener can read the new state.
     */
    default JCheckBoxMenuItem newToggleMi(JMenu m, String text, ActionListener action )
    {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(text);
        item.addActionListener(action);
        setMenuItemDefaults(item);
        m.add(item);
        return item;
    }

    /**
     * Adds the item to a popup menu.
     */
    default JMenuItem popMi(JPopupMenu popup, String text, ActionListener action )
    {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        popup.add(item);
        return item;
    }

    /**
     * The icon is looked up by file name through UiHelpers.getIcon.
     */
    default JMenuItem popMi(JPopupMenu popup, String text, ActionListener action, String iconName )
    {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        item.setIcon(UiHelpers.getIcon(iconName));
        popup.add(item);
        return item;
    }


    // -------------------------------------------------------------------------------------------------------------
    // ToolBar

    default JToolBar newToolBar()
    {
        JToolBar t = new JToolBar();
        t.setAlignmentX(JToolBar.LEFT_ALIGNMENT);
        t.setFloatable(false);

        return t;
    }
    /**
     * The button is returned so callers can adjust it further, as TipOfTheDayDialog does with
     * right alignment.
     */
    default JButton addToolButton(JToolBar t, String icon, String toolTip, ActionListener l)
    {
        JButton b = new JButton(UiHelpers.getIcon(icon));
        b.setToolTipText(toolTip);
        b.addActionListener(l);
        t.add(b);

        return b;
    }

    /**
     * Like addToolButton, but the button keeps a pressed state between clicks.
     */
    default JToggleButton addToolToggleButton(JToolBar t, String icon, String toolTip, ActionListener l)
    {
        JToggleButton b = new JToggleButton(UiHelpers.getIcon(icon));
        b.setToolTipText(toolTip);
        b.addActionListener(l);
        t.add(b);

        return b;
    }

    /**
     * @return  20 px vertical strut
     */
    default Component defaultVerticalStrut()
    {
        return Box.createVerticalStrut(20); // 20 px
    }

    default Component defaultInterButtonSpacer()
    {
        // A 20 px horizontal gap with no height.
        return Box.createRigidArea(new Dimension(20, 0));
    }

    default Component defaultLabelToFieldSpacer() {
        // A 12 px horizontal gap, the same as BS.
        return Box.createHorizontalStrut(12);
    }

    /**
     * @return  8 x 16 px side space for a lower toolbar
     */
    default Component lowerToolbarSideSpace() { return Box.createRigidArea(new Dimension(8, 16)); }

    /**
     * @return  top level tab pane container
     */
    default JPanel tabUi()
    {
        JPanel tab = new JPanel();
        tabSettings(tab);
        return tab;
    }


    /**
     * Children stack top to bottom. The 12 px border uses the panel's current background, so it
     * reads as empty space.
     */
    default void tabSettings(JPanel tab)
    {
        tab.setBorder( defaultBorder(tab.getBackground() ) );
        tab.setLayout(new BoxLayout(tab, BoxLayout.Y_AXIS));
    }

}
