package com.zenvatra.tool;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One module placed in an animation frame: module index, offset and 2x2 transform.
 */
final class ScriptData {

    short m_id;
    short x;
    short y;
    byte[] bs = new byte[4];

    /**
     * Reads ten bytes: three big-endian shorts, then the four transform bytes.
     */
    ScriptData(DataInputStream dis) throws IOException {
        m_id = dis.readShort();
        x = dis.readShort();
        y = dis.readShort();
        dis.readFully(bs);
    }
}
