/*
 * Exercises two queues. CVcFileQueue keeps its items in a file, so a second instance on the same
 * path sees them; it refuses items too long for a slot and can be cleared. CVcQueue is an
 * in-memory first-in-first-out queue whose instances share one order across threads.
 */
package com.mireno.framework.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QueueTest {
	@TempDir
	Path tmp;

	@Test
	void fileQueueKeepsItsOrderInTheFile() throws IOException {
		// The queue/ directory does not exist yet under the temporary directory when the queue is
		// opened on it.
		String strPath = tmp.resolve("queue/items.que").toString();
		CVcFileQueue queue = new CVcFileQueue(strPath);
		assertTrue(queue.PushString("first"));
		queue.Push("second".getBytes());
		assertEquals(2, queue.getSize());

		// A second instance on the same path finds both items, so they live in the file and not
		// only in the first object.
		CVcFileQueue reopened = new CVcFileQueue(strPath);
		assertEquals(2, reopened.getSize());
		assertEquals("first", reopened.PopString());
		byte[] item = reopened.Pop();
		assertEquals("second", new String(item, 0, 6));
		// Pop hands back the whole slot: the six pushed bytes are followed by a zero byte, while
		// PopString gives only the text.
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
	void itemsTooLongForASlotAreRefused() throws IOException {
		CVcFileQueue queue = new CVcFileQueue(tmp.resolve("long.que").toString());
		String strLong = String.join("", Collections.nCopies(2048, "x"));
		// 2048 bytes is refused, by PushString returning false and by Push throwing; 2047 bytes
		// fits and reads back whole.
		assertFalse(queue.PushString(strLong));
		assertThrows(IOException.class, () -> queue.Push(strLong.getBytes()));
		assertTrue(queue.PushString(strLong.substring(1)));
		assertEquals(1, queue.getSize());
		assertEquals(strLong.substring(1), queue.PopString());
	}

	@Test
	void memoryQueuesOfTwoThreadsShareOneOrder() throws InterruptedException {
		final int nCount = 100000;
		Thread pusher = new Thread(() -> {
			// Each thread makes its own CVcQueue, yet what is pushed here pops from out, in order.
			CVcQueue in = new CVcQueue();
			for (int i = 0; i < nCount; i++)
				in.Push(i);
		});
		pusher.start();
		CVcQueue out = new CVcQueue();
		int nGot = 0;
		for (long tEnd = System.currentTimeMillis() + 10000; nGot < nCount && System.currentTimeMillis() < tEnd;) {
			Object item = out.Pop();
			if (item != null)
				assertEquals(nGot++, item);
		}
		pusher.join();
		assertEquals(nCount, nGot);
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
