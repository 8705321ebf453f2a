/*
 * Wraps a Jasypt password-based string encryptor for whole values and for log text. vcEncLog marks
 * an encrypted span with STX/ETX bytes, and vcDecLog finds those markers and decrypts only the
 * spans between them, copying all other text through.
 */
package com.mireno.framework.util;

import com.mireno.framework.vaGlobal;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

public class CVEncrypt {

	private StandardPBEStringEncryptor pbeEnc = new StandardPBEStringEncryptor();

	public CVEncrypt() {
		pbeEnc.setAlgorithm("PBEWithMD5AndDES");
		// The key is the site's setting (VC.INI [MireNo] EncryptKey); the built-in one is its default
		pbeEnc.setPassword(vaGlobal.InIRead("MireNo", "EncryptKey", "CHANGE_ME", vaGlobal.vaInIGrobal()));
	}

	public CVEncrypt(String strAlgorithm, String strPassword) {
		pbeEnc.setAlgorithm(strAlgorithm);
		pbeEnc.setPassword(strPassword);
	}

	public String vcEnc(String strIn) {
		if (strIn.length() < 1)
			return strIn;
		return pbeEnc.encrypt(strIn);
	}

	/**
	 * Input under 24 characters is returned unchanged rather than passed to the decryptor.
	 */
	public String vcDec(String strIn) {
		if (strIn.length() < 24)
			return strIn;
		return pbeEnc.decrypt(strIn);
	}

	public String vcEncLog(String strIn) {
		if (strIn.length() < 1)
			return strIn;
		FindOutCustInfo custInfo = new FindOutCustInfo();

		// The whole string is encrypted only when findNum leaves custInfo.rrn non-null; otherwise
		// it is returned untouched.
		custInfo.findNum(strIn);
		// Encrypted text is wrapped in STX (0x02) / ETX (0x03) markers
		if (custInfo.rrn != null)
		{
			strIn = String.format("%c%s%c", 0x02, vcEnc(strIn), 0x03);
			return strIn;
		}
		else
			return strIn;
	}

	public String vcDecLog(String strIn) {
		String strOut = "";
		int nStartPos = 0;
		int nEndPos = 0;

		if (strIn == null || strIn.length() < 18)
			return strIn;

		while (true) {
			nStartPos = strIn.indexOf(0x02);
			if (nStartPos < 0)
			{
				strOut += strIn;
				return strOut;
			}

			nEndPos = strIn.indexOf(0x03);
			// When ETX is missing or comes before STX, the loop stops and the remaining text is
			// appended as it is.
			if ((nEndPos < 0) || (nStartPos > nEndPos))
				break;

			strOut += strIn.substring(0, nStartPos);
			strIn = strIn.substring(nStartPos + 1);

			strOut += pbeEnc.decrypt(strIn.substring(0, nEndPos - nStartPos - 1));
			strIn = strIn.substring(nEndPos - nStartPos);
		}

		strOut += strIn;
		return strOut;
	}
}
