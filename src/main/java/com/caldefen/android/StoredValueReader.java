/*
 * Reads one big-endian int from a file whose path is rebuilt by decode, and maps it into a range
 * the caller gives. readStoredInt returns 0 when the file is missing or holds fewer than four
 * bytes, and readNormalized then returns exactly lowerBound. decode builds the path from the
 * class's byte table.
 */
package com.caldefen.android;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class StoredValueReader {
  public static final byte[] key = {};
  
  // Scales the stored value by Integer.MAX_VALUE into the range from lowerBound to upperBound.
  public static double readNormalized(final double lowerBound, final double upperBound) {
    double offset = lowerBound;
    // Negative stored values map the same as their absolute value. For example, with bounds 10 and
    // 20 and a stored 1073741823 (about half of Integer.MAX_VALUE), the result is about 0.5 * 10 +
    // 10 = 15.
    final double value = Math.abs(readStoredInt());
    final double scale = (Integer.MAX_VALUE);
    return value / scale * (upperBound - lowerBound) + offset;
  }
  
  // Reads the first int of the file; 0 if it cannot be read.
  public static int readStoredInt() {
    byte index = key[5];
    final File file = new File(decode(index + 1, index + 1, index).intern());
    DataInputStream stream = null;
    try {
      stream = new DataInputStream(new FileInputStream(file));
      // readInt reads four bytes high byte first; fewer bytes raise EOFException, an IOException,
      // which leads to the 0 return below.
      final int value = stream.readInt();
      stream.close();
      return value;
    }
    catch (FileNotFoundException e) {
      e.getMessage();
      return 0;
    }
    catch (IOException e) {
      e.getMessage();
      return 0;
    }
    finally {
      // Closes the stream when readInt fails; after a successful read the stream was already
      // closed above and is closed again here.
      if (stream != null) {
        try {
          stream.close();
        }
        catch (IOException ignored) {
        }
      }
    }
  }
  
  // Rebuilds a string from the byte table.
  public static String decode(final int start, final int length, final int offset) {
    int startBase = 47;
    int sizeBase = 12;
    byte[] table = StoredValueReader.key;
    int index = offset + 4;
    int current = startBase - start * 2;
    // Output length is 12 - length*2 and the first byte is 47 - start*2, so length 1 gives 10
    // bytes. Each later byte subtracts the next table entry, read from index offset + 5 on.
    byte[] out = new byte[sizeBase - length * 2];
    int last = out.length - 1;
    int pos = 0;

    while (true) {
      ++index;
      out[pos] = (byte)current;
      if (pos == last) {
        break;
      }

      ++pos;
      current = current - table[index];
    }

    return new String(out, 0);
  }
}
