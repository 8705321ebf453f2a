/*
 * Callback run once for each MessageReceivedEvent a SocketHandler fires.
 */
package com.mireno.framework.net.socket;

import java.util.EventListener;

public interface MessageReceivedEventListener extends EventListener {
    public void messageReceived(MessageReceivedEvent evt);
}
