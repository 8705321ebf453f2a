/*
 * Keeps a FIFO queue of byte or string items in a file that survives restarts. A 20-byte header
 * holds the head offset, tail offset and count, and items follow in fixed 2048-byte slots from
 * offset 20. Pushes write at the tail and pops read at the head, each rewriting the header. When
 * the queue empties, queCheck moves both offsets back to 20 so later slots reuse the start of the
 * file.
 */
package com.mireno.framework.util;

import com.mireno.framework.vaGlobal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CVcFileQueue {

	static final vaGlobal global = vaGlobal.getInstance();

	private String m_path;
	private long nHead = 0;
	private long nTail = 0;
	private int nSize = 0;

	RandomAccessFile raf;
	FileChannel channel;

	public CVcFileQueue(String path) {
		m_path = path;
		boolean bExist = true;

		// A new file gets its directories made and an empty header (head = tail = 20); an existing
		// file's saved header is read back.
		if (!vaGlobal.FileExist(path)) {
			bExist = false;
			vaGlobal.makesuredirectorypathexists(path);
		}

		try {
			raf = new RandomAccessFile(path, "rw");
			channel = raf.getChannel();
			if (bExist)
				readHeader();
			else {
				nHead = 20;
				nTail = 20;
				nSize = 0;
				writeHeader();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override  
    public void finalize() throws IOException  
    { 

		// An empty queue's file is deleted and recreated with a fresh header when the object is
		// finalized.
		if (nSize == 0)
			Clear();
    }  


	// Header layout: head offset (8 bytes), tail offset (8 bytes), item count (4 bytes)
	private synchronized void readHeader() throws IOException {
		// Each field is read at its fixed offset; ByteBuffer's default big-endian order matches
		// writeHeader's puts.
		ByteBuffer buf = ByteBuffer.allocateDirect(8);
		buf.clear();
		raf.seek(0);
		channel.read(buf);

		buf.flip();

		this.nHead = buf.getLong(0);

		buf.clear();
		raf.seek(8);
		channel.read(buf);

		buf.flip();

		this.nTail = buf.getLong(0);

		buf = ByteBuffer.allocateDirect(4);

		buf.clear();
		raf.seek(16);
		channel.read(buf);

		buf.flip();

		this.nSize = buf.getInt(0);
		buf.clear();
	}

	private synchronized void writeHeader() throws IOException {
		ByteBuffer buf = ByteBuffer.allocateDirect(20);
		buf.clear();
		buf.putLong(nHead);
		buf.putLong(nTail);
		buf.putInt(nSize);
		buf.flip();
		raf.seek(0);
		channel.write(buf);
	}


	public synchronized void Push(byte[] queueData) throws IOException {

		ByteBuffer buf = ByteBuffer.allocateDirect(2048);
		// An item and its closing 0 must fit one 2048-byte slot
		if (queueData.length >= 2048)
			throw new IOException("queue item over 2047 bytes");
		
		buf.clear();
		buf.put(queueData);
		buf.put((byte) 0x00);
		buf.flip();

		raf.seek(nTail);
		channel.write(buf);
		// Each item takes a full slot whatever its length: after three pushes into an empty queue
		// the tail is 20 + 3 × 2048 = 6164.
		nTail += 2048;
		nSize++;
		writeHeader();
	}


	public synchronized boolean PushString(String queueData) throws IOException {

		ByteBuffer buf = ByteBuffer.allocateDirect(2048);
		// Returns false instead of writing once the count is over 100000 or the encoded string
		// needs 2048 bytes or more.
		if (nSize > 100000 || queueData.getBytes().length >= 2048)
			return false;

		buf.clear();
		buf.put(queueData.getBytes());
		buf.put((byte) 0x00);
		buf.flip();

		raf.seek(nTail);
		channel.write(buf);
		nTail += 2048;
		nSize++;
		writeHeader();

		return true;
	}


	public synchronized byte[] Pop() throws IOException {

		ByteBuffer buf = ByteBuffer.allocateDirect(2048);
		if (nSize <= 0)
			return null;
		byte[] returnVal = new byte[2048];

		buf.clear();
		raf.seek(nHead);
		channel.read(buf);
		buf.flip();
		nHead += 2048;
		nSize--;
		// limit() is the number of bytes actually read, so the array holds the whole slot and any
		// part beyond the file end stays zero.
		buf.get(returnVal, 0, buf.limit());

		// queCheck runs after writeHeader, so offsets it resets reach the file only with the next
		// header write.
		writeHeader();
		queCheck();

		return returnVal;
	}


	public synchronized String PopString() throws IOException {

		ByteBuffer buf = ByteBuffer.allocateDirect(2048);
		if (nSize <= 0)
			return null;
		byte[] returnVal = new byte[2048];

		buf.clear();
		raf.seek(nHead);
		channel.read(buf);
		buf.flip();
		nHead += 2048;
		nSize--;
		buf.get(returnVal, 0, buf.limit());

		writeHeader();
		queCheck();

		// Only the bytes before the first 0 are kept, dropping the terminator and the rest of the
		// slot.
		return new String(returnVal).split("\0", -1)[0];
	}

	public synchronized void queCheck() {
		if (nSize == 0 || nHead >= nTail) {
			nHead = 20;
			nTail = 20;
			nSize = 0;
		}
	}


	public synchronized int getSize() {
		return nSize;
	}

	public synchronized void Clear() throws IOException {
		if (raf == null)
			return;
		channel.close();
		raf.close();
		Files.delete(Paths.get(m_path));
		nHead = 20;
		nTail = 20;
		nSize = 0;
		raf = new RandomAccessFile(m_path, "rw");
		channel = raf.getChannel();
		writeHeader();
	}
}
