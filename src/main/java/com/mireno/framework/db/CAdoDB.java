/*
 * Wraps one JDBC connection to SQL Server, Oracle or PostgreSQL, plus one current result set,
 * behind ADO-style calls. Each Open variant builds or takes a driver URL, puts the credentials
 * into the shared props and replaces any open connection. The database type it records then steers
 * Execute and OpenRs. OpenRs fills the public Rs, either from a plain scrollable statement or, for
 * EXEC/CALL text on SQL Server and Oracle, from a procedure call whose arguments SetState parses
 * and binds. The GetRs and Move methods read Rs, so OpenRs must succeed first; most failures are
 * printed, logged through vaGlobal and kept in strErr rather than thrown.
 */
package com.mireno.framework.db;

import com.mireno.framework.vaGlobal;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

public class CAdoDB {
	public static vaGlobal	global = vaGlobal.getInstance();
	
	private String url = new String();
	/**
	 * Reused by every open; each open overwrites the user and password keys, so the last
	 * credentials given stay here.
	 */
	private Properties props = new Properties();
	private Connection conn = null;
	/**
	 * One statement of each kind is kept so that its next use, or RsClose, can close it.
	 */
	private Statement statement;
	private PreparedStatement preStatement;
	private CallableStatement callStatement;
	
	/**
	 * Current result set, set by OpenRs and read by the GetRs and Move methods; it stays null
	 * until OpenRs succeeds.
	 */
	public ResultSet Rs;

	/**
	 * Starts as 0, which equals MS_SQL, so an instance that is never opened through a typed path
	 * behaves as SQL Server.
	 */
	private int m_nDbType = 0;
	public static final int		MS_SQL	= 0;
	public static final int		ORACLE	= 1;
	public static final int		POSTGRE	= 2;

/**
*		DB OPEN
*	@param	nDbType		 	DB 종  (MS_SQL/ORCLACE)
*	@param	strIp		 	DB서버 IP ($"203.0.113.15")
*	@param	Port		 	DB Port (1521..) -1:기본값
*	@param	TnsOrDbName 	DB접속정보 (ORACLE ->TNS NAME , MSSQL DB이름)
*	@param	strId		 	ID ($"SCOTT")
*	@param	strPwd		 	Password ($"SYS")
*	@param	nOption		 	Option (0)
*	@return	성공,실패 여부를 Return
*/
public boolean Open(int nDbType, String strIp, int Port, String TnsOrDbName, String strId, String strPwd, long nOption) {
		
		// Stored before dispatch, so an unknown type is still recorded even though the call
		// returns false.
		m_nDbType = nDbType;
		
		if (nDbType == CAdoDB.MS_SQL) {			// Sql Server ..
			return OpenMssql(strIp, Port, TnsOrDbName, strId, strPwd, nOption);
		}
		else if (nDbType == CAdoDB.ORACLE) {	// Oracle
			return OpenOracle(strIp, Port, TnsOrDbName, strId, strPwd, nOption);
		}
		else if (nDbType == CAdoDB.POSTGRE) {	// postgres
			return OpenPostgre(strIp, Port, TnsOrDbName, strId, strPwd, nOption);
		}
		
		return false;
	}
	
	public boolean Open(String Url,String strId, String strPwd) {
		url=Url;
		
		// The type is found by substring, for example "jdbc:oracle:thin:@host:1521:ORCL" gives
		// ORACLE; if nothing matches, m_nDbType keeps its earlier value.
		String strLowerUrl= Url.toLowerCase();
		if(strLowerUrl.contains("sqlserver"))
			m_nDbType=CAdoDB.MS_SQL;
		else if(strLowerUrl.contains("oracle"))
			m_nDbType=CAdoDB.ORACLE;
		else if(strLowerUrl.contains("postgresql"))
			m_nDbType=CAdoDB.POSTGRE;
		
		props.setProperty("user", strId);
		props.setProperty("password", strPwd);
		
		try {
			// Any live connection is closed first so the wrapper holds only one; IsOpen also
			// reports true when its check throws.
			if (IsOpen())
				conn.close();
			
			conn = DriverManager.getConnection(Url, props);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::Open> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			// Kept for GetErr as "ERR: [code]message".
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
		}
		return false;
	}
	
