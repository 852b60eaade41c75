package ru.dz.map_tracker.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import ru.dz.map_tracker.map.MapFrame;

class HelpPagesTest {

    /** Every help page that a window of the program names exists, and the help view shows it. */
    @Test
    void everyHelpNameHasAPage() throws Exception {
        Set<String> names = helpNamesInCode();
        assertTrue(names.contains("MapFrame.html"));
        HelpEngine he = new HelpEngine();
        for( String n : names ) {
            he.loadPage(n);
            assertFalse(he.getPane().getText().isBlank(), n);
        }
        he.loadPage(null);
        assertTrue(he.getPane().getText().contains("MapFrame.html"));
    }

    /** The main window and the index have tips, and a tip switched off is not picked again. */
    @Test
    void tipsAreFoundAndCanBeSwitchedOff() throws Exception {
        assertTrue(TipOfTheDayLoader.countTips("/tips/index") > 0);
        int n = TipOfTheDayLoader.countTips("/tips/MapFrame");
        assertTrue(n > 1);
        for( int i = 0; i < n - 1; i++ )
            TipOfTheDayLoader.disableTip("tips/MapFrame/tip" + i + ".html");
        for( int k = 0; k < 10; k++ )
            assertTrue(new TipOfTheDayLoader((WindowWithHelp) () -> "MapFrame.html").getTipPath().endsWith("tip" + (n - 1) + ".html"));
        TipOfTheDayLoader.disableTip("tips/MapFrame/tip" + (n - 1) + ".html");
        assertTrue(TipOfTheDayLoader.countTips("/tips/MapFrame") == 0);
        TipOfTheDayLoader.reenableAllTips();
        assertNotNull(TipOfTheDayLoader.getFor((WindowWithHelp) () -> "MapFrame.html"));
    }

    private static Set<String> helpNamesInCode() throws IOException {
        Pattern p = Pattern.compile("getHelpFileName\\(\\)\\s*\\{[^}]*?return\\s+\"([^\"]+)\"");
        Set<String> names = new TreeSet<>();
        try( Stream<Path> files = Files.walk(Path.of("src/main/java")) ) {
            for( Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator ) {
                Matcher m = p.matcher(Files.readString(f));
                while( m.find() ) names.add(m.group(1));
            }
        }
        return names;
    }
}
