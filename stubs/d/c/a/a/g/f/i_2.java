// Stand-in for the Maps SDK's IBitmapDescriptorFactoryDelegate.
package d.c.a.a.g.f;

public interface i_2 {
}
