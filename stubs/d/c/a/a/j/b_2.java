// Stand-in for Play services' OnCanceledListener (the stand-in tasks are never cancelled).
package d.c.a.a.j;

public interface b_2 {
}
