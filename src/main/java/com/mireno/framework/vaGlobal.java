/*
 * Gathers process-wide helpers: install-path lookup chosen by operating system, a shared log
 * writer with a level filter, INI reads and writes, file checks, and conversions between time,
 * text and numbers. The state is static and shared by all callers: the logger and its cached
 * level, and one INIFile built on first use. The install paths keep their Windows defaults until
 * getInstance runs the constructor, so path lookups made before that use the Windows locations.
 * vaLogWrite drops everything until one of the vaLogOpen overloads has set a logger, and
 * vaLogEncrypt and SetLogDisplay use the logger directly, so they need one to be open.
 */
package com.mireno.framework;

import com.mireno.framework.util.CVEncrypt;
import com.mireno.framework.util.CWriteLog;
import com.mireno.framework.util.INIFile;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class vaGlobal {
  private static vaGlobal vaglobal = null;
  public static String VA_INSTALL_INI  = "C:/VC_INSTALL.INI";
  public static String VA_INSTALL_PATH = "C:/MireNo";
  
  public final static String VA_FTP_USERID_OLD  = "MOKAksV8ml+ElLRaiMz3zA==";
  public final static String VA_FTP_USERPWD_OLD = "W+e1lPpEg8MBKDPvZD8fLTw4WaAxllj/kIWELHrypN4=";
  public final static String VA_DB_USERID_OLD   = "/TmtAXPfjIUwIOZ+dJ0fFA==";
  public final static String VA_DB_USERPWD_OLD  = "W+e1lPpEg8MBKDPvZD8fLTw4WaAxllj/kIWELHrypN4=";
  public final static String VA_FTP_USERID  = "1UOD+MhaywWVg8+FNUrDDw==";
  public final static String VA_FTP_USERPWD = "jBiBu/HtRvMqbcgd+IcWxUu/SBnfytBF";
  public final static String VA_DB_USERID   = "/TmtAXPfjIUwIOZ+dJ0fFA==";
  public final static String VA_DB_USERPWD  = "jBiBu/HtRvMqbcgd+IcWxUu/SBnfytBF";
  
  public String OS_NAME;
  public String OS_VERSION;
  public CVEncrypt	m_Enc			= new CVEncrypt();	
  
  /**
   * Overwrites the static install paths, so the OS choice affects every static caller from the
   * first getInstance call onward; any "os.name" without "Window" gets the /mireno layout.
   */
  private vaGlobal() {
	OS_NAME     = System.getProperty("os.name");
    OS_VERSION  = System.getProperty("os.version");
    if (OS_NAME.indexOf("Window") >= 0) {
      VA_INSTALL_INI  = "C:/VC_INSTALL.INI";
      VA_INSTALL_PATH = "C:/MireNo";
    } else {            
      VA_INSTALL_INI  = "/mireno/conf/VC_INSTALL.INI";
      VA_INSTALL_PATH = "/mireno";
    }    
  }
  
  /**
   * Builds the single instance on the first call and returns that same object on every later call.
   */
  public static vaGlobal getInstance() {
    if (vaglobal == null) vaglobal = new vaGlobal();    
    return vaglobal;
  }
  
  //logger function=============================================================================
  public static CWriteLog g_pVaLog = null;
  public static Integer   g_nVaLogLev = null;
  
  /**
   * A message goes out only if its level is at most the cached level; with level 3 cached, a level
   * 4 message is dropped and a level 2 message is written.
   */
  public static void vaLogWrite( Integer nLogLevel, String format, Object... args ) {
	  if(g_pVaLog == null) {
		  return;
	  }
	          
	  if(g_nVaLogLev<nLogLevel) return;
	  g_pVaLog.WriteLog(nLogLevel, format, args);
  }

  public static void vaLogOpen(CWriteLog pLog)
  {
	  // A null logger is ignored and the current one is kept; another one closes the current file.
	  if(pLog == null) return;
	  if(g_pVaLog != null && g_pVaLog != pLog) g_pVaLog.CloseFile();
	  
	  g_pVaLog = pLog;
	  // The level is cached here so vaLogWrite can filter without asking the logger.
	  g_nVaLogLev = g_pVaLog.GetLogLevel();
  }

  public static void vaLogOpen(String strLogPath, String strLogName, int nLogLevel) {

	// The encryption flag comes from the LogEncrypt key of the MireNo section in VC.INI under the
	// install path, and defaults to false when the key is absent.
	boolean bEncrypt = InIRead("MireNo","LogEncrypt",false, vaInIGrobal());
	vaLogOpen(strLogPath, strLogName, nLogLevel, bEncrypt);

  }
  public static void vaLogOpen(String strLogPath, String strLogName, int nLogLevel, boolean bEncrypt)
  {
      // This replaces any earlier logger, closing its file, and its level is cached for the filter in vaLogWrite.
      if (g_pVaLog != null) g_pVaLog.CloseFile();
      g_pVaLog = null;
	  g_pVaLog = new CWriteLog();

	  g_pVaLog.SetLogPath(strLogPath);
	  g_pVaLog.SetLogName(strLogName);
	  g_pVaLog.SetLogLevel(nLogLevel);
	  g_nVaLogLev = nLogLevel;   
	  
	  g_pVaLog.SetLogEncrypt(bEncrypt);

      
  }
  
  /**
   * Uses the current logger directly, so a vaLogOpen call must come first.
   */
  public static void vaLogEncrypt(boolean bEnc)
  {
	  g_pVaLog.SetLogEncrypt(bEnc);
  }
  
  /**
   * Like vaLogEncrypt, this needs a logger already opened.
   */
  public static void SetLogDisplay(boolean bDisplay) {
	g_pVaLog.m_bDisplayLog = bDisplay;  
  }
  
  /**
   * Reads site_code from the SYSTEM section of VC.INI and gives an empty string when it is absent.
   */
  public String vaSiteCode() {
    String strIni = vaInIGrobal();
    return InIRead( "SYSTEM",  "site_code", "", strIni);
  }
  
  public static String vaInIGrobal() {
    // For example, an install path of "/mireno" gives "/mireno/VC.INI".
    return String.format("%s/%s", vaInstallPath(), "VC.INI");
  }
  
  public static String vaInstallPath() {
    // The RootPath key in VC_INSTALL.INI may name another root, and the default install path is
    // used when the key is missing.
    String strVal = InIRead( "MireNo",  "RootPath", VA_INSTALL_PATH, VA_INSTALL_INI);
    if (strVal.contains("/") == true) {
      return VA_INSTALL_PATH;
    }
    if (strVal != VA_INSTALL_PATH) {
      // a configured root path is only used if it exists
      if ( DirectoryExist(strVal)) {
        return strVal;
      } else {
        return VA_INSTALL_PATH;
      }
    }    
    return strVal;
  }
  
  // INI file     =============================================================================  
  static public INIFile iniFile = null; 
   
  /**
   * All INI helpers share one INIFile, built from the first path they see, but each call still
   * passes its own path to the reader or writer.
   */
  static public boolean InIWrite(String strSec, String strKey, String strData, String strIniPath)
  {
	    if(iniFile == null) iniFile = new INIFile(strIniPath);
        return (iniFile.InIWrite(strSec, strKey, strData, strIniPath));
  }
  
  static public boolean InIWrite(String strSec, String strKey, int nData, String strIniPath)
  {
	    if(iniFile == null) iniFile = new INIFile(strIniPath);
        return (iniFile.InIWrite(strSec, strKey, nData, strIniPath));
  }
  
  /**
   * A boolean is stored as 1 for true and 0 for false, matching the boolean InIRead.
   */
  static public boolean InIWrite(String strSec, String strKey, boolean bData, String strIniPath)
  {
	    if(iniFile == null) iniFile = new INIFile(strIniPath);
	    int nData=0;
	    if(bData) nData = 1;
	    else nData = 0;	    
        return (iniFile.InIWrite(strSec, strKey, nData, strIniPath));
  }
      
  static public String InIRead(String strSec, String strKey, String strDefault, String strIniPath)
  {
	    if(iniFile == null) iniFile = new INIFile(strIniPath);
        return  (iniFile.InIRead(strSec, strKey, strDefault, strIniPath));
  }
  
  static public int InIRead(String strSec, String strKey, int nDefault, String strIniPath)  {
	    if(iniFile == null) iniFile = new INIFile(strIniPath);
        return  (iniFile.InIRead(strSec, strKey, Integer.valueOf(nDefault), strIniPath));
  }
  
  /**
   * The default is turned into 1 or 0, and any stored non-zero number reads back as true, so 2
   * gives true and 0 gives false.
   */
  static public boolean InIRead(String strSec, String strKey, boolean bDefault, String strIniPath)  {
	    if(iniFile == null) iniFile = new INIFile(strIniPath);
	    
	    int nData=0;
	    if(bDefault) nData = 1;
	    else nData = 0;
        
	    if(0 != (iniFile.InIRead(strSec, strKey, Integer.valueOf(nData), strIniPath))) return true;
	    else return false;
	    
  }
  
  //File System=============================================================================
  static public boolean FileExist(String path) {
	  File f = new File(path); 
	  if (f.isFile()){
	    return true;
	  }
	  return false;
  }
  
  static public boolean DirectoryExist(String path) {
	  File d = new File(path); 
	  if (d.isDirectory()) {
	    return true;
	  }
	  return false;
  }
  
  /**
   * Returns -1 when the path is missing or is a directory, so a result of 0 means an existing
   * empty file.
   */
  static public long FileSize(String path) {
    File f = new File(path);  
	  if( f.isFile() ){
	    return f.length();
	  }else{
		  return -1;
	  }
  } 

  /**
   * Only the parent directory is made: "C:\logs\a.txt" becomes "C:/logs". The path must contain a
   * separator. The result is true if the directory already exists, otherwise the mkdirs result.
   */
  static public boolean makesuredirectorypathexists(String path) {
    path = path.replace("\\", "/");
	String dirPath = path.substring(0, path.lastIndexOf("/"));
	boolean bDirExist = DirectoryExist(dirPath);
	if(bDirExist==false){
		 try {
			File d = new File(dirPath);
			return d.mkdirs();
		  } catch(Exception e) {
			 e.printStackTrace();
		  }
	}
	return true;		  	    	
  }
  
  //TIME=============================================================================  
  static public String GetNow(){ 
	// Gives a 14-digit local timestamp such as the pattern yyyyMMddHHmmss, whose fields sort in
	// time order as text.
	SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.KOREA );
	Date currentTime = new Date ();
	String dTime = formatter.format ( currentTime );
	return dTime;
  }
  
  static public String GetNow(String format){ 
    SimpleDateFormat formatter = new SimpleDateFormat ( format, Locale.KOREA );
    Date currentTime = new Date ();
    String dTime = formatter.format ( currentTime );
    return dTime;
  }
  
  public String TimeToStr(Date tTime){ 
	SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.KOREA );
	String dTime = formatter.format ( tTime );
	return dTime;
  }
  
  public String TimeToStr(Date tTime, String strFormat){ 
    SimpleDateFormat formatter = new SimpleDateFormat ( strFormat, Locale.KOREA );
    String dTime = formatter.format ( tTime );
    return dTime;
  }
  
  /**
   * Spaces, dashes, colons and slashes are stripped first, so text in the form "yyyy-MM-dd
   * HH:mm:ss" becomes 14 digits before parsing, and null is returned when parsing fails.
   */
  public Date StrToTime(String strData){ 
    strData = strData.replaceAll(" ", "");
    strData = strData.replaceAll("-", "");
    strData = strData.replaceAll(":", "");
    strData = strData.replaceAll("/", "");
    
	SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.KOREA );
    
    try{
    	return formatter.parse(strData);    
    }catch( ParseException e ){
    	e.printStackTrace();
    	return null;
    }
  }
  
  public String NumToStr(long nData) {
	String strData = String.format("%d", nData);
	return strData;
  }
  
  /**
   * Parsing uses int, so text that is not a number or is outside the int range gives 0: "12" gives
   * 12, while "abc" gives 0.
   */
  public long StrToNum(String numStr) {
	try { 
	  return Integer.parseInt(numStr);
	} catch(NumberFormatException e) {
	  return 0;
	}

  }
  
	//=========================================================================================
	//Tracer
  public static void TRACE( String format, Object... args )
  {
	  try
  	  {
		  // A format that does not match its arguments throws here, and the catch below drops the
		  // message without output.
		  String strLog = String.format(format, args);
		  // NUL characters are shown as 'x' so they do not end up raw in the console line.
		  strLog = strLog.replace('\0', 'x');
		  strLog = "[" + vaGlobal.GetNow("HH:mm:ss.SSS") +"] "+ strLog;
		  System.out.println(strLog);
	  }catch(Exception e){
	  }
  }
  
  public static void sleep( long msec )
  {
	  try {
		  // An interrupt ends the sleep early; the thread's interrupt flag is set again.
		  Thread.sleep(msec);
	  }catch(InterruptedException e){
		  Thread.currentThread().interrupt();
	  }
  }
}
