/*
 * Defines the wire format used between client applications and the recording service: numeric
 * packet kinds, field widths, and one mutable VCPacket that holds a packet's fields. Incoming
 * bytes from a QueueData go through SetPacket. It reads the 20-byte text header, copies the body
 * and fills fields by kind, passing kind 2000 bodies to ParseAppPacket. DataCheck then trims the
 * fields and passes each fixed one through ConvData.LeftHangle with its width. Outgoing packets
 * are built from the same fields by GetPacket, which runs DataCheck first, or as a text APP packet
 * by GetPacketApp. GetPacketName and GetPacketAppName turn kind codes into log labels.
 */
package com.mireno.framework.vccommon;

import com.mireno.framework.net.socket.QueueData;
import com.mireno.framework.net.socket.SocketHandler;
import com.mireno.framework.util.ConvData;
import com.mireno.framework.vaGlobal;

import java.util.Arrays;

/**
 * An instance is a reusable holder. SetPacket writes only the fields its kind carries, so values
 * from an earlier packet stay in the other fields until DataClear resets them.
 */
public class VCPacket { 
	
	//=====[ Packet Field Data Size ]============================================
	public final static int	TEL_SIZE		= 15;
	/**
	 * These are byte widths of fixed fields. The binary layouts in SetPacket and GetPacket step
	 * past each string field by its width plus one separator byte. The APP body read by
	 * ParseAppPacket packs its fields back to back with no separator.
	 */
	public final static int AGTID_SIZE		= 10;	//[상담사ID]
	public final static int AGTPW_SIZE		= 10;	//[비밀번호]
	public final static int AGTNM_SIZE		= 20;	//[상담사 명]
	public final static int RESNO_SIZE		= 14;	//[예약녹취번호]
	public final static int CUSTID_SIZE		= 20;	//[고객ID]
	public final static int CUSTNM_SIZE		= 20;	//[고객명]
	public final static int S_CUSTNM_SIZE	= 10;
	public final static int GROUP_SIZE		= 10;	
	public final static int TEAM_SIZE		= 10;
	public final static int PART_SIZE		= 10;	
	public final static int IPADDR_SIZE		= 15;	
	public final static int GRADE_SIZE		= 2;
	public final static int COMP_SIZE		= 2;
	public final static int BUSY_SIZE		= 10;
	public final static int CAMP_SIZE		= 10;
	public final static int DETECT_SIZE		= 2;
	public final static int BACKUP_SIZE		= 2;	
	public final static int CUSTTEL_SIZE	= 20;
	public final static int SVRCODE_SIZE	= 25;
	public final static int CALLTYPE_SIZE	= 1;
	public final static int KEYCODE_SIZE	= 20;
	public final static int RSTCODE_SIZE	= 2;
	public final static int ERRCODE_SIZE	= 10;
	public final static int RATE_SIZE		= 3;	
	public final static int DATE_SIZE		= 10;
	public final static int TIME_SIZE		= 8;
	public final static int DATETIME_SIZE	= 20;	
	public final static int RECORDFILE_SIZE	= 30;
	public final static int IMAGEFILE_SIZE	= 21;
	public final static int ERRDATA_SIZE	= 99;
	public final static int TYPE_SIZE		= 10;
	public final static int REMARK_SIZE		= 99;
	public final static int DATAID_SIZE		= 2;
	public final static int RESULT_SIZE		= 1;
	public final static int PRODNO_SIZE		= 50;
	public final static int CASEID_SIZE		= 10;
	
	//=====[ VC Kind Command (App -> vaService) ]================================
	public final static int VC_CMD             = 0x04C8;		// 1224
    /**
     * Command kinds count up from VC_CMD. Each event kind below is its command plus 100 and each
     * error kind its command plus 200, so login is 1235, its event 1335 and its error 1435.
     */
    public static final int VC_CMD_LINE_INFO        	= VC_CMD+1;		// 1225
    public static final int VC_CMD_SYSTEM_INFO       	= VC_CMD+2;		// 1226
    public static final int VC_CMD_RECORD_INFO       	= VC_CMD+3;		// 1227
    public static final int VC_CMD_LINE_STATUS       	= VC_CMD+4;		// 1228
    public static final int VC_CMD_REQ_REAL_LISTEN      = VC_CMD+5;		// 1229
    public static final int VC_CMD_END_REAL_LISTEN      = VC_CMD+6;		// 1230
	
    public static final int VC_CMD_LOGIN             	= VC_CMD+11;     // 1235
    public static final int VC_CMD_LOGOUT            	= VC_CMD+12;     // 1236
    public static final int VC_CMD_RECORD_START     	= VC_CMD+13;     // 1237
    public static final int VC_CMD_RECORD_MARK       	= VC_CMD+14;     // 1238
    public static final int VC_CMD_RECORD_END        	= VC_CMD+15;     // 1239
    public static final int VC_CMD_RECORD_WORK       	= VC_CMD+16;     // 1240
    public static final int VC_CMD_LOGIN_CONFIRM     	= VC_CMD+17;     // 1241
	public static final int VC_CMD_LOGOUT_CONFIRM       = VC_CMD+18;     // 1242
    public static final int VC_CMD_RECORD_LIST       	= VC_CMD+19;     // 1243
    public static final int VC_CMD_RECORD_CONT       	= VC_CMD+20;     // 1244
    public static final int VC_CMD_AGENT_STATE       	= VC_CMD+21;     // 1245
    public static final int VC_CMD_AGENTID_CHANGE		= VC_CMD+22;     // 1246

	public static final int VC_CMD_DIAL_START       	= VC_CMD+31;     // 1255
	public static final int VC_CMD_DIAL_STOP         	= VC_CMD+32;     // 1256
	public static final int VC_CMD_RECORD_DATA       	= VC_CMD+33;     // 1257
	
	public static final int VC_CMD_SQL_IDU			 	= VC_CMD+51;	 // 1275
	public static final int VC_CMD_SQL_SEL			 	= VC_CMD+52;     // 1276
	
    public static final int VC_CMD_SHORT_MESSAGE     	= VC_CMD+61;     // 1285
    public static final int VC_CMD_CHAT_MESSAGE      	= VC_CMD+62;     // 1286
    public static final int VC_CMD_SYSSYNC_INFO      	= VC_CMD+63;     // 1287

    public static final int VC_CMD_IMAGE_MARK       	= VC_CMD+64;     // 1288
    public static final int VC_CMD_RECFILE_INFO      	= VC_CMD+65;     // 1289
    public static final int VC_CMD_SETLINE_STATUS       = VC_CMD+66;	 // 1290

	/**
	 * This value is not read off the wire in this file. ParseAppPacket switches nKind to it when
	 * an APP login body contains the text SCM_CHECK.
	 */
	public static final int VC_CMD_SCM_CHECK			= VC_CMD+80;	 // 1304
	
    //=====[ VC Result Message(vaService -> App) ]===============================
	public final static int VC_EVT            	= VC_CMD+100;	//1324
    
	public final static int VC_EVT_LINE_INFO        	= VC_EVT+1;			//1325
    public final static int VC_EVT_SYSTEM_INFO      	= VC_EVT+2;			//1326
    public final static int VC_EVT_RECORD_INFO      	= VC_EVT+3;			//1327
    public final static int VC_EVT_LINE_STATUS      	= VC_EVT+4;			//1328
    public final static int VC_EVT_REQ_REAL_LISTEN      = VC_EVT+5;			//1329
    public final static int VC_EVT_END_REAL_LISTEN      = VC_EVT+6;			//1330
    
	public final static int VC_EVT_LOGIN            	= VC_EVT+11;    	//1335
    public final static int VC_EVT_LOGOUT           	= VC_EVT+12;    	//1336
    public final static int VC_EVT_RECORD_START     	= VC_EVT+13;      	//1337
    public final static int VC_EVT_RECORD_MARK      	= VC_EVT+14;    	//1338
    public final static int VC_EVT_RECORD_END       	= VC_EVT+15;    	//1339
    public final static int VC_EVT_RECORD_WORK      	= VC_EVT+16;		//1340
    public final static int VC_EVT_LOGIN_CONFIRM    	= VC_EVT+17;  		//1341
	public final static int VC_EVT_LOGOUT_CONFIRM   	= VC_EVT+18;   		//1342
    public final static int VC_EVT_RECORD_LIST      	= VC_EVT+19;    	//1343
    public final static int VC_EVT_RECORD_CONT      	= VC_EVT+20;		//1344
    public final static int VC_EVT_AGENT_STATE      	= VC_EVT+21;		//1345
    public final static int VC_EVT_AGENTID_CHANGE		= VC_EVT+22;    	//1346
    
