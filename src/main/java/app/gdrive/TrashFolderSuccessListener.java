package app.gdrive;

public class TrashFolderSuccessListener implements d.c.a.a.j.e_2 {
    public TrashFolderSuccessListener(final FolderCheckTask folderCheckTask) {
    }

    /**
     * The trash task yields no value, so success needs no further action.
     */
    @Override
    public void a(final Object o) {
    }
}
