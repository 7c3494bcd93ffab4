// Stand-in for Play services' Continuation: turns a finished task into a value or a further task.
package d.c.a.a.j;

public interface a_2 {
    Object a(f_2 task) throws Exception;
}
