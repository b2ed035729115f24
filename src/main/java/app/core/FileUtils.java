package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileUtils {

	/**
	 * Returns the file extension (without dot) for a given Uri.
	 */
	public static String getFileExtension(Context context, Uri uri) {
		// The uri must have a scheme; getScheme is dereferenced directly.
		if (uri.getScheme().equals("content")) {
			ContentResolver resolver = context.getContentResolver();
			String mimeType = resolver.getType(uri);
			// content URIs use the resolver's MIME type; an unknown type yields null.
			return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		} else {
			// Other URIs take the extension from the path.
			return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
		}
	}

	/**
	 * Saves a Bitmap to a .jpg file inside the given directory.
	 * @param bitmap Bitmap to save
	 * @param dir    Folder where the file should be saved
	 * @param fileName Name without extension
	 * @return The saved File or null if saving failed
	 */
	public static File saveBitmapAsJpeg(Bitmap bitmap, File dir, String fileName) {
		// fileName has no extension; ".jpg" is appended and an existing file is overwritten.
		File file = new File(dir + "/" + fileName + ".jpg");

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG quality 80 on a 0-100 scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// A close failure is only logged; the file is still returned.
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
