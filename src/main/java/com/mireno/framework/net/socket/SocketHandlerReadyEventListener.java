/*
 * Callback fired by HandleConnection just before the connected event.
 */
package com.mireno.framework.net.socket;

import java.util.EventListener;

public interface SocketHandlerReadyEventListener extends EventListener {
    public void socketHandlerReady(SocketHandlerReadyEvent evt);
}
