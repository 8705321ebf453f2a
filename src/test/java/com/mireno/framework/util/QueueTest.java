package com.mireno.framework.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QueueTest {
	@TempDir
	Path tmp;

	@Test
	void fileQueueKeepsItsOrderInTheFile() throws IOException {
		String strPath = tmp.resolve("queue/items.que").toString();
		CVcFileQueue queue = new CVcFileQueue(strPath);
		assertTrue(queue.PushString("first"));
		queue.Push("second".getBytes());
		assertEquals(2, queue.getSize());

		CVcFileQueue reopened = new CVcFileQueue(strPath);
		assertEquals(2, reopened.getSize());
		assertEquals("first", reopened.PopString());
		byte[] item = reopened.Pop();
		assertEquals("second", new String(item, 0, 6));
		assertEquals(0, item[6]);
		assertNull(reopened.Pop());
		assertNull(reopened.PopString());
	}

	@Test
	void clearEmptiesTheFileQueue() throws IOException {
		String strPath = tmp.resolve("items.que").toString();
		CVcFileQueue queue = new CVcFileQueue(strPath);
		queue.PushString("one");
		queue.PushString("two");
		queue.Clear();
		assertEquals(0, queue.getSize());
		assertNull(queue.PopString());
		assertEquals(0, new CVcFileQueue(strPath).getSize());
	}

	@Test
	void memoryQueueIsFirstInFirstOut() {
		CVcQueue queue = new CVcQueue();
		queue.Push("a");
		queue.Push(2);
		assertEquals(2, queue.getSize());
		assertEquals("a", queue.Pop());
		assertEquals(2, queue.Pop());
		assertNull(queue.Pop());
	}
}
