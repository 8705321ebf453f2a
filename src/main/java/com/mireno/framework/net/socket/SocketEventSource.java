package com.mireno.framework.net.socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of one socket event. Listeners may be added from one thread while another fires.
 */
class SocketEventSource<L> {
	protected final List<L> m_listeners = new CopyOnWriteArrayList<L>();
}
