/*
 * Holds handler-ready listeners; Server adds one to each accepted handler, and it passes the event
 * on to Server's accepted listeners.
 */
package com.mireno.framework.net.socket;

public class SocketHandlerReady extends SocketEventSource<SocketHandlerReadyEventListener> {
	public void addSocketHandlerReadyEventListener(SocketHandlerReadyEventListener listener) {
		m_listeners.add(listener);
	}

	public void executeEvent(SocketHandlerReadyEvent evt) {
		for (SocketHandlerReadyEventListener listener : m_listeners)
			listener.socketHandlerReady(evt);
	}
}
