/*
 * Runs an Apache FtpServer on loopback with a free port, a freshly generated key and one writable
 * user, then drives CVFtpSecure against it. It covers round trips over plain FTP and FTPS, a
 * refused login, recording uploads into dated folder layouts and searches for recordings by name,
 * checking files in the server's home folder directly.
 */
package com.mireno.framework.net.ftp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Random;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// A real FTP server on 127.0.0.1 that takes plain FTP and explicit FTPS, with one user
class CVFtpSecureTest {
	/**
	 * Static, so the server and its files last across all tests of the class.
	 */
	@TempDir
	static Path tmp;
	static Path home;
	static FtpServer server;
	static int nPort;

	@BeforeAll
	static void startServer() throws Exception {
		home = Files.createDirectories(tmp.resolve("home"));
		File keystore = tmp.resolve("ftp.jks").toFile();
		// The running JDK's keytool makes the RSA key the FTPS listener needs, and a nonzero exit
		// fails setup.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "ftp", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-storetype", "JKS",
				"-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
		assertEquals(0, keytool.waitFor());

		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(keystore);
		ssl.setKeystorePassword("secret");
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back once the server has started.
		listener.setPort(0);
		listener.setSslConfiguration(ssl.createSslConfiguration());

		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setFile(Files.createFile(tmp.resolve("users.properties")).toFile());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("rec");
		user.setPassword("recpw");
		user.setHomeDirectory(home.toString());
		// Without write permission the server would refuse the uploads and the folder creation.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		userManager.save(user);

		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.setUserManager(userManager);
		server = factory.createServer();
		server.start();
		nPort = factory.getListener("default").getPort();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	static CVFtpSecure Open(boolean bSSL) {
		CVFtpSecure ftp = new CVFtpSecure();
		ftp.FtpOption(nPort, bSSL, true, false);
		// Asserting the login here means every test starts on an open session.
		assertTrue(ftp.FtpOpen("127.0.0.1", "rec", "recpw"));
		return ftp;
	}

	static byte[] Put(Path file) throws Exception {
		byte[] data = new byte[70000];
		new Random(7).nextBytes(data);
		// A text-mode transfer would alter a carriage return and line feed, so the byte
		// comparisons would catch one; the fixed seed keeps the data the same on each run.
		data[10] = '\r';
		data[11] = '\n';
		Files.createDirectories(file.getParent());
		Files.write(file, data);
		return data;
	}

	@Test
	void fileGoesUpAndComesBackPlainAndSecure() throws Exception {
		for (boolean bSSL : new boolean[] { false, true }) {
			Path local = tmp.resolve("local" + bSSL + ".bin");
			byte[] data = Put(local);
			CVFtpSecure ftp = Open(bSSL);
			// The up folders do not exist yet, so the upload has to create them.
			assertTrue(ftp.UpLoad(local.toString(), "/up/" + bSSL + "/file.bin", false));
			assertArrayEquals(data, Files.readAllBytes(home.resolve("up/" + bSSL + "/file.bin")));
			Path back = tmp.resolve("back/" + bSSL + ".bin");
			// The local back folder does not exist either.
			assertTrue(ftp.DownLoad(back.toString(), "/up/" + bSSL + "/file.bin"));
			assertArrayEquals(data, Files.readAllBytes(back));
			ftp.FtpClose();
		}
	}

	@Test
	void wrongPasswordFailsToOpen() {
		CVFtpSecure ftp = new CVFtpSecure();
		ftp.FtpOption(nPort, false, true, false);
		assertFalse(ftp.FtpOpen("127.0.0.1", "rec", "wrong"));
		// Closing after a failed open must not throw.
		ftp.FtpClose();
	}

	@Test
	void recordingFilesGoToTheirDateLayouts() throws Exception {
		Path local = tmp.resolve("rec/2026121709_1001.wav");
		byte[] data = Put(local);
		CVFtpSecure ftp = Open(false);
		// The name's first eight digits give the date and the next two the hour: layout 1 splits
		// year, month and day into folders and adds wav, while layout 0 uses the date and then the
		// hour.
		assertTrue(ftp.UpLoadRec(local.toString(), "/REC", 1));
		assertTrue(ftp.UpLoadRec(local.toString(), "/REC", 0));
		ftp.FtpClose();
		assertArrayEquals(data, Files.readAllBytes(home.resolve("REC/2026/12/17/wav/2026121709_1001.wav")));
		assertArrayEquals(data, Files.readAllBytes(home.resolve("REC/20261217/09/2026121709_1001.wav")));
	}

	@Test
	void downLoadRecAllSearchesTheListedLocations() throws Exception {
		byte[] hdd2 = Put(home.resolve("HDD2/20261217/10/2026121710_2002.wav"));
		byte[] wave = Put(home.resolve("WAVE/20261217/2026121711_3003.wav"));
		CVFtpSecure ftp = Open(false);
		Path local = tmp.resolve("down/got.wav");
		// The recording is found with or without the .wav suffix, in the named location's date
		// folder or date-and-hour folder.
		assertTrue(ftp.DownLoadRecAll(local.toString(), "2026121710_2002.wav", "HDD2"));
		assertArrayEquals(hdd2, Files.readAllBytes(local));
		assertTrue(ftp.DownLoadRecAll(local.toString(), "2026121711_3003", "WAVE"));
		assertArrayEquals(wave, Files.readAllBytes(local));

		Path missing = tmp.resolve("down/none.wav");
		assertFalse(ftp.DownLoadRecAll(missing.toString(), "short.wav", "ALL"));
		// A name too short to carry a date and an absent recording both fail, and no local file is
		// left behind.
		assertFalse(ftp.DownLoadRecAll(missing.toString(), "2026121712_4004.wav", "ALL"));
		assertFalse(Files.exists(missing));
		ftp.FtpClose();
	}
}
