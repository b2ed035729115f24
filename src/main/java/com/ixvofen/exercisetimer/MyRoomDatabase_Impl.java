package com.ixvofen.exercisetimer;

import dao.Exercise;
import app.data.db.ExerciseDao;
import app.data.db.ExerciseDao2;
import app.data.db.ExerciseDaoImpl;
import app.data.db.ExerciseTemplateDao;
import app.data.db.ExerciseTemplateDaoImpl;
import app.data.db.ExerciseTemplateRepository;
import app.data.db.HistoryExerciseDao;
import app.data.db.HistoryExerciseDaoImpl;
import app.data.db.HistoryExerciseGroupDao;
import app.data.db.HistoryExerciseGroupDaoImpl;
import app.data.db.HistoryWorkoutDao;
import app.data.db.HistoryWorkoutDaoImpl;
import app.data.db.PlanDaoImpl;
import app.data.db.WorkoutDao;
import app.data.db.WorkoutDaoImpl;

import androidx.room.i_2;
import androidx.room.o_2;
import androidx.room.s_2;

import i0.g_2;
import k0.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The concrete database: one lazily created DAO per accessor, plus the create, drop, open and
 * schema-check steps for its eight tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
    // Each field stays null until its accessor first runs, then holds one instance for the life of
    // this object. volatile is what lets the unlocked read in the accessors see a fully
    // constructed instance.
    private volatile WorkoutDao workoutPlanDao;

    private volatile ExerciseDao workoutDao;

    private volatile ExerciseDao2 exerciseTemplateDao;

    private volatile HistoryWorkoutDao workoutHistoryDao;

    private volatile HistoryExerciseDao historyExerciseGroupDao;

    private volatile HistoryExerciseGroupDao historyExerciseDao;

    private volatile ExerciseTemplateDao exerciseDao;

    private volatile ExerciseTemplateRepository planDao;

    @Override
    public ExerciseDao workoutDao() {
        // This is double-checked lazy creation. The unlocked read returns an existing instance
        // without taking the lock. The second null check inside the lock stops two racing threads
        // from each building an instance. Every accessor below follows the same pattern, and all
        // of them lock on this.
        if (workoutDao != null) {
            return workoutDao;
        } else {
            synchronized(this) {
                if(workoutDao == null) {
                    workoutDao = new ExerciseDaoImpl(this);
                }
                return workoutDao;
            }
        }
    }

    @Override
    public ExerciseTemplateDao exerciseDao() {
        if (exerciseDao != null) {
            return exerciseDao;
        } else {
            synchronized(this) {
                if(exerciseDao == null) {
                    exerciseDao = new ExerciseTemplateDaoImpl(this);
                }
                return exerciseDao;
            }
        }
    }

    @Override
    public ExerciseTemplateRepository planDao() {
        if (planDao != null) {
            return planDao;
        } else {
            synchronized(this) {
                if(planDao == null) {
                    planDao = new Exercise(this);
                }
                return planDao;
            }
        }
    }

    @Override
    public HistoryExerciseDao historyWorkoutDao() {
        if (historyExerciseGroupDao != null) {
            return historyExerciseGroupDao;
        } else {
            synchronized(this) {
                if(historyExerciseGroupDao == null) {
                    historyExerciseGroupDao = new HistoryExerciseDaoImpl(this);
                }
                return historyExerciseGroupDao;
            }
        }
    }

    @Override
    public HistoryExerciseGroupDao historyExerciseDao() {
        if (historyExerciseDao != null) {
            return historyExerciseDao;
        } else {
            synchronized(this) {
                if(historyExerciseDao == null) {
                    historyExerciseDao = new HistoryExerciseGroupDaoImpl(this);
                }
                return historyExerciseDao;
            }
        }
    }

    @Override
    public HistoryWorkoutDao folderDao() {
        if (workoutHistoryDao != null) {
            return workoutHistoryDao;
        } else {
            synchronized(this) {
                if(workoutHistoryDao == null) {
                    workoutHistoryDao = new HistoryWorkoutDaoImpl(this);
                }
                return workoutHistoryDao;
            }
        }
    }

    @Override
    public ExerciseDao2 exerciseTemplateDao() {
        if (exerciseTemplateDao != null) {
            return exerciseTemplateDao;
        } else {
            synchronized(this) {
                if(exerciseTemplateDao == null) {
                    exerciseTemplateDao = new PlanDaoImpl(this);
                }
                return exerciseTemplateDao;
            }
        }
    }

    @Override
    public WorkoutDao workoutPlanDao() {
        if (workoutPlanDao != null) {
            return workoutPlanDao;
        } else {
            synchronized(this) {
                if(workoutPlanDao == null) {
                    workoutPlanDao = new WorkoutDaoImpl(this);
                }
                return workoutPlanDao;
            }
        }
    }

    @Override
    protected o_2 g() {
        // There are no shadow tables and no views, so both maps stay empty. The eight names that
        // follow are the same eight tables created and dropped in the callback below.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new o_2(this, _shadowTablesMap, _viewTables, "workout","exercise","plans","history_workout","history_exercise","history_exercise_group","exercise_template","folder");
    }

    @Override
    protected h_2 h(i_2 configuration) {
        final s_2 _openCallback = new s_2(configuration, new s_2.a_2(29) {
            @Override
            public void a(k0.g_2 _db) {
                // Every statement uses IF NOT EXISTS. On a database that already has a table, that
                // table and its rows are left as they are, even if its columns differ. Such a
                // difference shows up only in the schema comparison further down.
                _db.C("CREATE TABLE IF NOT EXISTS `workout` (`name` TEXT, `description` TEXT, `laps` INTEGER NOT NULL, `iconNumber` INTEGER NOT NULL, `shareUrl` TEXT, `dateCreated` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `lastUsed` INTEGER NOT NULL, `isMy` INTEGER NOT NULL, `planId` INTEGER NOT NULL, `totalExercises` INTEGER NOT NULL, `totalExercisesNoLaps` INTEGER, `totalDuration` INTEGER NOT NULL, `totalCalories` REAL NOT NULL, `videoUrl` TEXT, `linkUrl` TEXT, `folderId` INTEGER, `eventUUID` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateUpdated` INTEGER NOT NULL, `lastLoadedFromServer` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `updateServer` INTEGER NOT NULL, `uuid` TEXT)");
                _db.C("CREATE TABLE IF NOT EXISTS `exercise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `workoutId` INTEGER NOT NULL, `parentId` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `duration` INTEGER NOT NULL, `isReps` INTEGER NOT NULL, `reps` INTEGER NOT NULL, `color` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `isParentExercise` INTEGER NOT NULL, `isRest` INTEGER NOT NULL, `laps` INTEGER NOT NULL, `met` INTEGER NOT NULL, `difficulty` INTEGER NOT NULL, `bell` INTEGER NOT NULL, `metronomeBPM` INTEGER NOT NULL, `imgUrl` TEXT, `videoUrl` TEXT, `exerciseTemplateUUID` TEXT)");
                _db.C("CREATE TABLE IF NOT EXISTS `plans` (`name` TEXT, `description` TEXT, `shortDescription` TEXT, `dateCreated` INTEGER NOT NULL, `imageUrl` TEXT, `imageUuid` TEXT, `difficulty` INTEGER NOT NULL, `isMy` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `days` INTEGER NOT NULL, `dayWeekMonth` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `avgWorkoutDuration` INTEGER NOT NULL, `equipmentUsed` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateUpdated` INTEGER NOT NULL, `lastLoadedFromServer` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `updateServer` INTEGER NOT NULL, `uuid` TEXT)");
                _db.C("CREATE TABLE IF NOT EXISTS `history_workout` (`name` TEXT, `iconNumber` INTEGER NOT NULL, `dateCreated` INTEGER NOT NULL, `dateDone` INTEGER NOT NULL, `planId` INTEGER NOT NULL, `workoutId` INTEGER NOT NULL, `note` TEXT, `duration` INTEGER NOT NULL, `durationDone` INTEGER NOT NULL, `pauseDuration` INTEGER NOT NULL, `laps` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, `effort` INTEGER NOT NULL, `enjoyment` INTEGER NOT NULL, `breakDuration` INTEGER NOT NULL, `bpmData` TEXT, `isDoneOnWatch` INTEGER NOT NULL, `eventUUID` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dateUpdated` INTEGER NOT NULL, `lastLoadedFromServer` INTEGER NOT NULL, `serverId` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `updateServer` INTEGER NOT NULL, `uuid` TEXT)");
                _db.C("CREATE TABLE IF NOT EXISTS `history_exercise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `historyWorkoutId` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `isRest` INTEGER NOT NULL, `isReps` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, `repsDone` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `durationDone` INTEGER NOT NULL, `dateDone` INTEGER NOT NULL)");
                _db.C("CREATE TABLE IF NOT EXISTS `history_exercise_group` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `isRest` INTEGER NOT NULL, `caloriesBurned` INTEGER NOT NULL, `repsDone` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `durationDone` INTEGER NOT NULL)");
                _db.C("CREATE TABLE IF NOT EXISTS `exercise_template` (`serverId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `description` TEXT, `imgUrl` TEXT, `categoryId` INTEGER, `bodypart` TEXT, `equipment` TEXT, `bodypartId` INTEGER, `equipmentId` INTEGER, `met` INTEGER, `uuid` TEXT, `isCustom` INTEGER NOT NULL, `videoUrl` TEXT, `instructions` TEXT)");
                // Two template rows cannot share a non-null uuid; an insert that tries fails with
                // a constraint error. Because uuid is nullable, SQLite lets any number of rows
                // hold NULL there. IF NOT EXISTS keeps a rerun from failing when the index is
                // already present.
                _db.C("CREATE UNIQUE INDEX IF NOT EXISTS `index_exercise_template_uuid` ON `exercise_template` (`uuid`)");
                _db.C("CREATE TABLE IF NOT EXISTS `folder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER NOT NULL, `name` TEXT, `color` INTEGER NOT NULL, `sortId` INTEGER NOT NULL, `parentFolderId` INTEGER)");
                _db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same string passed as the first of the two hashes
                // to s_2 below. If the tables change, both must change together, or the stored
                // value and the expected one disagree. INSERT OR REPLACE on the fixed id 42 keeps
                // a single row, so rerunning this step overwrites that row instead of failing on
                // the key.
                _db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8205f5bea74fe337b6d0fdc5658f2319')");
            }

            @Override
            public void b(k0.g_2 _db) {
                // IF EXISTS lets this run on a database where some or all of the tables are
                // missing. All eight tables are dropped together with their rows.
                _db.C("DROP TABLE IF EXISTS `workout`");
                _db.C("DROP TABLE IF EXISTS `exercise`");
                _db.C("DROP TABLE IF EXISTS `plans`");
                _db.C("DROP TABLE IF EXISTS `history_workout`");
                _db.C("DROP TABLE IF EXISTS `history_exercise`");
                _db.C("DROP TABLE IF EXISTS `history_exercise_group`");
                _db.C("DROP TABLE IF EXISTS `exercise_template`");
                _db.C("DROP TABLE IF EXISTS `folder`");
                // h may be null, so every loop over it is guarded. With a null or empty h, only
                // the table statements take effect. The size is read once, before the loop starts.
                if (MyRoomDatabase_Impl.this.h != null) {
                    final int _size = MyRoomDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        MyRoomDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(k0.g_2 _db) {
                if (MyRoomDatabase_Impl.this.h != null) {
                    final int _size = MyRoomDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        MyRoomDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(k0.g_2 _db) {
                // a is assigned before v(_db) and the callbacks in h run, so a already holds this
                // _db while they run.
                MyRoomDatabase_Impl.this.a = _db;
                MyRoomDatabase_Impl.this.v(_db);
                if (MyRoomDatabase_Impl.this.h != null) {
                    final int _size = MyRoomDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        MyRoomDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(k0.g_2 _db) {
            }

            @Override
            public void f(k0.g_2 _db) {
                i0.c_2.a(_db);
            }

            // Compares each table's expected schema with the one found in the database
            @Override
            protected s_2.b_2 g(k0.g_2 _db) {
                // Tables are compared in a fixed order and the first mismatch returns at once, so
                // later tables are not examined. Only when all eight match does this return true
                // with a null message. Each map's initial size equals its column count; for
                // example, workout has 25 columns and 25 puts. The size is only a sizing hint and
                // does not affect the result.
                final HashMap<String, g_2.a_2> _columnsWorkout = new HashMap<String, g_2.a_2>(25);
                // For each column the third argument is true exactly where the CREATE statement
                // says NOT NULL, and the fourth is 1 only for the id primary key. For example,
                // laps is INTEGER NOT NULL so it gets true, while name is plain TEXT so it gets
                // false. A column edited in the CREATE statement but not here, or the reverse,
                // makes this table fail the comparison.
                _columnsWorkout.put("name", new g_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("description", new g_2.a_2("description", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("laps", new g_2.a_2("laps", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("iconNumber", new g_2.a_2("iconNumber", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("shareUrl", new g_2.a_2("shareUrl", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("dateCreated", new g_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("sortId", new g_2.a_2("sortId", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("lastUsed", new g_2.a_2("lastUsed", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("isMy", new g_2.a_2("isMy", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("planId", new g_2.a_2("planId", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("totalExercises", new g_2.a_2("totalExercises", "INTEGER", true, 0, null, 1));
                // Unlike totalExercises, this column is nullable, matching its declaration without
                // NOT NULL.
                _columnsWorkout.put("totalExercisesNoLaps", new g_2.a_2("totalExercisesNoLaps", "INTEGER", false, 0, null, 1));
                _columnsWorkout.put("totalDuration", new g_2.a_2("totalDuration", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("totalCalories", new g_2.a_2("totalCalories", "REAL", true, 0, null, 1));
                _columnsWorkout.put("videoUrl", new g_2.a_2("videoUrl", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("linkUrl", new g_2.a_2("linkUrl", "TEXT", false, 0, null, 1));
                _columnsWorkout.put("folderId", new g_2.a_2("folderId", "INTEGER", false, 0, null, 1));
                _columnsWorkout.put("eventUUID", new g_2.a_2("eventUUID", "TEXT", false, 0, null, 1));
                // id is the only column with primary key position 1. It is declared AUTOINCREMENT,
                // so SQLite never hands out the id of a deleted row again.
                _columnsWorkout.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsWorkout.put("dateUpdated", new g_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("lastLoadedFromServer", new g_2.a_2("lastLoadedFromServer", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("serverId", new g_2.a_2("serverId", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("isDeleted", new g_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("updateServer", new g_2.a_2("updateServer", "INTEGER", true, 0, null, 1));
                _columnsWorkout.put("uuid", new g_2.a_2("uuid", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysWorkout = new HashSet(0);
                final HashSet<g_2.d_2> _indicesWorkout = new HashSet<g_2.d_2>(0);
                final g_2 _infoWorkout = new g_2("workout", _columnsWorkout, _foreignKeysWorkout, _indicesWorkout);
                final g_2 _existingWorkout = g_2.a(_db, "workout");
                // A mismatch returns false with a message naming the table and its entity class,
                // followed by the expected and the found description.
                if (! _infoWorkout.equals(_existingWorkout)) {
                    return new s_2.b_2(false, "workout(com.ixvofen.entities.Workout).\n"
                            + " Expected:\n" + _infoWorkout + "\n"
                            + " Found:\n" + _existingWorkout);
                }
                final HashMap<String, g_2.a_2> _columnsExercise = new HashMap<String, g_2.a_2>(22);
                _columnsExercise.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsExercise.put("serverId", new g_2.a_2("serverId", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("workoutId", new g_2.a_2("workoutId", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("parentId", new g_2.a_2("parentId", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("sortId", new g_2.a_2("sortId", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("name", new g_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsExercise.put("description", new g_2.a_2("description", "TEXT", false, 0, null, 1));
                _columnsExercise.put("duration", new g_2.a_2("duration", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("isReps", new g_2.a_2("isReps", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("reps", new g_2.a_2("reps", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("color", new g_2.a_2("color", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("isGroup", new g_2.a_2("isGroup", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("isParentExercise", new g_2.a_2("isParentExercise", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("isRest", new g_2.a_2("isRest", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("laps", new g_2.a_2("laps", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("met", new g_2.a_2("met", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("difficulty", new g_2.a_2("difficulty", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("bell", new g_2.a_2("bell", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("metronomeBPM", new g_2.a_2("metronomeBPM", "INTEGER", true, 0, null, 1));
                _columnsExercise.put("imgUrl", new g_2.a_2("imgUrl", "TEXT", false, 0, null, 1));
                _columnsExercise.put("videoUrl", new g_2.a_2("videoUrl", "TEXT", false, 0, null, 1));
                _columnsExercise.put("exerciseTemplateUUID", new g_2.a_2("exerciseTemplateUUID", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysExercise = new HashSet(0);
                final HashSet<g_2.d_2> _indicesExercise = new HashSet<g_2.d_2>(0);
                final g_2 _infoExercise = new g_2("exercise", _columnsExercise, _foreignKeysExercise, _indicesExercise);
                final g_2 _existingExercise = g_2.a(_db, "exercise");
                if (! _infoExercise.equals(_existingExercise)) {
                    return new s_2.b_2(false, "exercise(com.ixvofen.entities.Exercise).\n"
                            + " Expected:\n" + _infoExercise + "\n"
                            + " Found:\n" + _existingExercise);
                }
                final HashMap<String, g_2.a_2> _columnsPlans = new HashMap<String, g_2.a_2>(22);
                _columnsPlans.put("name", new g_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsPlans.put("description", new g_2.a_2("description", "TEXT", false, 0, null, 1));
                _columnsPlans.put("shortDescription", new g_2.a_2("shortDescription", "TEXT", false, 0, null, 1));
                _columnsPlans.put("dateCreated", new g_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("imageUrl", new g_2.a_2("imageUrl", "TEXT", false, 0, null, 1));
                _columnsPlans.put("imageUuid", new g_2.a_2("imageUuid", "TEXT", false, 0, null, 1));
                _columnsPlans.put("difficulty", new g_2.a_2("difficulty", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("isMy", new g_2.a_2("isMy", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("premium", new g_2.a_2("premium", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("sortId", new g_2.a_2("sortId", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("days", new g_2.a_2("days", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("dayWeekMonth", new g_2.a_2("dayWeekMonth", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("frequency", new g_2.a_2("frequency", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("avgWorkoutDuration", new g_2.a_2("avgWorkoutDuration", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("equipmentUsed", new g_2.a_2("equipmentUsed", "TEXT", false, 0, null, 1));
                _columnsPlans.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsPlans.put("dateUpdated", new g_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("lastLoadedFromServer", new g_2.a_2("lastLoadedFromServer", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("serverId", new g_2.a_2("serverId", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("isDeleted", new g_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("updateServer", new g_2.a_2("updateServer", "INTEGER", true, 0, null, 1));
                _columnsPlans.put("uuid", new g_2.a_2("uuid", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysPlans = new HashSet(0);
                final HashSet<g_2.d_2> _indicesPlans = new HashSet<g_2.d_2>(0);
                final g_2 _infoPlans = new g_2("plans", _columnsPlans, _foreignKeysPlans, _indicesPlans);
                final g_2 _existingPlans = g_2.a(_db, "plans");
                if (! _infoPlans.equals(_existingPlans)) {
                    return new s_2.b_2(false, "plans(com.ixvofen.entities.Plan).\n"
                            + " Expected:\n" + _infoPlans + "\n"
                            + " Found:\n" + _existingPlans);
                }
                final HashMap<String, g_2.a_2> _columnsHistoryWorkout = new HashMap<String, g_2.a_2>(25);
                _columnsHistoryWorkout.put("name", new g_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsHistoryWorkout.put("iconNumber", new g_2.a_2("iconNumber", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("dateCreated", new g_2.a_2("dateCreated", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("dateDone", new g_2.a_2("dateDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("planId", new g_2.a_2("planId", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("workoutId", new g_2.a_2("workoutId", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("note", new g_2.a_2("note", "TEXT", false, 0, null, 1));
                _columnsHistoryWorkout.put("duration", new g_2.a_2("duration", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("durationDone", new g_2.a_2("durationDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("pauseDuration", new g_2.a_2("pauseDuration", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("laps", new g_2.a_2("laps", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("caloriesBurned", new g_2.a_2("caloriesBurned", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("effort", new g_2.a_2("effort", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("enjoyment", new g_2.a_2("enjoyment", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("breakDuration", new g_2.a_2("breakDuration", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("bpmData", new g_2.a_2("bpmData", "TEXT", false, 0, null, 1));
                _columnsHistoryWorkout.put("isDoneOnWatch", new g_2.a_2("isDoneOnWatch", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("eventUUID", new g_2.a_2("eventUUID", "TEXT", false, 0, null, 1));
                _columnsHistoryWorkout.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsHistoryWorkout.put("dateUpdated", new g_2.a_2("dateUpdated", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("lastLoadedFromServer", new g_2.a_2("lastLoadedFromServer", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("serverId", new g_2.a_2("serverId", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("isDeleted", new g_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("updateServer", new g_2.a_2("updateServer", "INTEGER", true, 0, null, 1));
                _columnsHistoryWorkout.put("uuid", new g_2.a_2("uuid", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysHistoryWorkout = new HashSet(0);
                final HashSet<g_2.d_2> _indicesHistoryWorkout = new HashSet<g_2.d_2>(0);
                final g_2 _infoHistoryWorkout = new g_2("history_workout", _columnsHistoryWorkout, _foreignKeysHistoryWorkout, _indicesHistoryWorkout);
                final g_2 _existingHistoryWorkout = g_2.a(_db, "history_workout");
                if (! _infoHistoryWorkout.equals(_existingHistoryWorkout)) {
                    return new s_2.b_2(false, "history_workout(com.ixvofen.entities.HistoryWorkout).\n"
                            + " Expected:\n" + _infoHistoryWorkout + "\n"
                            + " Found:\n" + _existingHistoryWorkout);
                }
                final HashMap<String, g_2.a_2> _columnsHistoryExercise = new HashMap<String, g_2.a_2>(12);
                _columnsHistoryExercise.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsHistoryExercise.put("serverId", new g_2.a_2("serverId", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("historyWorkoutId", new g_2.a_2("historyWorkoutId", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("name", new g_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsHistoryExercise.put("color", new g_2.a_2("color", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("isRest", new g_2.a_2("isRest", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("isReps", new g_2.a_2("isReps", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("caloriesBurned", new g_2.a_2("caloriesBurned", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("repsDone", new g_2.a_2("repsDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("duration", new g_2.a_2("duration", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("durationDone", new g_2.a_2("durationDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryExercise.put("dateDone", new g_2.a_2("dateDone", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysHistoryExercise = new HashSet(0);
                final HashSet<g_2.d_2> _indicesHistoryExercise = new HashSet<g_2.d_2>(0);
                final g_2 _infoHistoryExercise = new g_2("history_exercise", _columnsHistoryExercise, _foreignKeysHistoryExercise, _indicesHistoryExercise);
                final g_2 _existingHistoryExercise = g_2.a(_db, "history_exercise");
                if (! _infoHistoryExercise.equals(_existingHistoryExercise)) {
                    return new s_2.b_2(false, "history_exercise(com.ixvofen.entities.HistoryExercise).\n"
                            + " Expected:\n" + _infoHistoryExercise + "\n"
                            + " Found:\n" + _existingHistoryExercise);
                }
                final HashMap<String, g_2.a_2> _columnsHistoryExerciseGroup = new HashMap<String, g_2.a_2>(7);
                _columnsHistoryExerciseGroup.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsHistoryExerciseGroup.put("name", new g_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsHistoryExerciseGroup.put("isRest", new g_2.a_2("isRest", "INTEGER", true, 0, null, 1));
                _columnsHistoryExerciseGroup.put("caloriesBurned", new g_2.a_2("caloriesBurned", "INTEGER", true, 0, null, 1));
                _columnsHistoryExerciseGroup.put("repsDone", new g_2.a_2("repsDone", "INTEGER", true, 0, null, 1));
                _columnsHistoryExerciseGroup.put("duration", new g_2.a_2("duration", "INTEGER", true, 0, null, 1));
                _columnsHistoryExerciseGroup.put("durationDone", new g_2.a_2("durationDone", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysHistoryExerciseGroup = new HashSet(0);
                final HashSet<g_2.d_2> _indicesHistoryExerciseGroup = new HashSet<g_2.d_2>(0);
                final g_2 _infoHistoryExerciseGroup = new g_2("history_exercise_group", _columnsHistoryExerciseGroup, _foreignKeysHistoryExerciseGroup, _indicesHistoryExerciseGroup);
                final g_2 _existingHistoryExerciseGroup = g_2.a(_db, "history_exercise_group");
                if (! _infoHistoryExerciseGroup.equals(_existingHistoryExerciseGroup)) {
                    return new s_2.b_2(false, "history_exercise_group(com.ixvofen.exercisetimer.entities.HistoryExerciseGroup).\n"
                            + " Expected:\n" + _infoHistoryExerciseGroup + "\n"
                            + " Found:\n" + _existingHistoryExerciseGroup);
                }
                final HashMap<String, g_2.a_2> _columnsExerciseTemplate = new HashMap<String, g_2.a_2>(15);
                _columnsExerciseTemplate.put("serverId", new g_2.a_2("serverId", "INTEGER", true, 0, null, 1));
                _columnsExerciseTemplate.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsExerciseTemplate.put("name", new g_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("description", new g_2.a_2("description", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("imgUrl", new g_2.a_2("imgUrl", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("categoryId", new g_2.a_2("categoryId", "INTEGER", false, 0, null, 1));
                _columnsExerciseTemplate.put("bodypart", new g_2.a_2("bodypart", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("equipment", new g_2.a_2("equipment", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("bodypartId", new g_2.a_2("bodypartId", "INTEGER", false, 0, null, 1));
                _columnsExerciseTemplate.put("equipmentId", new g_2.a_2("equipmentId", "INTEGER", false, 0, null, 1));
                _columnsExerciseTemplate.put("met", new g_2.a_2("met", "INTEGER", false, 0, null, 1));
                _columnsExerciseTemplate.put("uuid", new g_2.a_2("uuid", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("isCustom", new g_2.a_2("isCustom", "INTEGER", true, 0, null, 1));
                _columnsExerciseTemplate.put("videoUrl", new g_2.a_2("videoUrl", "TEXT", false, 0, null, 1));
                _columnsExerciseTemplate.put("instructions", new g_2.a_2("instructions", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysExerciseTemplate = new HashSet(0);
                final HashSet<g_2.d_2> _indicesExerciseTemplate = new HashSet<g_2.d_2>(1);
                // This is the only expected index in the schema. It mirrors the CREATE UNIQUE
                // INDEX statement by name, uniqueness, column and ASC order, so changing either
                // one alone fails this check.
                _indicesExerciseTemplate.add(new g_2.d_2("index_exercise_template_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
                final g_2 _infoExerciseTemplate = new g_2("exercise_template", _columnsExerciseTemplate, _foreignKeysExerciseTemplate, _indicesExerciseTemplate);
                final g_2 _existingExerciseTemplate = g_2.a(_db, "exercise_template");
                if (! _infoExerciseTemplate.equals(_existingExerciseTemplate)) {
                    return new s_2.b_2(false, "exercise_template(com.ixvofen.exercisetimer.entities.ExerciseTemplate).\n"
                            + " Expected:\n" + _infoExerciseTemplate + "\n"
                            + " Found:\n" + _existingExerciseTemplate);
                }
                final HashMap<String, g_2.a_2> _columnsFolder = new HashMap<String, g_2.a_2>(6);
                _columnsFolder.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsFolder.put("serverId", new g_2.a_2("serverId", "INTEGER", true, 0, null, 1));
                _columnsFolder.put("name", new g_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsFolder.put("color", new g_2.a_2("color", "INTEGER", true, 0, null, 1));
                _columnsFolder.put("sortId", new g_2.a_2("sortId", "INTEGER", true, 0, null, 1));
                _columnsFolder.put("parentFolderId", new g_2.a_2("parentFolderId", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysFolder = new HashSet(0);
                final HashSet<g_2.d_2> _indicesFolder = new HashSet<g_2.d_2>(0);
                final g_2 _infoFolder = new g_2("folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
                final g_2 _existingFolder = g_2.a(_db, "folder");
                if (! _infoFolder.equals(_existingFolder)) {
                    return new s_2.b_2(false, "folder(com.ixvofen.exercisetimer.entities.Folder).\n"
                            + " Expected:\n" + _infoFolder + "\n"
                            + " Found:\n" + _existingFolder);
                }
                return new s_2.b_2(true, null);
            }
        }, "8205f5bea74fe337b6d0fdc5658f2319", "17c8f1b9271899b12b5d3d40fe842cda");
        // The open callback built above is attached to this configuration, and the helper returned
        // by configuration.a is what this method returns.
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.b)
                .c(configuration.c)
                .b(_openCallback)
                .a();
        final h_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public List j(Map autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public Set o() {
        return new HashSet();
    }

    @Override
    protected Map p() {
        // One entry per DAO interface, keyed by its class, giving eight entries for the eight
        // accessors above.
        final HashMap<Class<?>, Object> _typeConvertersMap = new HashMap<Class<?>, Object>();
        _typeConvertersMap.put(WorkoutDao.class, WorkoutDaoImpl.emptyWorkoutList());
        _typeConvertersMap.put(ExerciseDao.class, ExerciseDaoImpl.emptyList());
        _typeConvertersMap.put(ExerciseDao2.class, PlanDaoImpl.emptyList());
        _typeConvertersMap.put(HistoryWorkoutDao.class, HistoryWorkoutDaoImpl.emptyList());
        _typeConvertersMap.put(HistoryExerciseDao.class, HistoryExerciseDaoImpl.emptyList());
        _typeConvertersMap.put(HistoryExerciseGroupDao.class, HistoryExerciseGroupDaoImpl.emptyList());
        _typeConvertersMap.put(ExerciseTemplateDao.class, ExerciseTemplateDaoImpl.emptyList());
        _typeConvertersMap.put(ExerciseTemplateRepository.class, Exercise.emptyList());
        return _typeConvertersMap;
    }
}
