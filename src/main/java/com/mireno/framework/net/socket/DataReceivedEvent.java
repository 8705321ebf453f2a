/*
 * An event that carries an int id and an untyped payload along with its source.
 */
package com.mireno.framework.net.socket;

import java.util.EventObject;

public class DataReceivedEvent extends EventObject {
    private int id;
    private Object data;

    public DataReceivedEvent(Object source, int id, Object data) {
        super(source);
        this.id = id;
        this.data = data;
    }

    public int getID() {
        return id;
    }

    public Object getMessage() {
        return data;
    }
}
