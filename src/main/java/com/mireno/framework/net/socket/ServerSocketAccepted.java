/*
 * Server fires executeEvent from each accepted handler's ready event, calling these listeners in
 * the order they were added.
 */
package com.mireno.framework.net.socket;

public class ServerSocketAccepted extends SocketEventSource<ServerSocketAcceptedEventListener> {
	public void addServerSocketAcceptedEventListener(ServerSocketAcceptedEventListener listener) {
		m_listeners.add(listener);
	}

	public void executeEvent(ServerSocketAcceptedEvent evt) {
		for (ServerSocketAcceptedEventListener listener : m_listeners)
			listener.socketAccepted(evt);
	}
}
