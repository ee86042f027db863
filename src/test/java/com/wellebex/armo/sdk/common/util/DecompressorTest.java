package com.wellebex.armo.sdk.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.zip.Deflater;

import org.junit.Test;

public class DecompressorTest {

    private static byte[] deflate(byte[] plain) {
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        byte[] out = new byte[plain.length + 64];
        int n = deflater.deflate(out);
        deflater.end();
        return Arrays.copyOf(out, n);
    }

    @Test
    public void corruptPacketLeavesNothingBehindForTheNextOne() throws Exception {
        byte[] big = new byte[3000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) (i * 7 + i / 13);
        }
        byte[] corrupt = deflate(big);
        corrupt[corrupt.length - 1] ^= 0x55;           // bad checksum after all data
        byte[] good = "quote body".getBytes("UTF-8");

        Decompressor decompressor = new Decompressor();
        try {
            decompressor.inflate(corrupt);
            fail("corrupt data was accepted");
        } catch (Exception expected) {
        }
        assertArrayEquals(good, decompressor.inflate(deflate(good)));
    }
}
