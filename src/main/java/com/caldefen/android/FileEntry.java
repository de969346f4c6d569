/*
 * Pairs a file name with its full byte contents.
 */
package com.caldefen.android;

public final class FileEntry {
    public String fileName;
    public byte[] data;

    public FileEntry(String str, byte[] bArr) {
        this.fileName = str;
        this.data = bArr;
    }
}
