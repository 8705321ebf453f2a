/*
 * Callback run when the server accepts a connection and hands over its handler.
 */
package com.mireno.framework.net.socket;

import java.util.EventListener;

public interface ServerSocketAcceptedEventListener extends EventListener {
    public void socketAccepted(ServerSocketAcceptedEvent evt);
}
