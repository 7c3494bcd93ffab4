/*
 * Declares no members; callers here cast it to GdriveSync to reach its fields.
 */
package app.gdrive;

public interface ProjectRepository {
}
