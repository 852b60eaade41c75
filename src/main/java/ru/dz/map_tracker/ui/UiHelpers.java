package ru.dz.map_tracker.ui;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;
import ru.dz.map_tracker.util.Version;

/**
 * Colours, fonts, icons and window helpers shared by the whole UI. Static init does not touch the
 * screen: it runs while saved state is decoded and in headless mode too.
 */
public class UiHelpers {
    private static final Logger log = Logger.getLogger(UiHelpers.class.getName());

    /** The program's web site, opened by "Перейти на сайт". */
    public static final String SITE_URL = "https://example.org/";

    // Colours go first: UiDefaults copies them into its constants.
    public static final Color blueBg = new Color(0x10, 0x20, 0x40);
    public static final Color cyanBg = new Color(0x20, 0x60, 0x80);
    public static final Color cyanFg = new Color(0x80, 0xE0, 0xF0);
    public static final Color yellowFg = new Color(0xF0, 0xE0, 0x40);

    public static final Font sofiaRegular = new Font(Font.SANS_SERIF, Font.PLAIN, 14);
    public static final Font sofiaSemi = new Font(Font.SANS_SERIF, Font.BOLD, 14);
    public static final Font jbMonoFont30 = new Font(Font.MONOSPACED, Font.BOLD, 30);

    private static final Font menuFont = new Font(Font.SANS_SERIF, Font.PLAIN, 14);
    private static final Font filePanelFont = new Font(Font.MONOSPACED, Font.PLAIN, 14);

    public static Font getDefaultMenuFont() { return menuFont; }

    public static Font getDefaultFilePanelFont() { return filePanelFont; }

    /* | || || || || || || || || || Images || || || || || || || || || || */

    /** Icon by bare file name from the classpath root; null when there is none. */
    public static Icon getIcon(String fileName) {
        // Not logged: the error log's own toolbar button asks for icons.
        URL url = UiHelpers.class.getClassLoader().getResource(fileName);
        return url == null ? null : new ImageIcon(url);
    }

    /** Image from the classpath, such as "animation/plane-0.png"; null when missing. */
    public static BufferedImage loadImage(String path) {
        URL url = UiHelpers.class.getClassLoader().getResource(path);
        if( url == null )
            return null;
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            log.log(Level.WARNING, "Can't read image " + path, e);
            return null;
        }
    }

    private static final String APP_ICON = "MapTracker-30.png";

    public static List<Image> getSecAppIcon() {
        List<Image> icons = new ArrayList<>();
        BufferedImage i = loadImage(APP_ICON);
        if( i != null )
            icons.add(i);
        return icons;
    }

    public static Image getMainAppIcon80() {
        BufferedImage i = loadImage(APP_ICON);
        if( i == null )
            return new BufferedImage(80, 80, BufferedImage.TYPE_INT_ARGB);
        return i.getScaledInstance(80, 80, Image.SCALE_SMOOTH);
    }

    /* | || || || || || || || || || Windows || || || || || || || || || || */

    /** The screen the window's centre is on, else the default one. */
    public static GraphicsDevice getDevice(Window w) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle b = w.getBounds();
        for( GraphicsDevice d : ge.getScreenDevices() )
            if( d.getDefaultConfiguration().getBounds().contains(b.getCenterX(), b.getCenterY()) )
                return d;
        return ge.getDefaultScreenDevice();
    }

    public static void centerControlLocationAbs(Window w) {
        centerControlLocationAbs(w, null);
    }

    /** Centres the window over its parent, or on the screen when parent is null. */
    public static void centerControlLocationAbs(Window w, Window parent) {
        w.setLocationRelativeTo(parent);
    }

    public static void runOnUiThread(Runnable r) {
        if( SwingUtilities.isEventDispatchThread() )
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    public static void showHelp(Window w) {
        showHelp(w, null);
    }

    /** Opens the help window on the given page, the index when page is null. */
    public static void showHelp(Window w, String page) {
        HelpDialog hd = new HelpDialog(w);
        hd.loadPage(page);
        centerControlLocationAbs(hd, w);
        hd.setVisible(true);
    }

    public static void visitSite() {
        try {
            Desktop.getDesktop().browse(new URI(SITE_URL));
        } catch (IOException | URISyntaxException | UnsupportedOperationException e) {
            ErrorLogDialog.addException(e);
        }
    }

    /* | || || || || || || || || || Start || || || || || || || || || || */

    public static void startUI() {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception e) {
            log.log(Level.SEVERE, "Look and feel", e);
        }
        UIManager.put("Menu.font", menuFont);
        UIManager.put("MenuItem.font", menuFont);
        UIManager.put("CheckBoxMenuItem.font", menuFont);
    }

    private static JWindow splash = null;

    public static void showSplash() {
        splash = new JWindow();
        JLabel text = new JLabel("<html><h1>" + Version.getProgramName() + "</h1><p>Версия " + Version.getVersion() + "</p></html>", JLabel.CENTER);
        text.setOpaque(true);
        text.setBackground(blueBg);
        text.setForeground(cyanFg);
        text.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
        splash.getContentPane().add(text);
        splash.pack();
        splash.setLocationRelativeTo(null);
        splash.setVisible(true);
    }

    public static void toFrontSplash() {
        if( splash != null )
            runOnUiThread(() -> splash.toFront());
    }

    public static void hideSplash() {
        if( splash != null )
            runOnUiThread(() -> splash.dispose());
    }
}