    public final static int VC_EVT_DIAL_START          	= VC_EVT+31;    	//1355
	public final static int VC_EVT_DIAL_STOP           	= VC_EVT+32;    	//1356
	public final static int VC_EVT_RECORD_DATA         	= VC_EVT+33;    	//1357
		
	public final static int VC_EVT_SQL_IDU			 	= VC_EVT+51;		//1375
	public final static int VC_EVT_SQL_SEL			 	= VC_EVT+52;		//1376
	
    public final static int VC_EVT_SHORT_MESSAGE     	= VC_EVT+61;    	//1385
    public final static int VC_EVT_CHAT_MESSAGE      	= VC_EVT+62;       	//1386
    public final static int VC_EVT_SYSSYNC_INFO      	= VC_EVT+63;    	//1387
    public final static int VC_EVT_IMAGE_MARK       	= VC_EVT+64;       	//1388
	public final static int VC_EVT_RECFILE_INFO      	= VC_EVT+65;    	//1389
	public final static int VC_EVT_SETLINE_STATUS       = VC_EVT+66;		//1390

	/**
	 * For a nonzero socket event type, SetPacket sets nKind to the client-close or accept kind
	 * instead of reading a header. These kinds carry no body.
	 */
	public final static int VC_EVT_SERVER_SOCKET_CLOSE	= VC_EVT+91;    	//1415 //Server Socket 종료 메시지 
    public final static int VC_EVT_CLIENT_SOCKET_CLOSE	= VC_EVT+92;    	//1416 //Client Scoket 종료 메시지
    public final static int VC_EVT_SOCKET_ACCEPT		= VC_EVT+93;    	//1417 //Socket이 연결이 되었을 때의 메시지 
    
	//=====[ VC Error Message(vaService -> App) ]================================
	public final static int VC_ERR              = VC_EVT+100;	//1424

    public final static int VC_ERR_LINE_INFO        	= VC_ERR+1;		//1425
    public final static int VC_ERR_SYSTEM_INFO      	= VC_ERR+2;		//1426
    public final static int VC_ERR_RECORD_INFO      	= VC_ERR+3;		//1427
    public final static int VC_ERR_LINE_STATUS      	= VC_ERR+4;		//1428
    public final static int VC_ERR_REQ_REAL_LISTEN      = VC_ERR+5;		//1429
    public final static int VC_ERR_END_REAL_LISTEN      = VC_ERR+6;		//1430
    
	public final static int VC_ERR_LOGIN            	= VC_ERR+11;    //1435
    public final static int VC_ERR_LOGOUT           	= VC_ERR+12;    //1436
    public final static int VC_ERR_RECORD_START     	= VC_ERR+13;    //1437
    public final static int VC_ERR_RECORD_MARK      	= VC_ERR+14;    //1438
    public final static int VC_ERR_RECORD_END       	= VC_ERR+15;    //1439
    public final static int VC_ERR_RECORD_WORK      	= VC_ERR+16;    //1440
    
	/**
	 * This uses offset 20, so the error is 1444 while the matching command is 1245 and its event
	 * 1345. The plus-200 pairing seen for login does not give this code.
	 */
	public final static int VC_ERR_AGENT_STATE      	= VC_ERR+20;    //1444
	
	public final static int VC_ERR_DIAL_START          	= VC_ERR+31;    //1455
	public final static int VC_ERR_DIAL_STOP           	= VC_ERR+32;    //1456
	public final static int VC_ERR_RECORD_DATA         	= VC_ERR+33;    //1457
		
	public final static int VC_ERR_SQL_IDU			 	= VC_ERR+51;    //1475
	public final static int VC_ERR_SQL_SEL			 	= VC_ERR+52;    //1476
	
    public final static int VC_ERR_SHORT_MESSAGE     	= VC_ERR+61;    //1485
    public final static int VC_ERR_CHAT_MESSAGE      	= VC_ERR+62;    //1486
    public final static int VC_ERR_SYSSYNC_INFO      	= VC_ERR+63;    //1487
    public final static int VC_ERR_IMAGE_MARK        	= VC_ERR+64;    //1488
    public final static int VC_ERR_RECFILE_INFO      	= VC_ERR+65;    //1489
    public final static int VC_ERR_SETLINE_STATUS       = VC_ERR+66;	//1490
    
	//=====[ VC Application Packet Data ]========================================
	public final static int VC_APP = 2000;
	/**
	 * Two-character kind codes that open the body of a kind 2000 packet. ParseAppPacket reads them
	 * into strAppKind, and GetPacketApp writes them as the first two characters of its body.
	 */
	public final static String VC_APP_REQ_LOGIN 			= "11";
	public final static String VC_APP_REQ_LOGOUT 			= "12";
	public final static String VC_APP_REQ_RECORD_START 		= "13";
	public final static String VC_APP_REQ_RECORD_MARK 		= "14";
	public final static String VC_APP_REQ_RECORD_END 		= "15";
	public final static String VC_APP_REQ_RECORD_WORK 		= "16";
	public final static String VC_APP_REQ_SREAL_LISTEN 		= "17";
	public final static String VC_APP_REQ_EREAL_LISTEN 		= "18";
	public final static String VC_APP_REQ_RECORD_DATA 		= "19";
	public final static String VC_APP_REQ_IMAGE_MARK 		= "20";
	public final static String VC_APP_REQ_AGENT_STATE 		= "21";
	public final static String VC_APP_REQ_RECFILE_NAME 		= "22";
	public final static String VC_APP_REQ_SET_AGENT_STATE 	= "23";

	public final static String VC_APP_REQ_DIAL_START 		= "51";
	public final static String VC_APP_REQ_DIAL_STOP 		= "52";

	/**
	 * Each result code is the request code plus 20, so login 11 is answered with 31 and record
	 * file name 22 with 42.
	 */
	public final static String VC_APP_RST_LOGIN 			= "31";
	public final static String VC_APP_RST_LOGOUT 			= "32";
	public final static String VC_APP_RST_RECORD_START 		= "33";
	public final static String VC_APP_RST_RECORD_MARK 		= "34";
	public final static String VC_APP_RST_RECORD_END 		= "35";
	public final static String VC_APP_RST_RECORD_WORK 		= "36";
	public final static String VC_APP_RST_SREAL_LISTEN 		= "37";
	public final static String VC_APP_RST_EREAL_LISTEN 		= "38";
	public final static String VC_APP_RST_RECORD_DATA 		= "39";
	public final static String VC_APP_RST_IMAGE_MARK 		= "40";
	public final static String VC_APP_RST_AGENT_STATE 		= "41";
	public final static String VC_APP_RST_RECFILE_NAME 		= "42";
	/**
	 * This shares the value 23 with VC_APP_REQ_SET_AGENT_STATE. GetPacketAppName tests the request
	 * codes first, so 23 is always labelled as the request.
	 */
	public final static String VC_APP_RST_SET_AGENT_STATE 	= "23";
	
	public final static String VC_APP_RST_RECORD_DOWN		= "50";

	/**
	 * Dial results add 10 to the dial request codes: 51 pairs with 61 and 52 with 62.
	 */
	public final static String VC_APP_RST_DIAL_START 		= "61";
	public final static String VC_APP_RST_DIAL_STOP 		= "62";

