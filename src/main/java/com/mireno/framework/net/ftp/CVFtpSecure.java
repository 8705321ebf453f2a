/*
 * Wraps an FtpClient session for uploading and fetching recording files whose first characters
 * encode a date and hour, per the layouts commented below. FtpOption sets the port, SSL and
 * passive mode. These take effect only on the next FtpOpen, since that is where the client is
 * built and connected. The upload and download methods then use that client, so FtpOpen must
 * succeed first. UpLoadRec and DownLoadRec build remote directories from fixed slices of the file
 * name. DownLoadRecAll walks a list of roots and layouts through DownLoadRec and DownLoad,
 * stopping at the first download that succeeds. Failures are printed or logged and returned as
 * false, never thrown.
 */
package com.mireno.framework.net.ftp;

import com.mireno.framework.vaGlobal;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class CVFtpSecure {
	public static vaGlobal global = vaGlobal.getInstance();

	private String m_strFtpIp	= "";
	private String m_strFtpUsr	= "";
	private String m_strFtpPwd	= "";
	private int    m_nFtpPort	= 21;
	/**
	 * Passed to the FtpClient constructor in FtpOpen, so changing these after connecting has no
	 * effect until the next FtpOpen.
	 */
	private boolean    m_bPsvMode	= true;	
	private boolean    m_bSSL		= false;
	private boolean    m_bRetryUpload = false;

	/**
	 * Null until FtpOpen and again after FtpClose; UpLoad, DownLoad and FtpClose use it directly,
	 * so they expect an open session.
	 */
	private FtpClient m_ftp =  null;

	public void FtpOption( int nFtpPort, boolean bSSL, boolean bPsvMode, boolean bRetryUpload )
	{
		// Ports under 21 map to 21000, not to the default of 21: FtpOption(0, ...) gives 21000,
		// while 21 or 2121 is kept.
		m_nFtpPort  = (nFtpPort < 21) ? 21000 :nFtpPort;
		m_bPsvMode  = bPsvMode; 
		m_bSSL      = bSSL;
		m_bRetryUpload = bRetryUpload;
		vaGlobal.vaLogWrite( 4, "[SETT] FtpOption Port[%d] SSL[%b] Psv[%b] Retry[%b]", m_nFtpPort, m_bSSL, m_bPsvMode, bRetryUpload );
	}

	public boolean FtpOpen(
		String strFtpIp,
		String strFtpUsr,
		String strFtpPwd
		)
	{
		m_strFtpIp	= strFtpIp;
		m_strFtpUsr = strFtpUsr;
		m_strFtpPwd = strFtpPwd;
		
		if ( m_ftp != null ) FtpClose();
		
		try {
			// The constructor is where the SSL setting is applied, and its
			// NoSuchAlgorithmException fails the open before any connect is tried.
			m_ftp  = new FtpClient( m_bSSL, m_bPsvMode );
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite( 1, "[FAIL] <CVFtpSecure::FtpOpen> ERR: %s", e.getMessage() );
			return false;
		}

		try {
			 m_ftp.connect( strFtpIp, strFtpUsr, strFtpPwd, m_nFtpPort );
		}catch ( Exception e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite( 1, "[FAIL] <CVFtpSecure::FtpOpen> ERR: %s", e.getMessage() );
			return false;
		} 
		return true;
	}


	public  void FtpClose()
	{
		try {
			m_ftp.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite( 1, "[FAIL] <CVFtpSecure::FtpClose> ERR: %s", e.getMessage() );
		}
		// Cleared even when disconnect throws, so the next FtpOpen always builds a new client.
		m_ftp =  null;
	}

	public  boolean UpLoad(
		String strLocalPath,
		String strFtpPath,
		boolean bRetryUpload
		)
	{
		vaGlobal.vaLogWrite( 4, "[INFO] UpLoad[%s/%s] {%s} -> {%s}",  
				m_strFtpIp, 
				m_strFtpUsr,
				strLocalPath,
				strFtpPath
				);
		try {
			// Only IOException maps to false here; it is printed but not written through
			// vaLogWrite, unlike FtpOpen's failures.
			m_ftp.uploadFile( strLocalPath, strFtpPath );
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	public  boolean UpLoadRec(
		String strLocalPath,
		String strRoot,
		int nDirType
		)
	{
		String strRecFile = "";
		String strFtpPath = "";
		
		int nPos = 0;


		// The name is whatever follows the last '/'; a path with no '/' or only a leading one
		// leaves the name empty, which the length check then rejects.
		nPos = strLocalPath.lastIndexOf('/');
		if ( nPos > 0 ) strRecFile = strLocalPath.substring( nPos + 1 );


		
		if ( strRecFile.length() < 14 ) {
			vaGlobal.vaLogWrite( 4, 
					"[FAIL] UpLoadRec {%s} RecFile={%s} Length[%d] : 녹취파일명 오류 ",
					strLocalPath, 
					strRecFile, 
					strRecFile.length()
					);
			return false;
		}

		// Type 1: root/YYYY/MM/DD/ext/file, otherwise root/YYYYMMDD/HH/file
		if (nDirType == 1) {
			String strExtNM;
			
			// The extension is the text after the last '.', or the last four characters when there
			// is no dot past index 0.
			nPos = strRecFile.lastIndexOf('.');
			if ( nPos > 0) 	strExtNM = strRecFile.substring( nPos+1);
			else			strExtNM = strRecFile.substring( strRecFile.length()-4 );		

			// For '12345678901234.wav' with root '/rec' this gives
			// '/rec/1234/56/78/wav/12345678901234.wav'.
			strFtpPath = String.format( "%s/%s/%s/%s/%s/%s",
					strRoot,
					strRecFile.substring( 0, 4),
					strRecFile.substring( 4, 6),
					strRecFile.substring( 6, 8),
					strExtNM,
					strRecFile
					);
			
			
		}else {
			// The same name gives '/rec/12345678/90/12345678901234.wav'.
			strFtpPath = String.format( "%s/%s/%s/%s",
										strRoot, 
										strRecFile.substring( 0, 8), 
										strRecFile.substring( 8, 10 ),			
										strRecFile
										);
		}
		// Collapses doubled slashes, e.g. a root of '/rec/' would otherwise give
		// '/rec//12345678/...'.
		strFtpPath = strFtpPath.replace("//", "/");
		
		return UpLoad( strLocalPath, strFtpPath, true );
	}

	public  boolean DownLoad(
		String strLocalPath, 
		String strFtpPath )
	{
		try {
			vaGlobal.makesuredirectorypathexists( strLocalPath );		
			// An IOException from the transfer returns false.
			m_ftp.downloadFile( strFtpPath, strLocalPath );
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public  boolean DownLoadRecAll(
			String strLocalPath,
			String strRecFile,
			String strRootList
		)
	{
		boolean bRet= false;
		String strFtpPath = "";
		int nPos = 0;
		
		// A path holding ':/' or starting with '/' is cut down to its final name, so only the bare
		// file name picks the remote location.
		nPos = strRecFile.indexOf(":/");
		if (nPos >= 0 || strRecFile.indexOf("/") == 0) {
			nPos = strRecFile.lastIndexOf('/');
			strRecFile = strRecFile.substring(nPos + 1);
		}

		if ( strRecFile.length() < 2 || 
				(strRecFile.substring( 0, 1 ) !="/"
						&& strRecFile.length() < 14 )
				) 
		{
			vaGlobal.vaLogWrite( 4
					, "[FAIL] DownRecFile RecFile={%s} Length[%d] : 녹취파일명 오류 "
					, strRecFile
					, strRecFile.length()
					);
			return false;
		}
		if ( strRecFile.substring( 0, 1 ).equals("/") ) {
			bRet = DownLoad( strLocalPath, strRecFile );
		}
		else { 

			// The empty root is tried first, then each root named in strRootList. Matching is by
			// substring, so 'ALL' enables every branch below except the 세기/SEGI one. For example,
			// 'HDD3,DVD' tries '', '/HDD3' and '/DVD'.
			bRet =  DownLoadRec( strLocalPath, strRecFile, "" );
			if ( bRet ) return bRet;
			
			if (strRootList.indexOf("HDD2") >= 0 || strRootList.indexOf("ALL") >= 0) {
				bRet =  DownLoadRec( strLocalPath, strRecFile, "/HDD2" );
				if ( bRet ) return bRet;
			}
			
			if (strRootList.indexOf("HDD3") >= 0 || strRootList.indexOf("ALL") >= 0) {
				bRet =  DownLoadRec( strLocalPath, strRecFile, "/HDD3" );
				if ( bRet ) return bRet;
			}
			
			if (strRootList.indexOf("DVD") >= 0 || strRootList.indexOf("ALL") >= 0) {
				bRet =  DownLoadRec( strLocalPath, strRecFile, "/DVD" );
				if ( bRet ) return bRet;
			}
			
			if (strRootList.indexOf("WAVE") >= 0 || strRootList.indexOf("IP") >= 0 || strRootList.indexOf("ALL") >= 0) {
				// For '12345678901234' this tries '/WAVE/12345678/12345678901234.wav', then the
				// same path ending in '.raw'.
				strFtpPath =  String.format("%s/%s/%s.wav",
						"/WAVE",
						strRecFile.substring( 0, 8), 
						strRecFile
				);				
				bRet = DownLoad( strLocalPath, strFtpPath );
				if ( bRet ) return bRet;

				strFtpPath =  String.format("%s/%s/%s.raw",
						"/WAVE",
						strRecFile.substring( 0, 8), 
						strRecFile
				);				
				bRet = DownLoad( strLocalPath, strFtpPath );
				if ( bRet ) return bRet;
			}
			
			if (strRootList.indexOf("세기") >= 0 || strRootList.indexOf("SEGI") >= 0) {
				// These paths keep only the name from index 8 on: '12345678901234' gives
				// '/HDD2/12345678/90/901234', then the same under '/DVD'.
				strFtpPath =  String.format("%s/%s/%s/%s",
						"/HDD2",
						strRecFile.substring( 0, 8), 
						strRecFile.substring( 8, 10 ),			
						strRecFile.substring( 8 )
				);
				bRet = DownLoad( strLocalPath, strFtpPath );
				if ( bRet ) return bRet;

				strFtpPath =  String.format("%s/%s/%s/%s",
						"/DVD",
						strRecFile.substring( 0, 8), 
						strRecFile.substring( 8, 10 ),			
						strRecFile.substring( 8 )
				);
				bRet = DownLoad( strLocalPath, strFtpPath );				
				if ( bRet ) return bRet;
			}
		}

		// Holds the last attempt's result, so it is false when every location tried has failed.
		return bRet;
	}
	
	public  boolean DownLoadRec(
		String strLocalPath,
		String strRecFile,
		String strRoot
		)
	{
		boolean bRet;
		String strFtpPath = "";
		int nPos = 0;
		
		// Uses the same name stripping and checks as DownLoadRecAll, so it can also be called
		// directly with a full local-style path.
		nPos = strRecFile.indexOf(":/");
		if (nPos >= 0 || strRecFile.indexOf("/") == 0) {
			nPos = strRecFile.lastIndexOf('/');
			strRecFile = strRecFile.substring(nPos + 1);
		}

		if ( strRecFile.length() < 2 || 
				(strRecFile.substring( 0, 1 ) !="/"
						&& strRecFile.length() < 14 )
				) 
		{
			vaGlobal.vaLogWrite( 4
					, "[FAIL] DownRecFile RecFile={%s} Length[%d] : 녹취파일명 오류 "
					, strRecFile
					, strRecFile.length()
					);
			bRet = false;
			
		}
		else if ( strRecFile.substring( 0, 1 ).equals("/") ) {
			bRet = DownLoad( strLocalPath, strRecFile );
		}
		else { 

			// '12345678901234.wav' under root '/HDD2' is first tried as
			// '/HDD2/12345678/90/12345678901234.wav'.
			strFtpPath =  String.format("%s/%s/%s/%s",
						strRoot,
						strRecFile.substring( 0, 8), 
						strRecFile.substring( 8, 10 ),			
						strRecFile
						);
			bRet = DownLoad( strLocalPath, strFtpPath );

				if ( bRet ) return bRet;

				// Names containing '.cam' after index 0 get no second layout attempt.
				if ( strRecFile.indexOf(".cam") > 0) {
					return bRet;
				}

				// Fall back to the root/YYYY/MM/DD/ext/file layout
				String strExtNM;
				nPos = strRecFile.lastIndexOf('.');
				if ( nPos > 0) 	strExtNM = strRecFile.substring( nPos+1);
				else			strExtNM = strRecFile.substring( strRecFile.length()-4 );		

				// The second try for the same name is '/HDD2/1234/56/78/wav/12345678901234.wav'.
				strFtpPath = String.format( "%s/%s/%s/%s/%s/%s",
						strRoot,
						strRecFile.substring( 0, 4),
						strRecFile.substring( 4, 6),
						strRecFile.substring( 6, 8),
						strExtNM,
						strRecFile
						);
				bRet = DownLoad( strLocalPath, strFtpPath );	
		}

		return bRet;
	}


}
