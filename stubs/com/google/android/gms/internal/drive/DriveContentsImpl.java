// Stand-in for Drive's DriveContents implementation: one file's bytes held in memory until com.google.android.gms.drive.DriveResourceClient commits them.
package com.google.android.gms.internal.drive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DriveContentsImpl implements remote.drive.DriveContents {
    public final String fileId;
    private final byte[] data;
    private ByteArrayOutputStream out;

    public DriveContentsImpl(String fileId, byte[] data) {
        this.fileId = fileId;
        this.data = data;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(data);
    }

    public OutputStream getOutputStream() {
        if (out == null) {
            out = new ByteArrayOutputStream();
        }
        return out;
    }

    public byte[] written() {
        return out == null ? data : out.toByteArray();
    }
}
