package com.mireno.framework.net.socket;

import java.util.EventObject;

/**
 * Carries the handler of an accepted connection, before its reader starts.
 */
public class ServerSocketAcceptedEvent extends EventObject {
    private SocketHandler handler;

    public ServerSocketAcceptedEvent(Object source, SocketHandler handler) {
        super(source);
        this.handler = handler;
    }

    public SocketHandler getHandler() {
        return handler;
    }
}
