/*
 * Callback for DataReceivedEvent; dataReceived gets the event's id and payload.
 */
package com.mireno.framework.net.socket;

import java.util.EventListener;

public interface DataReceivedEventListener extends EventListener {
    public void dataReceived(DataReceivedEvent evt);
}
