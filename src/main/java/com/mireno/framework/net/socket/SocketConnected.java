/*
 * Holds socket-connected listeners and calls each, in the order added, on the thread that calls
 * executeEvent.
 */
package com.mireno.framework.net.socket;

public class SocketConnected extends SocketEventSource<SocketConnectedEventListener> {
	public void addSocketConnectedEventListener(SocketConnectedEventListener listener) {
		m_listeners.add(listener);
	}

	public void executeEvent(SocketConnectedEvent evt) {
		for (SocketConnectedEventListener listener : m_listeners)
			listener.socketConnected(evt);
	}
}
