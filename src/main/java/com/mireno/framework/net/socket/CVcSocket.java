package com.mireno.framework.net.socket;

import com.mireno.framework.vaGlobal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns one optional server and the client list that this thread checks for reconnection once a
 * second. All received traffic goes to messageQue.
 */
public class CVcSocket extends Thread {
	// TCP SERVER 소켓객체
	private Server server = null;

	// 서버 및 클라이언트 소켓 수신대기 큐
	public CVcSocketQueue messageQue = new CVcSocketQueue();

	// 재접속 대상 클라이언트 목록
	private List<Client> m_qClient = new CopyOnWriteArrayList<Client>();

	/**
	 * The thread starts here and runs the reconnect loop until it is interrupted.
	 */
	public CVcSocket() {
		start();
	}
	
	/**
	 * A retry time of 0 turns off automatic reconnection for this client.
	 */
	public SocketHandler vcClientSocketConnectTCP(String strIpAddress, int nPort) {
		return vcClientSocketConnectTCP(strIpAddress, nPort, 0);
	}	

	/**
	 * nRetryTime is in seconds, and values below 5 turn reconnection off in getReconnectCheck.
	 * Listeners attach to the handler that Client reuses on reconnect, so they stay in effect.
	 */
	public SocketHandler vcClientSocketConnectTCP(String strIpAddress, int nPort, int nRetryTime) {
		// 클라이언트 객체 선언
		Client client = new Client();
		SocketHandler handler;

		// 서버 IP PORT 연결확인
		handler = client.Connect(strIpAddress, nPort);
		if (handler == null) {
			return null;
		}
		// 리스트에 클라어언트 객체 저장
		m_qClient.add(client);

		// 재접속 시도 주기설정 RECONNECT Time
		client.setReconnectTime(nRetryTime);

		// 접속확인 콜백이벤트 설정
		client.getHandler().getConnected().addSocketConnectedEventListener(new SocketConnectedEventListener() {
			public void socketConnected(SocketConnectedEvent evt) {
				vaGlobal.vaLogWrite(5, "[EVNT] CVcSocket::vcClientSocketConnectTCP - Connected " + evt.getID());
			}
		});

		// 데이터수신 콜백이벤트 설정
		client.getHandler().getMessage().addMessageReceivedEventListener(new MessageReceivedEventListener() {
			public void messageReceived(MessageReceivedEvent evt) {
				vaGlobal.vaLogWrite(5, "[EVNT] CVcSocket::vcClientSocketConnectTCP - getMessage "
						+ evt.getHandler().getHostIp());
				// 수신데이터 쓰레드큐에 저장
				messageQue.Push(evt.getHandler(), evt.getMessageData());
			}
		});

		// 소켓접속이 종료되었을때 콜백이벤트 설정
		client.getHandler().getDisconnected()
				.addSocketDisconnectedEventListener(new SocketDisconnectedEventListener() {
					public void socketDisconnected(SocketDisconnectedEvent evt) {
						vaGlobal.vaLogWrite(5, "[EVNT] CVcSocket::vcClientSocketConnectTCP - getDisconnected "
								+ evt.getHandler().getHostIp());
						// 클라이언트 접속종료 쓰레드큐에 전송
						messageQue.Push(evt.getHandler(), new byte[1], -1);
					}
				});

		return handler;
	}

	public void vcDisConnect(SocketHandler handler) {
		if(handler == null) {
			return;
		}
		Client cs = (Client)handler.getParentClient();
		if(cs != null) {
			// Zeroing the retry time first keeps the reconnect loop from reopening a connection
			// that was closed on purpose.
			cs.setReconnectTime(0);
		}
		handler.Disconnect();
	}

	public int vcSendString(SocketHandler handler, String strMsg) {
		// Encodes with the platform default charset.
		return vcSendData(handler, strMsg.getBytes());
	}

	/**
	 * Returns the number of bytes written, or 0 when handler is null, not connected, or the write
	 * fails.
	 */
	public int vcSendData(SocketHandler handler, byte[] data) {
		if(handler == null) {
			return 0;
		}
		int nSendLen = 0;
		try { 
			nSendLen = handler.SendData(data);
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return nSendLen;
	}
	
	private void ReConnect() {
		int i = 0;
		Client cs = null;
		while(true) {
			// 1초 주기로 재접속 대상 확인
			try { Thread.sleep(1000); } catch (InterruptedException e) { return; };

			for(i=0; i < m_qClient.size(); i++) {
				cs = m_qClient.get(i);
				if( cs != null && cs.getReconnectCheck() == true ) {
					cs.ReConnect();
				}
			}
		}
	}
	
	public boolean vcServerSocketCreateTCP(int nPort) {
		// 서버 소켓 생성
		server = new Server();
		// 서버 포트 오픈
		if (!server.Open(nPort)) {
			vaGlobal.vaLogWrite(2, "[FAIL] CVcSocket::vcServerSocketCreateTCP Port[%d]", nPort);
			return false;
		}
	
		// 소켓접속 이벤트설정
		server.getSocketAccepted().addServerSocketAcceptedEventListener(new ServerSocketAcceptedEventListener() {
			public void socketAccepted(ServerSocketAcceptedEvent evt) {
				final SocketHandler handler = evt.getHandler();
				// 클라이언트 접속 쓰레드큐에 전송
				messageQue.Push(handler, new byte[1], 1);
	
				// 클라이언트 전송메시지 콜백이벤트 설정
				handler.getMessage().addMessageReceivedEventListener(new MessageReceivedEventListener() {
					public void messageReceived(MessageReceivedEvent evt) {
						// 수신데이터 쓰레드큐에 저장
						messageQue.Push(handler, evt.getMessageData());
					}
				});
	
				// 클라이언트 접속해제
				handler.getDisconnected().addSocketDisconnectedEventListener(new SocketDisconnectedEventListener() {
					public void socketDisconnected(SocketDisconnectedEvent evt) {
						// 클라이언트 접속이탈 쓰레드큐에 전송
						messageQue.Push(handler, new byte[1], -1);
					}
				});
			}
		});
	
		// 서버 접속확인 소켓 시작
		server.start();
		
		return true;
	}
	
	public void vcServerSocketCloseTCP() {
		if (server != null)
			server.Close();
	}

	public void run() {
		ReConnect();
	}
}