	//=====[ Data Packet Class ]=================================================
	public      int nEventType 	= 0;		// Socket Event Type
	/**
	 * SetPacket takes this from the queued item and also reads the peer's host IP and name from
	 * it.
	 */
	public		SocketHandler hSock;			// Socket Handler Object
	/**
	 * SetPacket sets this from header bytes 4 to 7 or to a socket event kind. ParseAppPacket may
	 * rewrite it to VC_CMD_SCM_CHECK.
	 */
	public      int nKind 		= 0; 		// Packet Kind Code
	/**
	 * Read from header bytes 9 to 11. GetPacket and GetPacketApp always write 000 there instead of
	 * this value.
	 */
	public      int nSeq 		= 0;		// Packet Sequence
	/**
	 * After SetPacket parses a data packet, this holds the body length with the 20 header bytes
	 * already subtracted, not the total stated in the header.
	 */
	public      int nLen 		= 0; 		// Packet Length ( 6 bytes )
	/**
	 * The two-character APP code from the first body bytes of a kind 2000 packet, compared against
	 * the VC_APP_REQ and VC_APP_RST constants.
	 */
	public      String strAppKind = "";		// APP Packet Kind Code
	/**
	 * Fixed at -1, so every channel slot GetPacket writes is -1. A channel received from the wire
	 * goes into nRecvCh instead.
	 */
	public 		final int nCh = -1;			// Channel ( -1:All )	
	/**
	 * Set from the first four body bytes of the channel-plus-line layouts. DataClear puts it back
	 * to -1.
	 */
	public      int nRecvCh = -1;			// Packet Channel ( -1:All )
	public      String strLineNo		= "";	// Telephone No
	/**
	 * For VC_APP_REQ_RECORD_WORK, ParseAppPacket sets this to 3 and strWorkFlag to 1 instead of
	 * reading them from the body.
	 */
	public      String strDataKind 		= "";	// 녹취 DATA 저장요청시 Data 정보 
	public      String strWorkFlag 		= "";   // Packet 후처리 Flag
	public      String strRecordFlag 	= "";   // Recording Flag
	public      String strResultCode 	= "";	// Reply Message Result Code ( Success,Fail... )
	/**
	 * Written into the VC_EVT_LOGIN_CONFIRM body as a 99-byte field. DataCheck neither trims it
	 * nor passes it through LeftHangle.
	 */
	public      String steResultData 	= "";	// Server의 오류 메세지 
	public      String strMajorType 	= "";   // Major category
	public      String strMiddleType 	= "";   // Middle category
	public      String strMinorType 	= "";   // Minor category
	public      String strProdNo 		= "";   // 상품번호
	public      String strCaseId 		= "";   // 사례 ID
	public      String strAgentId 		= "";	// Agent ID
	public      String strKeyCode 		= "";	// Unique녹취 ID
	public      String strCompCode 		= "";	// Company/Semi-Company ID
	public      String strBusyCode 		= "";	// Channel ID
	public      String strCampCode 		= "";   // Campaign/Service ID
	public      String strCustId 		= "";   // 고객담당자 ID
	public      String strCustNm 		= "";   // 고객담당자 명
	public      String strResNo 		= "";   // 예약녹취번호
	public      String strGrade 		= "";   // 성향/장애여부 ( 등급 )
	public      String strCustTel 		= "";   // 연락처
	public      String strSvrCode 		= "";   // Customer Request Code
	public      String strCallType 		= "";   // Inbound/Outbound/transfer
	public      String strReMark 		= "";   // 기타내용
	public      String strAgentPw 		= "";   // 비밀번호
	public      String strAgentNm 		= "";   // 이름
	/**
	 * For the SQL kinds, SetPacket fills this with the whole body, and GetPacket sends it back as
	 * the whole body with no fixed width.
	 */
	public      String strSql 			= "";	// Database Query(Select/Insert/Update/Delete)
	/**
	 * Copied from the socket handler on every SetPacket call, including socket events.
	 */
	public      String strHostIp 		= "";	// Host IP Address
	public 		String strHostName		= "";
	/**
	 * Written as a 15-byte field into VC_EVT_LOGIN_CONFIRM. DataCheck does not touch it.
	 */
	public      String strSrvIP 		= "";   // Server IP Address
	public      String strErrText 		= "";	// Error Text

	/**
	 * Holds the last array built by GetPacket. Each call allocates a fresh array, so arrays
	 * returned earlier keep their contents.
	 */
	private     byte[] m_byReturn;
	/**
	 * Holds the last string built by GetPacketApp.
	 */
	private     String m_strReturn;
		
	public VCPacket(){ }
		
	
	//*******************************************
    //***[  VC Packet Data Parsing Method      ]
    //*******************************************
	public void SetPacket(QueueData qData){
		// Fills this packet from one queued item. A nonzero event type only marks a socket event
		// and reads no bytes. Otherwise the data must start with a 20-byte text header, DBP then
		// kind, sequence and length as space-separated decimal digits, followed by a body whose
		// layout depends on the kind. Only NumberFormatException from those digits is caught and
		// logged, and any fields assigned before it stay set.
		try {
			this.hSock = qData.handler;
			this.nEventType = qData.nEventType;
			
			// Host IP and name are read before the event type check, so socket events also carry
			// the peer identity.
			this.strHostIp  = this.hSock.getHostIp();
			this.strHostName= this.hSock.getHostName();

			// System & Socket Status Event 처리
			if(this.nEventType != 0){
				// Socket Server Accepted & Connected
				if(this.nEventType > 0){ 
					// A positive event type is a new connection. The packet gets the accept kind
					// and no other field changes.
					this.nKind = VCPacket.VC_EVT_SOCKET_ACCEPT;
					return;
				} else if(this.nEventType < 0){ // Socket EOF
					// A negative event type is end of stream on the client side.
					this.nKind = VCPacket.VC_EVT_CLIENT_SOCKET_CLOSE;
				}
				return;
			}
			
			// String Kind(4byte) + ' ' + String Sequence(3byte) + ' ' + String Length(6byte) + ' ' ...
			if(qData.data == null || qData.data.length < 20){
				// Fewer than 20 bytes cannot hold the header, so nothing is parsed and nKind keeps
				// its previous value.
				vaGlobal.vaLogWrite(3, "[FAIL] vcCommon-SetPacket : %s", "packet shorter than header");
				return;
			}
			// The kind is the 4 digits after the DBP prefix and a space: bytes 4 to 7 of 'DBP 1235
			// 000 000062 ' give 1235. Sequence and length follow at bytes 9 and 13, each after one
			// space.
			this.nKind = Integer.parseInt(new String(qData.data, 4, 4));
			this.nSeq  = Integer.parseInt(new String(qData.data, 9, 3));
			this.nLen  = Integer.parseInt(new String(qData.data, 13, 6));
			
			// The declared length is capped at the number of bytes that arrived. A header claiming
			// 000500 on a 62-byte buffer is treated as 62, so the body copy stays inside the
			// array.
			if(this.nLen > qData.data.length){
				this.nLen = qData.data.length;		
			}
			// A length under 20 leaves no room for the header. nKind and nSeq are already set when
			// this returns, but no body field is filled.
			if(this.nLen < 20){
				vaGlobal.vaLogWrite(3, "[FAIL] vcCommon-SetPacket : %s", "invalid packet length " + this.nLen);
				return;
			}
			// From here nLen is the body size: a 62-byte login packet leaves 42 body bytes.
			this.nLen -= 20; // Data Len = nLen - (Header:20byte)
			
			byte[] byBody = new byte[this.nLen];
			// The body is copied from offset 20, so every layout below starts its offsets at zero.
			System.arraycopy(qData.data, 20, byBody, 0, this.nLen);
			
			// Packet Kind에 따른 Parsing 처리
			int nOffset = 0;
			// Kinds without a case fall to default and get no body fields, but DataCheck still
			// runs on whatever the object already holds.
			switch(this.nKind){
				case VCPacket.VC_CMD_LINE_INFO  : 		// 1225
				case VCPacket.VC_CMD_END_REAL_LISTEN : 	// 1230
				case VCPacket.VC_CMD_LOGOUT : 	// 1236
				case VCPacket.VC_CMD_RECORD_MARK  : 	// 1238
				case VCPacket.VC_CMD_LOGOUT_CONFIRM:	// 1242
				case VCPacket.VC_CMD_AGENT_STATE :		// 1245	
				case VCPacket.VC_CMD_IMAGE_MARK:		// 1288	
				case VCPacket.VC_CMD_RECFILE_INFO :		// 1289
				case VCPacket.VC_EVT_REQ_REAL_LISTEN :	// 1329
				case VCPacket.VC_EVT_END_REAL_LISTEN : 	// 1330
				
	    			// Channel-plus-line layout: a 4-byte channel, then the 15-byte line number
	    			// plus one separator byte, 20 bytes in all. GetPacket writes the same shape
	    			// for these kinds.
	    			this.nRecvCh = ConvData.getint(byBody, nOffset); 		nOffset += 4;
	    			this.strLineNo = ConvData.byte2string(byBody, nOffset, TEL_SIZE); nOffset += TEL_SIZE+1; 	
					break;
					
				case VCPacket.VC_CMD_LOGIN : 	  // 1235
	    			// Login adds agent ID and password, each followed by one separator byte, for 4
	    			// + 16 + 11 + 11 = 42 body bytes.
	    			this.nRecvCh = ConvData.getint(byBody, nOffset); 		nOffset += 4;
	    			this.strLineNo = ConvData.byte2string(byBody, nOffset, TEL_SIZE); nOffset += TEL_SIZE+1;
	    			this.strAgentId= ConvData.byte2string(byBody, nOffset, AGTID_SIZE); nOffset += AGTID_SIZE+1;
	    			this.strAgentPw= ConvData.byte2string(byBody, nOffset, AGTPW_SIZE); nOffset += AGTPW_SIZE+1;
					break;
							
				case VCPacket.VC_CMD_LOGIN_CONFIRM: // 1241  
	    			// Login confirm and agent ID change start with the line number at offset 0,
	    			// with no channel in front.
	    			this.strLineNo = ConvData.byte2string(byBody, nOffset, TEL_SIZE); nOffset += TEL_SIZE+1; 	
	    			this.strAgentId= ConvData.byte2string(byBody, nOffset, AGTID_SIZE); nOffset += AGTID_SIZE+1; 
	    			this.strAgentPw= ConvData.byte2string(byBody, nOffset, AGTPW_SIZE); nOffset += AGTPW_SIZE+1; 
					break;
					
				// Agent ID change carries only the line number and agent ID: 16 + 11 = 27 body
				// bytes.
				case VCPacket.VC_CMD_AGENTID_CHANGE: // 1246
	    			this.strLineNo = ConvData.byte2string(byBody, nOffset, TEL_SIZE); nOffset += TEL_SIZE+1;
	    			this.strAgentId= ConvData.byte2string(byBody, nOffset, AGTID_SIZE); nOffset += AGTID_SIZE+1;
					break;
					
				case VCPacket.VC_CMD_SQL_IDU :	// 1275
				case VCPacket.VC_CMD_SQL_SEL : 	// 1276
		    		// The SQL kinds take the entire body as the statement text, with no fixed
		    		// width.
		    		this.strSql = ConvData.byte2string(byBody);
					break;	
					
				case VCPacket.VC_APP : 			// 2000 -> Application Packet
		    		// ParseAppPacket may replace nKind. It calls DataCheck itself, and this method
		    		// then calls it again.
		    		this.ParseAppPacket(byBody);
					break;
					
				default : break;
			}
			
			// Reached only for data packets, because socket events return earlier.
			this.DataCheck();
		
		} catch(NumberFormatException e){
			vaGlobal.vaLogWrite(3, "[FAIL] vcCommon-SetPacket : %s", e.toString());
		}
	}
	
