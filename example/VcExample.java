import com.mireno.framework.net.socket.QueueData;
import com.mireno.framework.net.socket.SocketHandler;
import com.mireno.framework.vccommon.VCCommon;
import com.mireno.framework.vccommon.VCPacket;

/**
 * A caller of the library: serves a port, connects to it, sends a login for a line and an agent,
 * answers it on the serving side and exits once the answer is back.
 * Usage: java -cp "target/classes:target/dependency/*" example/VcExample.java PORT LINE AGENT
 */
public class VcExample extends VCCommon {

	public static void main(String[] args) {
		VcExample example = new VcExample();
		if (!example.vcServerSocketCreate(Integer.parseInt(args[0]))) {
			System.out.println("cannot serve port " + args[0]);
			System.exit(1);
		}
		SocketHandler hSock = example.vcClientSocketConnect("127.0.0.1", Integer.parseInt(args[0]));

		VCPacket login = new VCPacket();
		login.strLineNo = args[1];
		login.strAgentId = args[2];
		hSock.SendData(login.GetPacket(VCPacket.VC_CMD_LOGIN));
	}

	public void OnRecvVcCommon(VCPacket vcPacket) {
		System.out.printf("%s, body %d bytes%n", vcPacket.GetPacketName(), vcPacket.nLen);

		if (vcPacket.nKind == VCPacket.VC_CMD_LOGIN) {
			System.out.printf("  line[%s] agent[%s]%n", vcPacket.strLineNo, vcPacket.strAgentId);
			VCPacket answer = new VCPacket();
			answer.strLineNo = vcPacket.strLineNo;
			answer.strResultCode = "00";
			answer.strAgentNm = vcPacket.strAgentId;
			vcPacket.hSock.SendData(answer.GetPacket(VCPacket.VC_EVT_LOGIN_CONFIRM));
		} else if (vcPacket.nKind == VCPacket.VC_EVT_LOGIN_CONFIRM) {
			System.exit(0);
		}
	}

	public void OnRecvData(QueueData qData) {
	}
}
