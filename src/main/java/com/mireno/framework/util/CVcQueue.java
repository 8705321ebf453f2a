package com.mireno.framework.util;

import java.util.LinkedList;
import java.util.Queue;

public class CVcQueue {
	private static Queue<Object> queue = new LinkedList<Object>();

	public synchronized void Push(Object queueData) {
		queue.offer(queueData);
	}

	public synchronized Object Pop() {
		Object tmp = queue.poll();
		if (queue.size() < 1)
			Clear();
		return tmp;
	}

	public synchronized int getSize() {
		return queue.size();
	};

	public synchronized void Clear() {
		try {
			queue.clear();
		} catch (Exception e) {
		}
	};
}