	//==========================================
	//***[ vcService에서 처리되는 App 프로토콜 처리 ]
	//==========================================
	private void ParseAppPacket(byte[] byBody){
		// Reads a kind 2000 body, whose fields sit back to back with no separator: a 2-byte APP
		// code, a 15-byte line number, then the login fields or the record data and record work
		// fields. Other APP codes set only those first two fields. Any exception is logged, and
		// DataCheck still runs on the fields read so far.
		try {
			int nOffset = 0;
			// The EUC-KR text of the body is used only for the log line and the SCM_CHECK search.
			// The fields themselves are read from the raw bytes.
			String strBody = new String(byBody, "EUCKR");
			
    		this.strAppKind = ConvData.byte2string(byBody, nOffset, 2);  nOffset += 2;
    		// The offset is now 17, where every code-specific field starts.
    		this.strLineNo  = ConvData.byte2string(byBody, nOffset, TEL_SIZE);    nOffset += TEL_SIZE; 	

    		vaGlobal.vaLogWrite(5, "[recv] ParseAppPacket %s {%s}", this.GetPacketAppName(), strBody);
    		
    		// A login body that contains SCM_CHECK anywhere becomes a VC_CMD_SCM_CHECK packet, and
    		// none of its login fields are read.
    		if(this.strAppKind.equals(VCPacket.VC_APP_REQ_LOGIN) && strBody.indexOf("SCM_CHECK")>=0){

    			this.nKind = VCPacket.VC_CMD_SCM_CHECK;
    			
    		}else if(this.strAppKind.equals(VCPacket.VC_APP_REQ_LOGIN)){
	    		// Packet 전문 Login 요청 녹취 등록 ...
	    		this.strAgentId = ConvData.byte2string(byBody, nOffset, AGTID_SIZE); nOffset += AGTID_SIZE; 
	    		// The agent ID took bytes 17 to 26. The password and name follow at bytes 27 to 36
	    		// and 37 to 56.
	    		this.strAgentPw = ConvData.byte2string(byBody, nOffset, AGTPW_SIZE); nOffset += AGTPW_SIZE; 
	    		this.strAgentNm = ConvData.byte2string(byBody, nOffset, AGTNM_SIZE); nOffset += AGTNM_SIZE; 
	    	
	    	} else if(this.strAppKind.equals(VCPacket.VC_APP_REQ_RECORD_DATA) || this.strAppKind.equals(VCPacket.VC_APP_REQ_RECORD_WORK)){
	    		// Register information request packet after Recording start or recording
	    		this.strAgentId = ConvData.byte2string(byBody, nOffset, AGTID_SIZE); nOffset += AGTID_SIZE; 
	    		// After the agent ID at bytes 17 to 26, a work request carries only the record
	    		// flag at byte 27. A record data request carries data kind, record flag and work
	    		// flag at bytes 27 to 29. The shared fields below therefore start at byte 28 or
	    		// 30.
	    		if(this.strAppKind.equals(VCPacket.VC_APP_REQ_RECORD_WORK)) {
		    		this.strDataKind   = "3";
		    		this.strWorkFlag   = "1";	
		    		this.strRecordFlag = ConvData.byte2string(byBody, nOffset, 1);  nOffset += 1;
	    		} else {
		    		this.strDataKind   = ConvData.byte2string(byBody, nOffset, 1);  nOffset += 1;
		    		this.strRecordFlag = ConvData.byte2string(byBody, nOffset, 1);  nOffset += 1;
		    		this.strWorkFlag   = ConvData.byte2string(byBody, nOffset, 1);  nOffset += 1;
	    		}
	    		// From the result code on, both requests share one layout. A record data body ends
	    		// at byte 365 after the 10-byte case ID, and a work body one byte earlier at 364.
	    		this.strResultCode = ConvData.byte2string(byBody, nOffset, RSTCODE_SIZE);  nOffset += RSTCODE_SIZE; 
	    		this.strKeyCode    = ConvData.byte2string(byBody, nOffset, KEYCODE_SIZE); nOffset += KEYCODE_SIZE; 
	    		this.strCompCode   = ConvData.byte2string(byBody, nOffset, COMP_SIZE);  nOffset += COMP_SIZE; 
	    		this.strBusyCode   = ConvData.byte2string(byBody, nOffset, BUSY_SIZE); nOffset += BUSY_SIZE; 
	    		this.strCampCode   = ConvData.byte2string(byBody, nOffset, CAMP_SIZE); nOffset += CAMP_SIZE; 
	    		this.strCustId     = ConvData.byte2string(byBody, nOffset, CUSTID_SIZE); nOffset += CUSTID_SIZE; 
	    		this.strCustNm     = ConvData.byte2string(byBody, nOffset, CUSTNM_SIZE); nOffset += CUSTNM_SIZE; 
	    		this.strResNo      = ConvData.byte2string(byBody, nOffset, RESNO_SIZE); nOffset += RESNO_SIZE; 
	    		this.strGrade      = ConvData.byte2string(byBody, nOffset, GRADE_SIZE);  nOffset += GRADE_SIZE; 
	    		this.strCustTel    = ConvData.byte2string(byBody, nOffset, CUSTTEL_SIZE); nOffset += CUSTTEL_SIZE; 
	    		this.strSvrCode    = ConvData.byte2string(byBody, nOffset, SVRCODE_SIZE); nOffset += SVRCODE_SIZE; 
	    		this.strCallType   = ConvData.byte2string(byBody, nOffset, CALLTYPE_SIZE);  nOffset += CALLTYPE_SIZE; 
	    		this.strReMark     = ConvData.byte2string(byBody, nOffset, REMARK_SIZE); nOffset += REMARK_SIZE;
	    		this.strMajorType  = ConvData.byte2string(byBody, nOffset, TYPE_SIZE); nOffset += TYPE_SIZE;
	    		this.strMiddleType = ConvData.byte2string(byBody, nOffset, TYPE_SIZE); nOffset += TYPE_SIZE;
	    		this.strMinorType  = ConvData.byte2string(byBody, nOffset, TYPE_SIZE); nOffset += TYPE_SIZE;
	    		this.strProdNo     = ConvData.byte2string(byBody, nOffset, PRODNO_SIZE); nOffset += PRODNO_SIZE;
	    		this.strCaseId     = ConvData.byte2string(byBody, nOffset, CASEID_SIZE); nOffset += CASEID_SIZE;
	    	}
	
		} catch(Exception e){
			// Any exception is logged here, and the fields read before it keep their values.
			vaGlobal.vaLogWrite(3, "[FAIL] vcCommon-ParseAppPacket : %s", e.toString());
		}

		// Placed outside the try, so partly read fields are still trimmed and passed through
		// LeftHangle.
		this.DataCheck();		
	}
	
