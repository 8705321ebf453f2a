package com.mireno.framework.vccommon;

import com.mireno.framework.net.socket.CVcSocket;
import com.mireno.framework.net.socket.QueueData;
import com.mireno.framework.net.socket.SocketHandler;
import com.mireno.framework.vaGlobal;

public abstract class VCCommon extends Thread
{
	private volatile boolean	m_bStart		= false;
	// The thread that runs the loop: this one, then a new one for each Start() after Stop()
	private volatile Thread		m_hLoop			= this;
	/**
	 * Static, so every VCCommon instance shares one socket and one message queue.
	 */
	static CVcSocket	m_vcSocket		= new CVcSocket();

	abstract public void OnRecvVcCommon(VCPacket vcPacket);
	abstract public void OnRecvData(QueueData qData);
	
	public void Start()
	{
		// Guard so the loop runs once; a Thread starts only once, so after Stop() a new one runs it.
		if (!m_bStart)
		{
			m_bStart = true;
			if (getState() == State.NEW)
				start();
			else
				(m_hLoop = new Thread(this)).start();
		}
	}
	
	public void Stop()
	{
		m_bStart = false;
	}
	
	public synchronized void Recv()
	{
		this.notifyAll();
	}
	
	
	public boolean vcServerSocketCreate(int nPort)
	{
		Start();
		return m_vcSocket.vcServerSocketCreateTCP(nPort);
	}

	public void vcServerSocketClose()
	{
		m_vcSocket.vcServerSocketCloseTCP();
	}
	
	public SocketHandler vcClientSocketConnect(String strIpAddr, int nPort)
	{
		Start();
		SocketHandler hSock = m_vcSocket.vcClientSocketConnectTCP(strIpAddr, nPort, 180);

		if (!hSock.isConnected())
			vaGlobal.vaLogWrite(2, "[FAIL] MON연결실패 [%s][%d]", strIpAddr, nPort);
		else
			vaGlobal.vaLogWrite(4, "[SUCC] MON연결성공 [%s][%d]", strIpAddr, nPort);
		
		
		return hSock;
	}

	public void vcClientSocketClose(SocketHandler hSock)
	{
		m_vcSocket.vcDisConnect(hSock);
	}

	public void RecvPacket()
	{
		try
		{
			// Snapshot the size first, so packets queued during this pass wait for the next one.
			int size = m_vcSocket.messageQue.getSize();

			for (int i = 0; i < size; i++)
			{
				QueueData qData = m_vcSocket.messageQue.Pop();
				if (qData == null)
				{
					vaGlobal.vaLogWrite(1, "[FAIL] MessageQueue Null --> queue.clear count[%d]", m_vcSocket.messageQue.getSize());
					m_vcSocket.messageQue.Clear();
				}
				else
				{
					try
					{
						
						String strType = "";
						if (qData.nEventType == 0)
						{
							// The three-byte type tag is read only from data longer than 20 bytes;
							// shorter data keeps an empty type and goes to OnRecvData.
							if(null != qData.data && qData.data.length > 20)
							{
								strType = new String(qData.data, 0, 3);
							}
						}
						
						// "DBP" data packets go only to OnRecvVcCommon, other data only to OnRecvData;
						// non-data events go to both.
						if (qData.nEventType != 0 || strType.equals("DBP"))
						{
							VCPacket vcPacket = new VCPacket();
							//qData - > vcPacket
							vcPacket.SetPacket(qData);
							OnRecvVcCommon(vcPacket);
						}

						if (qData.nEventType != 0 || !strType.equals("DBP"))
						{
							OnRecvData(qData);
						}
					}
					catch (Exception ex)
					{
						// A failing handler is logged and draining continues with the next item.
						ex.printStackTrace();
					}
				}
			}
		}
		catch (NumberFormatException ex)
		{
			ex.printStackTrace();
		}

	}

	

	public void run()
	{
		// Polls the queue about every 10 ms, or at once when Recv() wakes it, until Stop() or an
		// interrupt, or until a later Start() hands the loop to a new thread.
		while (m_bStart && m_hLoop == Thread.currentThread())
		{
			try
			{
				synchronized (this) { wait(10); }
			}
			catch (InterruptedException ex)
			{
				m_bStart = false;
			}
			
			RecvPacket();
		}
	}
}
