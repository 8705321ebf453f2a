/*
 * Holds socket-disconnected listeners; one added while an event is firing is called only by later
 * events.
 */
package com.mireno.framework.net.socket;

public class SocketDisconnected extends SocketEventSource<SocketDisconnectedEventListener> {
	public void addSocketDisconnectedEventListener(SocketDisconnectedEventListener listener) {
		m_listeners.add(listener);
	}

	public void executeEvent(SocketDisconnectedEvent evt) {
		for (SocketDisconnectedEventListener listener : m_listeners)
			listener.socketDisconnected(evt);
	}
}
