/*
 * Program entry point. It parses the command line, loads both settings files and sets up logging.
 * Unless headless, it shows the map frame and logs the user in, either through a dialog or from
 * --password. It then starts the pipelines, records a start event and registers a shutdown hook
 * that stops the pipeline, runs the registered stop hooks, records a stop event and saves the
 * settings. The main thread keeps the splash screen up for five seconds, then starts a daemon
 * thread that records a heartbeat event every minute while the volatile run flag stays true.
 */
package ru.dz.map_tracker;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JFrame;

import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.TargetEvent;
import ru.dz.map_tracker.map.MapFrame;
import ru.dz.map_tracker.ui.UiHelpers;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;
import ru.dz.map_tracker.ui.dialogs.LoginDialog;
import ru.dz.map_tracker.util.Version;

public class Main
{
    
    /**
     * Volatile so that the heartbeat thread sees a change made by terminateProgram or by the
     * shutdown hook.
     */
    private static volatile boolean run = true;
    public static void main( String[] args )
    {
        
        parse(args);
        
        // Loaded before the UI starts so that flags such as showSplashScreen are available. A
        // failed load keeps the defaults.
        SavedState.tryLoad();
        MinorState.tryLoad();
        
        ErrorLogDialog.setupLogHandler();
        setupFileLogHandler();
        
        GlobalState gs = GlobalState.get();
        
        if( ! headless )
        {
            UiHelpers.startUI();
            
            if( SavedState.get().showSplashScreen )
                UiHelpers.showSplash();

            gs.startMainFrame();
            
            MapFrame frame = GlobalState.getMf();
            
            frame.setSize(1200, 800);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
            if( SavedState.get().maximizeOnStart )
                frame.setExtendedState(frame.getExtendedState() | JFrame.MAXIMIZED_BOTH);

            frame.setMessage("Вход в систему");

            // --login replaces the saved last login, which is then used both as the dialog's
            // preset and as the login checked with --password.
            if( argLogin != null )
                SavedState.get().lastLogin = argLogin;
            
            // Without --password the dialog decides, and cancelling it ends the program. With
            // --password the pair is checked directly by AccessRights.
            if( argPassword == null ) {
                LoginDialog ld = new LoginDialog(frame);
                if( !ld.isAccepted() )
                    terminateProgram();

                gs.access = ld.getAccessRights();
            } else {
                gs.access = new AccessRights(SavedState.get().lastLogin, argPassword);
            }
            
            // The shutdown hook is not registered yet at this point, so exiting here does not save
            // the settings.
            if( !gs.access.isLoggedIn() )
                terminateProgram();
                

            frame.setMessage("Вы вошли как пользователь "+gs.access.getLogin()+" с правами "+gs.access.toString());

            ErrorLogDialog.addEvent(new TargetEvent(EventType.Login, gs.access.getLogin(), Instant.now(), gs.access.toString()));
        }
        
        // Runs in headless mode as well, where access keeps its logged-out default.
        GlobalState.get().startPipeLine();

        logStart();
        
        // Runs when the JVM exits, including through System.exit and closing the window. Clearing
        // run first ends the heartbeat loop, and the settings are saved last, after every stop
        // hook has run.
        Thread shutDownThread = new Thread()
        {
            @Override
            public void run()
            {
                Main.run = false;
                GlobalState.getPipe().stop();                
                runStopHooks();

                logStop();

                if( SavedState.get().autoSaveSetup )
                    SavedState.save();
                
                MinorState.save();
            }
        };
        Runtime.getRuntime().addShutdownHook(shutDownThread);

        // The five-second sleep holds the splash in front before it is hidden.
        UiHelpers.toFrontSplash();
        try {
            Thread.sleep(5000);
        } catch (Exception e) {
            // ignored
        }
        UiHelpers.hideSplash();
        
        // Daemon, so this thread does not keep the JVM alive.
        Thread hb = new Thread(() -> logHeartBeats());
        hb.setName("HeartBeat");
        hb.setDaemon(true);
        hb.start();
    }

