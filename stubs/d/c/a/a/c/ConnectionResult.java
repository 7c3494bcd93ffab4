// Stand-in for Play services' ConnectionResult.
package d.c.a.a.c;

public class ConnectionResult {
}
