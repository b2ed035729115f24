/*
 * Builds the app's single Room database handle on first use and holds the schema upgrade steps
 * that Room runs on an older file on disk. getDatabase creates the instance once under a class
 * lock, registers every Migration declared below plus an onCreate callback, and returns that
 * object. Each Migration holds the SQL for one version step. Room runs the steps that lead from
 * the stored version up to the schema version it expects, in order, so each step sees the tables
 * as the step before it left them. The abstract getters hand out the DAO objects that callers
 * query through.
 */
package com.ixvofen.exercisetimer;

import app.data.db.ExerciseDao;
import app.data.db.PlanDao;
import app.data.db.ExerciseTemplateDao;
import app.data.db.FolderDao;
import app.data.db.HistoryExerciseDao;
import app.data.db.HistoryExerciseGroupDao;
import app.data.db.HistoryWorkoutDao;
import app.data.db.WorkoutDao;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Room supplies the concrete implementation of this abstract class and of its DAO getters when the
 * builder in getDatabase runs.
 */
public abstract class MyRoomDatabase extends RoomDatabase {

    /**
     * Each abstract getter is implemented by Room and returns a DAO whose queries run against this
     * same database handle.
     */
    public abstract ExerciseDao exerciseDao();

    public abstract ExerciseTemplateDao exerciseTemplateDao();

    public abstract FolderDao folderDao();

    public abstract HistoryExerciseDao historyExerciseDao();

    public abstract HistoryExerciseGroupDao historyExerciseGroupDao();

    public abstract HistoryWorkoutDao historyWorkoutDao();

    public abstract PlanDao planDao();
    public abstract WorkoutDao workoutDao();



    /**
     * Holds the shared handle. It is volatile so that a thread reading it outside the lock in
     * getDatabase sees a fully built instance, not a partly constructed one.
     */
    public static volatile MyRoomDatabase instance;

