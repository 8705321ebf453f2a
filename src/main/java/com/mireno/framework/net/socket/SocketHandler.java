package com.mireno.framework.net.socket;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One reader thread per connection. Each loop pass reads once and raises a message event with a
 * copy of the bytes read.
 */
public class SocketHandler extends Thread {
	// Socket 객체포인터
	private Socket sock;

	private boolean     m_bConnected  = false;
	private boolean     m_bReading    = false;
	private int         bytesReceived = 0;
	private int         messageSize   = -1;
	private byte[]      buffer        = new byte[2048];
	private InputStream in;
	private OutputStream out;
	private SocketConnected connected;
	private SocketDisconnected disconnected;
	private MessageReceived message;
	private DataReceived data;
	private SocketHandlerReady ready;
	private String hostName;
	private String hostIpAddr;
	private long m_tDisconnect;	
	private static int g_nIndex = 0;
	private int m_nIndex = 0;
	private Object m_hParentClient = null;
	private Object m_hParentServer = null;

	public SocketHandler(Object parent) {
		// The counter wraps back to 0 at the maximum, so the first index is 1.
		if(g_nIndex >= Integer.MAX_VALUE) {

			g_nIndex = 0;
		}
		m_nIndex = ++g_nIndex;
		m_hParentClient = parent;
		connected = new SocketConnected();
		disconnected = new SocketDisconnected();
		message = new MessageReceived();
		data = new DataReceived();
		ready = new SocketHandlerReady();
		m_tDisconnect = 0;
	}

	// 서버 접속해서 받은 Socket 객체 저장
	public void SocketBind(Socket sock, Object parent) {
		// Socket 객체 저장
		this.sock = sock;

		m_hParentClient = null;
		m_hParentServer = parent;

		HandleConnection();
		StartHandler();
	}

	// 클라이언트 쓰레드 시작
	public void StartHandler() {
		// A Thread can be started only once, so repeat calls, including reconnects, must not reach
		// start() again.
		if(m_bReading) {
			return;
		}

		m_bReading = true;

		start();
	}
	
