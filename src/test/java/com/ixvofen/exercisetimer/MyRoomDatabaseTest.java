/*
 * Opens the app's Room database under Robolectric to check that a new file comes up at version 29
 * and that a file at version 28 is migrated. The TestSupport rule closes and drops the database
 * singleton before and after each test. resetStatics is also called mid-test, so getDatabase opens
 * the file again instead of returning the cached instance. DAO work goes through inBackground
 * because Room rejects main-thread queries.
 */
package com.ixvofen.exercisetimer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.model.workout.Workout;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyRoomDatabaseTest {

    /** Room refuses queries on the main thread, as the app does: DAO calls run on a worker. */
    static <T> T inBackground(Callable<T> job) throws Exception {
        // Each call makes a new single-thread executor and blocks on get, so an exception thrown
        // by the job comes back wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    @Rule
    public final TestSupport fresh = new TestSupport();

    @Test
    public void opensAtVersion29AndPassesSchemaValidation() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the file runs MyRoomDatabase_Impl's schema check; reopening checks the identity hash.
        MyRoomDatabase.getDatabase(app).getOpenHelper().getWritableDatabase();
        // Without this reset, getDatabase would return the instance already open and the reopening
        // check would never run.
        TestSupport.resetStatics();
        SupportSQLiteDatabase db = MyRoomDatabase.getDatabase(app).getOpenHelper().getWritableDatabase();
        assertEquals(29, db.getVersion());
    }

    @Test
    public void migratesFrom28AddingEventUuid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Version 28: the current tables without the eventUUID columns that MIGRATION_28_29 adds.
        SupportSQLiteDatabase db = MyRoomDatabase.getDatabase(app).getOpenHelper().getWritableDatabase();
        // Each table is rebuilt from its own CREATE statement read from sqlite_master, with only
        // the eventUUID column dropped, so every other column stays as version 29 defines it.
        for (String table : new String[]{"workout", "history_workout"}) {
            Cursor cursor = db.query("SELECT sql FROM sqlite_master WHERE name = ?", new Object[]{table});
            cursor.moveToFirst();
            String create = cursor.getString(0);
            cursor.close();
            db.execSQL("DROP TABLE " + table);
            // The replace matches only the exact text "`eventUUID` TEXT, ", i.e. the column
            // followed by another one; any other spelling leaves the table recreated unchanged.
            db.execSQL(create.replace("`eventUUID` TEXT, ", ""));
        }
        // Lowering the stored version makes the next open run the migration from 28 to 29.
        db.setVersion(28);
        TestSupport.resetStatics();

        final MyRoomDatabase migrated = MyRoomDatabase.getDatabase(app);
        assertEquals(29, migrated.getOpenHelper().getWritableDatabase().getVersion());
        final Workout workout = new Workout();
        workout.featuredShareUrl = "event-1";
        // The row id returned by insert goes straight to getById inside the same worker job, so
        // the migrated table must accept both a write and a read through the DAO.
        Workout read = inBackground(() -> migrated.workoutDao().getById(migrated.workoutDao().insert(workout)));
        assertEquals("event-1", read.featuredShareUrl);
    }
}
