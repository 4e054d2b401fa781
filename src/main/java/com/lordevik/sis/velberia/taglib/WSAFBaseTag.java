/*
 * Holds two global flags; SSOUtils counts requests only while countRequests is true.
 */
package com.lordevik.sis.velberia.taglib;

public class WSAFBaseTag {
    public static boolean strict = false;

    public static boolean countRequests = false;
}
