package com.mireno.framework.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Windows INI files: [Section] lines, key=value lines and ';' comments. Section and key names
 * match regardless of case. Every call works on the file named by its own path argument.
 */
public class INIFile {

	public INIFile(String strIniPath) {
	}

	public String InIRead(String strSec, String strKey, String strDefault, String strIniPath) {
		List<String> lines = ReadLines(strIniPath);
		int nLine = FindKey(lines, FindSection(lines, strSec), strKey);
		if (nLine < 0)
			return strDefault;
		String strLine = lines.get(nLine);
		return strLine.substring(strLine.indexOf('=') + 1).trim();
	}

	public int InIRead(String strSec, String strKey, Integer nDefault, String strIniPath) {
		String strVal = InIRead(strSec, strKey, (String) null, strIniPath);
		try {
			return (strVal == null) ? nDefault : Integer.parseInt(strVal);
		} catch (NumberFormatException e) {
			return nDefault;
		}
	}

	public boolean InIWrite(String strSec, String strKey, int nData, String strIniPath) {
		return InIWrite(strSec, strKey, String.valueOf(nData), strIniPath);
	}

	// Changes only the key's line; a missing file, section or key is added
	public boolean InIWrite(String strSec, String strKey, String strData, String strIniPath) {
		List<String> lines = ReadLines(strIniPath);
		String strLine = strKey + "=" + strData;
		int nSec = FindSection(lines, strSec);
		int nLine = FindKey(lines, nSec, strKey);
		if (nLine >= 0) {
			lines.set(nLine, strLine);
		} else if (nSec < 0) {
			lines.add("[" + strSec + "]");
			lines.add(strLine);
		} else {
			// after the section's last non-blank line
			int nLast = nSec;
			for (int i = nSec + 1; i < lines.size() && !IsSection(lines.get(i)); i++) {
				if (lines.get(i).trim().length() > 0)
					nLast = i;
			}
			lines.add(nLast + 1, strLine);
		}

		try {
			File file = new File(strIniPath);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			Files.write(file.toPath(), (String.join(System.lineSeparator(), lines) + System.lineSeparator()).getBytes());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	private List<String> ReadLines(String strIniPath) {
		try {
			String strText = new String(Files.readAllBytes(new File(strIniPath).toPath()));
			List<String> lines = new ArrayList<String>(Arrays.asList(strText.split("\r?\n")));
			if (strText.length() == 0)
				lines.clear();
			return lines;
		} catch (IOException e) {
			return new ArrayList<String>();
		}
	}

	private boolean IsSection(String strLine) {
		strLine = strLine.trim();
		return strLine.startsWith("[") && strLine.endsWith("]");
	}

	// Index of the [strSec] line, or -1
	private int FindSection(List<String> lines, String strSec) {
		for (int i = 0; i < lines.size(); i++) {
			String strLine = lines.get(i).trim();
			if (IsSection(strLine) && strLine.substring(1, strLine.length() - 1).trim().equalsIgnoreCase(strSec))
				return i;
		}
		return -1;
	}

	// Index of the key's line within the section at nSec, or -1
	private int FindKey(List<String> lines, int nSec, String strKey) {
		if (nSec < 0)
			return -1;
		for (int i = nSec + 1; i < lines.size() && !IsSection(lines.get(i)); i++) {
			String strLine = lines.get(i);
			int nPos = strLine.indexOf('=');
			if (nPos > 0 && !strLine.trim().startsWith(";") && strLine.substring(0, nPos).trim().equalsIgnoreCase(strKey))
				return i;
		}
		return -1;
	}
}