	//**********************************
    //***[  Packet Data Build Method  ]
    //**********************************
	public byte[] GetPacket(int nKind){
		
		// Builds the bytes for the given kind from this object's fields. DataCheck runs first,
		// then a zeroed 4096-byte scratch body is filled by kind, then the 20-byte header goes in
		// front. Kinds with no case produce a header-only packet of 20 bytes. Returns null if
		// building throws.
		String strHeader     = "";
		// The largest fixed layout here, VC_CMD_RECORD_DATA, uses 387 of these bytes.
		byte[] byBody 		 = new byte[4096];
		// Counts the bytes written. At the end it is the body length, used for both the header
		// length field and the copy.
		int nOffSet			 = 0;
		
		// Packet Data Check
		this.DataCheck();
		
		// Packet Body memory Init 
		Arrays.fill(byBody, 0, byBody.length, (byte)0x00);
		
		try {
			
			// Packet Kind에 따른 Data 설정 
			switch(nKind){
				case VCPacket.VC_CMD_LINE_INFO  : 		// 1225
				case VCPacket.VC_CMD_END_REAL_LISTEN : 	// 1230
				case VCPacket.VC_CMD_LOGOUT : 	// 1236
				case VCPacket.VC_CMD_RECORD_MARK : 		// 1238
				case VCPacket.VC_CMD_LOGOUT_CONFIRM:	// 1242
				case VCPacket.VC_CMD_AGENT_STATE :		// 1245	
				case VCPacket.VC_CMD_IMAGE_MARK:		// 1288	
				case VCPacket.VC_CMD_RECFILE_INFO :		// 1289
				case VCPacket.VC_EVT_REQ_REAL_LISTEN :	// 1329
				case VCPacket.VC_EVT_END_REAL_LISTEN : 	// 1330
					// The channel slot always gets nCh, which is -1. The body is 4 + 15 + 1 = 20
					// bytes, giving a 40-byte packet.
					byBody = ConvData.setint(byBody, nOffSet, this.nCh);
					nOffSet += 4;
					// The offset moves by the full field width whatever the string length, and the
					// explicit 0x00 then fills the separator byte.
					byBody = ConvData.setbytes(byBody, nOffSet, this.strLineNo);	nOffSet += TEL_SIZE; 
					byBody[nOffSet++]=0x00;	
					break;
					
				case VCPacket.VC_CMD_LOGIN : 	// 1235
		    		byBody = ConvData.setint(byBody, nOffSet, this.nCh);
					nOffSet += 4;
					byBody = ConvData.setbytes(byBody, nOffSet, this.strLineNo);	nOffSet += TEL_SIZE; 
					byBody[nOffSet++]=0x00;	
					// Adds agent ID and password with their separators for a 42-byte body, the
					// same shape SetPacket reads for login.
					byBody = ConvData.setbytes(byBody, nOffSet, this.strAgentId);	nOffSet += AGTID_SIZE;
					byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strAgentPw);	nOffSet += AGTPW_SIZE;
					byBody[nOffSet++]=0x00;	
					break;	

				case VCPacket.VC_CMD_RECORD_DATA : // 1257 녹취정보 저장 요청
		    		// Record data layout, 387 body bytes. It has the channel and line number, then
		    		// data kind, record flag and work flag as three single bytes with no
		    		// separators between them. Each remaining field takes its width plus one
		    		// separator.
		    		byBody = ConvData.setint(byBody, nOffSet, this.nCh);	 		nOffSet += 4;
					byBody = ConvData.setbytes(byBody, nOffSet, this.strLineNo);	nOffSet += TEL_SIZE;   byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strDataKind);	nOffSet += 1;
					byBody = ConvData.setbytes(byBody, nOffSet, this.strRecordFlag);nOffSet += 1;
					byBody = ConvData.setbytes(byBody, nOffSet, this.strWorkFlag);	nOffSet += 1;
					byBody = ConvData.setbytes(byBody, nOffSet, this.strResultCode);nOffSet += RSTCODE_SIZE;byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strAgentId);	nOffSet += AGTID_SIZE; byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strKeyCode);	nOffSet += KEYCODE_SIZE;byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strCompCode);	nOffSet += COMP_SIZE;   byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strBusyCode);	nOffSet += BUSY_SIZE;   byBody[nOffSet++]=0x00;		
					byBody = ConvData.setbytes(byBody, nOffSet, this.strCampCode);	nOffSet += CAMP_SIZE;   byBody[nOffSet++]=0x00;		
					byBody = ConvData.setbytes(byBody, nOffSet, this.strCustId);	nOffSet += CUSTID_SIZE; byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strCustNm);	nOffSet += CUSTNM_SIZE; byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strResNo);		nOffSet += RESNO_SIZE;  byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strGrade);		nOffSet += GRADE_SIZE;  byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strCustTel);	nOffSet += CUSTTEL_SIZE;byBody[nOffSet++]=0x00;			
					byBody = ConvData.setbytes(byBody, nOffSet, this.strSvrCode);	nOffSet += SVRCODE_SIZE;byBody[nOffSet++]=0x00;			
					byBody = ConvData.setbytes(byBody, nOffSet, this.strCallType);	nOffSet += CALLTYPE_SIZE; 			byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strReMark);	nOffSet += REMARK_SIZE; 			byBody[nOffSet++]=0x00;		
					byBody = ConvData.setbytes(byBody, nOffSet, this.strMajorType);	nOffSet += TYPE_SIZE; 			byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strMiddleType);nOffSet += TYPE_SIZE; 			byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strMinorType);	nOffSet += TYPE_SIZE; 			byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strProdNo);	nOffSet += PRODNO_SIZE; 			byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strCaseId);	nOffSet += CASEID_SIZE; 			byBody[nOffSet++]=0x00;	
		    		break;
		    				    		
				case VCPacket.VC_CMD_SQL_SEL :	// 1276
				case VCPacket.VC_CMD_SQL_IDU : 	// 1275
				case VCPacket.VC_EVT_SQL_IDU : 	// 1375
					// For the SQL kinds the scratch body is replaced by the statement bytes. The
					// offset becomes their length, so the whole statement is sent.
					byBody = ConvData.string2byte(this.strSql);
					nOffSet = byBody.length;
					break;	
		
				case VCPacket.VC_EVT_LOGIN_CONFIRM  : // 1341
		    		// Login confirm reply: channel, line number, result code, server IP, agent
		    		// name and result text. That is 4 + 16 + 3 + 16 + 21 + 100 = 160 body bytes, a
		    		// 180-byte packet.
		    		byBody = ConvData.setint(byBody, nOffSet, this.nCh);
					nOffSet += 4;
					byBody = ConvData.setbytes(byBody, nOffSet, this.strLineNo);	nOffSet += TEL_SIZE; 
					byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strResultCode);nOffSet += RSTCODE_SIZE; 
					byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strSrvIP);		nOffSet += IPADDR_SIZE; 
					byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.strAgentNm);	nOffSet += AGTNM_SIZE;
					byBody[nOffSet++]=0x00;	
					byBody = ConvData.setbytes(byBody, nOffSet, this.steResultData);nOffSet += ERRDATA_SIZE;
					byBody[nOffSet++]=0x00;	
					break;
	            		
				// No body is written, so nOffSet stays 0 and the packet is the header alone.
				default :
					break;
			}
			 
			/* Header 정보 Build
			  
			Packet Header (Total 20 Bytes)
			
			 Position	Header	Description
			------------------------------------------
			 0, 1 & 2	DBP 	Packet Prefix
			 3			  	 	
			 4 ~ 7		0000 	Packet Kind (4 bytes)
			 8			  	 	 
			 9 ~ 11		000 	Packet Sequence (3 bytes)
			 12			  	 	 
			 13 ~ 18	000000 	Packet Length (6 bytes)
			 19		  	  	 
			 
			-------------------------------------------
			*/
			m_byReturn = new byte[nOffSet + 20]; 						// 20 : Header Size
			// The format gives exactly 20 characters for kinds up to 9999. Kind 1235 with a
			// 42-byte body gives 'DBP 1235 000 000062 '. The sequence is always 000.
			strHeader = String.format("DBP %04d %03d %06d ", nKind, 0, (nOffSet + 20));
			// Only the 20 header bytes are copied, then nOffSet body bytes after them, so the
			// unused zeros of the scratch buffer are not sent.
			System.arraycopy(strHeader.getBytes(), 0, m_byReturn, 0, 20);
			System.arraycopy(byBody, 0, m_byReturn, 20, nOffSet);

		} catch(Exception e){
			vaGlobal.vaLogWrite(3, "[FAIL] vcCommon-GetPacket : %s", e.toString());
			// Any exception while building is logged, and the caller gets null instead of a
			// partial packet.
			return null;
		}

		return m_byReturn;
	}
	
	//======================================================
	// APP Packet(2000) 전송용 문자열 생성
	//======================================================
	public String GetPacketApp(String strAppKind, String strResult, String strData){
	
		try {
			String strBody = String.format("%-2s%-1s%-4s%-99s"
					, strAppKind, strResult.substring(0, 1), this.strLineNo, strData);
					
			// The length field counts the body's bytes from ConvData.string2byte, not its
			// characters, plus the 20 header bytes.
			m_strReturn = String.format("DBP %04d %03d %06d %s"
					, VCPacket.VC_APP, 0, ConvData.string2byte(strBody).length+20, strBody);
		} catch(Exception e){
			vaGlobal.vaLogWrite(3, "[FAIL] vcCommon-GetPacketApp : %s", e.toString());
			return null;
		}
	
		return m_strReturn;
	}

	//**********************************
    //***[ Packet Data Validate Method ]
    //**********************************
	public void DataCheck(){
        // Trims each field, then passes each fixed field through ConvData.LeftHangle with its
        // protocol width. Parsing and building both call it, so incoming and outgoing fields go
        // through the same steps. strLineNo is trimmed but not passed to LeftHangle, and strSrvIP,
        // steResultData and strErrText are left alone. A null field throws at trim; the stack
        // trace is printed and the fields after it stay unchanged.
        try
        {
        	// String 공백 제거
        	this.strLineNo = this.strLineNo.trim();
        	this.strDataKind = this.strDataKind.trim();
        	this.strWorkFlag = this.strWorkFlag.trim();
        	this.strRecordFlag = this.strRecordFlag.trim();
        	this.strResultCode = this.strResultCode.trim();
        	this.strMajorType = this.strMajorType.trim();
	    	this.strMiddleType = this.strMiddleType.trim();
	    	this.strMinorType  = this.strMinorType.trim();
	    	this.strProdNo     = this.strProdNo.trim();
	    	this.strCaseId     = this.strCaseId.trim();
       	    this.strAgentId 	= this.strAgentId.trim();
    		this.strKeyCode 	= this.strKeyCode.trim();
    		this.strCompCode 	= this.strCompCode.trim();
    		this.strBusyCode 	= this.strBusyCode.trim();
    		this.strCampCode 	= this.strCampCode.trim();
    		this.strCustId     = this.strCustId.trim();
    		this.strCustNm     = this.strCustNm.trim();
    		this.strResNo      = this.strResNo.trim();
    		this.strGrade      = this.strGrade.trim();
    		this.strCustTel    = this.strCustTel.trim();
    		this.strSvrCode    = this.strSvrCode.trim();
    		this.strCallType   = this.strCallType.trim();
    		this.strReMark     = this.strReMark.trim();
	       	this.strAgentPw 	= this.strAgentPw.trim();
	       	this.strSql 		= this.strSql.trim();
	       	this.strHostIp 	= this.strHostIp.trim();
	       	this.strAgentPw = this.strAgentPw.trim();
	       	this.strAgentNm = this.strAgentNm.trim();
	    	
	       	// The single-byte flags get width 1, matching the three one-byte slots in the record
	       	// data layouts.
	       	this.strDataKind = ConvData.LeftHangle(this.strDataKind, 1);
        	this.strWorkFlag = ConvData.LeftHangle(this.strWorkFlag, 1);
        	this.strRecordFlag = ConvData.LeftHangle(this.strRecordFlag, 1);
        	this.strResultCode = ConvData.LeftHangle(this.strResultCode, RSTCODE_SIZE);
        	this.strMajorType = ConvData.LeftHangle(this.strMajorType, TYPE_SIZE);
	    	this.strMiddleType = ConvData.LeftHangle(this.strMiddleType, TYPE_SIZE);
	    	this.strMinorType = ConvData.LeftHangle(this.strMinorType, TYPE_SIZE);
	    	this.strProdNo = ConvData.LeftHangle(this.strProdNo, PRODNO_SIZE);
	    	this.strCaseId = ConvData.LeftHangle(this.strCaseId, CASEID_SIZE);
	       	this.strAgentId 	= ConvData.LeftHangle(this.strAgentId,AGTID_SIZE);
    		this.strKeyCode 	= ConvData.LeftHangle(this.strKeyCode, KEYCODE_SIZE);
    		this.strCompCode 	= ConvData.LeftHangle(this.strCompCode, COMP_SIZE);
    		this.strBusyCode 	= ConvData.LeftHangle(this.strBusyCode, BUSY_SIZE);
    		this.strCampCode 	= ConvData.LeftHangle(this.strCampCode, CAMP_SIZE);
    		this.strCustId = ConvData.LeftHangle(this.strCustId, CUSTID_SIZE);
    		this.strCustNm = ConvData.LeftHangle(this.strCustNm, CUSTNM_SIZE);
    		this.strResNo = ConvData.LeftHangle(this.strResNo, RESNO_SIZE);
    		this.strGrade = ConvData.LeftHangle(this.strGrade, GRADE_SIZE);
    		this.strCustTel = ConvData.LeftHangle(this.strCustTel, CUSTTEL_SIZE);
    		this.strSvrCode = ConvData.LeftHangle(this.strSvrCode, SVRCODE_SIZE);
    		this.strCallType = ConvData.LeftHangle(this.strCallType, CALLTYPE_SIZE);
    		this.strReMark = ConvData.LeftHangle(this.strReMark, REMARK_SIZE);
			this.strAgentPw 	= ConvData.LeftHangle(this.strAgentPw,AGTPW_SIZE);
			this.strAgentNm 	= ConvData.LeftHangle(this.strAgentNm,AGTNM_SIZE);

        } catch(Exception e){
        	e.printStackTrace();
        }
	}
	
	//*****************************
	//***[ 클래스 초기화 Method  ]
	//*****************************
	public void DataClear(){
		// Resets the per-packet values to their defaults so a reused object does not carry fields
		// from its previous packet. hSock, strHostName and strErrText are not reset here.
		this.nEventType = 0;
		this.nKind    = 0;
		this.nSeq     = 0;
		this.nLen  	  = 0; 
		this.strAppKind       = "";
		this.strLineNo   = "";
		this.strDataKind = "";
		this.strWorkFlag = "";
		this.strRecordFlag = "";
		this.strResultCode = "";
		this.strMajorType = "";
	    this.strMiddleType = "";
	    this.strMinorType = "";
	    this.strProdNo = "";
	    this.strCaseId = "";
		this.strAgentId = "";
		this.strKeyCode = "";
		this.strCompCode   = "";
		this.strBusyCode   = "";
		this.strCampCode   = "";
		this.strCustId     = "";
		this.strCustNm     = "";
		this.strResNo      = "";
		this.strGrade      = "";
		this.strCustTel    = "";
		this.strSvrCode    = "";
		this.strCallType   = "";
		this.strReMark     = "";
		this.strAgentPw     = "";
		this.strSql        = "";
		this.strHostIp     = "";
		// The channel goes back to -1, the same default as in the field declaration.
		this.nRecvCh       = -1;
		this.strAgentNm    = "";
		this.strSrvIP      = "";
		this.steResultData = "";
	}	
	
	//*******************************************
	//***[ Packet Kind 별 패킷명 ]
	//*******************************************
	public String GetPacketName(){
		// Label for the kind this object currently holds.
		return this.GetPacketName(this.nKind);
	}
	
	/**
	 * Maps a kind code to 'NAME:description' and wraps it as '(code)text', so 1235 gives
	 * '(1235)VC_CMD_LOGIN:' followed by its description. Codes with no branch, such as
	 * VC_CMD_SCM_CHECK and VC_ERR_AGENT_STATE, come out as '(1304)UnKnown Packet' and
	 * '(1444)UnKnown Packet'.
	 */
	public String GetPacketName(int nKind){
		String strPktName="";
		
		if( nKind==VC_CMD_LINE_INFO ) strPktName = "VC_CMD_LINE_INFO:회선 정보 요청";
		else if( nKind==VC_CMD_SYSTEM_INFO ) strPktName = "VC_CMD_SYSTEM_INFO:시스템 정보 요청(HDD, DVD)";
		else if( nKind==VC_CMD_RECORD_INFO ) strPktName = "VC_CMD_RECORD_INFO:녹음 정보 요청";
		else if( nKind==VC_CMD_LINE_STATUS ) strPktName = "VC_CMD_LINE_STATUS:회선 상태 요청";
		else if( nKind==VC_CMD_REQ_REAL_LISTEN ) strPktName = "VC_CMD_REQ_REAL_LISTEN:실시간 청취 요청";
		else if( nKind==VC_CMD_END_REAL_LISTEN ) strPktName = "VC_CMD_END_REAL_LISTEN:실시간 청취 종료 요청";
		else if( nKind==VC_CMD_LOGIN ) strPktName = "VC_CMD_LOGIN:로그인 요청";
		else if( nKind==VC_CMD_LOGOUT ) strPktName = "VC_CMD_LOGOUT:로그아웃 요청";
		else if( nKind==VC_CMD_RECORD_START ) strPktName = "VC_CMD_RECORD_START:녹취 시작 요청";
		else if( nKind==VC_CMD_RECORD_MARK ) strPktName = "VC_CMD_RECORD_MARK:마킹(중간 위치 지정) 요청";
		else if( nKind==VC_CMD_RECORD_END ) strPktName = "VC_CMD_RECORD_END:녹취 종료 요청";
		else if( nKind==VC_CMD_RECORD_WORK ) strPktName = "VC_CMD_RECORD_WORK:후처리 정보 요청";
		else if( nKind==VC_CMD_LOGIN_CONFIRM ) strPktName = "VC_CMD_LOGIN_CONFIRM:로그인 승인 정보 요청";
		else if( nKind==VC_CMD_LOGOUT_CONFIRM ) strPktName = "VC_CMD_LOGOUT_CONFIRM:로그아웃 승인 정보 요청";
		else if( nKind==VC_CMD_RECORD_LIST ) strPktName = "VC_CMD_RECORD_LIST:녹취 목록 요청";
		else if( nKind==VC_CMD_RECORD_CONT ) strPktName = "VC_CMD_RECORD_CONT:녹취 상세 내역 요청";
		else if( nKind==VC_CMD_AGENT_STATE ) strPktName = "VC_CMD_AGENT_STATE:상담원 상태 요청";
		else if( nKind==VC_CMD_AGENTID_CHANGE ) strPktName = "VC_CMD_AGENTID_CHANGE:상담원 ID 변경 요청";
		else if( nKind==VC_CMD_DIAL_START ) strPktName = "VC_CMD_DIAL_START:Outbound Dial 시작 요청";
		else if( nKind==VC_CMD_DIAL_STOP ) strPktName = "VC_CMD_DIAL_STOP:Outbound Dial 종료 요청";
		else if( nKind==VC_CMD_RECORD_DATA ) strPktName = "VC_CMD_RECORD_DATA:녹취 DATA 저장 요청";
		else if( nKind==VC_CMD_SQL_IDU ) strPktName = "VC_CMD_SQL_IDU:Database Insert/Delete/Update 요청";
		else if( nKind==VC_CMD_SQL_SEL ) strPktName = "VC_CMD_SQL_SEL:Database Select 요청";
		else if( nKind==VC_CMD_SHORT_MESSAGE ) strPktName = "VC_CMD_SHORT_MESSAGE:단문메세지 전송 요청";
		else if( nKind==VC_CMD_CHAT_MESSAGE ) strPktName = "VC_CMD_CHAT_MESSAGE:채팅메세지 전송 요청";
		else if( nKind==VC_CMD_SYSSYNC_INFO ) strPktName = "VC_CMD_SYSSYNC_INFO:시스템 동기화 요청";	
		else if( nKind==VC_CMD_IMAGE_MARK ) strPktName = "VC_CMD_IMAGE_MARK:이미지 마킹 요청";
		else if( nKind==VC_CMD_RECFILE_INFO ) strPktName = "VC_CMD_RECFILE_INFO:녹음파일 정보 요청";
		else if( nKind==VC_CMD_SETLINE_STATUS ) strPktName = "VC_CMD_SETLINE_STATUS:회선상태 변경 요청";
		
		else if( nKind==VC_APP ) strPktName = "VC_APP:APP 통신 메세지";
		
		else if( nKind==VC_EVT_LINE_INFO ) strPktName = "VC_EVT_LINE_INFO:회선 정보 처리 결과 성공";
		else if( nKind==VC_EVT_SYSTEM_INFO ) strPktName = "VC_EVT_SYSTEM_INFO:시스템 정보 처리 결과 성공(HDD, DVD)";
		else if( nKind==VC_EVT_RECORD_INFO ) strPktName = "VC_EVT_RECORD_INFO:녹음 정보 처리 결과 성공";
		else if( nKind==VC_EVT_LINE_STATUS ) strPktName = "VC_EVT_LINE_STATUS:회선 상태 처리 결과 성공";
		else if( nKind==VC_EVT_REQ_REAL_LISTEN ) strPktName = "VC_EVT_REQ_REAL_LIST:실시간 청취 처리 결과 성공";
		else if( nKind==VC_EVT_END_REAL_LISTEN ) strPktName = "VC_EVT_END_REAL_LIST:실시간 청취 종료 처리 결과 성공";
		else if( nKind==VC_EVT_LOGIN ) strPktName = "VC_EVT_LOGIN:로그인 처리 결과 성공";
		else if( nKind==VC_EVT_LOGOUT ) strPktName = "VC_EVT_LOGOUT:로그아웃 처리 결과 성공";
		else if( nKind==VC_EVT_RECORD_START ) strPktName = "VC_EVT_RECORD_START:녹취 시작 처리 결과 성공";
		else if( nKind==VC_EVT_RECORD_MARK ) strPktName = "VC_EVT_RECORD_MARK:마킹(중간 위치 지정) 처리 결과 성공";
		else if( nKind==VC_EVT_RECORD_END ) strPktName = "VC_EVT_RECORD_END:녹취 종료 처리 결과 성공";
		else if( nKind==VC_EVT_RECORD_WORK ) strPktName = "VC_EVT_RECORD_WORK:후처리 정보 처리 결과 성공";
		else if( nKind==VC_EVT_LOGIN_CONFIRM ) strPktName = "VC_EVT_LOGIN_CONFIRM:로그인 승인 정보 결과 성공";
		else if( nKind==VC_EVT_LOGOUT_CONFIRM ) strPktName = "VC_EVT_LOGOUT_CONFIRM:로그아웃 승인 정보 결과 성공";
		else if( nKind==VC_EVT_RECORD_LIST ) strPktName = "VC_EVT_RECORD_LIST:녹취 목록 처리 결과 성공";
		else if( nKind==VC_EVT_RECORD_CONT ) strPktName = "VC_EVT_RECORD_CONT:녹취 상세 내역 처리 결과 성공";
		else if( nKind==VC_EVT_AGENT_STATE ) strPktName = "VC_EVT_AGENT_STATE:상담원 상태 요청 처리 결과 성공";
		else if( nKind==VC_EVT_AGENTID_CHANGE ) strPktName = "VC_EVT_AGENTID_CHANGE:상담원 ID 변경 처리 결과 성공";
		else if( nKind==VC_EVT_DIAL_START ) strPktName = "VC_EVT_DIAL_START:Outbound Dial 시작 처리 결과 성공";
		else if( nKind==VC_EVT_DIAL_STOP ) strPktName = "VC_EVT_DIAL_STOP:Outbound Dial 종료 처리 결과 성공";
		else if( nKind==VC_EVT_RECORD_DATA ) strPktName = "VC_EVT_RECORD_DATA:녹취 DATA 저장 처리 결과 성공";
		else if( nKind==VC_EVT_SQL_IDU ) strPktName = "VC_EVT_SQL_IDU:Database Insert/Delete/Update 처리 결과 성공";
		else if( nKind==VC_EVT_SQL_SEL ) strPktName = "VC_EVT_SQL_SEL:Database Select 처리 결과 성공";
		else if( nKind==VC_EVT_SHORT_MESSAGE ) strPktName = "VC_EVT_SHORT_MESSAGE:단문메세지 전송 처리 결과 성공";
		else if( nKind==VC_EVT_CHAT_MESSAGE ) strPktName = "VC_EVT_CHAT_MESSAGE:채팅메세지 전송 처리 결과 성공";
		else if( nKind==VC_EVT_SYSSYNC_INFO ) strPktName = "VC_EVT_SYSSYNC_INFO:시스템 동기화 전송 처리 결과 성공";
		else if( nKind==VC_EVT_IMAGE_MARK ) strPktName = "VC_EVT_IMAGE_MARK:이미지 마킹 전송 처리 결과 성공";
		else if( nKind==VC_EVT_RECFILE_INFO ) strPktName = "VC_EVT_RECFILE_INFO:녹음파일 정보 전송 처리 결과 성공";
		else if( nKind==VC_EVT_SETLINE_STATUS ) strPktName = "VC_EVT_SETLINE_STATUS:회선상태 변경 처리 결과 성공";
		
		else if( nKind==VC_EVT_SERVER_SOCKET_CLOSE ) strPktName = "VC_EVT_SERVER_SOCKET_CLOSE:Server Socket 종료";
		else if( nKind==VC_EVT_CLIENT_SOCKET_CLOSE ) strPktName = "VC_EVT_CLIENT_SOCKET_CLOSE:Client Socket 종료";
		else if( nKind==VC_EVT_SOCKET_ACCEPT ) strPktName = "VC_EVT_SOCKET_ACCEPT: Socket 연결";
		
		else if( nKind==VC_ERR_LINE_INFO ) strPktName = "VC_ERR_LINE_INFO:회선 정보 처리 결과 실패";
		else if( nKind==VC_ERR_SYSTEM_INFO ) strPktName = "VC_ERR_SYSTEM_INFO:시스템 정보 처리 결과 실패(HDD, DVD)";
		else if( nKind==VC_ERR_RECORD_INFO ) strPktName = "VC_ERR_RECORD_INFO:녹음 정보 처리 결과 실패";
		else if( nKind==VC_ERR_LINE_STATUS ) strPktName = "VC_ERR_LINE_STATUS:회선 상태 처리 결과 실패";
		else if( nKind==VC_ERR_REQ_REAL_LISTEN ) strPktName = "VC_ERR_REQ_REAL_LIS:실시간 청취 처리 결과 실패";
		else if( nKind==VC_ERR_END_REAL_LISTEN ) strPktName = "VC_ERR_END_REAL_LIS:실시간 청취 종료 처리 결과 실패";
		else if( nKind==VC_ERR_LOGIN ) strPktName = "VC_ERR_LOGIN:로그인 처리 결과 실패";
		else if( nKind==VC_ERR_LOGOUT ) strPktName = "VC_ERR_LOGOUT:로그아웃 처리 결과 실패";
		else if( nKind==VC_ERR_RECORD_START ) strPktName = "VC_ERR_RECORD_START:녹취 시작 처리 결과 실패";
		else if( nKind==VC_ERR_RECORD_MARK ) strPktName = "VC_ERR_RECORD_MARK:마킹(중간 위치 지정) 처리 결과 실패";
		else if( nKind==VC_ERR_RECORD_END ) strPktName = "VC_ERR_RECORD_END:녹취 종료 처리 결과 실패";
		else if( nKind==VC_ERR_RECORD_WORK ) strPktName = "VC_ERR_RECORD_WORK:후처리 정보 처리 결과 실패";
		else if( nKind==VC_ERR_SQL_IDU ) strPktName = "VC_ERR_SQL_IDU:Database Insert/Delete/Update 처리 결과 실패";
		else if( nKind==VC_ERR_SQL_SEL ) strPktName = "VC_ERR_SQL_SEL:Database Select 처리 결과 실패";
		else if( nKind==VC_ERR_DIAL_START ) strPktName = "VC_ERR_DIAL_START:Outbound Dial 시작 처리 결과 실패";
		else if( nKind==VC_ERR_DIAL_STOP ) strPktName = "VC_ERR_DIAL_STOP:Outbound Dial 종료 처리 결과 실패";
		else if( nKind==VC_ERR_SHORT_MESSAGE ) strPktName = "VC_ERR_SHORT_MESSAGE:단문메세지 전송 처리 결과 실패";
		else if( nKind==VC_ERR_CHAT_MESSAGE ) strPktName = "VC_ERR_CHAT_MESSAGE:채팅메세지 전송 처리 결과 실패";
		else if( nKind==VC_ERR_SYSSYNC_INFO ) strPktName = "VC_ERR_SYSSYNC_INFO:시스템 동기화 전송 처리 결과 실패";
		else if( nKind==VC_ERR_IMAGE_MARK ) strPktName = "VC_ERR_IMAGE_MARK:이미지 마킹 전송 처리 결과 실패";
		else if( nKind==VC_ERR_RECFILE_INFO ) strPktName = "VC_ERR_RECFILE_INFO:녹음파일 정보 전송 처리 결과 실패";
		else if( nKind==VC_ERR_SETLINE_STATUS ) strPktName = "VC_ERR_SETLINE_STATUS:회선상태 변경 처리 결과 실패";
		
		else strPktName = "UnKnown Packet";

		String strReturn = String.format("(%d)%s", nKind, strPktName);
		return strReturn;	
	}
		
	/**
	 * Label for the APP code in strAppKind. ParseAppPacket calls it for its receive log line.
	 */
	public String GetPacketAppName(){
		return this.GetPacketAppName(this.strAppKind);
	}
	
	//****************************************************
	//***[  APP Packet Kind 별 패킷명 ]
	//****************************************************
	public String GetPacketAppName(String strAppKind){
		
		// Maps an APP code to '(code)description'. Request codes are tested before result codes,
		// which decides the label for 23, the value both set-agent-state constants share. A null
		// code throws at the first equals call.
		String strPktName="";
		
		if( strAppKind.equals(VC_APP_REQ_LOGIN) ){
			strPktName = "로그인 요청";
		}else if( strAppKind.equals(VC_APP_REQ_LOGOUT) ){
			strPktName = "로그아웃 요청";
		}else if( strAppKind.equals(VC_APP_REQ_RECORD_START) ){
			strPktName = "녹취 시작 요청";
		}else if( strAppKind.equals(VC_APP_REQ_RECORD_MARK) ){
			strPktName = "마킹(중간 위치 지정) 요청";
		}else if( strAppKind.equals(VC_APP_REQ_RECORD_END) ){
			strPktName = "녹취 종료 요청";				
		}else if( strAppKind.equals(VC_APP_REQ_RECORD_WORK) ){
			strPktName = "후처리 정보 요청";
		}else if( strAppKind.equals(VC_APP_REQ_SREAL_LISTEN) ){
			strPktName = "실시간 청취 요청";
		}else if( strAppKind.equals(VC_APP_REQ_EREAL_LISTEN) ){
			strPktName = "실시간 청취 종료 요청";
		}else if( strAppKind.equals(VC_APP_REQ_RECORD_DATA) ){
			strPktName = "녹취 데이타 저장 정보 요청";
		}else if( strAppKind.equals(VC_APP_REQ_IMAGE_MARK) ){
			strPktName = "이미지 마킹 요청";				
		}else if( strAppKind.equals(VC_APP_REQ_AGENT_STATE) ){
			strPktName = "상담원 상태 요청";
		}else if( strAppKind.equals(VC_APP_REQ_RECFILE_NAME) ){
			strPktName = "녹음파일 이름 요청";
		}else if( strAppKind.equals(VC_APP_REQ_SET_AGENT_STATE) ){
			strPktName = "녹취상태 변경요청";
		}else if( strAppKind.equals(VC_APP_REQ_DIAL_START) ){
			strPktName = "Outbound Dial 시작 요청";
		}else if( strAppKind.equals(VC_APP_REQ_DIAL_STOP) ){
			strPktName = "Outbound Dial 종료 요청";
		
		}else if( strAppKind.equals(VC_APP_RST_LOGIN) ){
			strPktName = "로그인 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_LOGOUT) ){
			strPktName = "로그아웃 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_RECORD_START) ){
			strPktName = "녹취 시작 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_RECORD_MARK) ){
			strPktName = "마킹(중간 위치 지정) 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_RECORD_END) ){
			strPktName = "녹취 종료 요청 결과";				
		}else if( strAppKind.equals(VC_APP_RST_RECORD_WORK) ){
			strPktName = "후처리 정보 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_SREAL_LISTEN) ){
			strPktName = "실시간 청취 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_EREAL_LISTEN) ){
			strPktName = "실시간 청취 종료 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_RECORD_DATA) ){
			strPktName = "녹취 데이타 저장 정보 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_IMAGE_MARK) ){
			strPktName = "이미지 마킹 요청 결과";				
		}else if( strAppKind.equals(VC_APP_RST_AGENT_STATE) ){
			strPktName = "상담원 상태 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_RECFILE_NAME) ){
			strPktName = "녹음파일 이름 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_SET_AGENT_STATE) ){
			strPktName = "녹취상태 변경요청 결과";
				
		}else if( strAppKind.equals(VC_APP_RST_RECORD_DOWN) ){
			strPktName = "녹취서버 Socket 종료 발생";
			
		}else if( strAppKind.equals(VC_APP_RST_DIAL_START) ){
			strPktName = "Outbound Dial 시작 요청 결과";
		}else if( strAppKind.equals(VC_APP_RST_DIAL_STOP) ){
			strPktName = "Outbound Dial 종료 요청 결과";
		}
		
		// An unmatched code gives an empty string, with no brackets and no code.
		if(strPktName.length() < 1) {
			return "";
		}
		
		String strReturn = String.format("(%s)%s", strAppKind, strPktName);
				
		return strReturn;	
	}
	
}
