/*
 * Picks a random, non-disabled tip*.html resource under /tips/<help page name> and reads it. A
 * single shared one-shot Swing timer schedules automatic display. The constructor resolves
 * directory, then path, then text, and marks itself failed on a URI or I/O error. timerFor arms
 * the timer for a window. onTimer then calls showFor, which records the time and opens a
 * TipOfTheDayDialog. resetFor and resetTimer cancel it. Disabled tips are stored in
 * MinorState.userDisabledTips as paths without a leading slash and saved after each change.
 */
package ru.dz.map_tracker.ui;

import java.awt.Window;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import ru.dz.map_tracker.MinorState;

public class TipOfTheDayLoader {
    private static final Logger log = Logger.getLogger(TipOfTheDayLoader.class.getName());

    private boolean failed;
    private String dir;
    private String tipPath;
    private String tipData;

    /**
     * The steps depend on each other in order. A null directory gives countTips(null) = 0, a null
     * path and null tipData without setting failed. An exception leaves every later field null.
     */
    public TipOfTheDayLoader(WindowWithHelp wwh)
    {
        try {
            dir = getDirFor(wwh);
            tipPath = getTipPathFor(dir);
            tipData = readTipData(tipPath);
        }
        catch (URISyntaxException | IOException e) {
            failed = true;
            log.log(Level.SEVERE, "getDirFor", e);
        }
    }

    /**
     * The show time is recorded even when no tip turns up. The next automatic tip therefore waits
     * a full day either way.
     */
    static void showFor(WindowWithHelp w) {
        addTipTime(w.getClass());
        resetTimer();

        TipOfTheDayLoader l = new TipOfTheDayLoader(w);
        l.showTip(l.getTipData(), w);
    }

    /**
     * Runs the same directory, path and text chain as the constructor, but lets exceptions reach
     * the caller.
     */
    public static String getFor(WindowWithHelp wwh) throws URISyntaxException, IOException {
        return readTipData(getTipPathFor(getDirFor(wwh)));
    }

    /**
     * A dialog opens only when a tip was read and the window is a real AWT Window.
     */
    private void showTip(String tip, WindowWithHelp wwh) {
        if(failed || tipData == null) {
            // Here we may show a message boxe: no more tips
            return;
        }

        if(wwh instanceof Window) {
            Window w = (Window) wwh;

            TipOfTheDayDialog d = new TipOfTheDayDialog(w, this);
            d.setText(tip);
            d.setVisible(true);
        }
    }

    public boolean isFailed() {
        return failed;
    }

    public String getTipPath() {
        return tipPath;
    }

    public String getTipData() {
        return tipData;
    }

    /**
     * @param wwh a MainFrame or tip itself
     * @return Top dir that contains tip*.html for given window class, or null
     * @throws URISyntaxException
     * @throws IOException
     */
    static String getDirFor(WindowWithHelp wwh) throws URISyntaxException, IOException {
        // For example, "map.html" gives "/tips/map", and a null help name gives "/tips/index". A
        // name such as "map.htm" is logged and gives null.
        String helpFileName = wwh.getHelpFileName();

        if(wwh instanceof TipOfTheDayDialog)
            return null;

        if(helpFileName == null)
            helpFileName = "index.html";

        if(!helpFileName.endsWith(".html")) {
            log.warning("not .html: " + helpFileName);
            return null;
        }

        // Removes the five characters of ".html".
        helpFileName = helpFileName.substring(0, helpFileName.length()-5);

        return "/tips/" + helpFileName;
    }

    /**
     * Tips are addressed by number, tip0 to tip(count-1). The search starts at a random index and
     * wraps around. With count 3 and start 2, it tries tip2, tip0 and tip1, then gives up.
     */
    private static String getTipPathFor(String dir) throws URISyntaxException, IOException {
        int count = countTips(dir);
        if(count == 0)
            return null;

        // The leading slash is removed so the returned path matches the form stored in the
        // disabled set.
        if(dir.startsWith("/"))
            dir = dir.substring(1);

        // Math.random() is in [0, 1), so start falls in 0..count-1.
        int start = (int) (Math.random() * count);
        int nTip = start;

        do {
            String tipFileName = String.format("%s/tip%d.html", dir, nTip);
            if (!isDisabledTip(tipFileName)) {
                return tipFileName;
            }

            nTip++;
            if(nTip == count)
                nTip = 0;
        } while(nTip != start);

        // All tips are disabled
        return null;
    }

    /**
     * A null name, meaning there are no tips or all are disabled, passes straight through as null.
     */
    public static String readTipData(String tipFileName) throws URISyntaxException, IOException {
        if(tipFileName == null)
            return null;
        return IoHelpers.readResourceAsString(tipFileName);
    }