    /**
     * Keeps "?" if the local host lookup fails, and is reused by the stop and heartbeat events.
     */
    private static String hostAddress = "?";
    private static void logStart() {
        try {
            hostAddress = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            ErrorLogDialog.addException(e);
        }
        ErrorLogDialog.addEvent(EventType.ProgramStart, hostAddress, Instant.now(),"Запуск программы "+Version.getProgramName() + " " + Version.getVersion());
    }
    private static void logStop() {
        ErrorLogDialog.addEvent(EventType.ProgramEnd, hostAddress, Instant.now(),"Останов программы "+Version.getProgramName() + " " + Version.getVersion());
        sleep(500);
    }
    private static void logHeartBeats() {
        while(run) {
            ErrorLogDialog.addEvent(EventType.HeartBeat, hostAddress, Instant.now(),"Пинг программы "+Version.getProgramName() + " " + Version.getVersion());
            // run is checked only once every 60 seconds, so the loop can notice a stop up to a
            // minute late.
            sleep(60_000);
        }
    }
    
    private static void setupFileLogHandler() {
        
        // This block configure the logger with handler and formatter  
        try {
            
            Logger logger = Logger.getGlobal();
            FileHandler fh;
            
            // A relative name, so the log file is created in the working directory. A FileHandler
            // formats as XML by default, so the SimpleFormatter set below switches it to plain
            // text.
            fh = new FileHandler("MapTracker.log");
            logger.addHandler(fh);
            SimpleFormatter formatter = new SimpleFormatter();  
            fh.setFormatter(formatter);

            logger.info("Start");
            
        } catch (SecurityException e) {  
            e.printStackTrace();
        } catch (IOException e) {  
            e.printStackTrace();
        }

    }
    
    /**
     * The 500 ms pause gives threads time to see run cleared before System.exit starts the
     * shutdown hooks.
     */
    public static void terminateProgram() {
        run = false;
        sleep(500);
        System.exit(0);
    }
    public static void sleep(int i) {
        try {
            Thread.sleep(i);
        } catch(InterruptedException e){
            //ignored
        }
    }

    /**
     * --cachedir wins; otherwise the cache goes to .jxmapviewer2 under user.home.
     */
    public static File getCacheDir()
    {
        if( mapCacheDir != null )
            return new File(mapCacheDir);
        
        return new File(System.getProperty("user.home") + File.separator + ".jxmapviewer2");
    }
    
    private static boolean headless = false;
    private static String mapCacheDir = null;
    
    private static String argLogin = null;
    private static String argPassword = null;

    /**
     * Options are read left to right, and options that take a value consume the next argument
     * through ++i. For example, --login demo --headless sets argLogin at i=1, then reads
     * --headless at i=2. Any unknown argument prints usage and exits.
     */
    private static void parse(String[] args) {
        for( int i = 0; i < args.length; i++ ) {
            switch( args[i] ) {
            case "--headless":
                headless = true;
                break;

            case "--cachedir":
                checkHaveArg(i,args);
                mapCacheDir = args[++i];
                break;
            case "--login":
                checkHaveArg(i,args);
                argLogin = args[++i];
                break;
            case "--password":
                checkHaveArg(i,args);
                argPassword = args[++i];
                break;

            default:
                usage();
            }
        }
    }

    // Make sure the option at index i is followed by its value
    private static void checkHaveArg(int i, String[] args) {
        // When an option is the last argument, usage exits before args[++i] can be read past the
        // end.
        if( i + 1 >= args.length )
            usage();
    }

    private static void usage() {
        System.out.print("Usage: MapTracker [--headless] [--cachedir directory]");
        System.out.print("\n\t--headless             Do not start UI, be a daemon");
        System.out.print("\n\t--cachedir directory   Set directory for map tile cache,");
        System.out.print("\n\t                       defaults to ~/.jxmapviewer2");
        System.out.print("\n\t--login login          Preset login to given one in the login field");
        System.out.print("\n\t--password password    Automatically login with given password");
        terminateProgram();
    }
    
    public static boolean isHeadless() {
        return headless;
    }

    public static boolean isRunning() { return run; }

    /**
     * Stop hooks run in registration order from the shutdown hook.
     */
    private static List<Runnable> stopHooks = new ArrayList<>();
    public static void registerStopHook( Runnable stop ) {
        stopHooks.add(stop);
    }
    
    private static void runStopHooks() {
        for( Runnable h : stopHooks )
            h.run();
    }

}
