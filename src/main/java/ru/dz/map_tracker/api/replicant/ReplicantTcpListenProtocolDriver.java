/*
 * Listens on the given port for the master side. Each accepted socket becomes a
 * ReplicantTcpAcceptProtocolDriver bound to the same server and is started at once.
 */
package ru.dz.map_tracker.api.replicant;

import java.net.Socket;

import ru.dz.map_tracker.radar.TcpListenProtocolDriver;
import ru.dz.map_tracker.ui.dialogs.ErrorLogDialog;

public class ReplicantTcpListenProtocolDriver extends TcpListenProtocolDriver {

  private final ReplicantServer iam;

  public ReplicantTcpListenProtocolDriver(ReplicantServer iam, int port) {
    super(port);
    this.iam = iam;
  }

  @Override
  public String getName() {
    return "ReplicantListen";
  }

  @Override
  protected void serveIncomingConnection(Socket clientSocket) {
    // Construction and start run inside ErrorLogDialog.logException, so a failing connection does
    // not escape this method.
    ErrorLogDialog.logException( () -> { new ReplicantTcpAcceptProtocolDriver(iam, clientSocket, this).startDriver(); } );
  }

}
