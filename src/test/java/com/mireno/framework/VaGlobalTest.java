package com.mireno.framework;

import static org.junit.jupiter.api.Assertions.*;

import com.mireno.framework.util.CVEncrypt;
import com.mireno.framework.util.CWriteLog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VaGlobalTest {
	@TempDir
	Path tmp;
	vaGlobal global = vaGlobal.getInstance();

	@BeforeEach
	void installHere() {
		// set after getInstance(), whose constructor overwrites them
		vaGlobal.VA_INSTALL_INI = tmp.resolve("VC_INSTALL.INI").toString();
		vaGlobal.VA_INSTALL_PATH = tmp.toString();
	}

	@Test
	void iniValuesOfTwoSectionsReadBack() {
		String strIni = tmp.resolve("conf/A.INI").toString();
		assertTrue(vaGlobal.InIWrite("SYSTEM", "site_code", "S01", strIni));
		assertTrue(vaGlobal.InIWrite("MireNo", "Port", 9100, strIni));
		assertTrue(vaGlobal.InIWrite("MireNo", "LogEncrypt", true, strIni));
		assertEquals("S01", vaGlobal.InIRead("system", "SITE_CODE", "", strIni));
		assertEquals(9100, vaGlobal.InIRead("MireNo", "Port", 0, strIni));
		assertTrue(vaGlobal.InIRead("MireNo", "LogEncrypt", false, strIni));
	}

	@Test
	void missingFileKeyOrBadNumberGivesTheDefault() {
		String strIni = tmp.resolve("B.INI").toString();
		assertEquals("none", vaGlobal.InIRead("SYSTEM", "site_code", "none", strIni));
		vaGlobal.InIWrite("SYSTEM", "count", "many", strIni);
		assertEquals(7, vaGlobal.InIRead("SYSTEM", "count", 7, strIni));
		assertEquals("none", vaGlobal.InIRead("SYSTEM", "site_code", "none", strIni));
		assertTrue(vaGlobal.InIRead("OTHER", "count", true, strIni));
	}

	@Test
	void writeKeepsTheOtherLinesAndComments() throws IOException {
		Path ini = tmp.resolve("C.INI");
		Files.write(ini, Arrays.asList("; settings", "[A]", "path = C:\\rec\\  ", "x=1", "", "[B]", "y=2"));
		vaGlobal.InIWrite("A", "X", "5", ini.toString());
		vaGlobal.InIWrite("a", "z", "9", ini.toString());
		assertEquals(Arrays.asList("; settings", "[A]", "path = C:\\rec\\  ", "X=5", "z=9", "", "[B]", "y=2"),
				Files.readAllLines(ini));
		assertEquals("C:\\rec\\", vaGlobal.InIRead("A", "path", "", ini.toString()));
	}

	@Test
	void installPathAndSiteCode() {
		vaGlobal.InIWrite("SYSTEM", "site_code", "S01", tmp.resolve("VC.INI").toString());
		assertEquals(tmp.resolve("VC.INI").toString(), vaGlobal.vaInIGrobal());
		assertEquals("S01", global.vaSiteCode());

		// a RootPath is taken only when it names an existing folder without '/'
		vaGlobal.InIWrite("MireNo", "RootPath", "target", vaGlobal.VA_INSTALL_INI);
		assertEquals("target", vaGlobal.vaInstallPath());
		vaGlobal.InIWrite("MireNo", "RootPath", "no_such_folder", vaGlobal.VA_INSTALL_INI);
		assertEquals(tmp.toString(), vaGlobal.vaInstallPath());
	}

	@Test
	void logAtLevel3KeepsLevel2AndDropsLevel5() throws IOException {
		vaGlobal.vaLogOpen(tmp.toString(), "app", 3, false);
		vaGlobal.vaLogWrite(2, "warning %s", "kept");
		vaGlobal.vaLogWrite(5, "detail %s", "dropped");
		String strLog = ReadLog("app");
		assertTrue(strLog.contains("warning kept"));
		assertFalse(strLog.contains("detail dropped"));
	}

	@Test
	void logEncryptsTheTailOfLinesWithARegistrationNumber() throws IOException {
		vaGlobal.InIWrite("MireNo", "LogEncrypt", true, vaGlobal.vaInIGrobal());
		vaGlobal.vaLogOpen(tmp.resolve("log").toString(), "enc", 3);
		String strHead = String.join("", java.util.Collections.nCopies(75, "h"));
		vaGlobal.vaLogWrite(3, "%s cust 900101-1234567", strHead);
		vaGlobal.vaLogWrite(3, "%s plain tail", strHead);

		String[] lines = ReadLog("log/enc").split("\r\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0].contains(strHead + "\u0002") && lines[0].endsWith("\u0003"));
		assertFalse(lines[0].contains("1234567"));
		assertTrue(new CVEncrypt().vcDecLog(lines[0]).endsWith(strHead + " cust 900101-1234567"));
		assertTrue(lines[1].endsWith(strHead + " plain tail"));
		vaGlobal.vaLogEncrypt(false);
	}

	@Test
	void theDefaultKeyIsTheSiteSetting() {
		vaGlobal.InIWrite("MireNo", "EncryptKey", "site-key", vaGlobal.vaInIGrobal());
		String strEnc = new CVEncrypt().vcEnc("900101-1234567");
		assertEquals("900101-1234567", new CVEncrypt("PBEWithMD5AndDES", "site-key").vcDec(strEnc));
	}

	@Test
	void anOlderLoggerLetGoLeavesTheNewOneWriting() throws IOException {
		CWriteLog older = new CWriteLog();
		older.SetLogPath(tmp.toString());
		older.SetLogName("old");
		older.SetLogLevel(3);
		older.WriteLog(3, "first");
		vaGlobal.vaLogOpen(tmp.toString(), "new", 3, false);
		vaGlobal.vaLogWrite(3, "before");
		older.finalize();
		vaGlobal.vaLogWrite(3, "after");
		assertTrue(ReadLog("new").contains("after"));
	}

	@Test
	void timeAndNumberText() {
		assertEquals("20261217090503", global.TimeToStr(global.StrToTime("2026-12-17 09:05:03")));
		assertNull(global.StrToTime("not a time"));
		assertEquals(42, global.StrToNum("42"));
		assertEquals(0, global.StrToNum("forty"));
		assertEquals(0, global.StrToNum("3000000000"));
	}

	private String ReadLog(String strName) throws IOException {
		String strDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
		return new String(Files.readAllBytes(tmp.resolve(strName + strDate + ".log")));
	}
}
