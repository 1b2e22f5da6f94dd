/*
 * Opens the socket connection on its own thread and wires it into the NetworkClient. A
 * DisconnectTask thread is started first and closing is reset, so a close requested while
 * Connector.open blocks can be seen afterwards. On success the streams are stored, the client's
 * sender and a PacketReaderTask thread start, connecting is cleared and ServerSession is notified.
 * On failure the task waits 500 ms, returns quietly if a close was requested, and otherwise closes
 * the client and reports the failure when a listener is set.
 */
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

final class ConnectTask implements Runnable {
  private final String host;
  private final int port;
  final NetworkClient client;
  /** Set by this attempt's own watchdog when it gives the attempt up. */
  boolean closing;

  ConnectTask(NetworkClient networkClient, String host, int port) {
    client = networkClient;
    this.host = host;
    this.port = port;
  }

  public final void run() {
    client.connecting = true;
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    // Set before the socket opens, so the sender loop, which runs while connected is true, does
    // not exit at once when it starts.
    client.connected = true;

    try {
      ConnectTask task = this;
      NetworkClient.closing = false;
      final Thread thread = new Thread(new DisconnectTask(task));
      thread.start();
      // Mode 3 is Connector.READ_WRITE, and true asks for timeout exceptions.
      NetworkClient.setSocket(task.client,
          (SocketConnection) Connector.open(
              new StringBuffer("socket://").append(host)
                  .append(":").append(port).toString(), Connector.READ_WRITE,
              true));
      // If a close was requested while the open blocked, the socket is not wired and no threads
      // are started.
      if (!task.closing) {
        NetworkClient.setOutput(task.client,
            ((OutputConnection) NetworkClient.getSocket(task.client))
                .openDataOutputStream());
        task.client.input = ((InputConnection) NetworkClient
            .getSocket(task.client)).openDataInputStream();
        new Thread(NetworkClient.getSender(task.client)).start();
        task.client.worker = new Thread(new PacketReaderTask(task.client));
        task.client.worker.start();
        task.client.connecting = false;
        ServerSession.reconnectServer();
      }
    } catch (Exception ex) {
      try {
        Thread.sleep(500L);
      } catch (InterruptedException ex2) {
      }
      if (closing) {
        return;
      }

      System.out.println(new StringBuffer("cannot connect to ")
          .append(host).append(":").append(port).toString());
      if (client.listener != null) {
        client.close2();
        ServerSession.fetchServerIpList();
      }
    }
  }
}
