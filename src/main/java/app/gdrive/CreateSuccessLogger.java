package app.gdrive;

/**
 * Runs after a successful creation; records only the file name.
 */
public class CreateSuccessLogger implements d.c.a.a.j.e_2 {
    public final String fileName;
    public CreateSuccessLogger(String name) {
        this.fileName = name;
    }
    @Override
    public void a(Object result) {
    }
}
