/*
 * Callback that Disconnect fires before it shuts down and closes the socket.
 */
package com.mireno.framework.net.socket;

import java.util.EventListener;

public interface SocketDisconnectedEventListener extends EventListener {
    public void socketDisconnected(SocketDisconnectedEvent evt);
}
