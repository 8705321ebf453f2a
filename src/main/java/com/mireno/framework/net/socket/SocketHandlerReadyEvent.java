package com.mireno.framework.net.socket;

import java.util.EventObject;

/**
 * The source is a SocketHandler; the id is that handler's index.
 */
public class SocketHandlerReadyEvent extends EventObject {
    private int id;

    public SocketHandlerReadyEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }
}
