// Stand-in for Drive's DriveContents (the stand-in's contents are d.c.a.a.g.e.j).
package d.c.a.a.d;

public interface d_2 {
}
