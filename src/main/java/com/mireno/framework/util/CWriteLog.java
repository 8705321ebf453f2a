/*
 * Writes leveled log lines to a daily file named path/prefixYYYYMMDD.log through one static
 * java.util.logging Logger shared by all instances. WriteLog checks the date, opens the file on
 * demand through OpenFile and SetFileOpen, filters by the set level, and can encrypt all but the
 * first 75 characters of a message. Changing the level, path or name closes the file so the next
 * WriteLog reopens it with the new settings. m_fd is 1 while a FileHandler is attached and 0
 * otherwise.
 */
package com.mireno.framework.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;


public class CWriteLog {
	public int LOGLEVEL1 = 1;
	public int LOGLEVEL2 = 2;
	public int LOGLEVEL3 = 3;
	public int LOGLEVEL4 = 4;
	public int LOGLEVEL5 = 5;
	public int LOGLEVEL6 = 6;
	public int LOGLEVEL7 = 7;

	public int DEFLOGLEVEL = 3;
	public String DEFLOGPATH = "./Log";

	public Boolean m_isSet;

	public int m_fd = 0;
	public boolean m_bDisplayLog = false;


	private String m_szDate = "";
	private String m_szPrefix = "";
	private String m_szFileName = "";
	private String m_szPath = "";

	private int m_nLogLevel;
	private Boolean m_isFileOpen;

	private static final Logger logger = Logger.getLogger("SimpleFormatterExample");

	private FileHandler fileHandler;

	private CVEncrypt m_pEnc;
	/**
	 * Static, so it is shared by every instance, and each constructor call turns encryption off
	 * for all of them.
	 */
	private static boolean m_bEncUse = false;

	public CWriteLog() {
		m_szPath = DEFLOGPATH;
		m_nLogLevel = DEFLOGLEVEL;
		m_isFileOpen = false;
		m_fd = 0;
		m_pEnc = new CVEncrypt();
		m_bEncUse = false;
	}

	@Override
	public void finalize() {
		if (m_fd != 0) {
			fileHandler.close();
		}
		m_fd = 0;
	}

	public int GetLogLevel() {
		return m_nLogLevel;
	}

	public int SetLogLevel(int nLogLevel) {
		try {
			int nOrgLogLevel = m_nLogLevel;
			// Levels 1 to 7 map to SEVERE through FINEST; any other value changes nothing and the
			// old level is still returned.
			if (nLogLevel == LOGLEVEL1)
				logger.setLevel(Level.SEVERE);
			if (nLogLevel == LOGLEVEL2)
				logger.setLevel(Level.WARNING);
			if (nLogLevel == LOGLEVEL3)
				logger.setLevel(Level.INFO);
			if (nLogLevel == LOGLEVEL4)
				logger.setLevel(Level.CONFIG);
			if (nLogLevel == LOGLEVEL5)
				logger.setLevel(Level.FINE);
			if (nLogLevel == LOGLEVEL6)
				logger.setLevel(Level.FINER);
			if (nLogLevel == LOGLEVEL7)
				logger.setLevel(Level.FINEST);

			if (nLogLevel >= LOGLEVEL1 && nLogLevel <= LOGLEVEL7) {
				m_nLogLevel = nLogLevel;
				CloseFile();
			}
			return nOrgLogLevel;
		} catch (Exception e) {

		}
		return 0;
	}

	public void SetLogEncrypt(boolean bEncrypt) {
		if (bEncrypt && m_pEnc == null)
			m_pEnc = new CVEncrypt();
		m_bEncUse = bEncrypt;
	}

	// The first 75 characters stay in clear text; only the rest may be encrypted
	private String GetLogEncrypt(String strIn) {
		if (!m_bEncUse)
			return strIn;
		if (m_pEnc == null)
			return strIn;

		if (strIn.length() < 75)
			return strIn;

		String strFront = strIn.substring(0, 75);
		String strEnd = strIn.substring(75);
		strEnd = m_pEnc.vcEncLog(strEnd);

		return String.format("%s%s", strFront, strEnd);
	}

	public void SetLogPath(String szPath) {
		if (szPath != null && szPath.length() > 1) {
			// One trailing slash is dropped so the file name format adds just one; paths of one
			// character are ignored.
			if (szPath.substring(szPath.length() - 1, szPath.length()).equals("/"))
				szPath = szPath.substring(0, szPath.length() - 1);
			m_szPath = szPath;
			CloseFile();
		}
	}

	public void SetLogName(String szPrefix) {
		if (szPrefix != null && szPrefix.length() > 1) {
			m_szPrefix = szPrefix;
			CloseFile();
		}
	}

