/*
 * Gives an activity a menu to import or export workouts as JSON. Export loads all workouts,
 * serializes each one into a JSON array and shares the text. Import opens the system document
 * picker; once the host forwards the result, MediaExporter reads the picked file as a string,
 * which is parsed into new Workout objects and inserted. The host activity must forward
 * onActivityResult and onRequestPermissionsResult to this object for import to complete.
 */
package app.drasalia;

import com.ixvofen.exercisetimer.R;
import app.callback.SuccessCallback;
import app.config.StringCallback;
import app.core.MediaExporter;
import app.model.workout.Workout;
import app.sync.WorkoutRepository;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WorkoutFileHandler {

    WorkoutRepository workoutRepository;
    Activity activity;
    /**
     * Reads the picked document into a string and handles the permission results forwarded to this
     * object.
     */
    MediaExporter dialogHelper;

    public WorkoutFileHandler(Activity activity) {
        this.activity = activity;
        dialogHelper = new MediaExporter(activity);
        workoutRepository = new WorkoutRepository(activity.getApplication());
    }

    private void launchFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            activity.startActivityForResult(
                    Intent.createChooser(intent, "Select Workout File"),
                    215);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Static entry point used by the dialog callback, which passes WorkoutFileHandler.this.
     */
    static void openPicker(WorkoutFileHandler handler) {
        handler.launchFilePicker();
    }

    public void exportWorkouts() {
        workoutRepository.loadWorkouts(true, new SuccessCallback<List<Workout>>() {
            @Override
            public void onSuccess(List<Workout> workouts) {
                // loadWorkouts answers on a background thread; the share and the toasts belong on the main one.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray data = new JSONArray();
                            for (int i = 0; i < workouts.size(); i++) {
                                data.put(workouts.get(i).toJson());
                            }
                            // toString(1) indents the JSON by one space per level; a JSONException
                            // from it or from toJson falls into the catch below and shows an error
                            // toast.
                            MediaExporter.shareWorkouts(activity, data.toString(1), "");
                            Toast.makeText(activity, "Exported " + workouts.size() + " workouts.", Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(ex);
                            Toast.makeText(activity, "Error exporting workouts",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Expects a JSON array of workout objects. Every entry is parsed before anything is stored, so
     * one malformed entry aborts the whole import with an error toast and nothing is inserted.
     * Each copy gets id 0, synced false and a new uuid, so it does not keep the identifiers it was
     * exported with.
     */
    public void importWorkouts(String json) {
        Toast.makeText(activity, "Import Started",
                Toast.LENGTH_SHORT).show();
        try {
            List<Workout> workouts = new ArrayList();
            JSONArray w = new JSONArray(json);
            for (int i = 0; i < w.length(); i++) {
                Workout workout = new Workout();
                workout.fromJson(w.getJSONObject(i));
                workout.id = 0L;
                workout.synced = false;
                workout.regenerateUuid();
                workouts.add(workout);
            }
            workoutRepository.insertWorkoutList(workouts, new SuccessCallback<Long>() {
                @Override
                public void onSuccess(Long result) {
                    Toast.makeText(activity, "Imported " + workouts.size() + " workouts.",
                            Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
            Toast.makeText(activity, "Error importing workouts",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only results with request code 215 and RESULT_OK are handled, and a null data intent is
     * ignored; the loaded content is cast to String before import.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handle import
        if (requestCode == 215 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();

                dialogHelper.load(activity, uri, new StringCallback() {
                    @Override
                    public void onResult(Object o) {
                        importWorkouts((String) o);
                    }
                });
            }

        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        dialogHelper.onPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Position 0 of R.array.workout_options starts the import picker and position 1 starts export;
     * any other position does nothing.
     */
    public void showOptionsDialog() {

        new MaterialDialog.Builder(activity)
                .title(
                        activity.getString(R.string.dialog_show_workout_options))
                .items(R.array.workout_options)
                .itemsCallback(
                        new MaterialDialog.ListCallback() {
                            @Override public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (position == 0) {
                                    openPicker(WorkoutFileHandler.this);
                                } else if (position == 1) {
                                    exportWorkouts();
                                }

                            }
                }).show();

    }




}
