/*
 * Checks VCPacket encoding and parsing. Frames start with a 20-byte header of DBP, a four-digit
 * kind, a three-digit sequence and a six-digit total length. SetPacket parses a QueueData back
 * into fields. AppPacket builds app frames field by field in EUC-KR, Parse wraps bytes in a
 * QueueData tied to a live loopback handler, and the tests cover round trips, app kinds, trimming,
 * short input and names.
 */
package com.mireno.framework.vccommon;

import static org.junit.jupiter.api.Assertions.*;

import com.mireno.framework.net.socket.QueueData;
import com.mireno.framework.net.socket.SocketHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VCPacketTest {
	static final Charset EUCKR = Charset.forName("EUC-KR");
	static ServerSocket listener;
	static Socket peer;
	static SocketHandler handler;

	// SetPacket reads the peer's address from the handler, as CVcSocketQueue delivers it
	@BeforeAll
	static void connect() throws IOException {
		// A backlog of one suffices for the single connection; peer keeps the accepted end open
		// until close().
		listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket sock = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
		peer = listener.accept();
		handler = new SocketHandler(null);
		handler.setSocket(sock);
		handler.HandleConnection();
	}

	@AfterAll
	static void close() throws IOException {
		handler.Disconnect();
		peer.close();
		listener.close();
	}

	static VCPacket Parse(byte[] data) {
		QueueData qData = new QueueData();
		qData.handler = handler;
		qData.data = data;
		VCPacket packet = new VCPacket();
		packet.SetPacket(qData);
		return packet;
	}

	// "DBP kind seq len " and the body, fields padded with blanks to their sizes
	static byte[] AppPacket(String... fields) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Arguments come in value, size pairs; each value's EUC-KR bytes are blank-padded to
		// exactly its size.
		for (int i = 0; i < fields.length; i += 2)
			body.write(Field(fields[i], Integer.parseInt(fields[i + 1])), 0, Integer.parseInt(fields[i + 1]));
		// The length includes the header: DBP and a blank, then three numbers each followed by a
		// blank, gives 4+5+4+7 = 20.
		byte[] header = String.format("DBP %04d %03d %06d ", VCPacket.VC_APP, 0, body.size() + 20).getBytes();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(header, 0, 20);
		all.write(body.toByteArray(), 0, body.size());
		return all.toByteArray();
	}

	static byte[] Field(String strValue, int nSize) {
		byte[] b = new byte[nSize];
		java.util.Arrays.fill(b, (byte) ' ');
		byte[] v = strValue.getBytes(EUCKR);
		// A value whose bytes exceed its size makes arraycopy throw, so sizes must fit their
		// values.
		System.arraycopy(v, 0, b, 0, v.length);
		return b;
	}

	@Test
	void builtPacketsParseBackToTheirFields() {
		VCPacket out = new VCPacket();
		out.strLineNo = "1001";
		byte[] data = out.GetPacket(VCPacket.VC_CMD_LINE_INFO);
		// 40 bytes in all: the 20-byte header and 20 body bytes.
		assertEquals("DBP 1225 000 000040 ", new String(data, 0, 20));
		VCPacket in = Parse(data);
		assertEquals(VCPacket.VC_CMD_LINE_INFO, in.nKind);
		assertEquals(-1, in.nRecvCh);
		assertEquals("1001", in.strLineNo);

		out.strAgentId = "상담원01";
		out.strAgentPw = "pw";
		in = Parse(out.GetPacket(VCPacket.VC_CMD_LOGIN));
		assertEquals(VCPacket.VC_CMD_LOGIN, in.nKind);
		assertEquals("1001", in.strLineNo);
		assertEquals("상담원01", in.strAgentId);
		assertEquals("pw", in.strAgentPw);
		assertEquals("127.0.0.1", in.strHostIp);

		out.strSql = "select * from agent where name = '홍길동'";
		in = Parse(out.GetPacket(VCPacket.VC_CMD_SQL_SEL));
		assertEquals(out.strSql, in.strSql);
	}

	@Test
	void dataCheckTrimsAndCutsOnACharacterBoundary() {
		VCPacket packet = new VCPacket();
		packet.strAgentId = " A가나다라마 ";
		packet.strCustNm = "고객";
		packet.DataCheck();
		// After the trim the value is 1 + 5×2 = 11 EUC-KR bytes; the kept one is 9, ending before
		// the two bytes of the last syllable rather than inside them.
		assertEquals("A가나다라", packet.strAgentId);
		assertEquals("고객", packet.strCustNm);
	}

	@Test
	void appPacketsParseByTheirKind() {
		VCPacket login = Parse(AppPacket("11", "2", "1001", "15", "agent01", "10", "pw", "10", "홍길동", "20"));
		assertEquals(VCPacket.VC_APP, login.nKind);
		assertEquals("(11)로그인 요청", login.GetPacketAppName());
		assertEquals("1001", login.strLineNo);
		assertEquals("agent01", login.strAgentId);
		assertEquals("pw", login.strAgentPw);
		assertEquals("홍길동", login.strAgentNm);

		// Each field sits at an offset set by every size before it, so the asserts sample the
		// start, middle and end.
		VCPacket rec = Parse(AppPacket("19", "2", "1001", "15", "agent01", "10", "2", "1", "1", "1", "0", "1", "00",
				"2", "KEY123", "20", "01", "2", "busy", "10", "camp", "10", "cust01", "20", "김고객", "20", "R1", "14",
				"A", "2", "01012345678", "20", "svc", "25", "I", "1", "메모", "99", "major", "10", "middle", "10",
				"minor", "10", "P-1", "50", "case9", "10"));
		assertEquals("KEY123", rec.strKeyCode);
		assertEquals("2", rec.strDataKind);
		assertEquals("김고객", rec.strCustNm);
		assertEquals("메모", rec.strReMark);
		assertEquals("case9", rec.strCaseId);

		// App code 11 with agent id SCM_CHECK parses as VC_CMD_SCM_CHECK, not VC_APP.
		VCPacket scm = Parse(AppPacket("11", "2", "1001", "15", "SCM_CHECK", "10"));
		assertEquals(VCPacket.VC_CMD_SCM_CHECK, scm.nKind);
	}

	@Test
	void shortDataOrHeaderLengthParsesOnlyWhatArrived() {
		// 19 bytes, one short of the header, yields no kind.
		assertEquals(0, Parse("DBP 1225 000 000019".getBytes()).nKind);

		VCPacket out = new VCPacket();
		out.strLineNo = "1001";
		byte[] data = out.GetPacket(VCPacket.VC_CMD_LINE_INFO);
		// Offset 13 holds the six-digit length; setting it to 10, below the header size, leaves
		// the line number unparsed though its bytes are there.
		System.arraycopy("000010".getBytes(), 0, data, 13, 6);
		assertEquals("", Parse(data).strLineNo);

		// a login of which only the first 40 of its 62 bytes arrived
		out.strAgentId = "agent01";
		VCPacket cut = Parse(java.util.Arrays.copyOf(out.GetPacket(VCPacket.VC_CMD_LOGIN), 40));
		assertEquals(VCPacket.VC_CMD_LOGIN, cut.nKind);
		assertEquals("1001", cut.strLineNo);
		assertEquals("", cut.strAgentId);
		assertEquals("", cut.strAgentPw);
	}

	@Test
	void appFrameAndPacketNames() {
		VCPacket packet = new VCPacket();
		packet.strLineNo = "1001";
		// The 126 bytes are the 20-byte header, 3101001 and the message blank-padded to 99.
		assertEquals(String.format("DBP 2000 000 000126 3101001%-99s", "done"), packet.GetPacketApp("31", "0K", "done"));
		String strApp = packet.GetPacketApp(VCPacket.VC_APP_RST_LOGIN, "0", "로그인 성공 김상담");
		// The length field counts EUC-KR bytes, two per Korean syllable, not characters.
		assertEquals(strApp.getBytes(EUCKR).length, Integer.parseInt(strApp.substring(13, 19)));
		assertEquals("(1235)VC_CMD_LOGIN:로그인 요청", packet.GetPacketName(VCPacket.VC_CMD_LOGIN));
		assertEquals("(9999)UnKnown Packet", packet.GetPacketName(9999));
	}
}
