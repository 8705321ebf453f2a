/*
 * Callback that receives a ServerSocketStartedEvent when the server has started.
 */
package com.mireno.framework.net.socket;

import java.util.EventListener;

public interface ServerSocketStartedEventListener extends EventListener {
    public void serverSocketStarted(ServerSocketStartedEvent evt);
}
