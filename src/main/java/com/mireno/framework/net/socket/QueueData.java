/*
 * One queued socket event: 0 for data, 1 for accepted, -1 for disconnected.
 */
package com.mireno.framework.net.socket;

public class QueueData {
	public SocketHandler  handler;
	public byte[]         data;
	public int            nEventType;
}
