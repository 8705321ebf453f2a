package com.mireno.framework.net.socket;

/**
 * Made for each SocketHandler; nothing fires it yet.
 */
public class DataReceived {
}
