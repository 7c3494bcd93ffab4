package no.landalix.rootsmap.model.file;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

import no.landalix.rootsmap.model.ModelLock;

/**
 * Backs up the app-private file "fixedPlaces" through one FileBackupHelper registered under the
 * key "myfiles2".
 */
public class MyFileBackupAgent extends BackupAgentHelper {
	
	
	public MyFileBackupAgent()
	{
		Log.i("MyFileBackupAgent", "MyFileBackupAgent");
	}

	@Override
	public void onCreate()
	{
		FileBackupHelper helper = new FileBackupHelper(this, "fixedPlaces");
		// The key names this helper's data in the backup set, so changing it leaves earlier
		// backups unmatched on restore.
		addHelper("myfiles2", helper);
		Log.i("MyFileBackupAgent", "onCreate");
	}

	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException
	{
		Log.i("TAG", "onBackup");
		// Shared model lock, held while the backed-up files are read
		synchronized (ModelLock.LOCK)
		{
			super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException
		{
			Log.i("MyFileBackupAgent", "onRestore");
			// Same lock as backup, so restored data never overwrites the file while other code
			// holding ModelLock.LOCK reads or writes it.
			synchronized (ModelLock.LOCK)
			{
				super.onRestore(data, appVersionCode, newState);
			}
		}
	
	
}