	// 클라이언트 쓰레드 종료
	public void DeleteHandler() {
		try {
			Disconnect();
			// Disconnect closes the socket first, which unblocks a pending read; an interrupt
			// alone would not.
			interrupt(); // 쓰레드 종료
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	// 클라이언트 접속 Socket 유지
	public boolean HandleConnection() {
		if(sock == null) {
			Disconnect();
			return false;
		}

		try {
			// 접속 호스트 정보 및 입출력 스트림 획득
			hostName   = sock.getInetAddress().getCanonicalHostName();
			hostIpAddr = sock.getInetAddress().getHostAddress();

			in         = sock.getInputStream();
			out        = sock.getOutputStream();
			if( in == null || out == null) {
				Disconnect();
				return false;
			}

			// 핸들러 준비 이벤트 발생
			ready.executeEvent(new SocketHandlerReadyEvent(this, m_nIndex));

			// 클라이언트 접속 콜백이벤트 체크
			connected.executeEvent(new SocketConnectedEvent(this, m_nIndex));

			// Set only after the ready and connected events fire, so listeners still see
			// isConnected() as false.
			m_bConnected = true;
			m_tDisconnect = 0;
		} catch( Exception e ) {
			e.printStackTrace();
			// not yet connected, so Disconnect would not close it
			try { sock.close(); } catch( Exception e2 ) { }
			return false;
		}
		return true;
	}

	// 클라이언트 데이터 1회 수신 (반복은 run() 루프에서 수행)
	private void startReading() {
		// 접속이 유지되지 않으면 데이터수신 수행하지 않음
		if (!m_bConnected) {
			return;
		}

		if(	sock          != null &&
				sock.isConnected() &&
				!sock.isClosed()
				) {
			// A new buffer is allocated for each read, holding up to 4096 bytes per event. Reads
			// are not framed, so one event may hold part of a sent message or several of them.
			buffer = new byte[4096];

			try {
				bytesReceived = in.read(buffer);

				System.out.println(
						String.format("[read ] SocketHandler::in.read(buffer)  : %d", bytesReceived));

				// 접속종료로 판단하는 경우 접속 Disconnect 처리
				if(bytesReceived == -1) {
					Disconnect();
					return;
				}

				// 데이터 수신 처리부분
				if(bytesReceived > 0) {
					// Copies only the bytes actually read, so receivers get an array of exact
					// length.
					byte[] byReceived = new byte[bytesReceived];
					System.arraycopy(buffer, 0, byReceived, 0, bytesReceived);
					message.executeEvent( new MessageReceivedEvent(this, m_nIndex, byReceived) );
				}
			} catch(Exception e ) {
				System.out.println(
						String.format("[ERR ] SocketHandler::in.read(buffer) : %s", e.toString() ));

				e.printStackTrace();
				Disconnect();
			}
		} else {
			Disconnect();
		}
	}

	public int SendString(String message) {
		if (!isConnected()) {
			return 0;
		}
		return SendData(message.getBytes());
	}
	
	public int SendData(byte[] data) {
		if (isConnected() == false) {
			return 0;
		}
		
		try {
			out.write(data);
			out.flush(); 
		} catch (Exception ex) {
			ex.printStackTrace();
			Disconnect();
			return 0; 
		}
		return data.length;
	}

	// 클라이언트 접속 종료
	public synchronized void Disconnect() {
		// Clearing the flag first makes repeated calls no-ops, and the lock makes calls from the
		// reader and a sender one after the other, so the disconnected event fires at most once.
		if( !m_bConnected ) {
			return;
		}
		
		m_bConnected = false;
		m_tDisconnect = System.currentTimeMillis();
		
		try { 
			// && binds tighter than ||, so this skips only when there is no socket, or when it is
			// closed and was never connected.
			if( sock == null || !sock.isConnected() && sock.isClosed() ) {
				return;
			}

			// Listeners run before shutdown and close, so the socket is still open inside them.
			disconnected.executeEvent(new SocketDisconnectedEvent(this, m_nIndex));

			try { sock.shutdownInput();  } catch( Exception e ) { e.printStackTrace(); }
			try { sock.shutdownOutput(); } catch( Exception e ) { e.printStackTrace(); }
			try { sock.close();          } catch( Exception e ) { e.printStackTrace(); }
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	public Object getParentClient() {
		return m_hParentClient;
	}

	public Object getParentServer() {
		return m_hParentServer;
	}

	public void setSocket(Socket sock) {
		this.sock = sock;
	}

	public int getIndex() {
		return m_nIndex;
	}

	public String getHostName() {
		return hostName;
	}

	public String getHostIp() {
		return hostIpAddr;
	}

	public SocketConnected getConnected() {
		return connected;
	}

	public SocketDisconnected getDisconnected() {
		return disconnected;
	}

	/**
	 * Returns true only when not connected and the last disconnect is at least 2000 ms old. A
	 * handler that never disconnected returns false.
	 */
	public boolean getUseEnable() {
		if( m_tDisconnect <= 0) {
			return false;
		}
		if (isConnected()) {
			return false;
		}
		if( (System.currentTimeMillis() - m_tDisconnect) < 2000) {
			return false;
		}
		return true;
	}
	
	public void setUseEnable() {
		if( m_bConnected ) {
			return;
		}
		// Backdating by 10000 ms clears the 2000 ms wait, so getUseEnable() can return true at
		// once.
		m_tDisconnect = System.currentTimeMillis() - 10000;
	}

	public MessageReceived getMessage() {
		return message;
	}

	public Socket getSocket() {
		return sock;
	}
	
	public SocketHandlerReady getReady() {
		return ready;
	}

	public boolean isConnected() {
		// 접속이 유지되지 않으면 데이터전송 수행하지 않음
		if (!m_bConnected) {
			return false;
		}

		// in, out IO객체 생성이 되지 않았다.. 예외처리
		if (in == null || out == null) {
			return false;
		}

		if(	sock != null  &&
				sock.isConnected() &&
				!sock.isClosed()
				) {
			if(sock.isConnected()) {
				return true;
			}
		}

		// 기타 실패
		return false;
	}

	public void run() {
		try {
			// 데이터 수신
			Thread.currentThread().setName(String.format("Thread-SocketHandler[%d]", m_nIndex));
			// Thread.interrupted clears the interrupt flag. An interrupt during sleep ends the
			// loop through the catch instead.
			while(!Thread.interrupted()) {
				if(!m_bConnected) {
					// Avoids a busy spin while disconnected, since startReading returns at once in
					// that state.
					Thread.sleep(100);
				}

				startReading();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