    /**
     * Counts tip*.html files in the given resource dir.
     *
     * @return number of tips, or 0 if there are none or all of them are disabled
     * @throws URISyntaxException
     * @throws IOException
     *
     */
    public static int countTips( String path ) throws URISyntaxException, IOException
    {

        if(path == null) {
            log.warning("No tips for " + path);
            return 0;
        }

        final URL resource = TipOfTheDayLoader.class.getResource(path );
        if (resource == null) {
            return 0;
        }

        URI uri = resource.toURI();

        Path myPath;
        FileSystem fileSystem = null;
        // Resources inside a jar have a jar: URI and need a zip file system to be walked.
        // Otherwise the URI points to a directory on disk.
        if (  "jar".equals(uri.getScheme())  )
        {
            fileSystem = FileSystems.newFileSystem(uri, Collections.<String, Object>emptyMap());
            myPath = fileSystem.getPath(path);
        } else
            myPath = Paths.get(uri);

        int[] counter = new int[1];
        boolean[] hasNotDisabled = new boolean[1];

        // Depth 1 also visits the directory itself, but its name does not match tip*.html, so it
        // is not counted.
        try ( final Stream<Path> walk = Files.walk(myPath, 1) ) {
            Iterator<Path> it = walk.iterator();
            while(it.hasNext()){
                final Path next = it.next();
                final Path fileName = next.getFileName();
                if(fileName == null)
                    continue;
                final String name = fileName.toString();
                String tipPath = path + "/" + name;
                if(!name.startsWith("tip") || !name.endsWith(".html"))
                    continue;
                counter[0]++;
                // Disabled tips still add to the count, so numbering in getTipPathFor covers all
                // files. The flag only records whether at least one is enabled.
                hasNotDisabled[0] = hasNotDisabled[0] || !isDisabledTip(tipPath);
            }
        } finally {
            // The jar file system must stay open while it is walked
            if (fileSystem != null)
                fileSystem.close();
        }
        // With four tips and one disabled, the result is 4. With all four disabled, it is 0.
        return hasNotDisabled[0] ? counter[0] : 0;
    }


    // Tip autoshow behaviour ------------------------------------------

    private static Instant tipTime = null;

    /**
     * The class argument is ignored. One timestamp is shared by all windows.
     */
    private static synchronized void addTipTime(Class<? extends WindowWithHelp> w) {
        tipTime = Clock.systemDefaultZone().instant();
    }

    private static synchronized Instant getTipTime(Class<? extends WindowWithHelp> w) {
        return tipTime;
    }

    private static synchronized Instant getTipTimePlus24h(Class<? extends WindowWithHelp> w) {
        Instant tipTime = getTipTime(w);
        return tipTime == null? null : tipTime.plus(1, ChronoUnit.DAYS);
    }

    /**
     * 20,000 ms, which is 20 seconds.
     */
    private static final int TIP_DELAY_TIME = 20000;

    private static WindowWithHelp lastWindow = null;
    /**
     * A javax.swing.Timer fires on the event dispatch thread, so onTimer and the dialog it opens
     * run there.
     */
    private static javax.swing.Timer tipTimer = new javax.swing.Timer(TIP_DELAY_TIME, (e) -> onTimer());

    /**
     * Never shown, or last shown more than a day ago: the timer waits 20 s. Otherwise it waits
     * until 24 h after the last tip.
     */
    static synchronized void timerFor(WindowWithHelp w)
    {
        if (!MinorState.get().showTipOfDay) {
            return;
        }

        // Always ready t show the tip
        lastWindow = w;

        Instant t = getTipTimePlus24h(w.getClass());

        if(t == null) {
            startTimer(TIP_DELAY_TIME);
        } else {
            final Instant now = Clock.systemDefaultZone().instant();
            Duration res = Duration.between(now, t);
            if(res.isNegative())
                startTimer(TIP_DELAY_TIME);
            else
                startTimer(1000* (int) res.get(ChronoUnit.SECONDS) );
        }
    }

    /**
     * Cancels only when w is the window the timer was armed for, so closing some other window
     * leaves a pending tip alone.
     */
    static synchronized void resetFor(WindowWithHelp w)
    {
        if(lastWindow == w)
            resetTimer();
    }

    static synchronized void resetTimer()
    {
        tipTimer.stop();
        lastWindow = null;
    }

    /**
     * A delay above 20 s means a wait for the 24 h mark is pending, and that wait is kept.
     * Otherwise an armed timer starts its 20 s countdown again.
     */
    public static synchronized void restartTimer() {
        if(tipTimer.getDelay() > TIP_DELAY_TIME) {
            // Keep a longer pending delay as it is
            return;
        }
        if(lastWindow != null)
        {
            tipTimer.stop();
            startTimer(TIP_DELAY_TIME);
        }
    }

    /**
     * lastWindow is cleared before showFor, so a second event cannot show a tip for the same
     * window.
     */
    private static synchronized void onTimer()
    {
        tipTimer.stop();
        WindowWithHelp w = lastWindow;
        lastWindow = null;

        showFor(w);
    }

    /**
     * Both delays are set because restartTimer reads getDelay to tell a 24 h wait from a 20 s one.
     * Repeats are off, so the timer fires once.
     */
    private static void startTimer(int msec)
    {
        if(tipTimer.isRunning()) {
            log.severe("running Timer is started");
        }


        // Just in case
        tipTimer.stop();

        tipTimer.setInitialDelay(msec);
        tipTimer.setDelay(msec);
        tipTimer.setRepeats(false);

        tipTimer.start();
    }

    // Forget tip system -----------------------------------------------

    public static void disableTip(String tipPath) {
        if(tipPath.startsWith("/"))
            tipPath = tipPath.substring(1);
        MinorState ms = MinorState.get();
        ms.userDisabledTips.add(tipPath);
        MinorState.save();
    }

    public static boolean isDisabledTip(String tipPath) {
        if(tipPath.startsWith("/"))
            tipPath = tipPath.substring(1);
        MinorState ms = MinorState.get();
        return ms.userDisabledTips.contains(tipPath);
    }

    /**
     * Empties the disabled set and saves it, so every tip file can be picked again.
     */
    public static void reenableAllTips() {
        MinorState.get().userDisabledTips.clear();
        MinorState.save();
    }
}
