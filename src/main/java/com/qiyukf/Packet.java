/*
 * Builds a binary message body. Values are appended to an in-memory stream as they are added, and
 * toBytes puts the key in front when it is called, so the key may be set at any time before then.
 * All numbers are written big-endian, as DataOutputStream writes them.
 */
package com.qiyukf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A message body as bytes: the key, then each value with a type tag ('S' string, 'I' int,
 * 'L' long). A string is its UTF-8 length, -1 for null, and its bytes.
 */
public class Packet {

    public static final byte TAG_STRING = 'S';
    public static final byte TAG_INT = 'I';
    public static final byte TAG_LONG = 'L';

    private String key;
    /**
     * Holds the tagged values in the order they were added. toBytes copies this stream without
     * clearing it, so repeated calls give the same bytes.
     */
    private final ByteArrayOutputStream values = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(values);

    public void setKey(String key) {
        this.key = key;
    }

    public void addString(String value) {
        try {
            out.writeByte(TAG_STRING);
            writeString(out, value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addInt(int value) {
        try {
            out.writeByte(TAG_INT);
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addLong(long value) {
        try {
            out.writeByte(TAG_LONG);
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toBytes() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            // With key "ab" and one addInt(7), the result is 4 length bytes and 2 key bytes, then
            // 1 tag byte and 4 int bytes: 11 in all.
            writeString(data, key);
            values.writeTo(data);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeString(DataOutputStream data, String value) throws IOException {
        if (value == null) {
            data.writeInt(-1);
            return;
        }
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not characters, so "é" is written with length 2.
        data.writeInt(utf8.length);
        data.write(utf8);
    }
}
