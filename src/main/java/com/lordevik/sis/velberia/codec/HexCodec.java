/*
 * Converts byte arrays to uppercase hexadecimal strings and back, two digits per byte with the
 * high nibble first; decoding accepts either letter case.
 */
package com.lordevik.sis.velberia.codec;

public class HexCodec {

	private static void writeHexByte(byte toEncode, StringBuffer outputSb) {
		char[] encodeArray = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
			'C', 'D', 'E', 'F'
		};
		// Masking before the shift keeps the sign-extended byte in 0..15, so -1 (0xFF) gives index
		// 15 and encodes as "FF".
		int c1 = (toEncode & 0xF0) >> 4;
		int c2 = (toEncode & 0xF);
		outputSb.append(encodeArray[c1]);
		outputSb.append(encodeArray[c2]);
	}

	// Combines two hex digits into one byte; a character that is not a hex digit counts as 0.
	private static byte parseHexPair(char i, char j) {
		int n = 0;
		if (i >= '0' && i <= '9')
			n = (i - '0') << 4;
		else
			if (i >= 'a' && i <= 'f')
				n = ((i - 'a') + 10) << 4;
			else
				if (i >= 'A' && i <= 'F')
					n = ((i - 'A') + 10) << 4;

		if (j >= '0' && j <= '9')
			n += (j - '0');
		else
			if (j >= 'a' && j <= 'f')
				n += ((j - 'a') + 10);
			else
				if (j >= 'A' && j <= 'F')
					n += ((j - 'A') + 10);

		// n is at most 255, and the cast turns values above 127 negative, so "FF" yields -1.
		return (byte) (n & 0xFF);
	}

	public static String toHex(byte barray[]) {
		StringBuffer mysb = new StringBuffer();
		for (byte byt : barray)
			writeHexByte(byt, mysb);

		return mysb.toString();
	}

	public static byte[] fromHex(String hex) {
		// Integer division drops the last character of an odd-length string, so "ABC" yields one
		// byte.
		byte barr[] = new byte[hex.length() / 2];
		for (int i = 0; i < barr.length; i++)
			barr[i] = parseHexPair(hex.charAt(i * 2), hex.charAt(i * 2 + 1));

		return barr;
	}

}
