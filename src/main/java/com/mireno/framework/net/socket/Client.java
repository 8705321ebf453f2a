/*
 * Opens a TCP connection to a host and port and wraps it in one SocketHandler, which is created on
 * the first Connect and reused on every later attempt. CVcSocket's background thread polls
 * getReconnectCheck about once a second and calls ReConnect when it returns true. That makes
 * m_nReWaitTime a retry period in seconds, and m_nReWaitCount the seconds counted since the last
 * attempt.
 */
package com.mireno.framework.net.socket;

import com.mireno.framework.vaGlobal;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

public class Client {
	private SocketHandler handler = null;

	private Socket sock;

	private String host;

	private int    port;

	private int    m_nReWaitTime  = 0;
	private int    m_nReWaitCount = 0;

	public Client() {}

	public SocketHandler Connect(String host, int port) {
		this.host = host;
		this.port = port;

		try {			
			// 소켓 핸드러 생성
			if(handler == null) {
				handler  = new SocketHandler(this);
			}		

			// 소켓접속
			m_nReWaitCount = 0;
			// This blocks until the connection opens or throws. On failure the handler is still
			// returned without a live socket, so callers must check isConnected.
			sock = new Socket(host, port);

			// 소켓 핸드러 설정
			handler.setSocket(sock);
			handler.HandleConnection();
			// On a reconnect the reader thread is already running, so StartHandler returns at once
			// and the existing loop resumes reading the new socket.
			handler.StartHandler();
		}
		catch (SocketException e) {
			vaGlobal.vaLogWrite(3, "[FAIL] Client::Connect : [%s][%d] {%s}", host, port, e.toString() );
		}
		catch (IOException e) {
			vaGlobal.vaLogWrite(3, "[FAIL] Client::Connect : [%s][%d] {%s}", host, port, e.toString() );
		}
		return handler;
	}

	public SocketHandler ReConnect() {
		if( handler != null && handler.isConnected() == true ) {
			return handler;
		}
		
		Connect(host, port);
		if(!handler.isConnected()) {
			vaGlobal.vaLogWrite(2, "[FAIL] Client::Connect : 자동 재접속 연결실패 재시도주기[%d]sec [%s][%d]", m_nReWaitTime, host, port );
		} else {
			vaGlobal.vaLogWrite(4, "[SUCC] Client::Connect : 자동 재접속 연결성공 재시도주기[%d]sec [%s][%d]", m_nReWaitTime, host, port );
		}
		return handler;
	}

	public int SendString(String message) {
		if (handler == null)
			return 0;

		return handler.SendString(message);
	}

	public int SendData(byte[] data) {
		if (handler == null)
			return 0;

		return handler.SendData(data);
	}

	public void Disconnect() {
		if(handler == null){
			return;
		}
		handler.DeleteHandler();           
		handler = null;
	}

	public SocketHandler getHandler() {
		return handler;
	}

	public Socket getSocket() {
		return sock;
	}

	public int getHostPort() {
		return port;
	}

	public String getHostIp() {
		return host;
	}

	public boolean isConnected() {
		if (handler == null) {
			return false;
		}
		return handler.isConnected();
	}

	public void setReconnectTime(int nWaitTime) {
		m_nReWaitTime = nWaitTime;

	}
	
	public boolean getReconnectCheck() {
		// After Disconnect clears the handler, this returns true whatever the wait time is, and
		// the next ReConnect builds a fresh handler.
		if (handler == null) {
			return true;
		}
		
		// vcDisConnect sets the time to 0, which stops automatic retries through this check.
		if( m_nReWaitTime < 5) { // 5초 미만은 재접속 비활성
			return false;
		}
		
		// 소켓이 연결된 경우
		if (handler.isConnected() == true) {
			return false;
		}

		// With a wait time of 10, polls 1 to 9 return false and poll 10 returns true and resets
		// the count, so one attempt is made about every 10 seconds.
		if(++m_nReWaitCount < m_nReWaitTime) {
			return false;
		}
		m_nReWaitCount = 0;
		
		return true;
	}
}