	public synchronized Boolean OpenFile(String szPrefix, String szPath, int nLogLevel) {
		// Builds the name from the fields, not from the parameters; mkdir creates only the last
		// directory, so a missing parent makes this return false.
		File theDir = new File(m_szPath);
		if (!theDir.exists()) {
			boolean result = theDir.mkdir();

			if (!result) {
				return false;
			}
		}

		m_szDate = GetDate();

		m_szFileName = String.format("%s/%s%s.log", m_szPath, m_szPrefix, m_szDate);

		if (!SetFileOpen(m_szFileName)) {
			return false;
		}
		m_isFileOpen = true;

		return true;
	}

	public synchronized boolean CloseFile() {
		if (m_fd != 0) {
			fileHandler.close();
			logger.removeHandler(fileHandler);
		}
		m_fd = 0;
		m_isFileOpen = false;
		
		return true;
	}

	public synchronized void WriteLog(int nLogLevel, String format, Object... args) {
		// Logging stays off until SetLogName sets a prefix of two or more characters.
		if (m_szPrefix.equals(""))
			return;

		SetDateCheck();
		if (!m_isFileOpen)
			if (!OpenFile(m_szPrefix, m_szPath, m_nLogLevel))
				return;
		
		try {
			// A message passes when its level is at most the set one: with level 3, levels 1 to 3
			// are written and 4 to 7 dropped.
			if (nLogLevel > m_nLogLevel)
				return;

			String strMessage = String.format(format, args);
			// NUL characters become '^' before the optional encryption.
			strMessage = strMessage.replace('\0', '^');
			strMessage = GetLogEncrypt(strMessage);

			if (nLogLevel == LOGLEVEL1)
				logger.severe(strMessage);
			if (nLogLevel == LOGLEVEL2)
				logger.warning(strMessage);
			if (nLogLevel == LOGLEVEL3)
				logger.info(strMessage);
			if (nLogLevel == LOGLEVEL4)
				logger.config(strMessage);
			if (nLogLevel == LOGLEVEL5)
				logger.fine(strMessage);
			if (nLogLevel == LOGLEVEL6)
				logger.finer(strMessage);
			if (nLogLevel == LOGLEVEL7)
				logger.finest(strMessage);
		} catch (Exception e) {
		}
	}

	public boolean SetFileOpen(String szFileName) {
		// A handler is already attached, so the file is treated as open; this is how OpenFile
		// succeeds right after SetDateCheck has opened the file.
		if (m_fd > 0)
			return true;
		try {
			fileHandler = new FileHandler(szFileName, true);
		} catch (Exception e) {
			return false;
		}
		addFileHandler(logger);
		m_fd = 1;
		m_szFileName = szFileName;
		return true;
	}

	private void addFileHandler(Logger logger) {
		try {

			fileHandler.setFormatter(new Formatter() {
				@Override
				public String format(LogRecord record) {

					StackTraceElement[] ele = Thread.currentThread().getStackTrace();

					// Report the caller of vaGlobal as the log source
					int classDepth = 10;
					// The frame right after the first one from vaGlobal.java is taken as the
					// caller; with none found, depth 10 is used, clamped to the last frame.
					for (int i = 0; i < ele.length; i++) {
						String strTmp = ele[i].getFileName();
						if (strTmp != null && strTmp.equals("vaGlobal.java")) {
							classDepth = i + 1;
							break;
						}
					}
					if (ele.length <= classDepth)
						classDepth = ele.length - 1;

					String strFileName = ele[classDepth].getFileName();
					String strSourceInfo = String.format("%d:%s%s", ele[classDepth].getLineNumber(), strFileName,
							"                    ");
					// The line:file text is padded and then cut to exactly 20 characters, e.g.
					// "42:Main.java" plus eight spaces.
					strSourceInfo = strSourceInfo.substring(0, 20);

					SimpleDateFormat dateFmt = new SimpleDateFormat("HH:mm:ss.SSS");
					String strLogLine = String.format("[%s] (%s) %s\r\n",
							dateFmt.format(new Date(record.getMillis())), strSourceInfo, record.getMessage());

					if (m_bDisplayLog) {
						System.out.print(strLogLine);
					}

					return strLogLine;
				}
			});
		} catch (Exception ex) {
			return;
		}

		logger.addHandler(fileHandler);

	}

	public void SetDateCheck() {
		// The first call, with m_szDate still empty, and the first call after the date changes
		// both close the handler and attach one for the current day's file name.
		if (!m_szDate.equals(GetDate())) {
			CloseFile();
			m_szDate = GetDate();
			m_szFileName = String.format("%s/%s%s.log", m_szPath, m_szPrefix, m_szDate);
			SetFileOpen(m_szFileName);
		}
	}

	public String GetDate() {

		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyyMMdd");

		return dateFmt.format(new Date());
	}

	public String GetTime(long milliSec) {
		SimpleDateFormat dateFmt = new SimpleDateFormat("HH:mm:ss.SSS");

		return dateFmt.format(new Date(milliSec));
	}

}
