/*
 * Master side of replication: it shares a fixed set of master radars with any number of connected
 * replicas. Every 500 ms a Swing timer serialises the states of masters that report changes and
 * sends them to all registered clients. A newly connected client first gets a full snapshot of
 * every radar and its state, and only then joins the client list. startDriver and stopDriver run
 * the timer and the TCP listener together.
 */
package ru.dz.map_tracker.api.replicant;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import ru.dz.map_tracker.radar.AbstractRadar;
import ru.dz.map_tracker.radar.IAbstractRadarState;
import ru.dz.map_tracker.radar.IDriver;

public class ReplicantServer implements IDriver {

  private final AbstractRadar[] masters;

  private final ReplicantTcpListenProtocolDriver listener;

  public ReplicantServer(int port, AbstractRadar ... masters) {
    this.masters = masters;
    registerStopHook();
    
    listener = new ReplicantTcpListenProtocolDriver(this, port);
    
    // javax.swing.Timer runs sendUpdates on the Swing event thread every 500 ms, starting only
    // when startDriver is called.
    updater = new Timer(500, a -> {sendUpdates();});
  }
  
  /**
   * Connections add and remove themselves here while the timer iterates the list, so every access
   * synchronizes on it.
   */
  private final List<ReplicantTcpAcceptProtocolDriver> clients = new ArrayList<ReplicantTcpAcceptProtocolDriver>();

  public void registerClient(ReplicantTcpAcceptProtocolDriver client) {
    System.out.println("Got client: " + client);
    synchronized(clients) {
      clients.add(client);
    }
  }

  public void forgetClient(ReplicantTcpAcceptProtocolDriver client) {
    System.out.println("Lost client: " + client);
    synchronized(clients) {
      clients.remove(client);
    }
  }

  private final Timer updater;

  private void sendUpdates() {
    List<String> statesToSend = new ArrayList<String>();
    
    for(AbstractRadar m : masters) {
      IAbstractRadarState s = m.getState();
      // Only states reporting a change are sent. If none changed, the list stays empty and no
      // client gets any bytes.
      if( s.isModified() ) {
        statesToSend.add( s.saveToJson() );
      }
    }
    
    for(String str : statesToSend) {
      System.out.println(getName()+" send state: "+str);
    }
    
    synchronized(clients) {
      for(ReplicantTcpAcceptProtocolDriver c : clients ) {
        c.sendStates(statesToSend);
      }
    }
  }

  /** give the client complete state, not only modified */
  public void resendAll(ReplicantTcpAcceptProtocolDriver c) {
    List<String> statesToSend = new ArrayList<String>();
    
    for(AbstractRadar m : masters) {
      // The radar description goes before its state, because the replica drops state for a radar
      // it does not yet know.
      statesToSend.add( m.saveToJson() );
      statesToSend.add( m.getState().saveToJson() );
    }
    
    c.sendStates(statesToSend);
  }
  
  @Override
  public void startDriver() {
    updater.start();
    listener.startDriver();
  }

  @Override
  public void stopDriver() {
    updater.stop();
    listener.stopDriver();
  }

  @Override
  public String getName() {
    return "ReplicantServer";
  }

}
