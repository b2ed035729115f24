/*
 * Maps WorkoutSession objects to and from rows of the history_workout table through Room. It also
 * runs the table's filtered reads, soft and hard deletes, flag updates and date-grouped
 * statistics. Each write goes through a Room adapter or a shared prepared statement that is
 * acquired, bound, run inside a transaction and released in a finally block. Each read takes a
 * pooled RoomSQLiteQuery, walks a Cursor, then closes and releases both. Fields do not map to
 * columns by name: startTime goes to id, id to serverId, synced to isDeleted and deleted to
 * updateServer, and every full-row read repeats that mapping. The serverId, isDeleted and
 * updateServer columns drive most filters, so what the write methods set decides which read
 * methods see a row.
 */
package app.data.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.alerts.JsonUtils;
import app.fitness.WorkoutStats;
import app.model.workout.BaseEntity;
import app.model.workout.WorkoutSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements HistoryWorkoutDao with one adapter per whole-entity write and one shared statement
 * per fixed UPDATE or DELETE. All of them are created once in the constructor and reused by every
 * call on this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryWorkoutDaoImpl implements HistoryWorkoutDao {
  // Database that owns every transaction opened here; each adapter and shared statement below is
  // tied to it in the constructor.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE for a whole WorkoutSession, with 25 parameters in the
  // order of its column list.
  private final EntityInsertionAdapter<WorkoutSession> insertAdapter;

  // Binds the same 25 columns as the insert, plus a 26th parameter for the WHERE id match.
  private final EntityDeletionOrUpdateAdapter<WorkoutSession> updateAdapter;

  // Compiled UPDATE that stamps dateUpdated and sets updateServer to 1 for one id.
  private final SharedSQLiteStatement updateDurationStatement;

  // Compiled UPDATE that writes only the serverId column for one id; updateDuration is the method
  // that binds it.
  private final SharedSQLiteStatement markDeletedStatement;

  // Compiled UPDATE that clears updateServer to 0 for one id; updateServerId binds it.
  private final SharedSQLiteStatement updateServerIdStatement;

  // Compiled UPDATE that writes uuid and dateUpdated for one id; updateName binds it.
  private final SharedSQLiteStatement updateUuidStatement;

  // Compiled UPDATE that sets isDeleted to 1 and keeps the row in the table.
  private final SharedSQLiteStatement deleteByWorkoutStatement;

  // Compiled DELETE that removes the row whose id column matches.
  private final SharedSQLiteStatement deleteByIdStatement;

  // Compiled DELETE that removes every row sharing one serverId value.
  private final SharedSQLiteStatement deleteByGroupStatement;

  // Compiled DELETE that clears the whole table; deleteAll is the method that runs it.
  private final SharedSQLiteStatement deleteAllStatement;

  // Creates every adapter and statement against the given database. The SQL each createQuery
  // returns is compiled lazily, when Room first acquires that statement, not here.
  public HistoryWorkoutDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new EntityInsertionAdapter<WorkoutSession>(__db) {
      @Override
      public String createQuery() {
        // The id placeholder is wrapped in nullif(?, 0), so a startTime of 0 reaches the table as
        // NULL in id rather than 0, and any other value is written as given. OR REPLACE means a
        // row that clashes on a unique key is deleted and replaced instead of the insert failing.
        return "INSERT OR REPLACE INTO `history_workout` (`name`,`iconNumber`,`dateCreated`,`dateDone`,`planId`,`workoutId`,`note`,`duration`,`durationDone`,`pauseDuration`,`laps`,`caloriesBurned`,`effort`,`enjoyment`,`breakDuration`,`bpmData`,`isDoneOnWatch`,`eventUUID`,`id`,`dateUpdated`,`lastLoadedFromServer`,`serverId`,`isDeleted`,`updateServer`,`uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkoutSession value) {
        // Nullable text needs an explicit bindNull; name is read through getName rather than
        // through a field.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // Numeric fields are bound with bindLong without a null check, so they always store a
        // number.
        stmt.bindLong(2, value.iconNumber);
        stmt.bindLong(3, value.dateCreated);
        stmt.bindLong(4, value.dateDone);
        stmt.bindLong(5, value.planId);
        stmt.bindLong(6, value.workoutId);
        if (value.note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.note);
        }
        stmt.bindLong(8, value.duration);
        stmt.bindLong(9, value.durationDone);
        stmt.bindLong(10, value.pauseDuration);
        stmt.bindLong(11, value.laps);
        stmt.bindLong(12, value.caloriesBurnt);
        stmt.bindLong(13, value.effort);
        stmt.bindLong(14, value.enjoyment);
        stmt.bindLong(15, value.breakDuration);
        // Heart-rate data is stored as the JSON text JsonUtils produces; a null result stores NULL
        // in bpmData.
        final String _tmp = JsonUtils.toJson(value.heartRate);
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        // Booleans are stored as 1 for true and 0 for false, which the != 0 test on read turns
        // back into the same value.
        final int _tmp_1 = value.isDoneOnWatch ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        if (value.eventUuid == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.eventUuid);
        }
        // startTime fills the id column, and the nullif in the query turns a 0 here into NULL.
        stmt.bindLong(19, value.startTime);
        stmt.bindLong(20, value.dateUpdated);
        // fetchedAt fills lastLoadedFromServer, and the id field on the next line fills serverId,
        // not id.
        stmt.bindLong(21, value.fetchedAt);
        stmt.bindLong(22, value.id);
        // synced fills isDeleted and deleted fills updateServer. Every read in this class maps
        // them the same way, so changing one side means changing all of them.
        final int _tmp_2 = value.synced ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        final int _tmp_3 = value.deleted ? 1 : 0;
        stmt.bindLong(24, _tmp_3);
        if (value.uuid == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.uuid);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<WorkoutSession>(__db) {
      @Override
      public String createQuery() {
        // The row is located by the id column, which is also set to the same startTime value, so
        // the key never changes. UPDATE OR ABORT makes a constraint clash throw, which ends
        // update() before setTransactionSuccessful and rolls back the whole batch.
        return "UPDATE OR ABORT `history_workout` SET `name` = ?,`iconNumber` = ?,`dateCreated` = ?,`dateDone` = ?,`planId` = ?,`workoutId` = ?,`note` = ?,`duration` = ?,`durationDone` = ?,`pauseDuration` = ?,`laps` = ?,`caloriesBurned` = ?,`effort` = ?,`enjoyment` = ?,`breakDuration` = ?,`bpmData` = ?,`isDoneOnWatch` = ?,`eventUUID` = ?,`id` = ?,`dateUpdated` = ?,`lastLoadedFromServer` = ?,`serverId` = ?,`isDeleted` = ?,`updateServer` = ?,`uuid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkoutSession value) {
        // Indexes 1 to 25 mirror the insert binding exactly; only index 26 is new.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.iconNumber);
        stmt.bindLong(3, value.dateCreated);
        stmt.bindLong(4, value.dateDone);
        stmt.bindLong(5, value.planId);
        stmt.bindLong(6, value.workoutId);
        if (value.note == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.note);
        }
        stmt.bindLong(8, value.duration);
        stmt.bindLong(9, value.durationDone);
        stmt.bindLong(10, value.pauseDuration);
        stmt.bindLong(11, value.laps);
        stmt.bindLong(12, value.caloriesBurnt);
        stmt.bindLong(13, value.effort);
        stmt.bindLong(14, value.enjoyment);
        stmt.bindLong(15, value.breakDuration);
        final String _tmp = JsonUtils.toJson(value.heartRate);
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        final int _tmp_1 = value.isDoneOnWatch ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        if (value.eventUuid == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.eventUuid);
        }
        stmt.bindLong(19, value.startTime);
        stmt.bindLong(20, value.dateUpdated);
        stmt.bindLong(21, value.fetchedAt);
        stmt.bindLong(22, value.id);
        final int _tmp_2 = value.synced ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        final int _tmp_3 = value.deleted ? 1 : 0;
        stmt.bindLong(24, _tmp_3);
        if (value.uuid == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.uuid);
        }
        // Index 26 is the WHERE id value, again taken from startTime. A session whose startTime is
        // 0 can only match a row with id 0, which this class's insert never writes, because nullif
        // sends 0 as NULL.
        stmt.bindLong(26, value.startTime);
      }
    };
    this.updateDurationStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // dateUpdated binds at index 1 and the row id at index 2.
        final String _query = "UPDATE history_workout SET  dateUpdated = ?, updateServer=1 WHERE id =?";
        return _query;
      }
    };
    this.markDeletedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites serverId alone: index 1 is the new serverId and index 2 the row id.
        final String _query = "UPDATE history_workout SET  serverId = ? WHERE id =?";
        return _query;
      }
    };
    this.updateServerIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound. Clearing updateServer takes the row out of getAllSorted, which
        // requires updateServer=1.
        final String _query = "UPDATE history_workout SET  updateServer = 0 WHERE id =?";
        return _query;
      }
    };
    this.updateUuidStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binding order is uuid, then dateUpdated, then id.
        final String _query = "UPDATE history_workout SET uuid = ?, dateUpdated = ? WHERE id =?";
        return _query;
      }
    };
    this.deleteByWorkoutStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A soft delete: the row stays, reads filtering isDeleted=0 skip it, and getLatest picks
        // it up if its serverId is non-zero.
        final String _query = "UPDATE history_workout set isDeleted=1 WHERE id=?";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A hard delete by the id column, the column that startTime maps to.
        final String _query = "DELETE from history_workout WHERE id=?";
        return _query;
      }
    };
    this.deleteByGroupStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with this serverId is removed; passing 0 removes all the rows getAllWorkouts
        // would return.
        final String _query = "DELETE from history_workout WHERE serverId=?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so soft-deleted rows and rows with or without a serverId are
        // all removed.
        final String _query = "DELETE from history_workout";
        return _query;
      }
    };
  }

  // Returns an empty list because bpmData is converted by calling JsonUtils directly in the bind
  // and read code, not through a registered converter class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final WorkoutSession workoutSession) {
    // Room's check that the call is not made from inside a suspending transaction; every method in
    // this class begins with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the session through the adapter's bind and executes the insert; if
      // it throws, the next line is skipped.
      long _result = insertAdapter.insertAndReturnId(workoutSession);
      // Only reached when the insert returned normally; marking success before endTransaction is
      // what lets the write commit.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception alike; without the success mark the transaction rolls
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WorkoutSession... session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the update once per element, so one failure stops the
      // rest and rolls back the rows already changed.
      updateAdapter.handleMultiple(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDuration(final long id, final long serverId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts and released only after it
    // ends, so no other caller gets it mid-use.
    final SupportSQLiteStatement _stmt = markDeletedStatement.acquire();
    int _argIndex = 1;
    // serverId is parameter 1 and id parameter 2, the reverse of this method's argument order.
    _stmt.bindLong(_argIndex, serverId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id that matches no row updates zero rows without raising an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction inside finally, so the shared statement is returned even
      // when execution throws.
      markDeletedStatement.release(_stmt);
    }
  }

  @Override
  public void updateServerId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateServerIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected-row count, which is ignored; a missing id simply
      // changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      updateServerIdStatement.release(_stmt);
    }
  }

  @Override
  public void updateName(final long id, final String uuid, final long now) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateUuidStatement.acquire();
    int _argIndex = 1;
    // A null uuid stores NULL, and countByName then never counts that row, because uuid=NULL is
    // never true in SQL.
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, now);
    _argIndex = 3;
    // id goes last, to match the WHERE placeholder.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      updateUuidStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByWorkout(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByWorkoutStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Marking a row that is already soft-deleted changes nothing visible.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteByWorkoutStatement.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByGroup(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByGroupStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteByGroupStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public WorkoutSession getById(final Long id) {
    final String _sql = "SELECT * from history_workout WHERE id=? ORDER BY id ASC";
    // Takes a pooled query object sized for one argument; the finally block below must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id=NULL matches nothing, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false asks Room for the cursor as is rather than a copied one, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // fails at once if the result lacks one of them.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDateDone = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDone");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDone");
      final int _cursorIndexOfPauseDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseDuration");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfCaloriesBurnt = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
      final int _cursorIndexOfEffort = CursorUtil.getColumnIndexOrThrow(_cursor, "effort");
      final int _cursorIndexOfEnjoyment = CursorUtil.getColumnIndexOrThrow(_cursor, "enjoyment");
      final int _cursorIndexOfBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "breakDuration");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmData");
      final int _cursorIndexOfIsDoneOnWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoneOnWatch");
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      // The id column fills startTime, the inverse of the insert binding.
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      // serverId fills the id field, isDeleted fills synced and updateServer fills deleted,
      // matching bind.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final WorkoutSession _result;
      // moveToFirst is false on an empty result, which is the null-return case; only the first row
      // is ever read.
      if(_cursor.moveToFirst()) {
        _result = new WorkoutSession();
        final String _tmpName;
        // Text columns are null-checked before getString, while the numeric columns below are read
        // with getInt or getLong without a check.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        _result.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _result.dateDone = _cursor.getLong(_cursorIndexOfDateDone);
        _result.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _result.workoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _result.note = null;
        } else {
          _result.note = _cursor.getString(_cursorIndexOfNote);
        }
        _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        _result.durationDone = _cursor.getLong(_cursorIndexOfDurationDone);
        _result.pauseDuration = _cursor.getLong(_cursorIndexOfPauseDuration);
        _result.laps = _cursor.getInt(_cursorIndexOfLaps);
        _result.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurnt);
        _result.effort = _cursor.getInt(_cursorIndexOfEffort);
        _result.enjoyment = _cursor.getInt(_cursorIndexOfEnjoyment);
        _result.breakDuration = _cursor.getInt(_cursorIndexOfBreakDuration);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfHeartRate);
        }
        // The bpmData text, or null, is handed to JsonUtils.fromJson to rebuild heartRate.
        _result.heartRate = JsonUtils.fromJson(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoneOnWatch);
        // Any non-zero stored value reads as true, not just 1.
        _result.isDoneOnWatch = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _result.eventUuid = null;
        } else {
          _result.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _result.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _result.synced = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws partway through
      // a row.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkoutSession> getAllSorted() {
    // For example, a row with updateServer=1, serverId=7 and isDeleted=0 is returned, but after
    // updateServerId or deleteByWorkout on its id it is not.
    final String _sql = "SELECT * from history_workout  WHERE updateServer=1 and serverId!=0 and isDeleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDateDone = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDone");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDone");
      final int _cursorIndexOfPauseDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseDuration");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfCaloriesBurnt = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
      final int _cursorIndexOfEffort = CursorUtil.getColumnIndexOrThrow(_cursor, "effort");
      final int _cursorIndexOfEnjoyment = CursorUtil.getColumnIndexOrThrow(_cursor, "enjoyment");
      final int _cursorIndexOfBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "breakDuration");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmData");
      final int _cursorIndexOfIsDoneOnWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoneOnWatch");
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      // The list is sized from getCount, so a query with no matches returns an empty list, never
      // null.
      final List<WorkoutSession> _result = new ArrayList<WorkoutSession>(_cursor.getCount());
      // Each row gets a fresh WorkoutSession, filled with the same column mapping as getById.
      while(_cursor.moveToNext()) {
        final WorkoutSession _item;
        _item = new WorkoutSession();
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateDone = _cursor.getLong(_cursorIndexOfDateDone);
        _item.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _item.workoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.durationDone = _cursor.getLong(_cursorIndexOfDurationDone);
        _item.pauseDuration = _cursor.getLong(_cursorIndexOfPauseDuration);
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurnt);
        _item.effort = _cursor.getInt(_cursorIndexOfEffort);
        _item.enjoyment = _cursor.getInt(_cursorIndexOfEnjoyment);
        _item.breakDuration = _cursor.getInt(_cursorIndexOfBreakDuration);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfHeartRate);
        }
        _item.heartRate = JsonUtils.fromJson(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoneOnWatch);
        _item.isDoneOnWatch = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _item.eventUuid = null;
        } else {
          _item.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        // As everywhere here, the id column fills startTime and, below, serverId fills id.
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkoutSession> getAllWorkouts() {
    // A row inserted from a session whose id field is 0 lands here until updateDuration or an
    // update writes a non-zero serverId.
    final String _sql = "SELECT * from history_workout  WHERE serverId=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDateDone = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDone");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDone");
      final int _cursorIndexOfPauseDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseDuration");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfCaloriesBurnt = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
      final int _cursorIndexOfEffort = CursorUtil.getColumnIndexOrThrow(_cursor, "effort");
      final int _cursorIndexOfEnjoyment = CursorUtil.getColumnIndexOrThrow(_cursor, "enjoyment");
      final int _cursorIndexOfBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "breakDuration");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmData");
      final int _cursorIndexOfIsDoneOnWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoneOnWatch");
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      // An empty match gives an empty list; the capacity only avoids regrowth.
      final List<WorkoutSession> _result = new ArrayList<WorkoutSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutSession _item;
        _item = new WorkoutSession();
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateDone = _cursor.getLong(_cursorIndexOfDateDone);
        _item.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _item.workoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.durationDone = _cursor.getLong(_cursorIndexOfDurationDone);
        _item.pauseDuration = _cursor.getLong(_cursorIndexOfPauseDuration);
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurnt);
        _item.effort = _cursor.getInt(_cursorIndexOfEffort);
        _item.enjoyment = _cursor.getInt(_cursorIndexOfEnjoyment);
        _item.breakDuration = _cursor.getInt(_cursorIndexOfBreakDuration);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfHeartRate);
        }
        _item.heartRate = JsonUtils.fromJson(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoneOnWatch);
        _item.isDoneOnWatch = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _item.eventUuid = null;
        } else {
          _item.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        // Because serverId fills id, each session returned here has id 0.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the serverId stored on the row with the given id. A result of 0 comes both from a
  // missing row and from a row whose serverId is 0, and the caller gets no way to tell these
  // apart.
  @Override
  public long countSince(final long id) {
    final String _sql = "SELECT serverId from history_workout WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a plain long, so no null case exists here.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only selected column, serverId.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkoutSession> getAllDistinct() {
    // This is the counterpart of getAllWorkouts: a row with serverId 0 appears only there, a
    // non-zero one only here, and a NULL serverId in neither.
    final String _sql = "SELECT * from history_workout  WHERE serverId!=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDateDone = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDone");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDone");
      final int _cursorIndexOfPauseDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseDuration");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfCaloriesBurnt = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
      final int _cursorIndexOfEffort = CursorUtil.getColumnIndexOrThrow(_cursor, "effort");
      final int _cursorIndexOfEnjoyment = CursorUtil.getColumnIndexOrThrow(_cursor, "enjoyment");
      final int _cursorIndexOfBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "breakDuration");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmData");
      final int _cursorIndexOfIsDoneOnWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoneOnWatch");
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      // Presized from the cursor count, as in the other list reads.
      final List<WorkoutSession> _result = new ArrayList<WorkoutSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutSession _item;
        _item = new WorkoutSession();
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateDone = _cursor.getLong(_cursorIndexOfDateDone);
        _item.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _item.workoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.durationDone = _cursor.getLong(_cursorIndexOfDurationDone);
        _item.pauseDuration = _cursor.getLong(_cursorIndexOfPauseDuration);
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurnt);
        _item.effort = _cursor.getInt(_cursorIndexOfEffort);
        _item.enjoyment = _cursor.getInt(_cursorIndexOfEnjoyment);
        _item.breakDuration = _cursor.getInt(_cursorIndexOfBreakDuration);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfHeartRate);
        }
        _item.heartRate = JsonUtils.fromJson(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoneOnWatch);
        _item.isDoneOnWatch = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _item.eventUuid = null;
        } else {
          _item.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        // serverId is read into id, so each session returned has a non-zero id.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countByGroup(final long serverId) {
    final String _sql = "SELECT id from history_workout WHERE serverId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is id, so the result is a row key, not a count.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countByName(final String uuid) {
    final String _sql = "SELECT COUNT(id) FROM history_workout WHERE uuid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL keeps the placeholder count right, but the comparison it feeds is never true.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long count() {
    // COUNT(id) skips rows whose id is NULL, unlike COUNT(*).
    final String _sql = "SELECT COUNT(id) FROM history_workout WHERE isDeleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BaseEntity> getLatest() {
    // Positions are fixed by this SELECT list: 0 id, 1 serverId, 2 isDeleted, 3 dateUpdated, 4
    // updateServer, 5 lastLoadedFromServer.
    final String _sql = "SELECT id, serverId, isDeleted, dateUpdated,updateServer,lastLoadedFromServer from history_workout  WHERE isDeleted=1 and serverId!=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BaseEntity> _result = new ArrayList<BaseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BaseEntity _item;
        _item = new BaseEntity();
        // id fills startTime and serverId fills id, as in the full-row reads.
        _item.startTime = _cursor.getLong(0);
        _item.id = _cursor.getLong(1);
        final int _tmp;
        _tmp = _cursor.getInt(2);
        // Because the query keeps only isDeleted=1, synced is true on every item returned.
        _item.synced = _tmp != 0;
        _item.dateUpdated = _cursor.getLong(3);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(4);
        // updateServer lands in deleted, matching the mapping used by bind.
        _item.deleted = _tmp_1 != 0;
        // BaseEntity fields not selected here keep whatever value a new BaseEntity starts with.
        _item.fetchedAt = _cursor.getLong(5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkoutSession> getAll() {
    final String _sql = "SELECT * from history_workout  WHERE isDeleted=0 ORDER BY dateDone DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDateDone = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDone");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDone");
      final int _cursorIndexOfPauseDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseDuration");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfCaloriesBurnt = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
      final int _cursorIndexOfEffort = CursorUtil.getColumnIndexOrThrow(_cursor, "effort");
      final int _cursorIndexOfEnjoyment = CursorUtil.getColumnIndexOrThrow(_cursor, "enjoyment");
      final int _cursorIndexOfBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "breakDuration");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmData");
      final int _cursorIndexOfIsDoneOnWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoneOnWatch");
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      // Every selected row becomes one list entry, in the cursor's order, so the descending sort
      // carries through.
      final List<WorkoutSession> _result = new ArrayList<WorkoutSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutSession _item;
        _item = new WorkoutSession();
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateDone = _cursor.getLong(_cursorIndexOfDateDone);
        _item.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _item.workoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.durationDone = _cursor.getLong(_cursorIndexOfDurationDone);
        _item.pauseDuration = _cursor.getLong(_cursorIndexOfPauseDuration);
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurnt);
        _item.effort = _cursor.getInt(_cursorIndexOfEffort);
        _item.enjoyment = _cursor.getInt(_cursorIndexOfEnjoyment);
        _item.breakDuration = _cursor.getInt(_cursorIndexOfBreakDuration);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfHeartRate);
        }
        _item.heartRate = JsonUtils.fromJson(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoneOnWatch);
        _item.isDoneOnWatch = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _item.eventUuid = null;
        } else {
          _item.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        // The startTime of each entry is the row's id column value.
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkoutSession> getPage(final long offset, final long limit) {
    final String _sql = "SELECT * from history_workout  WHERE isDeleted=0 ORDER BY dateDone DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // limit binds first and offset second, to match LIMIT ? OFFSET ?; this is the reverse of the
    // method's parameter order. SQLite treats a negative limit as no upper bound.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDateDone = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDone");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDone");
      final int _cursorIndexOfPauseDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseDuration");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfCaloriesBurnt = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
      final int _cursorIndexOfEffort = CursorUtil.getColumnIndexOrThrow(_cursor, "effort");
      final int _cursorIndexOfEnjoyment = CursorUtil.getColumnIndexOrThrow(_cursor, "enjoyment");
      final int _cursorIndexOfBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "breakDuration");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmData");
      final int _cursorIndexOfIsDoneOnWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoneOnWatch");
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      // A page past the end gives an empty list.
      final List<WorkoutSession> _result = new ArrayList<WorkoutSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutSession _item;
        _item = new WorkoutSession();
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateDone = _cursor.getLong(_cursorIndexOfDateDone);
        _item.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _item.workoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.durationDone = _cursor.getLong(_cursorIndexOfDurationDone);
        _item.pauseDuration = _cursor.getLong(_cursorIndexOfPauseDuration);
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurnt);
        _item.effort = _cursor.getInt(_cursorIndexOfEffort);
        _item.enjoyment = _cursor.getInt(_cursorIndexOfEnjoyment);
        _item.breakDuration = _cursor.getInt(_cursorIndexOfBreakDuration);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfHeartRate);
        }
        _item.heartRate = JsonUtils.fromJson(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoneOnWatch);
        _item.isDoneOnWatch = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _item.eventUuid = null;
        } else {
          _item.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        // As in getAll, serverId fills id and the id column fills startTime.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkoutStats> getByName(final String format) {
    // dateDone/1000 turns milliseconds into the seconds that 'unixepoch' expects, and integer
    // division drops the remainder. dateDone is a bare column, so SQLite takes it from one row of
    // each group, and groups are ordered by that value.
    final String _sql = "SELECT SUM(breakDuration) as totalRest, COUNT(id) as totalWorkouts, SUM(caloriesBurned) as totalCalories, SUM(durationDone) as totalDuration,dateDone as dateDoneTimestamp from history_workout group by strftime(?, datetime(dateDone/1000, 'unixepoch')) ORDER BY dateDone ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null format makes strftime return NULL for every row, so all rows fall into a single
    // group.
    if (format == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, format);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions follow the SELECT list, not the aliases: 0 totalRest, 1 totalWorkouts, 2
      // totalCalories, 3 totalDuration, 4 dateDoneTimestamp.
      final int _cursorIndexOfBreakDuration = 0;
      final int _cursorIndexOfWorkouts = 1;
      final int _cursorIndexOfCaloriesBurnt = 2;
      final int _cursorIndexOfDuration = 3;
      final int _cursorIndexOfDateDone = 4;
      // An empty table gives no groups and so an empty list.
      final List<WorkoutStats> _result = new ArrayList<WorkoutStats>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutStats _item;
        _item = new WorkoutStats();
        _item.breakDuration = _cursor.getInt(_cursorIndexOfBreakDuration);
        _item.workouts = _cursor.getInt(_cursorIndexOfWorkouts);
        _item.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurnt);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.dateDone = _cursor.getLong(_cursorIndexOfDateDone);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkoutSession> getByNameQuery(final String date) {
    // The match is plain string equality on the formatted date, so a day or month written without
    // its leading zero matches nothing. No 'localtime' modifier is applied, so days run midnight
    // to midnight UTC.
    final String _sql = "SELECT * from history_workout  WHERE isDeleted=0 and strftime('%d-%m-%Y', datetime(dateDone/1000, 'unixepoch'))=? ORDER BY dateDone DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL, the equality then matches no row, and the result is an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfDateDone = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDone");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDone");
      final int _cursorIndexOfPauseDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pauseDuration");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfCaloriesBurnt = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
      final int _cursorIndexOfEffort = CursorUtil.getColumnIndexOrThrow(_cursor, "effort");
      final int _cursorIndexOfEnjoyment = CursorUtil.getColumnIndexOrThrow(_cursor, "enjoyment");
      final int _cursorIndexOfBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "breakDuration");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bpmData");
      final int _cursorIndexOfIsDoneOnWatch = CursorUtil.getColumnIndexOrThrow(_cursor, "isDoneOnWatch");
      final int _cursorIndexOfEventUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      // The id column again fills startTime, the same field every other read puts it in.
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final List<WorkoutSession> _result = new ArrayList<WorkoutSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutSession _item;
        _item = new WorkoutSession();
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateDone = _cursor.getLong(_cursorIndexOfDateDone);
        _item.planId = _cursor.getLong(_cursorIndexOfPlanId);
        _item.workoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _item.note = null;
        } else {
          _item.note = _cursor.getString(_cursorIndexOfNote);
        }
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.durationDone = _cursor.getLong(_cursorIndexOfDurationDone);
        _item.pauseDuration = _cursor.getLong(_cursorIndexOfPauseDuration);
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurnt);
        _item.effort = _cursor.getInt(_cursorIndexOfEffort);
        _item.enjoyment = _cursor.getInt(_cursorIndexOfEnjoyment);
        _item.breakDuration = _cursor.getInt(_cursorIndexOfBreakDuration);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfHeartRate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfHeartRate);
        }
        _item.heartRate = JsonUtils.fromJson(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDoneOnWatch);
        _item.isDoneOnWatch = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfEventUuid)) {
          _item.eventUuid = null;
        } else {
          _item.eventUuid = _cursor.getString(_cursorIndexOfEventUuid);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_3 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        // Rows are added in the cursor's order, so newest stays first.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WorkoutStats getSummary(final long from, final long to) {
    // Without GROUP BY the aggregates always return exactly one row, even for an empty range,
    // where COUNT is 0 and each SUM is NULL. The null branch below is therefore not reached for
    // this query.
    final String _sql = "SELECT COUNT(id) as totalWorkouts, SUM(caloriesBurned) as totalCalories, SUM(durationDone) as totalDuration, SUM(breakDuration) as totalRest ,dateDone as dateDoneTimestamp FROM history_workout WHERE isDeleted=0 and dateDone>=? and dateDone<=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // from and to must use the same unit as dateDone, which the other queries treat as
    // milliseconds.
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final WorkoutStats _result;
      if(_cursor.moveToFirst()) {
        _result = new WorkoutStats();
        // Column order here differs from getByName: count first, then calories, duration and rest.
        _result.workouts = _cursor.getInt(0);
        _result.caloriesBurnt = _cursor.getInt(1);
        _result.duration = _cursor.getInt(2);
        _result.breakDuration = _cursor.getInt(3);
        // dateDone is a bare column, taken from one matching row, or NULL when the range is empty.
        _result.dateDone = _cursor.getLong(4);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned whether or not a result was built.
      _cursor.close();
      _statement.release();
    }
  }
}
