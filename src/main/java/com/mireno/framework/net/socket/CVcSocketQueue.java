/*
 * A single FIFO of QueueData records that socket callbacks fill and a consumer drains. Push stores
 * a handler, its bytes and an event type, and Pop takes the oldest record, or null when nothing is
 * waiting.
 */
package com.mireno.framework.net.socket;

import java.util.LinkedList;
import java.util.Queue;

public class CVcSocketQueue {
	/**
	 * The queue is static, so every CVcSocketQueue instance shares this one queue, and its methods
	 * lock the class.
	 */
	private static Queue<QueueData> queue = new LinkedList<QueueData>();

	public static synchronized void Push(SocketHandler handler, byte[] data, int nEventType) {
		try {
			QueueData queueData   = new QueueData(); 
			queueData.handler     = handler;
			queueData.data        = data;
			queueData.nEventType  = nEventType;

			queue.offer(queueData);
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public static synchronized void Push(SocketHandler handler, byte[] data) {
		// Type 0 marks received data. CVcSocket pushes 1 for an accepted connection and -1 for a
		// disconnect, each with a one-byte placeholder array.
		Push(handler, data, 0);
	}

	public static synchronized QueueData Pop() {
		QueueData tmp = queue.poll();
		if(queue.size() < 1) {
			Clear();
		}
		return tmp;
	}

	public static synchronized int getSize() {
		return queue.size();
	}

	public static synchronized void Clear() {
		try { 
			queue.clear();
		} catch( Exception e ) {
		}
	}
}