    /**
     * This is double-checked locking. The unlocked null test skips synchronization once the handle
     * exists. The second test inside the lock stops two threads that both saw null from each
     * building a database on the same file.
     */
    public static MyRoomDatabase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (MyRoomDatabase.class) {
                if (instance == null) {
                    // The application context is passed so the handle doesn't keep an Activity or
                    // other short-lived context alive. Room chains the registered migrations by
                    // their start and end versions. For example, a file at version 8 runs
                    // MIGRATION_8_9, then MIGRATION_9_10 and onward in turn, while a file at 3
                    // goes straight to 7 through MIGRATION_3_7.
                    instance = Room.databaseBuilder(context.getApplicationContext(),MyRoomDatabase.class, "exercisetimer.db")
                            .addMigrations(MIGRATION_2_3,
                                    MIGRATION_3_7,
                                    MIGRATION_7_8,
                                    MIGRATION_8_9,
                                    MIGRATION_9_10,
                                    MIGRATION_10_11,
                                    MIGRATION_11_12,
                                    MIGRATION_12_13,
                                    MIGRATION_13_14,
                                    MIGRATION_14_15,
                                    MIGRATION_15_16,
                                    MIGRATION_16_17,
                                    MIGRATION_17_18,
                                    MIGRATION_18_19,
                                    MIGRATION_19_20,
                                    MIGRATION_20_21,
                                    MIGRATION_21_22,
                                    MIGRATION_22_23,
                                    MIGRATION_23_24,
                                    MIGRATION_24_25,
                                    MIGRATION_25_26,
                                    MIGRATION_26_27,
                                    MIGRATION_27_28,
                                    MIGRATION_28_29)
                            .addCallback(callback)
                            .build();
                }
            }
        }
        return instance;

    }


    /**
     * Room calls onCreate only when it creates the database file from scratch, not after a
     * migration. This override adds nothing beyond the base call, so a fresh install gets just the
     * schema Room builds itself.
     */
    private static RoomDatabase.Callback callback = new RoomDatabase.Callback() {


        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            super.onCreate(db);


        }
    };

    /**
     * Adds the grouping columns to the old upper-case EXERCISE table. ALTER TABLE ADD with a
     * DEFAULT fills the existing rows, so older exercises read as not grouped, not a parent, with
     * parent id 0 and 1 lap.
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table EXERCISE add IS_GROUP BOOLEAN DEFAULT 0");
            database.execSQL("alter table EXERCISE add IS_PARENT_EXERCISE BOOLEAN DEFAULT 0");
            database.execSQL("alter table EXERCISE add PARENT_ID INTEGER DEFAULT 0");
            database.execSQL("alter table EXERCISE add LAPS INTEGER DEFAULT 1");
        }
    };

    static final Migration MIGRATION_3_7 = new Migration(3, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite rejects adding a NOT NULL column without a non-null default, so DEFAULT 0 is
            // required here. Existing workouts all get sort position 0.
            database.execSQL("alter table WORKOUT add SORT_ID INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite fills an added column with its default, so existing workouts get 0 for both
            // timestamps.
            database.execSQL("alter table WORKOUT add DATE_CREATED INTEGER NOT NULL DEFAULT 0");
            database.execSQL("alter table WORKOUT add DATE_UPDATED INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing workouts start with IS_DELETED set to 0.
            database.execSQL("alter table WORKOUT add IS_DELETED INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Runs no SQL. It only gives Room a step from version 9 to 10 so the chain can continue.
     */
    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // These two ALTERs sit outside any try, so an error in either one aborts the whole
            // migration.
            database.execSQL("alter table EXERCISE add SORT_ID INTEGER NOT NULL DEFAULT 0");
            database.execSQL("alter table WORKOUT add WORKOUTPLAN_ID INTEGER NOT NULL DEFAULT 0");
            // MIGRATION_3_7 already adds WORKOUT.SORT_ID, so on a file that went through that step
            // this ALTER fails with a duplicate-column error. The catch logs the error at verbose
            // level and the migration goes on.
            try {
                database.execSQL("alter table WORKOUT add SORT_ID INTEGER NOT NULL DEFAULT 0");
            } catch (Exception e) {
                Log.v("Migrate", "NO Problem - SORT_ID already added" + e);
            }
        }
    };

    //Migrate to newer version
    //Added support of more exercise options
    static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        // Rebuilds the workout, exercise and plans tables into camel-case schemas and creates the
        // history tables. SQLite's ALTER TABLE can't change column types or constraints in place,
        // so each table goes through the same four steps: create new, copy, drop old, rename. The
        // copy and drop steps catch errors, log them, report them to Crashlytics and move on. The
        // CREATE and RENAME statements are outside any try, so an error there stops the migration.
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            //region WORKOUTS
            //Create new table
            database.execSQL("CREATE TABLE IF NOT EXISTS `workout_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT"
                    + ", `description` TEXT, `laps` INTEGER NOT NULL, `iconNumber` INTEGER NOT NULL, `shareUrl` TEXT, `dateCreated` INTEGER NOT NULL"
                    + ", `dateUpdated` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, `isMy` INTEGER NOT NULL, `planId` INTEGER NOT NULL, `totalExercises` INTEGER NOT NULL, `totalDuration` INTEGER NOT NULL"
                    + ", `totalCalories` REAL NOT NULL, `lastLoadedFromServer` INTEGER NOT NULL, `updateServer` INTEGER NOT NULL)");
            //Copy from old to new
            try {
                // Keeps each workout's ID so that the exercise rows' WORKOUT_ID values still
                // match. COALESCE turns a null SORT_ID into 0 because sortId is NOT NULL.
                // WORKOUTPLAN_ID becomes planId, and serverId, the three totals,
                // lastLoadedFromServer and updateServer all start at 0.
                database.execSQL("INSERT INTO workout_new (iconNumber, isMy, description, laps, serverId, dateUpdated, lastUsed, dateCreated, isDeleted, sortId, name, planId, id, shareUrl,totalExercises,totalDuration,totalCalories,lastLoadedFromServer,updateServer) " +
                        "SELECT ICON_NUMBER, IS_MY, null, LAPS, 0, datetime(), datetime(), datetime(), IS_DELETED, COALESCE(SORT_ID, 0), NAME, WORKOUTPLAN_ID, ID, SHAREURL,0,0,0,0,0  FROM workout");
            } catch (Exception e) {
                // Reporting the exception to Crashlytics makes a failed copy show up in crash
                // reports, even though the migration itself carries on.
                Log.v("Migrate", "error while copying workouts - " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            //Delete old
            try {
                // The old table is dropped before the rename so that the name workout is free for
                // workout_new.
                database.execSQL("DROP TABLE workout");
            } catch (Exception e) {
                Log.v("Migrate", "error while deleting workouts table - " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            //Rename new
            database.execSQL("ALTER TABLE workout_new RENAME TO workout");
            //endregion WORKOUTS

            //region EXERCISES
            //Create new table
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_exercise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `workoutId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, " +
                    "`name` TEXT, `description` TEXT, `duration` INTEGER NOT NULL, `isReps` INTEGER NOT NULL, `color` INTEGER NOT NULL, " +
                    "`isGroup` INTEGER NOT NULL,`isRest` INTEGER NOT NULL, `isParentExercise` INTEGER NOT NULL, `laps` INTEGER NOT NULL, " +
                    "`met` INTEGER NOT NULL, `difficulty` INTEGER NOT NULL, `imgUrl` TEXT, `videoUrl` TEXT, `reps` INTEGER NOT NULL, `bell` INTEGER NOT NULL)");
            //Copy from old to new
            try {
                // Old names map onto new ones, for example TIME to duration and SERVER_ID to
                // serverId. COALESCE gives 0 for a missing PARENT_ID, IS_GROUP or
                // IS_PARENT_EXERCISE, and 1 for a missing LAPS, the same values MIGRATION_2_3 used
                // as defaults. The copy is later renamed to lower-case exercise, which SQLite
                // treats as the same name as EXERCISE.
                database.execSQL("INSERT INTO new_exercise (id, serverId, workoutId, parentId, sortId, " +
                        "name, description, duration, isReps, color, " +
                        "isGroup, isParentExercise, laps,met, difficulty, isRest, " +
                        "reps, bell) " +
                        "SELECT ID, SERVER_ID, WORKOUT_ID, COALESCE(PARENT_ID, 0), SORT_ID, " +
                        "NAME, DESCRIPTION, TIME, IS_REPS, COLOR, " +
                        "COALESCE(IS_GROUP, 0), COALESCE(IS_PARENT_EXERCISE, 0), COALESCE(LAPS, 1) ,0,0,'','',0  FROM EXERCISE");
            } catch (Exception e) {
                Log.v("Migrate", "error while copying exercises - " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            //Delete old
            try {
                database.execSQL("DROP TABLE EXERCISE");
            } catch (Exception e) {
                Log.v("Migrate", "error while deleting exercises - " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            //Rename new
            database.execSQL("ALTER TABLE new_exercise RENAME TO exercise");
            //endregion EXERCISES


            //region PLANS
            //Create new plans table
            database.execSQL("CREATE TABLE IF NOT EXISTS `plans_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateUpdated` INTEGER NOT NULL, `lastLoadedFromServer` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `updateServer` INTEGER NOT NULL, " +
                    "`name` TEXT, `description` TEXT, `shortDescription` TEXT, `dateCreated` INTEGER NOT NULL, `imageUrl` TEXT, `difficulty` INTEGER NOT NULL, `isMy` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, " +
                    "`days` INTEGER NOT NULL, `avgWorkoutDuration` INTEGER NOT NULL)");
            //Copy from old to new
            try {
                // Plan ids aren't in the column list, so AUTOINCREMENT gives the copied plans new
                // ids. ELITE feeds premium, while difficulty, sortId, days and avgWorkoutDuration
                // all start at 0.
                database.execSQL("INSERT INTO plans_new (dateUpdated, lastLoadedFromServer, serverId, isDeleted,updateServer,name,description,shortDescription,dateCreated,imageUrl,difficulty,isMy,premium ,sortId,days,avgWorkoutDuration) SELECT datetime(),0,0,0,0,NAME,DESCRIPTION,SHORT_DESCRIPTION,datetime(),IMAGE_URL,0,IS_MY,ELITE,0,0,0  FROM `plans` ");
            } catch (Exception e) {
                Log.v("Migrate", "error while copying plans - " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            //Delete old
            try {
                database.execSQL("DROP TABLE plans");
            } catch (Exception e) {
                Log.v("Migrate", "error while deleting plans - " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            //Rename new
            database.execSQL("ALTER TABLE plans_new RENAME TO plans");
            //endregion PLANS


            //region HISTORY
            //Create history workout table
            database.execSQL("CREATE TABLE IF NOT EXISTS `history_workout` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateUpdated` INTEGER NOT NULL, `lastLoadedFromServer` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `updateServer` INTEGER NOT NULL, " +
                    "`name` TEXT, `iconNumber` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateDone` INTEGER NOT NULL, `planId` INTEGER NOT NULL, `workoutId` INTEGER NOT NULL, `note` TEXT, `duration` INTEGER NOT NULL, `durationDone` INTEGER NOT NULL, " +
                    "`laps` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, `effort` INTEGER NOT NULL, `breakDuration` INTEGER NOT NULL)");

            //Copy history workout
            try {
                // Each HISTORY_ITEM row becomes one history_workout row. DATE_DONE fills
                // dateUpdated, dateCreated and dateDone, DURATION_SEC fills both duration and
                // durationDone, and laps is set to 1. Nothing is copied into the history_exercise
                // and history_exercise_group tables created below, so they start empty.
                database.execSQL("INSERT INTO history_workout (dateUpdated,lastLoadedFromServer,serverId,isDeleted,updateServer,name,iconNumber,dateCreated,dateDone,planId,workoutId,note,duration,durationDone,laps,caloriesBurned,effort,breakDuration) " +
                        "SELECT DATE_DONE,0,0,0,0,WORKOUT_NAME,0,DATE_DONE,DATE_DONE,0,WORKOUT_ID,NOTE, DURATION_SEC,DURATION_SEC,1,0,0,0 FROM HISTORY_ITEM");
            } catch (Exception e) {
                Log.v("Migrate", "error while copying history workouts - " + e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            //Create exercises table
            database.execSQL("CREATE TABLE IF NOT EXISTS `history_exercise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`serverId` INTEGER NOT NULL, `historyWorkoutId` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, " +
                    "`isRest` INTEGER NOT NULL, `isReps` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, `repsDone` INTEGER NOT NULL, " +
                    "`duration` INTEGER NOT NULL, `durationDone` INTEGER NOT NULL, `dateDone` INTEGER NOT NULL)");
            //Create exercises groups (supersets) table
            database.execSQL("CREATE TABLE IF NOT EXISTS `history_exercise_group` " +
                    "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`name` TEXT, `isRest` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, " +
                    "`repsDone` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `durationDone` INTEGER NOT NULL)");
            //endregion HISTORY

        }
    };

    static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The uuid columns are nullable with no default, so existing workouts, plans and
            // history rows hold NULL in them.
            database.execSQL("alter table workout add `uuid` TEXT");
            database.execSQL("alter table plans add `uuid` TEXT");
            database.execSQL("alter table history_workout add `uuid` TEXT");
        }
    };

    static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Added without NOT NULL, so existing workouts get NULL here rather than a count.
            database.execSQL("alter table workout add `totalExercisesNoLaps` INTEGER");
        }
    };

    static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Because the column is NOT NULL, the DEFAULT 0 is what lets SQLite add it to a table
            // that already has exercise rows.
            database.execSQL("alter table exercise add `metronomeBPM` INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * IF NOT EXISTS makes this CREATE do nothing when a table with that name already exists.
     */
    static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Create exercise_template table
            database.execSQL("CREATE TABLE IF NOT EXISTS `exercise_template` (`serverId` INTEGER NOT NULL, " +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, " +
                    "`description` TEXT, `imgUrl` TEXT)");
        }
    };

    static final Migration MIGRATION_16_17 = new Migration(16, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The column is nullable, so history entries recorded before this step have NULL
            // bpmData.
            database.execSQL("alter table history_workout add `bpmData` TEXT");
        }
    };

    static final Migration MIGRATION_17_18 = new Migration(17, 18) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing history rows get 0 for isDoneOnWatch.
            database.execSQL("alter table history_workout add `isDoneOnWatch` INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_18_19 = new Migration(18, 19) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both link columns are nullable, so existing workouts get NULL in each.
            database.execSQL("alter table workout add `videoUrl` TEXT");
            database.execSQL("alter table workout add `linkUrl` TEXT");
        }
    };

    static final Migration MIGRATION_19_20 = new Migration(19, 20) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // categoryId is nullable, so existing templates have NULL there.
            database.execSQL("alter table exercise_template add `categoryId` INTEGER");
        }
    };

    static final Migration MIGRATION_20_21 = new Migration(20, 21) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Both columns are NOT NULL, so existing history rows take the default 0 for enjoyment
            // and pauseDuration.
            database.execSQL("alter table history_workout add `enjoyment` INTEGER NOT NULL default 0");
            database.execSQL("alter table history_workout add `pauseDuration` INTEGER NOT NULL default 0");
        }
    };

    /**
     * The folder table is created before workout gets folderId. Both parentFolderId and folderId
     * are nullable, so existing workouts end up with a NULL folderId.
     */
    static final Migration MIGRATION_21_22 = new Migration(21, 22) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Create folder table
            database.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`serverId` INTEGER NOT NULL, `name` TEXT, " +
                    "`color` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `parentFolderId` INTEGER)");
            //Add folder id to workout table
            database.execSQL("alter table workout add `folderId` INTEGER");
        }
    };

    static final Migration MIGRATION_22_23 = new Migration(22, 23) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Add fields to exercise_template
            database.execSQL("alter table exercise_template add `bodypart` TEXT");
            // All four template columns added in this step are nullable, so existing templates get
            // NULL in each.
            database.execSQL("alter table exercise_template add `equipment` TEXT");
            database.execSQL("alter table exercise_template add `bodypartId` INTEGER");
            database.execSQL("alter table exercise_template add `equipmentId` INTEGER");
        }
    };

    /**
     * met is nullable in exercise_template, unlike the NOT NULL met column in exercise.
     */
    static final Migration MIGRATION_23_24 = new Migration(23, 24) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Add field met to exercise_template
            database.execSQL("alter table exercise_template add `met` INTEGER");
        }
    };

    static final Migration MIGRATION_24_25 = new Migration(24, 25) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Add uuid field and isCustom field to exercise_template
            database.execSQL("alter table exercise_template add `uuid` TEXT");
            // isCustom is NOT NULL, so existing templates take DEFAULT 0. The unique index is
            // built only after uuid exists. Every existing template then has a NULL uuid, and a
            // SQLite unique index allows any number of NULLs, so building the index doesn't fail
            // on the old rows.
            database.execSQL("alter table exercise_template add `isCustom` INTEGER NOT NULL DEFAULT 0");

            // Create unique index
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_exercise_template_uuid` ON `exercise_template` (`uuid`)");
        }
    };

    /**
     * imageUuid is nullable, so existing plans get NULL there.
     */
    static final Migration MIGRATION_25_26 = new Migration(25, 26) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Add imageUuid field to plans table
            database.execSQL("alter table plans add `imageUuid` TEXT");
        }
    };

    static final Migration MIGRATION_26_27 = new Migration(26, 27) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //Add extra details fields to plans table
            database.execSQL("alter table plans add `equipmentUsed` TEXT");
            // dayWeekMonth and frequency are NOT NULL, so each needs DEFAULT 0 to fill existing
            // plans. equipmentUsed stays nullable.
            database.execSQL("alter table plans add `dayWeekMonth` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("alter table plans add `frequency` INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_27_28 = new Migration(27, 28) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Create exerciseTemplateUUID field for exercise table
            database.execSQL("alter table exercise add `exerciseTemplateUUID` TEXT");
            // Add videoUrl and instructions fields for exercise_template table
            database.execSQL("alter table exercise_template add `videoUrl` TEXT");
            // All three columns added in this step are nullable, so existing exercises and
            // templates get NULL in them.
            database.execSQL("alter table exercise_template add `instructions` TEXT");
        }
    };

    static final Migration MIGRATION_28_29 = new Migration(28, 29) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Add eventUUID field to workout and history_workout tables
            database.execSQL("alter table workout add `eventUUID` TEXT");
            // eventUUID is nullable in both tables. This is the last step registered in
            // getDatabase, ending the chain at version 29.
            database.execSQL("alter table history_workout add `eventUUID` TEXT");
        }
    };
}
