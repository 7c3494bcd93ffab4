package app.gdrive;

/**
 * Runs after a successful update; records only the file name.
 */
public class UpdateSuccessLogger implements d.c.a.a.j.e_2 {
    public final String fileName;

    public UpdateSuccessLogger(String name) {
        this.fileName = name;
    }

    @Override
    public void a(Object result) {
    }
}
