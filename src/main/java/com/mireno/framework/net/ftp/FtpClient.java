package com.mireno.framework.net.ftp;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;

/**
 * One FTP connection on Apache Commons Net: explicit FTPS (AUTH TLS, PBSZ 0, PROT P) when bSSL,
 * plain FTP otherwise; binary transfers, passive data connections when bPsvMode.
 */
public class FtpClient {
	private FTPClient m_ftp;
	private boolean m_bPsvMode;

	// The TLS context is made at connect; the exception is declared for the callers that catch it
	public FtpClient(boolean bSSL, boolean bPsvMode) throws NoSuchAlgorithmException {
		m_ftp = bSSL ? new FTPSClient(false) : new FTPClient();
		m_bPsvMode = bPsvMode;
	}

	public void connect(String strIp, String strUsr, String strPwd, int nPort) throws IOException {
		m_ftp.connect(strIp, nPort);
		if (!FTPReply.isPositiveCompletion(m_ftp.getReplyCode()) || !m_ftp.login(strUsr, strPwd)) {
			String strReply = m_ftp.getReplyString();
			m_ftp.disconnect();
			throw new IOException("FTP connect refused: " + strReply);
		}
		if (m_ftp instanceof FTPSClient) {
			((FTPSClient) m_ftp).execPBSZ(0);
			((FTPSClient) m_ftp).execPROT("P");
		}
		m_ftp.setFileType(FTP.BINARY_FILE_TYPE);
		if (m_bPsvMode)
			m_ftp.enterLocalPassiveMode();
	}

	// The remote folders that are missing are made first
	public void uploadFile(String strLocal, String strRemote) throws IOException {
		for (int nPos = strRemote.indexOf('/', 1); nPos > 0; nPos = strRemote.indexOf('/', nPos + 1))
			m_ftp.makeDirectory(strRemote.substring(0, nPos));

		boolean bOk;
		try (InputStream in = new FileInputStream(strLocal)) {
			bOk = m_ftp.storeFile(strRemote, in);
		}
		if (!bOk)
			throw new IOException("FTP upload refused: " + m_ftp.getReplyString());
	}

	// A failed download leaves no local file behind
	public void downloadFile(String strRemote, String strLocal) throws IOException {
		File file = new File(strLocal);
		boolean bOk = false;
		try (OutputStream out = new FileOutputStream(file)) {
			bOk = m_ftp.retrieveFile(strRemote, out);
		} finally {
			if (!bOk)
				file.delete();
		}
		if (!bOk)
			throw new IOException("FTP download refused: " + m_ftp.getReplyString());
	}

	public void disconnect() throws IOException {
		if (!m_ftp.isConnected())
			return;
		try {
			m_ftp.logout();
		} finally {
			m_ftp.disconnect();
		}
	}
}
