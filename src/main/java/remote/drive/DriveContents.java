// The app's name for opened Drive contents (d.c.a.a.d.d_2); d.c.a.a.g.e.j implements it.
package remote.drive;

public interface DriveContents extends d.c.a.a.d.d_2 {
}
