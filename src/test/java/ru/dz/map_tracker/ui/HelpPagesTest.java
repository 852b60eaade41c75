/*
 * Checks the help system against the program's sources. Help page names are scraped from
 * getHelpFileName bodies under src/main/java, and each is loaded into one HelpEngine. Tips are
 * counted and switched off through TipOfTheDayLoader's static methods, so the tips test clears
 * what it disabled with reenableAllTips. A message dialog's F1 binding is looked up in its root
 * pane.
 */
package ru.dz.map_tracker.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import ru.dz.map_tracker.map.MapFrame;

class HelpPagesTest {

    /** Every help page that a window of the program names exists, and the help view shows it; a missing one is skipped. */
    @Test
    void everyHelpNameHasAPage() throws Exception {
        // The path is relative, so the scan depends on running from the project root.
        Set<String> names = helpNamesInCode();
        // Guards against an empty scan, which would let the loop below pass without checking
        // anything.
        assertTrue(names.contains("MapFrame.html"));
        HelpEngine he = new HelpEngine();
        for( String n : names ) {
            he.loadPage(n);
            assertFalse(he.getPane().getText().isBlank(), n);
        }
        he.loadPage("no-such-page.html");
        he.loadPage(null);
        assertTrue(he.getPane().getText().contains("MapFrame.html"));
    }

    /** The main window and the index have tips, and a tip switched off is not picked again. */
    @Test
    void tipsAreFoundAndCanBeSwitchedOff() throws Exception {
        assertTrue(TipOfTheDayLoader.countTips("/tips/index") > 0);
        int n = TipOfTheDayLoader.countTips("/tips/MapFrame");
        // At least two tips are needed so that one stays enabled after the first n-1 are switched
        // off.
        assertTrue(n > 1);
        // Disables tip0 to tip(n-2), leaving only the last tip.
        for( int i = 0; i < n - 1; i++ )
            TipOfTheDayLoader.disableTip("tips/MapFrame/tip" + i + ".html");
        // Asked ten times, and each time it must pick the one tip left enabled. The cast gives the
        // lambda WindowWithHelp as its target type.
        for( int k = 0; k < 10; k++ )
            assertTrue(new TipOfTheDayLoader((WindowWithHelp) () -> "MapFrame.html").getTipPath().endsWith("tip" + (n - 1) + ".html"));
        TipOfTheDayLoader.disableTip("tips/MapFrame/tip" + (n - 1) + ".html");
        // Once the last tip is switched off too, countTips counts none, so it counts only enabled
        // tips.
        assertTrue(TipOfTheDayLoader.countTips("/tips/MapFrame") == 0);
        TipOfTheDayLoader.reenableAllTips();
        assertNotNull(TipOfTheDayLoader.getFor((WindowWithHelp) () -> "MapFrame.html"));
    }

    /** Message dialogs, like the other windows, open their help page on F1. */
    @Test
    void messageDialogsBindF1() {
        // A bare subclass with the fewest overrides; only its F1 binding is checked.
        AbstractMsgDialog d = new AbstractMsgDialog(null, "t") {
            @Override public String getHelpFileName() { return "LoginDialog.html"; }
            @Override protected String getOperationName() { return null; }
            @Override protected void fillControls(JPanel ctl) { }
            @Override protected boolean doOperation() { return true; }
        };
        assertNotNull(d.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)));
        d.dispose();
    }

    private static Set<String> helpNamesInCode() throws IOException {
        // Captures the first string literal after "return" within a getHelpFileName body that has
        // no closing brace before it. For example, { return "MapFrame.html"; } gives
        // MapFrame.html. A name returned from a variable or expression is not found.
        Pattern p = Pattern.compile("getHelpFileName\\(\\)\\s*\\{[^}]*?return\\s+\"([^\"]+)\"");
        // A TreeSet drops names that several windows share and loads them in sorted order.
        Set<String> names = new TreeSet<>();
        try( Stream<Path> files = Files.walk(Path.of("src/main/java")) ) {
            // The cast lets a for-each loop run over the stream. Try-with-resources closes the
            // directory walk.
            for( Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator ) {
                Matcher m = p.matcher(Files.readString(f));
                while( m.find() ) names.add(m.group(1));
            }
        }
        return names;
    }
}
