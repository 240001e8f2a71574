/*
 * Pairs a name with a ByteBuffer of data; both fields are public and are set by the constructor.
 */
package com.tt.xs.miniapp.msg.data;

import java.nio.ByteBuffer;

public class BufferEntry {

    public String name;

    public ByteBuffer data;

    public BufferEntry(String name, ByteBuffer data) {
        this.name = name;
        this.data = data;
    }
}
