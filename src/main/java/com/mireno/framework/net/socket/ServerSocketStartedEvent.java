/*
 * An event marking that a server socket has started, carrying only its source.
 */
package com.mireno.framework.net.socket;

import java.util.EventObject;

public class ServerSocketStartedEvent extends EventObject {
    public ServerSocketStartedEvent(Object source) {
        super(source);
    }
}