	/**
	*		POSTGRESQL OPEN
	*	@param	strIp		 	DB서버 IP ($"203.0.113.15")
	*	@param	Port		 	DB Port (5432..) -1:기본값
	*	@param	Tns			 	DB이름
	*	@param	strId		 	ID ($"SCOTT")
	*	@param	strPwd		 	Password ($"SYS")
	*	@param	nOption		 	Option (0)
	*	@return	성공,실패 여부를 Return
	*/
	public boolean OpenPostgre(String strIp, int Port, String Tns,String strId, String strPwd, long nOption) {
		// Zero or negative, such as -1, selects the default port.
		if (Port <= 0)
			Port	= 5432;

		m_nDbType = CAdoDB.POSTGRE;
		url = String.format("jdbc:postgresql://%s:%d/%s",strIp, Port, Tns);

		props.setProperty("user", strId);
		props.setProperty("password", strPwd);
		
		try {
			if (IsOpen())
				conn.close();
			
			conn = DriverManager.getConnection(url, props);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::OpenPostgre> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
		}
		return false;
	}
	public boolean OpenOracle(String strIp, int Port, String Tns,String strId, String strPwd, long nOption) {
		if (Port <= 0)
			Port	= 1521;

		m_nDbType = CAdoDB.ORACLE;
		// The third argument goes in the SID position, for example
		// "jdbc:oracle:thin:@host:1521:ORCL".
		url = String.format("jdbc:oracle:thin:@%s:%d:%s",strIp, Port, Tns);

		props.setProperty("user", strId);
		props.setProperty("password", strPwd);
		
		try {
			if (IsOpen())
				conn.close();
			
			conn = DriverManager.getConnection(url, props);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::OpenOracle> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
		}
		return false;
	}
	/**
	*		MSSQL OPEN
	*	@param	strIp		DB서버 IP ($"203.0.113.15")
	*	@param	Port		DB포로 (1433) -1:기본값
	*	@param	DbName		DB이름
	*	@param	strId		ID ($"SA")
	*	@param	strPwd		Password ($"1234")
	*	@param	nOption		Option (0)
	*	@return	성공,실패 여부를 Return
	*/
	public boolean OpenMssql(String strIp, int Port, String DbName,String strId, String strPwd, long nOption) {
		if (Port <= 0)
			Port	= 1433;

		m_nDbType = CAdoDB.MS_SQL;
		url 	= String.format("jdbc:sqlserver://%s:%d;;DatabaseName=%s",strIp, Port, DbName);
		props.setProperty("user", strId);
		props.setProperty("password", strPwd);
		
		try {
			if (IsOpen()) 
				conn.close();
			
			conn = DriverManager.getConnection(url, props);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::OpenMssql>  ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
		}
		return false;
	}

	/**
	*		SQL 명령어 입력
	*	@param	strSql		sql명령어 
	*	@return	성공,실패 여부를 Return
	*/
	public boolean Execute(String strSql) {
		try {
			if (IsOpen() == false)
				return false;
			
			// Rewrites procedure calls for Oracle. "EXEC P 'a',1" becomes "CALL P 'a',1", and the
			// arguments are wrapped from the first quote to give "CALL P ('a',1)". With no quote,
			// nothing is wrapped, and every "EXEC" in the text is replaced, including any inside
			// values.
			if(m_nDbType==ORACLE && strSql.contains("EXEC"))
			{
				strSql	= strSql.replace("EXEC", "CALL");
				
				int nQuote	= strSql.indexOf("'");
				if(nQuote > 0)
					strSql	= strSql.substring(0,nQuote)+"("+strSql.substring(nQuote)+")";
			}
			
			// Closes the statement left from an earlier Execute or SetState before this one
			// replaces it.
			if(preStatement!=null) preStatement.close();
			
			preStatement = conn.prepareStatement(strSql);
			preStatement.execute();
			// Any result is thrown away, so this returns true whether or not rows were touched.
			preStatement.close();
			
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::Execute> {%s} ERR: [%d]%s", strSql, e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
		}
		return false;
	}
	
