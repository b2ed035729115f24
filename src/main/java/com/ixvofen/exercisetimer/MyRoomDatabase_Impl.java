/*
 * Defines the Room database for workouts, exercises, plans, workout history, exercise templates
 * and folders, and hands out the eight DAO objects that read and write those tables. Each DAO
 * accessor builds its implementation once, passing this database to its constructor, and caches it
 * in a volatile field. createOpenHelper wraps a RoomOpenHelper delegate for schema version 29 that
 * creates, drops, validates and opens the tables, and passes it to the SQLite helper from the
 * configuration's factory. createInvalidationTracker, dropAllTables, clearAllTables and the
 * validation step each name the same eight tables, so adding or renaming a table means changing
 * every one of those places. clearAllTables empties all eight tables in one transaction and then
 * compacts the file.
 */
package com.ixvofen.exercisetimer;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.db.PlanDao;
import app.data.db.ExerciseDao;
import app.data.db.ExerciseDaoImpl;
import app.data.db.ExerciseTemplateDao;
import app.data.db.ExerciseTemplateDaoImpl;
import app.data.db.FolderDao;
import app.data.db.FolderDaoImpl;
import app.data.db.HistoryExerciseDao;
import app.data.db.HistoryExerciseDaoImpl;
import app.data.db.HistoryExerciseGroupDao;
import app.data.db.HistoryExerciseGroupDaoImpl;
import app.data.db.HistoryWorkoutDao;
import app.data.db.HistoryWorkoutDaoImpl;
import app.data.db.PlanDaoImpl;
import app.data.db.WorkoutDao;
import app.data.db.WorkoutDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses, for the whole class, the unchecked warnings raised by the raw HashSet, List, Set and
 * Map types used below, and also deprecation warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
    // Each DAO field starts null and is assigned at most once, by its accessor, while that
    // accessor holds the lock on this object. volatile makes that write visible to threads that
    // read the field in the unlocked fast path, so none of them sees a stale null after creation.
    private volatile WorkoutDao workoutDao;

    private volatile ExerciseDao exerciseDao;

    private volatile PlanDao planDao;

    private volatile HistoryWorkoutDao historyWorkoutDao;

    private volatile HistoryExerciseDao historyExerciseDao;

    private volatile HistoryExerciseGroupDao historyExerciseGroupDao;

    private volatile ExerciseTemplateDao exerciseTemplateDao;

    private volatile FolderDao folderDao;

    // Double-checked locking. The unlocked read returns the cached DAO once it exists. Otherwise
    // the lock on this database lets only one thread create it, and the second null check stops a
    // thread that waited on the lock from building a second ExerciseDaoImpl after another thread
    // already did.
    @Override
    public ExerciseDao exerciseDao() {
        if (exerciseDao != null) {
            return exerciseDao;
        } else {
            synchronized(this) {
                if(exerciseDao == null) {
                    exerciseDao = new ExerciseDaoImpl(this);
                }
                return exerciseDao;
            }
        }
    }

    // Same lazy, locked creation as exerciseDao. Every caller gets the one ExerciseTemplateDaoImpl
    // for the life of this database object.
    @Override
    public ExerciseTemplateDao exerciseTemplateDao() {
        if (exerciseTemplateDao != null) {
            return exerciseTemplateDao;
        } else {
            synchronized(this) {
                if(exerciseTemplateDao == null) {
                    exerciseTemplateDao = new ExerciseTemplateDaoImpl(this);
                }
                return exerciseTemplateDao;
            }
        }
    }

    // Same pattern as above, with FolderDaoImpl. All eight accessors lock on this same object, so
    // creating one DAO briefly blocks the first call to another.
    @Override
    public FolderDao folderDao() {
        if (folderDao != null) {
            return folderDao;
        } else {
            synchronized(this) {
                if(folderDao == null) {
                    folderDao = new FolderDaoImpl(this);
                }
                return folderDao;
            }
        }
    }

    // Lazily creates and caches the HistoryExerciseDaoImpl. Later calls return the cached object
    // without taking the lock.
    @Override
    public HistoryExerciseDao historyExerciseDao() {
        if (historyExerciseDao != null) {
            return historyExerciseDao;
        } else {
            synchronized(this) {
                if(historyExerciseDao == null) {
                    historyExerciseDao = new HistoryExerciseDaoImpl(this);
                }
                return historyExerciseDao;
            }
        }
    }

    // Lazily creates and caches the HistoryExerciseGroupDaoImpl under the shared lock on this
    // database.
    @Override
    public HistoryExerciseGroupDao historyExerciseGroupDao() {
        if (historyExerciseGroupDao != null) {
            return historyExerciseGroupDao;
        } else {
            synchronized(this) {
                if(historyExerciseGroupDao == null) {
                    historyExerciseGroupDao = new HistoryExerciseGroupDaoImpl(this);
                }
                return historyExerciseGroupDao;
            }
        }
    }

    // Lazily creates and caches the HistoryWorkoutDaoImpl. The inner null check matters when two
    // threads call this at the same time for the first time.
    @Override
    public HistoryWorkoutDao historyWorkoutDao() {
        if (historyWorkoutDao != null) {
            return historyWorkoutDao;
        } else {
            synchronized(this) {
                if(historyWorkoutDao == null) {
                    historyWorkoutDao = new HistoryWorkoutDaoImpl(this);
                }
                return historyWorkoutDao;
            }
        }
    }

    // Lazily creates and caches the PlanDaoImpl in the same double-checked way as the other
    // accessors.
    @Override
    public PlanDao planDao() {
        if (planDao != null) {
            return planDao;
        } else {
            synchronized(this) {
                if(planDao == null) {
                    planDao = new PlanDaoImpl(this);
                }
                return planDao;
            }
        }
    }

    // Lazily creates and caches the WorkoutDaoImpl. The value is read again inside the lock rather
    // than reusing the first read, because another thread may have set it in between.
    @Override
    public WorkoutDao workoutDao() {
        if (workoutDao != null) {
            return workoutDao;
        } else {
            synchronized(this) {
                if(workoutDao == null) {
                    workoutDao = new WorkoutDaoImpl(this);
                }
                return workoutDao;
            }
        }
    }

    // Both maps are empty because the schema declares no FTS shadow tables and no views. The eight
    // names that follow are the tables the tracker watches, and they match the tables made in
    // createAllTables.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // A table left out of this list could still be read and written, but writes to it would
        // not notify observers registered through the tracker.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "workout","exercise","plans","history_workout","history_exercise","history_exercise_group","exercise_template","folder");
    }

    // Builds the delegate that tells RoomOpenHelper how to create, drop, check and open this
    // schema, then has the configured factory produce the SQLite helper that uses it as its
    // callback.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 29 is the schema version this delegate describes. The open helper compares it with the
        // version stored in the file to choose between creating, upgrading or downgrading.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(29) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is the autoincrement primary key. A column without NOT NULL, such as
                // totalExercisesNoLaps, folderId or uuid, may hold null, and the validator below
                // expects exactly these nullability flags column by column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `workout` (`name` TEXT, `description` TEXT, `laps` INTEGER NOT NULL, `iconNumber` INTEGER NOT NULL, `shareUrl` TEXT, `dateCreated` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, `isMy` INTEGER NOT NULL, `planId` INTEGER NOT NULL, `totalExercises` INTEGER NOT NULL, `totalExercisesNoLaps` INTEGER, `totalDuration` INTEGER NOT NULL, `totalCalories` REAL NOT NULL, `videoUrl` TEXT, `linkUrl` TEXT, `folderId` INTEGER, `eventUUID` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateUpdated` INTEGER NOT NULL, `lastLoadedFromServer` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `updateServer` INTEGER NOT NULL, `uuid` TEXT)");
                // workoutId and parentId are NOT NULL integers with no foreign key. The link from
                // an exercise to its workout or parent exercise is kept only by the values the
                // code writes.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `exercise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `workoutId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `duration` INTEGER NOT NULL, `isReps` INTEGER NOT NULL, `reps` INTEGER NOT NULL, `color` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `isParentExercise` INTEGER NOT NULL, `isRest` INTEGER NOT NULL, `laps` INTEGER NOT NULL, `met` INTEGER NOT NULL, `difficulty` INTEGER NOT NULL, `bell` INTEGER NOT NULL, `metronomeBPM` INTEGER NOT NULL, `imgUrl` TEXT, `videoUrl` TEXT, `exerciseTemplateUUID` TEXT)");
                // The table name is plural, unlike the others. Every later reference (drop,
                // delete, tracker, validation) uses the same spelling, and all of them must change
                // if it does.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `plans` (`name` TEXT, `description` TEXT, `shortDescription` TEXT, `dateCreated` INTEGER NOT NULL, `imageUrl` TEXT, `imageUuid` TEXT, `difficulty` INTEGER NOT NULL, `isMy` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `days` INTEGER NOT NULL, `dayWeekMonth` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `avgWorkoutDuration` INTEGER NOT NULL, `equipmentUsed` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateUpdated` INTEGER NOT NULL, `lastLoadedFromServer` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `updateServer` INTEGER NOT NULL, `uuid` TEXT)");
                // Shares the id, dateUpdated, lastLoadedFromServer, serverId, isDeleted,
                // updateServer and uuid columns with workout and plans, all NOT NULL except uuid.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history_workout` (`name` TEXT, `iconNumber` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateDone` INTEGER NOT NULL, `planId` INTEGER NOT NULL, `workoutId` INTEGER NOT NULL, `note` TEXT, `duration` INTEGER NOT NULL, `durationDone` INTEGER NOT NULL, `pauseDuration` INTEGER NOT NULL, `laps` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, `effort` INTEGER NOT NULL, `enjoyment` INTEGER NOT NULL, `breakDuration` INTEGER NOT NULL, `bpmData` TEXT, `isDoneOnWatch` INTEGER NOT NULL, `eventUUID` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateUpdated` INTEGER NOT NULL, `lastLoadedFromServer` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `updateServer` INTEGER NOT NULL, `uuid` TEXT)");
                // historyWorkoutId ties a row to a history_workout id only by value. The schema
                // declares no foreign key, so deleting a history_workout row leaves its rows here
                // in place.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history_exercise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `historyWorkoutId` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `isRest` INTEGER NOT NULL, `isReps` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, `repsDone` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `durationDone` INTEGER NOT NULL, `dateDone` INTEGER NOT NULL)");
                // Unlike history_exercise, this table has no serverId, no parent id and no date
                // column. Only id and name are not plain NOT NULL counters.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history_exercise_group` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `isRest` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, `repsDone` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `durationDone` INTEGER NOT NULL)");
                // Here met, categoryId, bodypartId and equipmentId are nullable INTEGER columns,
                // whereas exercise.met is NOT NULL. isCustom is the only NOT NULL column besides
                // serverId and id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `exercise_template` (`serverId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `imgUrl` TEXT, `categoryId` INTEGER, `bodypart` TEXT, `equipment` TEXT, `bodypartId` INTEGER, `equipmentId` INTEGER, `met` INTEGER, `uuid` TEXT, `isCustom` INTEGER NOT NULL, `videoUrl` TEXT, `instructions` TEXT)");
                // Being unique, the index makes inserting a second row with the same non-null uuid
                // fail. SQLite treats NULLs as distinct in a unique index, so any number of rows
                // may have a null uuid. The validator below expects this index by this exact name.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_exercise_template_uuid` ON `exercise_template` (`uuid`)");
                // parentFolderId is the only nullable integer in this table, and nothing in the
                // schema checks that it names an existing folder id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `parentFolderId` INTEGER)");
                // Holds the identity hash that RoomOpenHelper reads on open to check that the file
                // was created for this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same string passed as the first of the two hashes
                // to RoomOpenHelper below. If the tables change, both must change together, or the stored
                // value and the expected one disagree. INSERT OR REPLACE on the fixed id 42 keeps
                // a single row, so rerunning this step overwrites that row instead of failing on
                // the key.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8205f5bea74fe337b6d0fdc5658f2319')");
            }

            // Runs on a destructive migration: it drops the eight data tables but not
            // room_master_table. IF EXISTS lets it succeed on a file where some of these tables
            // were never created.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `workout`");
                _db.execSQL("DROP TABLE IF EXISTS `exercise`");
                _db.execSQL("DROP TABLE IF EXISTS `plans`");
                _db.execSQL("DROP TABLE IF EXISTS `history_workout`");
                _db.execSQL("DROP TABLE IF EXISTS `history_exercise`");
                _db.execSQL("DROP TABLE IF EXISTS `history_exercise_group`");
                _db.execSQL("DROP TABLE IF EXISTS `exercise_template`");
                _db.execSQL("DROP TABLE IF EXISTS `folder`");
                // mCallbacks may be null, so every loop over it is guarded. With a null or empty list, only
                // the table statements take effect. The size is read once, before the loop starts.
                if (MyRoomDatabase_Impl.this.mCallbacks != null) {
                    final int _size = MyRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        MyRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs the registered callbacks' onCreate once the tables have been created. With a
            // null or empty callback list it does nothing.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (MyRoomDatabase_Impl.this.mCallbacks != null) {
                    final int _size = MyRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        MyRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before internalInitInvalidationTracker and the callbacks run, so it holds this
                // _db while they run.
                MyRoomDatabase_Impl.this.mDatabase = _db;
                // The tracker is set up on this connection before any callback's onOpen runs, so
                // it is ready if a callback touches the tables.
                MyRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MyRoomDatabase_Impl.this.mCallbacks != null) {
                    final int _size = MyRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        MyRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Left empty because this schema has no views or FTS tables that need rebuilding after
            // a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears Room's FTS sync triggers before migration steps run. This schema declares
                // no FTS tables, so on a file created from it there are none to remove.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares each table's expected schema with the one found in the database
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each table block builds the expected TableInfo from a column map, reads the live
                // one with TableInfo.read, and returns a failing result at the first mismatch, so
                // tables after a failing one are not checked. Column arguments are name, declared
                // type, notNull, primary-key position, default value and a created-from marker.
                // The map capacity equals the column count, 25 here.
                final HashMap<String, TableInfo.Column> _columnsWorkout = new HashMap<String, TableInfo.Column>(25);
                // name is TEXT with notNull false, matching `name` TEXT with no NOT NULL above.
                // Changing the CREATE statement or this entry alone makes equals fail for this
                // table.
                _columnsWorkout.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("laps", new TableInfo.Column("laps", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("iconNumber", new TableInfo.Column("iconNumber", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("shareUrl", new TableInfo.Column("shareUrl", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("sortId", new TableInfo.Column("sortId", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("lastUsed", new TableInfo.Column("lastUsed", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("isMy", new TableInfo.Column("isMy", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("planId", new TableInfo.Column("planId", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("totalExercises", new TableInfo.Column("totalExercises", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("totalExercisesNoLaps", new TableInfo.Column("totalExercisesNoLaps", "INTEGER", false, 0, null, 1));
                _columnsWorkout.put("totalDuration", new TableInfo.Column("totalDuration", "INTEGER", true, 0, null, 1));
                // totalCalories is the only REAL column in the schema. An affinity other than REAL
                // in the live table would not match this entry.
                _columnsWorkout.put("totalCalories", new TableInfo.Column("totalCalories", "REAL", true, 0, null, 1));
                _columnsWorkout.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("linkUrl", new TableInfo.Column("linkUrl", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("folderId", new TableInfo.Column("folderId", "INTEGER", false, 0, null, 1));
                _columnsWorkout.put("eventUUID", new TableInfo.Column("eventUUID", "TEXT", false, 0, null, 1));
                // Primary-key position 1 marks id as the sole key column; every other column
                // passes 0. notNull is true because the CREATE statement declares id NOT NULL.
                _columnsWorkout.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsWorkout.put("dateUpdated", new TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("lastLoadedFromServer", new TableInfo.Column("lastLoadedFromServer", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("updateServer", new TableInfo.Column("updateServer", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
                // Foreign keys and indices also take part in the comparison. Both sets are empty
                // here, matching a CREATE statement that declares neither.
                final HashSet _foreignKeysWorkout = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesWorkout = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWorkout = new TableInfo("workout", _columnsWorkout, _foreignKeysWorkout, _indicesWorkout);
                final TableInfo _existingWorkout = TableInfo.read(_db, "workout");
                // The failure message names the table and an entity class and prints both the
                // expected and the found descriptions, so the mismatched column can be picked out
                // by reading them side by side.
                if (! _infoWorkout.equals(_existingWorkout)) {
                    return new RoomOpenHelper.ValidationResult(false, "workout(com.ixvofen.entities.Workout).\n"
                            + " Expected:\n" + _infoWorkout + "\n"
                            + " Found:\n" + _existingWorkout);
                }
                // 22 columns, the same count as the exercise CREATE statement. Every entry here
                // must have a matching column there with the same type and nullability.
                final HashMap<String, TableInfo.Column> _columnsExercise = new HashMap<String, TableInfo.Column>(22);
                _columnsExercise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsExercise.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("workoutId", new TableInfo.Column("workoutId", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("parentId", new TableInfo.Column("parentId", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("sortId", new TableInfo.Column("sortId", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsExercise.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsExercise.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("isReps", new TableInfo.Column("isReps", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("reps", new TableInfo.Column("reps", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("isGroup", new TableInfo.Column("isGroup", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("isParentExercise", new TableInfo.Column("isParentExercise", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("isRest", new TableInfo.Column("isRest", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("laps", new TableInfo.Column("laps", "INTEGER", true, 0, null, 1));
                // met is expected NOT NULL here, unlike exercise_template.met. The CREATE
                // statement and this entry must be changed together.
                _columnsExercise.put("met", new TableInfo.Column("met", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("difficulty", new TableInfo.Column("difficulty", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("bell", new TableInfo.Column("bell", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("metronomeBPM", new TableInfo.Column("metronomeBPM", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
                _columnsExercise.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, 1));
                _columnsExercise.put("exerciseTemplateUUID", new TableInfo.Column("exerciseTemplateUUID", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysExercise = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesExercise = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoExercise = new TableInfo("exercise", _columnsExercise, _foreignKeysExercise, _indicesExercise);
                final TableInfo _existingExercise = TableInfo.read(_db, "exercise");
                if (! _infoExercise.equals(_existingExercise)) {
                    return new RoomOpenHelper.ValidationResult(false, "exercise(com.ixvofen.entities.Exercise).\n"
                            + " Expected:\n" + _infoExercise + "\n"
                            + " Found:\n" + _existingExercise);
                }
                // 22 columns for plans, ordered here as in its CREATE statement. Order does not
                // matter to the comparison, since the columns are held in a map keyed by name.
                final HashMap<String, TableInfo.Column> _columnsPlans = new HashMap<String, TableInfo.Column>(22);
                _columnsPlans.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsPlans.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsPlans.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", false, 0, null, 1));
                _columnsPlans.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
                _columnsPlans.put("imageUuid", new TableInfo.Column("imageUuid", "TEXT", false, 0, null, 1));
                _columnsPlans.put("difficulty", new TableInfo.Column("difficulty", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("isMy", new TableInfo.Column("isMy", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("sortId", new TableInfo.Column("sortId", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("days", new TableInfo.Column("days", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("dayWeekMonth", new TableInfo.Column("dayWeekMonth", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("avgWorkoutDuration", new TableInfo.Column("avgWorkoutDuration", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("equipmentUsed", new TableInfo.Column("equipmentUsed", "TEXT", false, 0, null, 1));
                _columnsPlans.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPlans.put("dateUpdated", new TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("lastLoadedFromServer", new TableInfo.Column("lastLoadedFromServer", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("updateServer", new TableInfo.Column("updateServer", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysPlans = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesPlans = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlans = new TableInfo("plans", _columnsPlans, _foreignKeysPlans, _indicesPlans);
                final TableInfo _existingPlans = TableInfo.read(_db, "plans");
                if (! _infoPlans.equals(_existingPlans)) {
                    return new RoomOpenHelper.ValidationResult(false, "plans(com.ixvofen.entities.Plan).\n"
                            + " Expected:\n" + _infoPlans + "\n"
                            + " Found:\n" + _existingPlans);
                }
                // 25 columns, the same count as workout, though the two column sets differ.
                // history_workout adds dateDone, note, the duration fields, effort, enjoyment,
                // bpmData and isDoneOnWatch.
                final HashMap<String, TableInfo.Column> _columnsHistoryWorkout = new HashMap<String, TableInfo.Column>(25);
                _columnsHistoryWorkout.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsHistoryWorkout.put("iconNumber", new TableInfo.Column("iconNumber", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("dateDone", new TableInfo.Column("dateDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("planId", new TableInfo.Column("planId", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("workoutId", new TableInfo.Column("workoutId", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                _columnsHistoryWorkout.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("durationDone", new TableInfo.Column("durationDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("pauseDuration", new TableInfo.Column("pauseDuration", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("laps", new TableInfo.Column("laps", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("caloriesBurned", new TableInfo.Column("caloriesBurned", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("effort", new TableInfo.Column("effort", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("enjoyment", new TableInfo.Column("enjoyment", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("breakDuration", new TableInfo.Column("breakDuration", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("bpmData", new TableInfo.Column("bpmData", "TEXT", false, 0, null, 1));
                _columnsHistoryWorkout.put("isDoneOnWatch", new TableInfo.Column("isDoneOnWatch", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("eventUUID", new TableInfo.Column("eventUUID", "TEXT", false, 0, null, 1));
                _columnsHistoryWorkout.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHistoryWorkout.put("dateUpdated", new TableInfo.Column("dateUpdated", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("lastLoadedFromServer", new TableInfo.Column("lastLoadedFromServer", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("updateServer", new TableInfo.Column("updateServer", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysHistoryWorkout = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesHistoryWorkout = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoryWorkout = new TableInfo("history_workout", _columnsHistoryWorkout, _foreignKeysHistoryWorkout, _indicesHistoryWorkout);
                final TableInfo _existingHistoryWorkout = TableInfo.read(_db, "history_workout");
                if (! _infoHistoryWorkout.equals(_existingHistoryWorkout)) {
                    return new RoomOpenHelper.ValidationResult(false, "history_workout(com.ixvofen.entities.HistoryWorkout).\n"
                            + " Expected:\n" + _infoHistoryWorkout + "\n"
                            + " Found:\n" + _existingHistoryWorkout);
                }
                // 12 columns. historyWorkoutId, like workoutId in exercise, is expected as a plain
                // NOT NULL integer with no foreign key.
                final HashMap<String, TableInfo.Column> _columnsHistoryExercise = new HashMap<String, TableInfo.Column>(12);
                _columnsHistoryExercise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHistoryExercise.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("historyWorkoutId", new TableInfo.Column("historyWorkoutId", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsHistoryExercise.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("isRest", new TableInfo.Column("isRest", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("isReps", new TableInfo.Column("isReps", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("caloriesBurned", new TableInfo.Column("caloriesBurned", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("repsDone", new TableInfo.Column("repsDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("durationDone", new TableInfo.Column("durationDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("dateDone", new TableInfo.Column("dateDone", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysHistoryExercise = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesHistoryExercise = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoryExercise = new TableInfo("history_exercise", _columnsHistoryExercise, _foreignKeysHistoryExercise, _indicesHistoryExercise);
                final TableInfo _existingHistoryExercise = TableInfo.read(_db, "history_exercise");
                if (! _infoHistoryExercise.equals(_existingHistoryExercise)) {
                    return new RoomOpenHelper.ValidationResult(false, "history_exercise(com.ixvofen.entities.HistoryExercise).\n"
                            + " Expected:\n" + _infoHistoryExercise + "\n"
                            + " Found:\n" + _existingHistoryExercise);
                }
                // 7 columns, all NOT NULL except name. id is again the only key column.
                final HashMap<String, TableInfo.Column> _columnsHistoryExerciseGroup = new HashMap<String, TableInfo.Column>(7);
                _columnsHistoryExerciseGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHistoryExerciseGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsHistoryExerciseGroup.put("isRest", new TableInfo.Column("isRest", "INTEGER", true, 0, null, 1));
                _columnsHistoryExerciseGroup.put("caloriesBurned", new TableInfo.Column("caloriesBurned", "INTEGER", true, 0, null, 1));
                _columnsHistoryExerciseGroup.put("repsDone", new TableInfo.Column("repsDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryExerciseGroup.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsHistoryExerciseGroup.put("durationDone", new TableInfo.Column("durationDone", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysHistoryExerciseGroup = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesHistoryExerciseGroup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoryExerciseGroup = new TableInfo("history_exercise_group", _columnsHistoryExerciseGroup, _foreignKeysHistoryExerciseGroup, _indicesHistoryExerciseGroup);
                final TableInfo _existingHistoryExerciseGroup = TableInfo.read(_db, "history_exercise_group");
                if (! _infoHistoryExerciseGroup.equals(_existingHistoryExerciseGroup)) {
                    // The class path in this message is only text for the error and plays no part
                    // in the comparison.
                    return new RoomOpenHelper.ValidationResult(false, "history_exercise_group(com.ixvofen.exercisetimer.entities.HistoryExerciseGroup).\n"
                            + " Expected:\n" + _infoHistoryExerciseGroup + "\n"
                            + " Found:\n" + _existingHistoryExerciseGroup);
                }
                // 15 columns. uuid is expected nullable TEXT, which the unique index below allows.
                final HashMap<String, TableInfo.Column> _columnsExerciseTemplate = new HashMap<String, TableInfo.Column>(15);
                _columnsExerciseTemplate.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, 1));
                _columnsExerciseTemplate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsExerciseTemplate.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", false, 0, null, 1));
                _columnsExerciseTemplate.put("bodypart", new TableInfo.Column("bodypart", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("equipment", new TableInfo.Column("equipment", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("bodypartId", new TableInfo.Column("bodypartId", "INTEGER", false, 0, null, 1));
                _columnsExerciseTemplate.put("equipmentId", new TableInfo.Column("equipmentId", "INTEGER", false, 0, null, 1));
                _columnsExerciseTemplate.put("met", new TableInfo.Column("met", "INTEGER", false, 0, null, 1));
                _columnsExerciseTemplate.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("isCustom", new TableInfo.Column("isCustom", "INTEGER", true, 0, null, 1));
                _columnsExerciseTemplate.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("instructions", new TableInfo.Column("instructions", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysExerciseTemplate = new HashSet(0);
                // Capacity 1 because exactly one index is expected on this table.
                final HashSet<TableInfo.Index> _indicesExerciseTemplate = new HashSet<TableInfo.Index>(1);
                // Must match the CREATE UNIQUE INDEX above on every point: same name, unique true,
                // column uuid, order ASC. An index created without UNIQUE, or under another name,
                // makes this table fail validation.
                _indicesExerciseTemplate.add(new TableInfo.Index("index_exercise_template_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
                final TableInfo _infoExerciseTemplate = new TableInfo("exercise_template", _columnsExerciseTemplate, _foreignKeysExerciseTemplate, _indicesExerciseTemplate);
                final TableInfo _existingExerciseTemplate = TableInfo.read(_db, "exercise_template");
                if (! _infoExerciseTemplate.equals(_existingExerciseTemplate)) {
                    return new RoomOpenHelper.ValidationResult(false, "exercise_template(com.ixvofen.exercisetimer.entities.ExerciseTemplate).\n"
                            + " Expected:\n" + _infoExerciseTemplate + "\n"
                            + " Found:\n" + _existingExerciseTemplate);
                }
                // 6 columns. parentFolderId is expected nullable and every other non-text column
                // NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(6);
                _columnsFolder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFolder.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0, null, 1));
                _columnsFolder.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsFolder.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                _columnsFolder.put("sortId", new TableInfo.Column("sortId", "INTEGER", true, 0, null, 1));
                _columnsFolder.put("parentFolderId", new TableInfo.Column("parentFolderId", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysFolder = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFolder = new TableInfo("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
                final TableInfo _existingFolder = TableInfo.read(_db, "folder");
                if (! _infoFolder.equals(_existingFolder)) {
                    return new RoomOpenHelper.ValidationResult(false, "folder(com.ixvofen.exercisetimer.entities.Folder).\n"
                            + " Expected:\n" + _infoFolder + "\n"
                            + " Found:\n" + _existingFolder);
                }
                // Reached only when all eight tables matched their expected descriptions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8205f5bea74fe337b6d0fdc5658f2319", "17c8f1b9271899b12b5d3d40fe842cda");
        // The open callback built above is attached to this configuration, and the helper returned
        // by configuration.sqliteOpenHelperFactory is what this method returns.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the configuration, so the SQLite implementation chosen when the
        // database was built is what opens the file under configuration.name with this callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Deletes every row of the eight tables but keeps the tables, the unique index and
    // room_master_table, so the schema still validates afterwards.
    @Override
    public void clearAllTables() {
        // Fails on the main thread unless main-thread queries were allowed when the database was
        // built. The deletes, the checkpoint and VACUUM are all blocking disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eight DELETEs share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the deletes
            // already made, so no table is left half-cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `workout`");
            _db.execSQL("DELETE FROM `exercise`");
            _db.execSQL("DELETE FROM `plans`");
            _db.execSQL("DELETE FROM `history_workout`");
            _db.execSQL("DELETE FROM `history_exercise`");
            _db.execSQL("DELETE FROM `history_exercise_group`");
            _db.execSQL("DELETE FROM `exercise_template`");
            _db.execSQL("DELETE FROM `folder`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block runs whether or not the deletes succeeded, so the checkpoint and
            // VACUUM are attempted even after a rollback, and an exception from the deletes still
            // propagates afterwards.
            super.endTransaction();
            // A FULL WAL checkpoint copies committed pages from the write-ahead log back into the
            // main file. The returned cursor is closed at once because only the side effect is
            // wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller still had an outer
            // transaction open, the nested endTransaction above has not committed yet, so VACUUM
            // is skipped.
            if (!_db.inTransaction()) {
                // VACUUM rebuilds the file so the space freed by the deletes is released instead
                // of staying as free pages.
                _db.execSQL("VACUUM");
            }
        }
    }

    // No auto migrations are declared, so the list is empty and the specs map is never read.
    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        return Arrays.asList();
    }

    // Empty because no auto migration needs a spec class.
    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    // Collects, for each of the eight DAO interfaces, the converter classes its implementation
    // reports as required. A DAO left out of this map would have its converter needs unreported.
    @Override
    protected Map getRequiredTypeConverters() {
        final HashMap<Class<?>, Object> _typeConvertersMap = new HashMap<Class<?>, Object>();
        _typeConvertersMap.put(WorkoutDao.class, WorkoutDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ExerciseDao.class, ExerciseDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PlanDao.class, PlanDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(HistoryWorkoutDao.class, HistoryWorkoutDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(HistoryExerciseDao.class, HistoryExerciseDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(HistoryExerciseGroupDao.class, HistoryExerciseGroupDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ExerciseTemplateDao.class, ExerciseTemplateDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
