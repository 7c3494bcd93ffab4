// Stand-in for Drive's DriveContents implementation: one file's bytes held in memory until d.c.a.a.d.h_2 commits them.
package d.c.a.a.g.e;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class j implements remote.drive.DriveContents {
    public final String fileId;
    private final byte[] data;
    private ByteArrayOutputStream out;

    public j(String fileId, byte[] data) {
        this.fileId = fileId;
        this.data = data;
    }

    /** getInputStream */
    public InputStream a() {
        return new ByteArrayInputStream(data);
    }

    /** getOutputStream */
    public OutputStream b() {
        if (out == null) {
            out = new ByteArrayOutputStream();
        }
        return out;
    }

    public byte[] written() {
        return out == null ? data : out.toByteArray();
    }
}
