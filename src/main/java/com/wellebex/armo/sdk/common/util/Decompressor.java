/*
 * Inflates zlib data into a byte array. It reuses one Inflater, a 1024-byte buffer and one output
 * stream across calls, so one instance must not be used by two threads at the same time.
 */
package com.wellebex.armo.sdk.common.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

/**
 * 数据解压类<br>
 *
 * <p>
 */
public class Decompressor {

    /**
     * The Buffer
     */
    private byte[] buffer = null;

    private static int bufferSize = 1024;

    private Inflater inflater = null;

    ByteArrayOutputStream _temp_ = null;

    /**
     * Instantiates a new Decompressor.
     */
    public Decompressor() {
        buffer = new byte[bufferSize];
        inflater = new Inflater();
        _temp_ = new ByteArrayOutputStream();
    }

    /**
     * Inflate byte [ ].
     *
     * @param data the data
     * @return the byte [ ]
     * @throws Exception the exception
     */
    public byte[] inflate(byte[] data) throws Exception {

        inflater.reset();
        inflater.setInput(data);

        try {
            int nRet = 0;

            while (!inflater.finished()) {

                nRet = inflater.inflate(this.buffer);

                if (nRet == 0) {

                    // Running out of input before the stream ends stops the loop, so truncated
                    // data returns whatever was inflated so far instead of failing.
                    if (inflater.needsInput()) {
                        break;
                    } else if (inflater.needsDictionary()) {
                        throw new Exception("Need Dictionary");
                    }

                }

                _temp_.write(buffer, 0, nRet);

            }

            byte[] byteDestination = _temp_.toByteArray();
            inflater.reset();
            _temp_.reset();

            return byteDestination;
        } catch (Exception e) {
            // After a failure the old Inflater is released and replaced so the instance stays
            // usable; the exception is rethrown with only its message.
            inflater.end();
            _temp_.reset();

            inflater = new Inflater();
            throw new Exception(e.getMessage());
        }
    }
}