	/**
	*		Close
	*	@return	void
	*/
	public void Close() {
		try {
			if (IsOpen())
				conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	*		DB Open 상태확인
	*	@return	DB Open 여부를 반환
	*/	
	public boolean IsOpen() {
		try {
			
			// A null connection means never opened; isClosed tells whether it was opened and later
			// closed.
			if (conn == null) return false;
			if (!conn.isClosed()) return true;
			return false;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only when isClosed throws, and callers then go on as if connected.
		return true;
	}
	
	/**
	*		에러메세지 얻기
	*	@return	에러메세지
	*/	
	public String strErr;
	
	/**
	 * Returns the last stored message; a later success does not clear it.
	 */
	public String GetErr() {
		return strErr;
	}
			
	/**
	 * Turns "EXEC name args" text into a bound procedure call and returns the position of the
	 * Oracle cursor parameter, or 0. For example "EXEC P_GET 'a', 3" gives name P_GET and
	 * arguments "'a'" and "3". On SQL Server this prepares "exec P_GET ?, ?" with setString(1,"a")
	 * and setInt(2,3). On Oracle it prepares "{call P_GET(?, ?, ?)}" with a cursor at 1 and
	 * returns 1.
	 */
	private int SetState(String strSql) throws SQLException
	{
		String strProcName="";
		String strPreSql="";
		String strQuestions="";
		int nCurPos=0;
		
		// Every occurrence is removed, including any inside the procedure name or a value.
		strSql	= strSql.replace("EXEC", "");
		strSql	= strSql.replace("CALL", "");
		strSql	= strSql.replace("(", " ");
		strSql	= strSql.replace(")", "");
		strSql	= strSql.trim();
		
		// "EXEC P" with no arguments gets a space after the name, and then no parameters below.
		if (strSql.indexOf(" ") < 0)
			strSql	= strSql + " ";
		strProcName=strSql.substring(0, strSql.indexOf(" "));
		
		// What is left after the name is the comma-separated argument text, split without regard
		// to quotes, so a comma inside a quoted value splits it.
		strSql		= strSql.substring(strSql.indexOf(" "));
		strSql		= strSql.trim();
		
		// Oracle always gets a cursor slot, placed first when the caller gave no "'?'".
		if(m_nDbType==ORACLE && strSql.contains("'?'")==false)
			strSql		= String.format("'?',%s",strSql);
			
		// 파라미터 ?입력
		String[] params = strSql.isEmpty() ? new String[0] : strSql.split(",");

		for(int i=0;i< params.length;i++)
		{
			if(i==0)
				strQuestions=strQuestions+"?";
			else
				strQuestions=strQuestions+", ?";
		}
//ms		
		if(m_nDbType==MS_SQL){
			if(preStatement!=null) preStatement.close();
			strPreSql=String.format("exec %s %s", strProcName,strQuestions);
			
			preStatement	= conn.prepareStatement(strPreSql);
			preStatement.setEscapeProcessing(true);
			// 120-second limit on the procedure query.
			preStatement.setQueryTimeout(120);
			
			for(int i=0;i< params.length;i++)
			{
				params[i] = params[i].trim();
				
				// A quoted argument is bound as a string with every quote stripped; anything else
				// is bound as an int through global.StrToNum.
				if(params[i].contains("'"))
				{
					params[i]=params[i].replace("'", ""); 
					preStatement.setString(i+1, params[i]);
				}
				else
					preStatement.setInt(i+1, (int)global.StrToNum(params[i]));
			}
			// Only prepared here; OpenRs runs executeQuery on it.
			return nCurPos;
		}
//orac		
		else if(m_nDbType==ORACLE){
			if(callStatement!=null) callStatement.close();
			
			strPreSql	= String.format("{call %s(%s)}", strProcName,strQuestions);

			callStatement	= conn.prepareCall(strPreSql);
			
			for(int i=0;i< params.length;i++)
			{
				params[i] = params[i].trim();
				// '?' 자리는 커서 출력 파라미터
				if(params[i].equals("'?'"))
				{
					// If several "'?'" appear, nCurPos keeps the last one.
					callStatement.registerOutParameter(i+1, OracleTypes.CURSOR);
					nCurPos=i+1;
				}
				else if(params[i].contains("'"))
				{
					params[i]=params[i].replace("'", ""); 
					callStatement.setString(i+1, params[i]);
				}
				else
					callStatement.setInt(i+1, (int)global.StrToNum(params[i]));
			}
			// Oracle runs the call here, so the cursor can be read as soon as this returns.
			callStatement.execute();
			
			return nCurPos;
		}
		
		// For PostgreSQL nothing is prepared and 0 is returned.
		return nCurPos; 
	}
	
	/**
	*		SQL ResultSet 처리
	*	@param	strSql		sql명령어
	*	@return	성공여부를 반환
	*/	
	public boolean OpenRs(String strSql) {

		// PostgreSQL runs CALL itself, through the plain query below
		if((strSql.contains("EXEC") || strSql.contains("CALL")) && m_nDbType != POSTGRE) {
			// Procedure text on SQL Server or Oracle goes through SetState; any other text, and
			// every PostgreSQL query, takes the plain branch below.
			if(m_nDbType==MS_SQL){
				try{
					if (IsOpen()){
						SetState(strSql);
						
						Rs = preStatement.executeQuery();	
						
						return true;
					}
					return false;
				}catch (SQLException e){
					e.printStackTrace();
					strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
					return false;
				}
			}
			else if(m_nDbType==ORACLE){
				try{
					if (IsOpen())
					{
						int nCurPos=SetState(strSql);
						// Reads the result set from the cursor output parameter that SetState
						// registered.
						Rs				= ((OracleCallableStatement) callStatement).getCursor(nCurPos); 
				
						return true;
					}
					return false;
				}catch (SQLException e){
					e.printStackTrace();
					strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
					return false;
				} 
			}
			// Reached only for a stored type that is none of the constants, and it returns true
			// without setting Rs.
			return true;
		}
		else
			try {
				// When not connected, this falls through to false without setting strErr.
				if (IsOpen()) {
					if(statement!=null) statement.close();
					// Scroll-insensitive and read-only so that MovePrev, MoveFirst, MoveLast and
					// GetRsCount can move in both directions.
					statement 	= conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
					Rs 			= statement.executeQuery(strSql);
							
					return true;
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
				vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::OpenRs> {%s} ERR: [%d]%s", strSql, e.getErrorCode(), e.getMessage());
				strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			}
		return false;
	}
	
	public String GetRs(String strColName) {
		try {
			// A SQL NULL comes back as ""; the column is read twice.
			return (Rs.getString(strColName) == null) ? "" : Rs.getString(strColName);
		} catch (SQLException e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::GetRs> 필드명오류{%s} ERR: [%d]%s", strColName, e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
		}
		return "";
	}
	
	public int GetRsInt(String strColName) {
		try {
			// Under JDBC a SQL NULL reads as 0, so it cannot be told apart from a real 0.
			return Rs.getInt(strColName);
		} catch (SQLException e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::GetRs> 필드명오류{%s} ERR: [%d]%s", strColName, e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
		}
		return 0;
	}
	
	public String GetRs(int nColIndex) {
		try {
			// Unlike the by-name overload, this passes a SQL NULL back as null; the index starts
			// at 1.
			return Rs.getString(nColIndex);
		} catch (SQLException e) {
			e.printStackTrace();
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::GetRs> 필드ID오류{%d} ERR: [%d]%s", nColIndex, e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
		}
		return "";
	}
	
	public String GetColName(int nColIndex) {
		try {
			// The index is 1-based, as JDBC metadata uses.
			return Rs.getMetaData().getColumnName(nColIndex);
		} catch (SQLException e) {
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::GetColName> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			e.printStackTrace();
		}
		return "";
	}
	
	public boolean MoveNext() {
		try {
			// Moves to the next row and returns false once past the last row; it must be called
			// once before the first row can be read.
			return Rs.next();
		} catch (SQLException e) {
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::MoveNext> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			e.printStackTrace();
		}	
		return false;
	}
	
	public boolean MovePrev() {
		try {
			return Rs.previous();
		} catch (SQLException e) {
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::MovePrev> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			e.printStackTrace();
		}	
		return false;
	}
	
	public boolean MoveFirst() {
		try {
			return Rs.first();
		} catch (SQLException e) {
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::MoveFirst> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			e.printStackTrace();
		}	
		return false;
	}
	
	public void MoveBeforeFirst() {
		try {
			Rs.beforeFirst();
		} catch (SQLException e) {
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::MoveBeforeFirst> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean MoveLast() {
		try {
			return Rs.last();
		} catch (SQLException e) {
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::MoveLast> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Counts rows by jumping to the last row and reading its number, for example 3 rows give 3,
	 * and an empty set gives 0. It then rewinds to before the first row, so any current position
	 * is lost; call it before looping with MoveNext.
	 */
	public int GetRsCount() {
		try {
			int size=0;
			if (Rs != null) {
				Rs.last();
				size = Rs.getRow();
				Rs.beforeFirst();
			}
			return size;
		} catch (SQLException e) {
			vaGlobal.vaLogWrite(1, "[FAIL] <CAdoDB::GetRsCount> ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			e.printStackTrace();
		}
		return 0;
	}
	
	public void RsClose() {
		try {
			// Statements are closed before Rs, and a failure on one skips the closes after it.
			if (statement != null) 			statement.close();
			if (callStatement != null) 		callStatement.close();
			if (preStatement != null) 		preStatement.close();
			if (Rs != null) 				Rs.close();
			
		} catch (SQLException e) {
			strErr		= String.format("ERR: [%d]%s", e.getErrorCode(), e.getMessage());
			e.printStackTrace();
		}
	}
}
