/*
 * An event raised for one read from a SocketHandler. It carries either text or raw bytes,
 * depending on which constructor built it, and the getter for the other form returns null.
 */
package com.mireno.framework.net.socket;

import java.util.EventObject;

public class MessageReceivedEvent extends EventObject {
    private int id;
    private String message;
    private byte[] data;
    private SocketHandler handler;

    public MessageReceivedEvent(Object source, int id, String message) {
        super(source);
        // The source must be a SocketHandler, or this cast throws ClassCastException.
        handler = (SocketHandler)source;
        this.id = id;
        this.message = message;
    }

    public MessageReceivedEvent(Object source, int id, byte[] data) {
        super(source);
        handler = (SocketHandler)source;
        this.id = id;
        this.data = data;
    }

    public int getID() {
        return id;
    }

    public String getMessageString() {
        return message;
    }

    public byte[] getMessageData() {
        return data;
    }

    public SocketHandler getHandler() {
        return handler;
    }
}
