/*
 * Callback that HandleConnection fires once a socket's streams have been obtained.
 */
package com.mireno.framework.net.socket;

import java.util.EventListener;

public interface SocketConnectedEventListener extends EventListener {
    public void socketConnected(SocketConnectedEvent evt);
}
