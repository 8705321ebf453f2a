package com.mireno.framework.util;

import java.util.LinkedList;
import java.util.Queue;

public class CVcQueue {
	// Shared by every instance, so its methods lock the class, not the instance
	private static Queue<Object> queue = new LinkedList<Object>();

	public static synchronized void Push(Object queueData) {
		queue.offer(queueData);
	}

	public static synchronized Object Pop() {
		Object tmp = queue.poll();
		if (queue.size() < 1)
			Clear();
		return tmp;
	}

	public static synchronized int getSize() {
		return queue.size();
	};

	public static synchronized void Clear() {
		try {
			queue.clear();
		} catch (Exception e) {
		}
	};
}
