/*
 * Replicant side of the replication link: it connects to the master copy over TCP, reads
 * newline-terminated JSON messages and mirrors them into the shared saved radar lists. Each
 * message wraps an object with its class name. A radar description goes through the matching
 * updater and may add a new radar, while a state message is loaded into the state of a radar
 * already known by id. Operator actions travel the other way through sendAction, as one JSON line
 * each.
 */
package ru.dz.map_tracker.api.replicant;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ru.dz.map_tracker.SavedState;
import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.pojo.OperatorAction;
import ru.dz.map_tracker.api.pojo.RadarId;
import ru.dz.map_tracker.radar.CkbRadarState;
import ru.dz.map_tracker.radar.GlobusRadar;
import ru.dz.map_tracker.radar.GlobusRadarState;
import ru.dz.map_tracker.radar.IpAddressProvider;
import ru.dz.map_tracker.radar.Radar;
import ru.dz.map_tracker.radar.Strizh;
import ru.dz.map_tracker.radar.StrizhState;
import ru.dz.map_tracker.radar.TcpConnectProtocolDriver;

public class ReplicantClient extends TcpConnectProtocolDriver {

  public ReplicantClient(IpAddressProvider ... servers) {
    // Only the first address provider is used; calling this with no arguments throws
    // ArrayIndexOutOfBoundsException.
    super(servers[0]);
  }

  /** Sends an action to the master copy, one JSON line. */
  public void sendAction(OperatorAction a) {
    // The trailing newline ends the message, since the server side reads one line per message.
    send((a.toJson() + "\n").getBytes());
  }

  @Override
  public String getName() {
    return "ReplicantClient";
  }

  /**
   * Created on the first decode and kept across calls, because a BufferedReader reads ahead and a
   * fresh one would lose bytes already buffered. onDisconnected clears it so the next connection
   * gets a reader on its own stream.
   */
  private BufferedReader reader = null;
  
  @Override
  protected void onDisconnected() {
    reader = null;
  }
  
  /**
   * Each updater wraps the list object that SavedState.get() holds when this client is built, so
   * received radars land in the lists the rest of the program reads.
   */
  private final AbstractRadarUpdater<Strizh> strizhUpdater = new AbstractRadarUpdater<Strizh>(SavedState.get().strizhList);
  private final AbstractRadarUpdater<Radar> ckbRadarUpdater = new AbstractRadarUpdater<Radar>(SavedState.get().radarList);
  private final AbstractRadarUpdater<GlobusRadar> globusUpdater = new AbstractRadarUpdater<GlobusRadar>(SavedState.get().globusRadarList);
  
  @Override
  protected void decode(InputStream in) throws IOException 
  {
    if(reader == null) reader = new BufferedReader(new InputStreamReader(in));
    
    if(reader == null) throw new IOException("Can't build BufferedReader in ReplicantClient");
    
    // Each decode call consumes exactly one line, so one message per call.
    String line = reader.readLine();

    // A null line means the server closed the stream: after a short sleep the link is
    // disconnected.
    if(line == null) { sleep(50); disconnect(); return; }
    
    System.out.println(getName() + " get line " + line); 
    
    JsonElement jt = JsonAPI.decodeJsonTree(line);
    
    if( ! jt.isJsonObject() ) { System.err.println("Not JSON object in ReplicantClient"); return; }
    JsonObject jo = jt.getAsJsonObject();
    
    // The class name picks the branch below, and the unwrapped inner object is the payload parsed
    // into that class.
    String className = JsonAPI.unwrapClassName(jo);
    JsonObject unwrapObjectJson = JsonAPI.unwrapObjectJson(jo);
    
    switch(className) {
    // Radar descriptions for the three radar kinds follow the same pattern, each with its own
    // updater and list.
    case "ru.dz.map_tracker.radar.Strizh": { 
      Strizh so = JsonAPI.getGson().fromJson(unwrapObjectJson, Strizh.class);
      strizhUpdater.createOrUpdate(so);
      return;
    }
    case "ru.dz.map_tracker.radar.Radar": { 
      Radar so = JsonAPI.getGson().fromJson(unwrapObjectJson, Radar.class);
      ckbRadarUpdater.createOrUpdate(so);
      return;
    }
    case "ru.dz.map_tracker.radar.GlobusRadar": { 
      GlobusRadar so = JsonAPI.getGson().fromJson(unwrapObjectJson, GlobusRadar.class);
      globusUpdater.createOrUpdate(so);
      return;
    }
    // The state is parsed here only to learn its radar id; the data is then loaded into the
    // existing radar's own state object. State for an id not yet known is dropped, which is why
    // the server sends each radar before its state in resendAll.
    case "ru.dz.map_tracker.radar.StrizhState": {
      StrizhState ss = JsonAPI.getGson().fromJson(unwrapObjectJson, StrizhState.class);
      RadarId id = ss.getRadarId();
      Strizh strizh = strizhUpdater.getRadar(id);
      if( strizh != null) {
        System.out.println("Strizh state update for " + id);
        strizh.touch(); // A state update from the master is a sign of life
        strizh.getState().loadFromJson(unwrapObjectJson);
        return;
      }
      System.out.println("No Strizh to update state " + id);
      return;
    }
    case "ru.dz.map_tracker.radar.CkbRadarState": {
      CkbRadarState ss = JsonAPI.getGson().fromJson(unwrapObjectJson, CkbRadarState.class);
      RadarId id = ss.getRadarId();
      Radar r = ckbRadarUpdater.getRadar(id);
      if( r != null) {
        System.out.println("CkbRadar state update for " + id);
        r.touch(); // A state update from the master is a sign of life
        r.getState().loadFromJson(unwrapObjectJson);
        return;
      }
      
      System.out.println("No CkbRadar to update state " + id);
      return;
    }
    case "ru.dz.map_tracker.radar.GlobusRadarState": {
      GlobusRadarState ss = JsonAPI.getGson().fromJson(unwrapObjectJson, GlobusRadarState.class);
      RadarId id = ss.getRadarId();
      GlobusRadar r = globusUpdater.getRadar(id);
      if( r != null) {
        System.out.println("GlobusRadar state update for " + id);
        r.touch(); // A state update from the master is a sign of life
        r.getState().loadFromJson(unwrapObjectJson);
        return;
      }
      
      System.out.println("No GlobusRadar to update state " + id);
      return;
    }
    
    default: break;
    }
    
    
    // Reached only by class names that match no case above; the message is logged and ignored.
    System.err.println("Unknown class in ReplicantClient " + className); 
  }
  

}
