/*
 * Writes outgoing packets on a dedicated thread. enqueue appends to the tail of a queue, and run
 * drains the queue from the head through NetworkClient.writePacket for as long as the connection
 * is flagged connected. Between passes the thread sleeps 10 ms, and an exception ends the loop
 * and the thread.
 */
import java.io.IOException;
import java.util.Vector;

final class Sender implements Runnable {
  private final Vector queue;
  private NetworkClient connection;

  public Sender(final NetworkClient connection) {
    this.connection = connection;
    this.queue = new Vector();
  }

  public final void enqueue(final Packet obj) {
    this.queue.addElement(obj);
  }

  /** Drops what was queued for a connection that was given up. */
  public final void clear() {
    this.queue.removeAllElements();
  }

  public final void run() {
    try {
      while (this.connection.connected) {
        // Drains the whole queue before sleeping again, so packets leave in the order they were
        // queued.
        while (this.queue.size() > 0) {
          final Packet packet = (Packet) this.queue
              .elementAt(0);
          this.queue.removeElementAt(0);
          NetworkClient.writePacket(this.connection,
              packet);
        }
        try {
          Thread.sleep(10L);
        } catch (InterruptedException ex) {
        }
      }
    } catch (Exception ex2) {
      ex2.printStackTrace();
    }
  }
}
