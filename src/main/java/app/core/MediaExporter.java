/*
 * Moves exported data out of the app in three ways: it writes files into the shared media
 * collections, builds share intents for text, JSON and PNG screenshots, and reads content URIs
 * back as strings. saveFile uses MediaStore insertion on Android 10 and later, and before that
 * copies the file into the public Pictures folder. shareBitmap calls saveFile after launching the
 * share sheet, so a shared screenshot is also kept. The instance methods remember the last
 * activity, URI and callback, so a later permission result with the matching request code can read
 * the stored URI again.
 */
package app.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvofen.exercisetimer.R;

import app.config.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.List;

public class MediaExporter {
    /**
     * Request code that onPermissionResult compares against; results carrying any other code are
     * ignored.
     */
    final int storagePermissionRequestCode = 1245;
    /**
     * Set by load and reused by onPermissionResult. Until load runs, callback is null and
     * onPermissionResult does nothing.
     */
    StringCallback callback;
    Uri uri;
    Activity activity;

    public MediaExporter(Activity activity){
        this.activity = activity;
    }

    /**
     * Inserts a pending entry on the primary external volume, copies the file's bytes into it,
     * then clears the pending flag. An mp4 extension sends the file to the video collection under
     * Movies/exercisetimer. A gif goes to the images collection under Pictures/exercisetimer as
     * image/gif, and anything else goes there as image/png. Returns the new content URI, or null
     * when the copy fails.
     */
    public static Uri saveToMediaStore(File file, Context context) {
        Uri imageUri = Uri.fromFile(file);
        String relativeLocation;
        ContentValues contentValues = new ContentValues();
        // IS_PENDING set to 1 hides the entry from other apps while it is being written; the
        // update after the copy sets it back to 0.
        contentValues.put(MediaStore.Video.Media.IS_PENDING, 1);
        // DATE_ADDED is stored in seconds, hence the division, while DATE_TAKEN is stored in
        // milliseconds.
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Video.Media.TITLE, file.getName());
        // This default is overwritten by each branch below, so only the extension decides the
        // final collection.
        Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // The extension is compared ignoring case. Any extension other than mp4 or gif falls
        // through to the last branch and is labelled image/png.
        if (FileUtils.getFileExtension(context,imageUri).equalsIgnoreCase("mp4")) {
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/exercisetimer");
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }else if(FileUtils.getFileExtension(context,imageUri).equalsIgnoreCase("gif")){
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
            relativeLocation = Environment.DIRECTORY_PICTURES + "/exercisetimer";
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativeLocation);
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            relativeLocation = Environment.DIRECTORY_PICTURES + "/exercisetimer";
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativeLocation);
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        // If copying throws, the exception goes to Crashlytics, the pending entry is removed and
        // null is returned.
        Uri uri = context.getContentResolver().insert(collection, contentValues);
        // The streams are closed before the update below, so every byte is written before
        // IS_PENDING is cleared.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
             FileInputStream fileInputStream = new FileInputStream(file)) {
            // Copies in 8 KiB chunks; read returns -1 at end of file, which ends the loop.
            byte[] buf = new byte[8192];
            int len;
            while ((len = fileInputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }
            fileOutputStream.close();
            fileInputStream.close();
            pfd.close();
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, contentValues, null, null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
            return null;
        }
        return uri;
    }


    /**
     * On API 29 (Q) and above this delegates to saveToMediaStore. Below that, it copies the file
     * into the public Pictures directory under the same name, asks the media scanner to index it,
     * and returns a FileProvider URI for the copy. An IOException from the copy yields null.
     */
    public static Uri saveFile(File result, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveToMediaStore(result, context);
        } else{
            try {
                result = copyFile(result, getPicturesFile(result.getName()));

                if (result != null) {
                    //Tell Android to scan for media to add the file to the MediaProvider
                    scanMedia(context, result);
                }

                return FileProvider.getUriForFile(context,  "com.ixvofen.exercisetimer.provider", result);

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Scanning runs asynchronously; the completion callback only logs the scanned path and the URI
     * it received.
     */
    private static void scanMedia(Context context, File result) {
        MediaScannerConnection.scanFile(context, new String[]{result.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Return a File with the given name in the public pictures directory,
     * creating the directory first if it does not exist.
     */
    public static File getPicturesFile(String filename) {
        //Get and create the directory
        File folder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return new File(folder, filename);
    }

    /**
     * Creates the destination's parent folders and the file itself when missing, then transfers
     * the whole source through file channels starting at position 0. FileOutputStream truncates an
     * existing destination, so it is overwritten. Returns dst so the caller can use the copy
     * directly.
     */
    public static File copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists())
            dst.createNewFile();

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
        return dst;
    }

    /**
     * Read all content of  URI as String
     *
     * @return Uri read as String
     */
    public static String readUriAsString(Activity activity, Uri uri) {
        // A null uri returns null. If opening fails, the method returns null as well.
        if (uri == null) {
            return null;
        }
        Log.v("data", uri.toString());
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Use a stream reader to read the contents of the file
        ByteArrayOutputStream data = new ByteArrayOutputStream();

        // Read the data byte by byte until the end of the stream
        int i;
        // Reads one byte at a time into memory. An exception during reading is only printed, so
        // the bytes read so far are still returned. data.toString decodes them with the platform
        // default charset.
        try (InputStream input = in) {
            i = input.read();
            while (i != -1) {
                data.write(i);
                i = input.read();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Builds a plain-text ACTION_SEND with subject and body, wraps it in a chooser titled from
     * resources, and starts it from the application context.
     */
    public static void shareText(Context context, String text, String subject) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        Intent shareIntent = Intent.createChooser(sendIntent, context.getResources().getString(R.string.txt_share_with));
        // The chooser needs FLAG_ACTIVITY_NEW_TASK as well, because startActivity is called on the
        // application context rather than on an activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(shareIntent);
    }

    /**
     * Writes data into an Export folder in the app's external cache directory, replacing any file
     * with the same name, and returns a FileProvider URI for it. Any exception shows a toast and
     * yields null. This includes the NullPointerException raised when getExternalCacheDir returns
     * null because external storage is unavailable.
     */
    public static Uri exportToFile(String data, String fileName, Activity activity) {
        Uri uri;
        try {
            String path = activity.getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/Export";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(path, fileName);
            try (FileOutputStream fOS = new FileOutputStream(file)) {
                // getBytes encodes with the platform default charset.
                fOS.write(data.getBytes());
                fOS.flush();
            }

            System.out.println("saved");

            uri = FileProvider.getUriForFile(activity,  "com.ixvofen.exercisetimer.provider", file);


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "You need to have an SDCard to share screenshot", Toast.LENGTH_LONG).show();
            uri = null;
        }
        return uri;
    }

    /**
     * Compresses the screenshot as PNG into export.png in the internal cache, overwriting the
     * previous one, and shares it through a chooser. It then saves a copy to the shared media
     * through saveFile. If writing fails, a toast is shown and nothing is shared or saved.
     */
    public static void shareBitmap(Context context, Bitmap screenshot) {
        File file = new File(context.getCacheDir(), "export.png");
        try (FileOutputStream fOS = new FileOutputStream(file)) {
            // The quality value 100 is ignored for PNG, which is lossless.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, fOS);
            fOS.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Could not save screenshot", Toast.LENGTH_LONG).show();
            return;
        }
        // This runs only after writing succeeded.
        Uri uri = FileProvider.getUriForFile(context,  "com.ixvofen.exercisetimer.provider", file);

        // Prepare share intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/png");

        Intent shareIntent = Intent.createChooser(intent, context.getString(R.string.txt_share));

        // Grant URI access to every app that can receive the share
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(
                shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // Each package returned by the query gets explicit read and write grants for the file URI,
        // in addition to the grant flags already set on the intent.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // Launch share menu
        context.startActivity(shareIntent);

        //Save
        saveFile(file, context);
    }

    /**
     * Writes the JSON text to workouts.json through exportToFile. If a URI comes back, it opens a
     * chooser with the file as EXTRA_STREAM and the subject string as EXTRA_TEXT. If no URI comes
     * back, exportToFile has already shown its toast and nothing is shared.
     */
    public static void shareWorkouts(Activity activity, String data, String subject) {
        Uri uri = MediaExporter.exportToFile(data, "workouts.json", activity);
        System.out.println("Sharing");
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, subject);

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(intent, "share"));
            System.out.println("shared");
        }
    }

    /**
     * Meant to be called from the activity's permission callback. A read of the URI stored by load
     * happens only when the code equals storagePermissionRequestCode and the first result is
     * PERMISSION_GRANTED; the text goes to the stored callback.
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == storagePermissionRequestCode) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, load file
                if(this.callback != null) callback.onResult(MediaExporter.readUriAsString(activity, uri));
            }
        }
    }

    /**
     * Stores the activity, URI and callback for onPermissionResult, then reads the URI
     * immediately. The text, or null if the URI could not be opened, is passed to the callback.
     * With a null callback the values are only stored.
     */
    public void load(Activity activity, Uri uri, StringCallback callback) {
        this.uri = uri;
        this.activity = activity;
        this.callback = callback;
        if (this.callback != null) {
            callback.onResult(MediaExporter.readUriAsString(activity, this.uri));
        }
    }
}
