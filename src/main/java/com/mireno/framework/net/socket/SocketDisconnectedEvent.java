/*
 * An event carrying the disconnected SocketHandler and its index.
 */
package com.mireno.framework.net.socket;

import java.util.EventObject;

public class SocketDisconnectedEvent extends EventObject {
    private int id;
    private SocketHandler handler;

    public SocketDisconnectedEvent(Object source, int id) {
        super(source);
        // The source is cast, so it must be a SocketHandler.
        this.handler = (SocketHandler)source;
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public SocketHandler getHandler() {
        return handler;
    }

}
