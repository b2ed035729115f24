package app.core;

import com.ixvofen.exercisetimer.R;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionUtils {

	/**
	 * Checks the permission to read images and requests it when missing,
	 * showing an explanation first if needed. Returns true if it is already granted.
	 */
	public static boolean checkStoragePermission(final Activity activity) {

		// Check if we have read permission
		int writePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
				ContextCompat.checkSelfPermission(activity,
						Manifest.permission.READ_MEDIA_IMAGES)
				: ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		final String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
				Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;

		// The request code the activity must match in onRequestPermissionsResult to handle the
		// answer.
		final int PERMISSION_ALL = 1245;

		if (writePermission != PackageManager.PERMISSION_GRANTED) {

			//  explain why the permission is needed before requesting it
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

				new AlertDialog.Builder(activity)
						.setTitle(R.string.permission_storage_title)
						.setMessage(R.string.permission_storage_body)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_ALL);
							}
						})
						.create()
						.show();

			} else {
				ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_ALL);
			}
			// Also false while a request is pending; the answer arrives later through the activity
			// callback.
			return false;
		}
		return true;
	}
}
