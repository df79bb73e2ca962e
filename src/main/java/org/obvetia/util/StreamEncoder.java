package org.obvetia.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Writes numbers in a variable-length form: seven bits a byte, lowest first, the high bit set on
 * every byte but the last. Small numbers take one byte; each read inverts its write.
 */
public class StreamEncoder {

    private StreamEncoder() {
    }

    public static void writeShort(DataOutput out, short value) throws IOException {
        write(out, value & 0xFFFF);
    }

    public static void writeInt(DataOutput out, int value) throws IOException {
        write(out, value);
    }

    public static short readShort(DataInput in) throws IOException {
        return (short) read(in);
    }

    public static int readInt(DataInput in) throws IOException {
        return read(in);
    }

    private static void write(DataOutput out, int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }

    private static int read(DataInput in) throws IOException {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = in.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }
}
