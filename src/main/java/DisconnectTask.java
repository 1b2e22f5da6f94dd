/**
 * Acts as a connection timeout: after sleeping 15 seconds it checks whether the client is still
 * connecting. If so, it closes the socket, marks the connect task as closing, clears both client
 * flags and asks the session to fetch the server IP list again.
 */
final class DisconnectTask implements Runnable {
    private ConnectTask connectTask;

    DisconnectTask(ConnectTask connectTask) {
        this.connectTask = connectTask;
    }

    public final void run() {
        try {
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
        }
        // Gives up the connection attempt if it is still pending after the wait
        NetworkClient client = connectTask.client;
        if (client.connecting) {
            // A null socket or a failing close ends in the empty catch, so the flags below are
            // still reset.
            try {
                NetworkClient.getSocket(client).close();
            } catch (Exception e) {
            }
            connectTask.closing = true;
            client.connecting = false;
            client.connected = false;
            ServerSession.fetchServerIpList();
        }
    }
}
