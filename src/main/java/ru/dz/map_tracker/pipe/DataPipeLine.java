/*
 * Central hub for target updates. The constructor starts radar drivers, network feeders and
 * pushers on a cached thread pool, then starts a PipeDataPump that calls feedDataPushers over and
 * over. Feeders on their own threads put updates into inQueue through acceptInput. The pump thread
 * takes them out, drops duplicates, records per-target state and hands each update to every
 * registered pusher's own queue. lastUpdate, radarUpdates and state are plain HashMaps filled from
 * feedDataPushers, and the map pusher reads state through stateFor; stop interrupts every pump
 * thread.
 */
package ru.dz.map_tracker.pipe;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ru.dz.map_tracker.Main;
import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.pojo.EventType;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.api.pojo.TargetFilter;
import ru.dz.map_tracker.api.pojo.TargetId;
import ru.dz.map_tracker.api.pojo.TargetUpdate;
import ru.dz.map_tracker.db.RestartableDbConnector;
import ru.dz.map_tracker.pipe.net.AbstractTcpListener;
import ru.dz.map_tracker.pipe.net.CkbProtocolUpdateFeeder;
import ru.dz.map_tracker.radar.GlobusRadar;
import ru.dz.map_tracker.radar.Radar;
import ru.dz.map_tracker.radar.Strizh;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class DataPipeLine {

    private final ExecutorService exec = Executors.newCachedThreadPool();

    /**
     * Bounded at 1000. acceptInput never blocks, so when feeders outrun the pump, extra updates
     * are dropped and an error is logged.
     */
    private final BlockingQueue<TargetUpdate> inQueue = new ArrayBlockingQueue<TargetUpdate>(1000);
    /**
     * Copy-on-write, so the loop in feedDataPushers works on a snapshot while pushers are added or
     * removed.
     */
    private final List<AbstractUpdatePusher> pushers = new CopyOnWriteArrayList<AbstractUpdatePusher>();
    private final MapFrameUpdatePusher mfPusher = new MapFrameUpdatePusher(this);

    private final PipeConfig pc = new PipeConfig();

    /**
     * Create radar feeders based on Settings data
     */
    public DataPipeLine()
    {
        for( Radar r : SavedState.get().radarList ) {
            if( ! r.isActive() ) continue;
            int port = r.getPort();
            RadarId id = r.getRadarId();
            // Port 0 means unset: the radar is logged and gets no feeder.
            if( port == 0) {
                ErrorLogDialog.addError("undefined port for radar "+id);
                continue;
            }
            CkbProtocolUpdateFeeder f = new CkbProtocolUpdateFeeder(port, id);
            addFeeder(f);
        }
        // A replicant client follows the master's Strizhs, so it starts no drivers of its own.
        for( Strizh r : SavedState.get().strizhList) {
            if( ! r.isActive() || SavedState.get().enableReplicantClient ) continue;
            r.setMasterMode(true);
            r.startDriver();
        }
        for( GlobusRadar r : SavedState.get().globusRadarList) {
            if( ! r.isActive() ) continue;
            r.startDriver();
        }

        if( ! Main.isHeadless() )
            addPusher(mfPusher);

        // The first database pusher is always added; the second only when its parameters are
        // valid.
        addPusher(new DbUpdatePusher(new RestartableDbConnector(SavedState.getDb1Parameters(), "targets")));
        if(SavedState.getDb2Parameters().isValid()) {
            addPusher(new DbUpdatePusher(new RestartableDbConnector(SavedState.getDb2Parameters(), "targets")));
        }

        // Records must be loaded before startAll, which starts whatever the list holds at that
        // moment.
        ErrorLogDialog.logException( pc::load );

        pc.startAll( this );

        // Started last, after the built-in and configured pushers are registered.
        exec.execute(new PipeDataPump(this));
    }

    public void acceptInput(TargetUpdate u) {
        boolean done = inQueue.offer(u);
        if( done ) return;
        ErrorLogDialog.addError("Main queue data loss: "+u);
    }

    void addFeeder(UpdateFeeder f) {
        f.setDestination(this);
        exec.execute(f);
    }

    public void addPusher(AbstractUpdatePusher p) {
        pushers.add(p);
        exec.execute(p);
    }

    /**
     * The pusher is taken off the list before it is closed, so the pump stops handing it new
     * updates first.
     */
    public void removePusher(AbstractUpdatePusher p) {
        pushers.remove(p);
        ErrorLogDialog.logException( p::close );
    }

    public void addListener(AbstractTcpListener l) {
        exec.execute(l);
    }

    /**
     * Runs once per pump iteration. Both return statements leave the whole method, so the
     * radar-time loop below runs only after an update was delivered or on interrupt, not on a poll
     * timeout or a dropped duplicate.
     */
    public void feedDataPushers() {
        try {
            cleanTooOld();
            TargetUpdate u = inQueue.poll(1, TimeUnit.SECONDS);
            if( u == null) return;
            boolean dedup = SavedState.get().killDuplicates;

            // Checked before updateCurrentState, so u is compared with the earlier updates and not
            // with itself.
            if( dedup && isDuplicate(u) )
                return;

            updateCurrentState(u);

            for( AbstractUpdatePusher p : pushers ) {
                // Each pusher is guarded separately, so one that throws does not keep the update
                // from the rest.
                try {
                    p.acceptInput(u);
                } catch (Throwable e) {
                    ErrorLogDialog.addException(e);
                }
            }

        } catch (InterruptedException e) {
            ErrorLogDialog.addException(e);
            // Kept for the pump loop, which ends on it.
            Thread.currentThread().interrupt();
        }

        // TODO Move to Pipe feeders infrastructure?
        for( Radar r : SavedState.get().radarList ) {
            if( ! r.isActive() ) continue;
            RadarId id = r.getRadarId();
            // Time of the last accepted update from this radar, stored by updateCurrentState.
            Instant time = radarUpdates.get(id);
            if( time == null ) continue;
            r.setUpdateTime(time);
        }
    }

    @Deprecated
    private final Map<TargetId, TargetUpdate> lastUpdate = new HashMap<TargetId, TargetUpdate>();
    private final Map<RadarId, Instant> radarUpdates = new HashMap<RadarId, Instant>();

    private final Map<TargetId, TargetState> state = new HashMap<>();

    private void updateCurrentState(TargetUpdate u) {
        TargetId id = u.getId();

        lastUpdate.put(id, u);

        radarUpdates.put(id.getSource(), Instant.now() );

        // The first update for an id creates its TargetState and logs a TargetAppeared event;
        // later updates are appended to it.
        TargetState s = state.get(id);
        if( s != null )
            s.add(u);
        else {
            s = new TargetState(u);
            ErrorLogDialog.addEvent(EventType.TargetAppeared,u,"Новая цель: "+u);
            state.put(id, s);
        }

        // Compares every ungrouped state with all states, itself included, using
        // TargetDupGroup.isSimilar, and stops the inner scan once sa has joined a group. The cost
        // is quadratic in the number of tracked targets and is paid on each update.
        for( TargetState sa : state.values() ) {
            if( sa.isInGroup() ) continue;
            for( TargetState sb : state.values() ) {
                if( TargetDupGroup.isSimilar(sa, sb) ) {
                    TargetDupGroup.makeGroup(sa, sb).choosePrimaryTarget();
                    if (sa.isInGroup())
                        break;
                }
            }
        }

    }

    @Deprecated
    public TargetUpdate lastFor( TargetId id ) {
        return lastUpdate.get(id);
    }

    public TargetState stateFor(TargetId id) {
        return state.get(id);
    }

    /**
     * Check if given update seems to be duplicate
     */
    private boolean isDuplicate(TargetUpdate u) {
        // An exact repeat of the same target's last update counts as a duplicate. Against other
        // targets' last updates the looser isDuplicate test is used.
        TargetUpdate last = lastFor(u.getId());
        if( last != null && last.isExactDuplicate(u) ) return true;

        for( TargetUpdate t : lastUpdate.values() ) {
            if( t == last ) continue;
            if( t.isDuplicate(u) ) return true;
        }

        return false;
    }

    /**
     * Removing from a HashMap while iterating its values would throw
     * ConcurrentModificationException. So after each removal the scan restarts, until a full pass
     * removes nothing. until truncates to whole seconds: an update 3.9 s old gives 3 and stays,
     * one 4 s old is removed. Only lastUpdate is pruned; the target keeps its TargetState.
     */
    private void cleanTooOld() {
        boolean removed = false;
        do {
            removed = false;
            for (TargetUpdate u : lastUpdate.values()) {
                long sec = u.getTime().until(Instant.now(), ChronoUnit.SECONDS);
                if( sec <= 3 ) continue;
                TargetId id = u.getId();

                lastUpdate.remove(id);
                removed = true;

                ErrorLogDialog.addEvent(EventType.TargetLost,u,"Цель утеряна: "+u);

                break;
            }
        } while( removed );
    }

    /**
     * TODO move to upper level
     *
     * @param fEnabled enable/disable filter
     * @param targetFilter filter object
     */
    public void setFilter(boolean fEnabled, TargetFilter targetFilter) {
        // Forwarded even when headless, where mfPusher was never registered as a pusher.
        this.mfPusher.setFilter(fEnabled, targetFilter);
    }

    public void stop() {
        // Interrupts every pump thread. Their loops end on the interrupt flag, and each pump's
        // stop then runs.
        exec.shutdownNow();
    }
}
