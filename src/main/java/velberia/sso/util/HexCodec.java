/*
 * Converts byte arrays to uppercase hexadecimal strings, two digits per byte, and parses such
 * strings back, accepting either letter case.
 */
package velberia.sso.util;

public class HexCodec {
    private static void appendHex(byte toAppend, StringBuffer s) {
        char[] hex = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E','F'} ;
        // Masking before shifting keeps the index within 0..15 despite sign extension; byte -1
        // (0xFF) gives 15 and 15, so "FF".
        int firstChar = (toAppend & 0xF0) >> 4; //isolate first character
        int secondChar = toAppend & 0x0F; //isolate second character
        s.append(hex[firstChar]);
        s.append(hex[secondChar]);
    }

    private static byte parseHexByte(char c1, char c2) {
        byte value = 0;
        // Characters outside 0-9, a-f and A-F add nothing, acting as a zero digit.
        if ((c1 >= '0') && (c1 <= '9'))
            value += (byte) (c1 - '0'); // 0-9
        else if ((c1 >= 'a') && (c1 <= 'f'))
            value += (byte) (c1 - 'a') + 10; // a-f
        else if ((c1 >= 'A') && (c1 <= 'F'))
            value += (byte) (c1 - 'A') + 10; // A-F
        // The shift narrows back to byte: first digit 'F' gives 240, stored as -16, and a second
        // 'F' then yields -1, byte 0xFF.
        value <<= 4;
        if ((c2 >= '0') && (c2 <= '9'))
            value += (byte) (c2 - '0'); // 0-9
        else if ((c2 >= 'a') && (c2 <= 'f'))
            value += (byte) (c2 - 'a') + 10; // a-f
        else if ((c2 >= 'A') && (c2 <= 'F'))
            value += (byte) (c2 - 'A') + 10; // A-F
        return value;
    }
    
    // converts byte array into a base 16 (hexadecimal) number String
    public static String toHex(byte[] data) {
        StringBuffer result = new StringBuffer();
        int length = data.length;
        for(int index = 0;index < length;index++) {
        	appendHex(data[index], result);
        }
        return result.toString();
    }

    // converts String of base 16 (hexadecimal) number into byte array
    public static byte[] fromHex(String hex) {
        if (hex == null) return null;
        // Odd-length input drops its last character, so "ABC" yields the single byte 0xAB.
        byte[] result = new byte[hex.length()/2];
        for(int i = 0; i < result.length; i++) {
            result[i] = parseHexByte(hex.charAt(i * 2), hex.charAt(i * 2 + 1)); 
        }
        return result;
    }
    
}
