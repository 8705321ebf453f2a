package com.mireno.framework.net.socket;

import com.mireno.framework.vaGlobal;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The listening TCP socket. Each accepted connection gets a SocketHandler, announced through
 * getSocketAccepted() once it is bound and before its reader starts, so the listeners are in
 * place first.
 */
public class Server extends Thread {
	private ServerSocket m_sock = null;
	private ServerSocketAccepted accepted = new ServerSocketAccepted();

	public boolean Open(int nPort) {
		try {
			m_sock = new ServerSocket(nPort);
		} catch (IOException e) {
			vaGlobal.vaLogWrite(2, "[FAIL] Server::Open Port[%d] {%s}", nPort, e.toString());
			return false;
		}
		return true;
	}

	public void Close() {
		try {
			if (m_sock != null)
				m_sock.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ServerSocketAccepted getSocketAccepted() {
		return accepted;
	}

	public void run() {
		// 소켓이 닫힐 때까지 접속 수락
		while (!m_sock.isClosed()) {
			try {
				Socket sock = m_sock.accept();
				final SocketHandler handler = new SocketHandler(null);
				// 핸들러 바인드(주소, 스트림) 후, 읽기 시작 전에 접속 수락 이벤트 발생
				handler.getReady().addSocketHandlerReadyEventListener(new SocketHandlerReadyEventListener() {
					public void socketHandlerReady(SocketHandlerReadyEvent evt) {
						accepted.executeEvent(new ServerSocketAcceptedEvent(Server.this, handler));
					}
				});
				handler.SocketBind(sock, this);
			} catch (IOException e) {
				if (!m_sock.isClosed())
					vaGlobal.vaLogWrite(2, "[FAIL] Server::accept {%s}", e.toString());
			}
		}
	}
}
