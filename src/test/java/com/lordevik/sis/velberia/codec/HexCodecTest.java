/*
 * Checks that toHex writes uppercase pairs and that fromHex accepts either case and drops a
 * trailing odd digit ("ABC" gives one byte).
 */
package com.lordevik.sis.velberia.codec;

import static org.junit.Assert.*;

import org.junit.Test;

public class HexCodecTest {
    @Test
    public void encodesAndDecodes() {
        byte[] bytes = { 0, (byte) 0xAB, 0x7F, -1 };
        assertEquals("00AB7FFF", HexCodec.toHex(bytes));
        assertArrayEquals(bytes, HexCodec.fromHex("00ab7fFF"));
        assertArrayEquals(new byte[] { (byte) 0xAB }, HexCodec.fromHex("ABC"));
    }
}
