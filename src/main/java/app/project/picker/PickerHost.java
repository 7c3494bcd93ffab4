/*
 * Marker interface with no members, implemented by FileHelperImpl.
 */
package app.project.picker;

public interface PickerHost
{
}
