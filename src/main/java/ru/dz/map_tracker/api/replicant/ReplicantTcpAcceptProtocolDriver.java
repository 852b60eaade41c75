/*
 * Handles one accepted replica connection on the master side. Incoming lines must be wrapped
 * OperatorAction objects, which are rebuilt and passed to OperatorAction.receive; any other
 * message is logged and skipped. Outgoing radar data goes through sendStates, one JSON line per
 * string. On connect the client gets a full snapshot and is then registered with the server for
 * periodic updates, and on disconnect it is removed.
 */
package ru.dz.map_tracker.api.replicant;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.List;

import ru.dz.map_tracker.api.JsonAPI;
import ru.dz.map_tracker.api.pojo.OperatorAction;
import ru.dz.map_tracker.radar.TcpAcceptProtocolDriver;
import ru.dz.map_tracker.radar.TcpListenProtocolDriver;

public class ReplicantTcpAcceptProtocolDriver extends TcpAcceptProtocolDriver {

  private final ReplicantServer iam;

  public ReplicantTcpAcceptProtocolDriver(ReplicantServer iam, Socket socket, TcpListenProtocolDriver link) throws IOException 
  {
    super(socket, link);
    this.iam = iam;
    
    System.out.println(getName()+ " accepted connection from " + socket.getInetAddress() );
  }

  @Override
  public String getName() {
    return "ReplicantServerConnection";
  }
  
  /**
   * Kept across decode calls so data the BufferedReader has read ahead is not lost between lines.
   */
  private BufferedReader reader = null;

  @Override
  protected void decode(InputStream in) throws IOException {
    if(reader == null) reader = new BufferedReader(new InputStreamReader(in));
    if(reader == null) throw new IOException("Can't build BufferedReader");
    
    String line = reader.readLine();
    // The client went away: drop it, so it is neither read nor sent states any more.
    if( line == null ) { stopDriver(); onDisconnected(); in.close(); return; }
    
    JsonElement jt = JsonAPI.decodeJsonTree(line);
    
    if( ! jt.isJsonObject() ) { System.err.println("Not JSON object in ReplicantServerConnection"); return; }
    JsonObject jo = jt.getAsJsonObject();
    String className = JsonAPI.unwrapClassName(jo);

    // Only operator actions are accepted from a replica; any other class is reported and the line
    // is skipped.
    if( ! OperatorAction.class.getName().equals( className ) ) { System.err.println("Not OperatorAction object in ReplicantServerConnection"); return; }
    OperatorAction action = OperatorAction.fromJson(JsonAPI.unwrapObjectJson(jo));

    System.out.print("ReplicantServer got action " + action);
    
    OperatorAction.receive(action);
  }

  @Override
  protected void onConnected() {
    // The snapshot is sent before registration so that no timer update can reach this client ahead
    // of the radar descriptions it refers to.
    iam.resendAll(this);
    iam.registerClient(this);
  }

  @Override
  protected void onDisconnected() {
    iam.forgetClient(this);
  }

  private static final byte[] newline = new byte[] { (byte) '\n' };
  
  /**
   * Each string is followed by a single newline byte, giving the one-message-per-line framing that
   * the replica's readLine expects. getBytes uses the platform default charset.
   */
  public void sendStates(List<String> statesToSend) {
    for(String s : statesToSend) {
      send(s.getBytes());
      send(newline);
    }
  }

}
