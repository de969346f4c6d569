/*
 * Decides, for a requested data file, whether to keep the copy in the app's internal files
 * directory or replace it from the bundled assets, then starts an AssetCopyTask or FileLoadTask.
 * runSync hands the work to an UpdateTask on a SerialExecutor, and that task calls checkAndUpdate.
 * checkAndUpdate reads version data through readInternalVersion/readAssetVersion or
 * loadFileInfo/loadAssetInfo, picks the higher version with compareVersions, and logs failures
 * through AppContext.databaseHandler. Every literal name, separator and log text is rebuilt at
 * runtime by decodeString from the shared encodedData table, which is indexed partly through
 * keyBase. cleanupCache, deleteFile and hasEnoughSpace are standalone helpers over the same
 * directory.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;

import com.caldefen.android.internal.vguard.cache.DatabaseHandler;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public final class CacheFileManager {

  /**
   * Shared byte table read by decodeString: each string is a run of signed deltas starting at
   * baseIndex + 4. Many call sites also take their seed, index or length from single entries of
   * this same array, so changing any byte can alter more than one string.
   */
  public final static byte[] encodedData =
          {80, -122, -125, 123, 9, 1, -8, 12, -20, -2, 2, 12, 54, -73, 10, -15, -41, 10, -4, 0, 67, -71, -4,
                  -10, 4, -11, 21, -18, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, -71, -4, -4, 6,
                  54, 13, -38, -52, 20, -3, -12, -5, 10, -7, 0, 51, 25, 18, -12, 0, 60, -73, 6,
                  -5, -4, 13, -4, 67, -71, -4, -10, 4, -11, 21, -18, 12, 68, -70, -14, -1, 2,
                  -4, 81, -68, 1, -21, 1, 13, 0, 67, -9, -4, 13, -4, 67, -84, 9, 1, -8, 12,
                  -20, -2, 2, 12, 68, -70, -14, -1, 2, -4, 81, -55, 14, 1, -52, 20, -3, -12,
                  -5, 10, -7, 0, 77, -9, 18, -12, 0, 11, -2, 0, -2, -2, -1, -52, 20, -3, -12,
                  -5, 10, -7, 0, 77, -85, 11, -11, 2, -9, 8, 77, -88, 14, -2, -4, 6, 68,
                  -85, 1, -8, 15, -6, 6, 70, -85, 4, 78, -68, -10, 6, 3, -14, 77, -55, 40,
                  -35, -5, 36, 13, -38, -52, 20, -3, -12, -5, 10, -7, 0, 51, 25, 25, -3, 2,
                  8, -4, -4, 6, -23, 1, -8, 8, -14, 45, -30, -20, 18, -19, -2, 4, -4, 12,
                  -69, -12, 9, -15, 82, -79, -2, -6, 83, -70, -20, 14, -11, -2, 71, 11, -84, 17,
                  -22, 12, -6, 6, 70, -70, -9, 10, -4, 0, 67, -85, 4, 78, -69, -2, -18, 12,
                  5, -3, 9, 1, -8, 12, -20, -2, 2, 12, -34, -18, 12, 5, -3, 68, -71, -4,
                  -10, 4, -11, 21, -18, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, 6, -5,
                  19, 43, -7, -46, 2, -54, 20, -9, -4, 10, -2, -11, 6, 68, -42, -38, -7, 14,
                  -14, 3, 12, -12, 75, -46, -25, -9, -3, -4, -8, 88, -52, -23, -18, 20, 42, 25,
                  45, -41, 10, -4, 0, 67, -84, 9, 1, -8, 12, -20, -2, 2, 12, 68, -87, 16,
                  -14, -2, 9, -7, 0, 51, 25, -4, 13, -4, 67, -84, 9, 1, -8, 12, -20, -2,
                  2, 12, 68, -70, -14, -1, 2, -4, 81, -70, -20, 20, -3, -12, -5, 10, -7, 0,
                  77, -9, 14, 0, -36, -4, 6, -15, 37, -21, -14, 12, -7, 1, -14, -52, 20, -3,
                  -12, -5, 10, -7, 0, 77, -85, 11, -11, 2, -9, 8, 77, -88, 14, -2, -4, 6,
                  68, -85, 1, -8, 15, -6, 6, 70, -85, 4, 78, -68, -10, 6, 3, -14, -8, 4,
                  79, -4, -10, 4, -11, 21, -18, 12, -34, -18, 12, 5, -3, 68, -84, 9, 1, -8,
                  12, -20, -2, 2, 12, 68, -87, 16, -14, -2, 9, -7, 0, 51, 25, -43, 82, -66,
                  -16, -1, 79, -86, 4, 8, -12, 16, -4, -2, 68, -80, -4, 81, -71, -13, 12, -15,
                  10, 71, -74, -6, -6, -2, 18, -12, -1, 63, 11, -77, 6, -16, 76, -77, 82, -83,
                  12, -12, 3, 10, -3, -3, 68, -81, -3, 2, 8, -4, -4, 6, 68, -88, 13, -12,
                  11, 71, -70, -9, 10, -4, 0, 67, -87, 16, -14, -2, 9, -7, 0, -34, -8, 6,
                  -16, 14, 0, 67, -22, -20, 14, -14, 81, -84, 9, 1, -8, 12, -20, -2, 2, 12,
                  68, -87, 16, -14, -2, 9, -7, 0, 51, 25, 11, 1, -4, 1, -2, 69, -73, 6,
                  -5, -10, -2, -5, 2, 12, 34, -9, -39, -34, 78, -84, 2, 14, -3, -3, 68,
                  -77, 6, -2, -15, 83, -80, 0, 77, -69, -2, -18, 12, 5, -3, 59, 1, -4, 1,
                  -2, 69, -62, 5, -21
          };

  /**
   * Mixed into many table offsets with bitwise OR, e.g. 0x160 | 0x10 = 0x170 (368). It is public
   * and non-final, so reassigning it moves every such lookup.
   */
  public static int keyBase = 0x10;

  // decodes an obfuscated string from encodedData
  public static String decodeString(int seed, int baseIndex, int length) {
    // The result has length + 1 characters: the first is seed + 32, and each next one is the
    // previous value minus the next table byte minus one. For example, seed 40 followed by a table
    // byte of 5 gives codes 72 then 66. The running value stays an int and is cut to a byte only
    // when stored.
    int totalLength = length + 1;
    // Deltas for a given baseIndex start four entries later, so callers pass an index four before
    // the first delta.
    baseIndex += 4;
    int cur = seed + 32;
    int counter = 0;

    byte[] byteArray = new byte[totalLength];
    do {
      byteArray[counter++] = (byte) cur;

      if (counter == totalLength)
        break;

      cur = cur - encodedData[baseIndex++] - 1;
    } while (true);

    // The String(byte[], int hibyte) constructor with hibyte 0 maps each stored byte to a char
    // 0..255 without any charset; intern() makes repeated decodes of the same text share one
    // instance.
    return new String(byteArray, 0).intern();
  }

  public Context context;
  /**
   * Filled by checkAndUpdate for the ResponseFrame-based names and replaced on each such call;
   * both stay null until then because the constructor does not set them.
   */
  public ResponseFrame assetInfo, fileInfo;

  public CacheFileManager(Context context) {
    this.context = context;
  }

  // runs the update on the executor, waits for it and rethrows its error
  public final void runSync(String fileName, final ResultListener callback) throws VGException {
    // One-slot array so the task running inside the executor can hand back an exception; it is
    // read only after the wait below.
    final VGException[] errors = {null};
    SerialExecutor holder = new SerialExecutor();
    holder.execute(new UpdateTask(this, fileName, callback, holder, errors));
    // When the executor exposes a latch, this blocks until UpdateTask counts it down after
    // checkAndUpdate returns; an interrupt only prints the trace and falls through to the error
    // check.
    CountDownLatch latch = holder.latch;
    if (latch != null) {
      try {
        latch.await();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // Rethrows the wrapped failure recorded by UpdateTask.run, so the caller sees checkAndUpdate's
    // exception here.
    VGException error = errors[0];
    if (error != null) {
      throw error;
    }
  }

  // read bytes then parse
  private String readInternalVersion(String fileName) {
    // Stays empty when the file is missing or unreadable; compareVersions then fails on the empty
    // component, because Integer.parseInt("") throws NumberFormatException, which checkAndUpdate
    // catches and logs.
    String version = "";

    InputStream is = null;
    try {

      is = context.openFileInput(fileName);
      // A single read call fills at most 12 bytes and may fill fewer; parseVersion Base64-decodes
      // them and uses the first four decoded bytes as the version.
      byte[] byteBuf = new byte[12];
      is.read(byteBuf);
      version = parseVersion(byteBuf);
    } catch (FileNotFoundException ex) {
      decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
      decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
    } catch (IOException e) {
      decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
      decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
    } finally {
      // close stream
      try {
        if (is != null)
          is.close();
      } catch (IOException ex) {
        decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
        decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
      }
    }

    return version;
  }

  // read bytes then parse
  private String readAssetVersion(String fileName) {
    // Same layout as readInternalVersion, but the file comes from the APK assets through
    // AssetManager; a missing or unreadable asset also yields an empty string.
    String version = "";

    InputStream is = null;
    try {

      is = context.getAssets().open(fileName);
      byte[] byteBuf = new byte[12];
      is.read(byteBuf);
      version = parseVersion(byteBuf);
    } catch (FileNotFoundException ex) {
      decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
      decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
    } catch (IOException e) {
      decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
      decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
    } finally {
      // close stream
      try {
        if (is != null)
          is.close();
      } catch (IOException ex) {
        decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
        decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
      }
    }

    return version;
  }

  private ResponseFrame loadFileInfo(String fileName)
          throws VGException {
    try {
      InputStream inputFileStream = context.openFileInput(fileName);
      // The whole internal file is parsed by ResponseFrame; checkAndUpdate uses its code as the
      // version and its payload for the byte comparison. Any IOException, including a missing
      // file, becomes a VGException.
      byte[] data = readAllBytes(inputFileStream);
      ResponseFrame fileInfoTemp = new ResponseFrame(data); // internal file
      inputFileStream.close();
      return fileInfoTemp;
    } catch (IOException e) {
      throw new VGException(e);
    }
  }

  private ResponseFrame loadAssetInfo(String fileName)
          throws VGException {
    // get file info from asset
    AssetManager assetManager = context.getAssets();
    try {
      // Asset counterpart of loadFileInfo, with the same ResponseFrame parsing and the same
      // wrapping of IOException into VGException.
      InputStream inputAssetStream = assetManager.open(fileName);
      byte[] data = readAllBytes(inputAssetStream);
      ResponseFrame assetInfoTemp = new ResponseFrame(data); // asset file
      inputAssetStream.close();

      return assetInfoTemp;
    } catch (IOException e) {
      throw new VGException(e);
    }
  }


  /**
   * Chooses which background task serves fileName and starts it with the caller's callback; it
   * returns once tasks are started, not when they finish. Step 1 does not return, so for that name
   * the steps below can start another task as well.
   */
  public static void checkAndUpdate(CacheFileManager manager, String fileName, final ResultListener callback) throws VGException {
    // 1. Copy the file from assets when the context check asks for it

    if (decodeString(encodedData[0], keyBase | 0xa8, encodedData[42]).equals(fileName)) {

      if (Utility.shouldCopyAssets(manager.context)) {

        decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
        decodeString(-encodedData[16], 453, encodedData[222] + 1);
        (new AssetCopyTask(manager.context, callback)).execute(fileName);
      }
    }

    // 2. File exists in the internal data directory
    if (new File(manager.context.getFilesDir() + File.separator + fileName).exists()) {

      // Set just before an asset copy starts, so the existing-file load at the end is skipped; an
      // exception thrown earlier leaves it false, and then the current file is loaded.
      boolean mCopied = false;

      // For these two names both copies are parsed as ResponseFrame and compared by their code
      // field; the file is replaced only when the asset wins and its payload bytes differ.
      if (decodeString(encodedData[216], keyBase | 0xe2, encodedData[146]).equals(fileName)
              || decodeString(encodedData[216], encodedData[19], encodedData[7]).equals(fileName)) {

        // Compare the internal file against the asset file
        try {
          manager.fileInfo = manager.loadFileInfo(fileName);
          manager.assetInfo = manager.loadAssetInfo(fileName);

          String strFileCementVersion = manager.fileInfo.code;   // internal file version
          decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
          byte seedByte = encodedData[174];
          decodeString(seedByte, seedByte | 0x188, encodedData[38]);

          String strAssetCementVersion = manager.assetInfo.code; // asset file version
          decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
          seedByte = encodedData[378];
          int offset = keyBase | 0x129;
          decodeString(seedByte, offset, offset & 0x5e);

          // compareVersions returns a string rebuilt from split components, so the asset side is
          // taken only when that text equals the asset code exactly.
          String strMaxCementVersion = compareVersions(strFileCementVersion, strAssetCementVersion);
          decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
          decodeString(encodedData[199] - 1, keyBase | 0x204, keyBase | 0x8);

          if (strAssetCementVersion.equals(strMaxCementVersion)) {
            // Identical payload bytes skip the copy even when the asset side wins the version
            // test.
            if (!(Arrays.equals(manager.fileInfo.payload, manager.assetInfo.payload))) {
              mCopied = true;
              (new AssetCopyTask(manager.context, callback)).execute(fileName);   // Asset version is not older than the file version
            }
          }
        } catch (VGException e) {
          // A ResponseFrame load or parse failure is logged with its message, and the call falls
          // through to loading the existing file.
          String message = e.getMessage();
          decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
          DatabaseHandler dbHandler = AppContext.databaseHandler;
          dbHandler.log(null, decodeString(encodedData[492], -encodedData[463], encodedData[574] - 1) + message + decodeString(encodedData[4], keyBase | 0xae, encodedData[19]), false);

        } catch (Exception e) {  // To handle any exception
          // Other failures are logged, except when the message is null and free space is under the
          // hasEnoughSpace limit; only then is the exception rethrown as VGException, ending the
          // call before any file is loaded.
          String message = e.getMessage();
          decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
          if (message == null && !hasEnoughSpace()) {
            throw new VGException(e);
          }
          DatabaseHandler dbHandler = AppContext.databaseHandler;
          dbHandler.log(null, decodeString(encodedData[492], keyBase | 0x141, keyBase | 0xf) + message + decodeString(encodedData[4], keyBase | 0xae, encodedData[19]), false);
        }

      }

      // For this name only the 12-byte version headers are compared, and the asset is copied
      // whenever it wins, with no payload comparison.
      if (decodeString(encodedData[160], 0xd << 5 | 5, -encodedData [35]).equals(fileName)) {
        try {

          // Compare versions

          String strFileVersion = manager.readInternalVersion(decodeString(encodedData[160], 0xd << 5 | 5,  -encodedData [35])); // internal file version


          decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
          byte seedByte = encodedData[174];
          int offset = keyBase | 0xea;
          decodeString(seedByte, offset, offset & 0x1c);

          String strAssetVersion = manager.readAssetVersion(decodeString(encodedData[160], 0xd << 5 | 5, -encodedData [35])); // asset file version
          decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);

          decodeString(encodedData[378],encodedData[7],-encodedData[194]);
          String strMaxVersion = compareVersions(strFileVersion, strAssetVersion);
          decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
          decodeString(encodedData[199] - 1, keyBase | 0x204, keyBase | 0x8);

          if (strAssetVersion.equals(strMaxVersion)) {
            mCopied = true;
            (new AssetCopyTask(manager.context, callback)).execute(fileName);   // Asset version is not older than the file version
          }
        } catch (Exception e) {  // To handle any exception
          String message = e.getMessage();
          if (message == null && !hasEnoughSpace()) {
            throw new VGException(e);
          }
          DatabaseHandler dbHandler = AppContext.databaseHandler;
          dbHandler.log(null, decodeString(encodedData[492], encodedData[599], encodedData[599] & 0x5f) + message + decodeString(encodedData[4], keyBase | 0xae, encodedData[19]), false);
        }
      }
      // Reached when no branch started a copy, including after a logged failure and for names that
      // match no branch.
      if (!mCopied) {
        // load the existing file
        (new FileLoadTask(manager.context, callback)).execute(fileName);
      }
    } else {    // No file in the internal data directory
      // copy from assets

      decodeString(encodedData[12], 0x160 | keyBase, encodedData[44]);
      // With no internal copy the asset is always copied; step 1 may already have started a copy
      // for the same name.
      byte seedByte = encodedData[19];
      decodeString(seedByte, seedByte | 0xcc, -encodedData [45]);


      (new AssetCopyTask(manager.context, callback)).execute(fileName);


    }
  }


  /**
   * Base64-decodes the header and joins its first four bytes, each read unsigned (0..255), with a
   * decoded separator; e.g. bytes 2, 5, 0, 255 give those four numbers in that order. With fewer
   * than four decoded bytes, ByteBuffer.get throws BufferUnderflowException, which passes out of
   * the read helpers to checkAndUpdate's general handler.
   */
  public static String parseVersion(byte[] body) {
    StringBuilder result = new StringBuilder();

    int majorVersion = 0;
    int featureVersion = 0;
    int maintananceVersion = 0;
    int buildNumber = 0;
    byte[] decoded = CryptoHelper.base64Decode(body);

    ByteBuffer buffer = ByteBuffer.wrap(decoded);
    // Byte order has no effect here, since only single bytes are read.
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    majorVersion |= (buffer.get() & 0xff);
    result.append(majorVersion)
            .append(decodeString(encodedData[111], encodedData[111] | 0xb0, encodedData[19]));

    featureVersion |= (buffer.get() & 0xff);
    result.append(featureVersion)
            .append(decodeString(encodedData[111], encodedData[111] | 0xb0, encodedData[19]));

    maintananceVersion = buffer.get() & 0xff;
    result.append(maintananceVersion)
            .append(decodeString(encodedData[111], encodedData[111] | 0xb0, encodedData[19]));
    buildNumber = buffer.get() & 0xff;
    result.append(buildNumber);
    return result.toString();
  }

  /**
   * Splits both strings on a decoded delimiter and compares components as ints from the left; the
   * first unequal component decides. If the shorter list matches the start of the longer, the
   * longer wins, and equal lists return the first argument. Example: [3,1] against [3,1,2] returns
   * the second; [4] against [3,9] returns the first. Non-numeric components throw
   * NumberFormatException, and a split with no components returns null.
   */
  public static String compareVersions(String str1, String str2) {
    String max = null;
    String[] vals1 = str1.split(decodeString(encodedData[59], keyBase | 0x128, encodedData[5]));
    String[] vals2 = str2.split(decodeString(encodedData[59], keyBase | 0x128, encodedData[5]));

    int pos = 0;
    int minLength = Math.min(vals1.length, vals2.length);
    /* Swapping Based on length */
    if (vals1.length > vals2.length) {
      String temp[] = vals1;
      vals1 = vals2;
      vals2 = temp;
    }

    while (pos < minLength) {
      int a = Integer.parseInt(vals1[pos]);
      int b = Integer.parseInt(vals2[pos]);
      if (a > b) {

        // The winner is rebuilt from Arrays.toString output through one decoded replace and one
        // decoded regex removal.
        max = Arrays.toString(vals1).replace(decodeString(encodedData[7], encodedData[7] | 0x220, encodedData[5]), decodeString(encodedData[111], encodedData[111] | 0xb0, encodedData[19])).replaceAll(decodeString(encodedData[599],encodedData[3],encodedData[244]), "");
        break;
      } else if (a == b) {
        // Equal component at the last index of the shorter list while the lengths differ: the
        // longer list has extra components and wins.
        if (pos == vals1.length - 1 && vals2.length != vals1.length) {

          max = Arrays.toString(vals2).replace(decodeString(encodedData[7], encodedData[7] | 0x220, encodedData[5]), decodeString(encodedData[111], encodedData[111] | 0xb0, encodedData[19])).replaceAll(decodeString(encodedData[599],encodedData[3],encodedData[244]), "");
          break;
        } else {
          // Equal so far: vals1 is kept provisionally and the next component is checked.
          max = Arrays.toString(vals1).replace(decodeString(encodedData[7], encodedData[7] | 0x220, encodedData[5]), decodeString(encodedData[111], encodedData[111] | 0xb0, encodedData[19])).replaceAll(decodeString(encodedData[599],encodedData[3],encodedData[244]), "");
        }
      } else {
        max = Arrays.toString(vals2).replace(decodeString(encodedData[7], encodedData[7] | 0x220, encodedData[5]), decodeString(encodedData[111], encodedData[111] | 0xb0, encodedData[19])).replaceAll(decodeString(encodedData[599],encodedData[3],encodedData[244]), "");
        break;
      }
      pos++;

    }
    return max;
  }

  // deletes the known cache files from the internal data directory
  public final boolean cleanupCache() {

    // true means success; it holds the result of the last delete attempted, so a later success
    // hides an earlier failure, and it stays true when no file matches.
    boolean error = true;
    String root = context.getFilesDir().getAbsolutePath();
    File directory = new File(root + File.separator);
    File[] files = directory.listFiles();
    for (File file : files) {
      String fileName = file.getName();

      // Five names are matched case-insensitively and one as a case-sensitive prefix, so every
      // file starting with that prefix is removed.
      if (fileName.equalsIgnoreCase(decodeString(-encodedData[94], 557, encodedData[146]))
              || fileName.equalsIgnoreCase(decodeString(-encodedData[94], -encodedData[94] | 0x200, encodedData[146]))
              || fileName.startsWith(decodeString(-encodedData[94], -encodedData[94] | 0x23, encodedData[24]))
              || fileName.equalsIgnoreCase(decodeString(-encodedData[94], -encodedData[46], -encodedData[35]))
              || fileName.equalsIgnoreCase(decodeString(-encodedData[463], keyBase | 0x102, -encodedData[35]))
              || fileName.equalsIgnoreCase(decodeString(encodedData[37], keyBase | 0xae, encodedData[111]))) {

        try {
          if (file.exists()) {
            error = file.delete();
          }
        } catch (SecurityException e) {
          // A SecurityException is logged and sets the result to false, and the loop continues
          // with the remaining files.
          DatabaseHandler dbHandler = AppContext.databaseHandler;
          dbHandler.log(null, decodeString(encodedData[378], 128, -encodedData[110]) + e.toString(), false);
          error = false;
        }
      }
    }
    return error;
  }

  /**
   * Copies the stream into memory in 1024-byte chunks until read returns -1; the stream is left
   * open for the caller to close.
   */
  public static byte[] readAllBytes(InputStream inputStream) throws IOException {
    final int bufLen = 1024;
    byte[] buf = new byte[bufLen];
    int readLen;

    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    while ((readLen = inputStream.read(buf, 0, bufLen)) != -1)
      outputStream.write(buf, 0, readLen);

    outputStream.flush();

    return outputStream.toByteArray();
  }

  // Check Disk space
  public static boolean hasEnoughSpace() {
    // Free bytes = available blocks × block size on the data partition; e.g. 2,000 blocks of 4,096
    // bytes is 8,192,000, below the 10,485,760-byte (10 × 1024 × 1024) limit, so the result is
    // false. The size is logged on every call, and a second message is logged when it is under the
    // limit.
    boolean result = true;
    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    long availableSize = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    DatabaseHandler dbHandler = AppContext.databaseHandler;
    dbHandler.log(null, decodeString(encodedData[574] - 1, keyBase | 0x109, keyBase | 0xf) + availableSize, false);
    if (availableSize < 10485760) {

      dbHandler.log(null, decodeString(encodedData[378], encodedData[378] | 0x210, keyBase | 0xf), false);
      result = false;
    }
    return result;
  }


  // helper delete file from data directory
  public final boolean deleteFile(String fileName) {

    // Returns false when the file does not exist or a SecurityException occurs, otherwise the
    // result of File.delete; only an existing file's outcome or the exception is logged.
    boolean result = false;
    File file = new File(context.getFilesDir() + File.separator + fileName);

    try {
      if (file.exists()) {
        result = file.delete();

        DatabaseHandler dbHandler = AppContext.databaseHandler;
        dbHandler.log(null, decodeString(encodedData[174], 525, -encodedData[35]) + fileName + decodeString(keyBase | 0xa, keyBase | 0xa7, encodedData[5]) + result, false);
      }
    } catch (SecurityException e) {
      DatabaseHandler dbHandler = AppContext.databaseHandler;
      dbHandler.log(null, decodeString(encodedData[378], encodedData[378] | 0x158, encodedData[171]) + fileName + decodeString(encodedData[19], -encodedData[172], encodedData[225]) + e.toString(), false);
    }

    return result;
  }


}
