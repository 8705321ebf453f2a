/*
 * Drives VCCommon end to end over loopback sockets. A Recorder subclass collects each dispatched
 * VCPacket and each raw QueueData in blocking queues, and Next waits on them for a matching item.
 * The tests cover a served port carrying accept, login, text and close events, a client that
 * reconnects until told to disconnect, a bind failure, and dispatch held by Stop and resumed by
 * Start.
 */
package com.mireno.framework.vccommon;

import static org.junit.jupiter.api.Assertions.*;

import com.mireno.framework.net.socket.QueueData;
import com.mireno.framework.net.socket.SocketHandler;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The socket and its queue are static: one VCCommon dispatches at a time, and each test stops it
class VCCommonTest {
	/**
	 * Each callback only queues its argument, so assertions run on the test thread and can wait
	 * with Next.
	 */
	static class Recorder extends VCCommon {
		final BlockingQueue<VCPacket> packets = new LinkedBlockingQueue<VCPacket>();
		final BlockingQueue<QueueData> data = new LinkedBlockingQueue<QueueData>();

		public void OnRecvVcCommon(VCPacket vcPacket) {
			packets.add(vcPacket);
		}

		public void OnRecvData(QueueData qData) {
			data.add(qData);
		}
	}

	static <T> T Next(BlockingQueue<T> queue, Predicate<T> wanted) throws InterruptedException {
		long tEnd = System.currentTimeMillis() + 5000;
		// The wait shrinks as the deadline nears and items failing the predicate are dropped; a
		// null from poll means five seconds passed with no match.
		for (T item; (item = queue.poll(tEnd - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null;)
			if (wanted.test(item))
				return item;
		return fail("nothing dispatched in time");
	}

	static int FreePort() throws IOException {
		try (ServerSocket sock = new ServerSocket(0)) {
			return sock.getLocalPort();
		}
	}

	/**
	 * JUnit makes a new instance per test, so each test gets its own Recorder while the static
	 * socket queue stays shared.
	 */
	Recorder rec = new Recorder();

	@BeforeEach
	void clearQueue() {
		// Clears leftovers, so a message pushed in an earlier test is not dispatched into this
		// one.
		VCCommon.m_vcSocket.messageQue.Clear();
	}

	@AfterEach
	void stop() throws InterruptedException {
		rec.Stop();
		rec.join(1000);
	}

	@Test
	void servedPortDispatchesAcceptPacketTextAndClose() throws Exception {
		int nPort = FreePort();
		assertTrue(rec.vcServerSocketCreate(nPort));
		SocketHandler client = rec.vcClientSocketConnect("127.0.0.1", nPort);
		assertTrue(client.isConnected());
		VCPacket accept = Next(rec.packets, p -> p.nKind == VCPacket.VC_EVT_SOCKET_ACCEPT);
		assertEquals("127.0.0.1", accept.strHostIp);
		SocketHandler served = accept.hSock;
		// Later events from the client name this accepted handler as their source, hence the
		// filters on served.
		assertNotNull(served.getParentServer());

		VCPacket login = new VCPacket();
		login.strLineNo = "1001";
		login.strAgentId = "agent01";
		VCCommon.m_vcSocket.vcSendData(client, login.GetPacket(VCPacket.VC_CMD_LOGIN));
		VCPacket got = Next(rec.packets, p -> p.hSock == served && p.nKind == VCPacket.VC_CMD_LOGIN);
		assertEquals("1001", got.strLineNo);
		assertEquals("agent01", got.strAgentId);

		VCCommon.m_vcSocket.vcSendString(client, "plain text");
		// Text that is not a packet goes to OnRecvData with event type 0 instead of
		// OnRecvVcCommon.
		QueueData text = Next(rec.data, q -> q.handler == served && q.nEventType == 0);
		assertEquals("plain text", new String(text.data));

		rec.vcClientSocketClose(client);
		assertFalse(client.isConnected());
		Next(rec.packets, p -> p.hSock == served && p.nKind == VCPacket.VC_EVT_CLIENT_SOCKET_CLOSE);

		rec.vcServerSocketClose();
		Thread.sleep(200); // the port is freed once the accepting thread leaves accept()
		assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", nPort).close());
	}

	@Test
	void clientReconnectsByItselfUntilDisconnected() throws Exception {
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		int nPort = server.getLocalPort();
		SocketHandler client = VCCommon.m_vcSocket.vcClientSocketConnectTCP("127.0.0.1", nPort, 5);
		server.accept().close();
		server.close();
		// Gives the client up to five seconds, 50 checks 100 ms apart, to notice the drop.
		for (int i = 0; i < 50 && client.isConnected(); i++)
			Thread.sleep(100);
		assertFalse(client.isConnected());

		server = new ServerSocket(nPort, 5, InetAddress.getLoopbackAddress());
		server.setSoTimeout(15000);
		// Only rebinding the same port happens here, so this connection comes from the client's
		// own retry.
		Socket again = server.accept();
		for (int i = 0; i < 50 && !client.isConnected(); i++)
			Thread.sleep(100);
		assertTrue(client.isConnected());

		VCCommon.m_vcSocket.vcDisConnect(client);
		again.close();
		server.setSoTimeout(7000);
		// After vcDisConnect no retry arrives within seven seconds, so accept times out.
		assertThrows(SocketTimeoutException.class, server::accept);
		server.close();
	}

	@Test
	void serverOnAPortInUseFails() throws IOException {
		try (ServerSocket busy = new ServerSocket(0)) {
			assertFalse(VCCommon.m_vcSocket.vcServerSocketCreateTCP(busy.getLocalPort()));
		}
	}

	@Test
	void nothingIsDispatchedAfterStopUntilStartedAgain() throws InterruptedException {
		rec.Start();
		rec.Recv();
		rec.Stop();
		rec.join(1000);
		assertFalse(rec.isAlive());

		// Pushed while stopped, with no handler; it must stay queued, size 1, rather than be
		// dispatched or dropped.
		VCCommon.m_vcSocket.messageQue.Push(null, "late".getBytes());
		Thread.sleep(100);
		assertTrue(rec.data.isEmpty());
		assertEquals(1, VCCommon.m_vcSocket.messageQue.getSize());

		rec.Start();
		assertEquals("late", new String(Next(rec.data, q -> true).data));
		rec.Stop();
		Thread.sleep(100);
	}
}
