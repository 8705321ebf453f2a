/*
 * Holds message-received listeners and calls each, in the order added, on whichever thread calls
 * executeEvent.
 */
package com.mireno.framework.net.socket;

public class MessageReceived extends SocketEventSource<MessageReceivedEventListener> {
	public void addMessageReceivedEventListener(MessageReceivedEventListener listener) {
		m_listeners.add(listener);
	}

	public void executeEvent(MessageReceivedEvent evt) {
		for (MessageReceivedEventListener listener : m_listeners)
			listener.messageReceived(evt);
	}
}
