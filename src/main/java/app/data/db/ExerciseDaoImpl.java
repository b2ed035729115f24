/*
 * Stores and loads Exercise records in the `exercise` table through Room: one upsert, many
 * single-column updates keyed by id, a bulk duration update, deletes, and reads that rebuild
 * Exercise objects from cursors. The constructor binds fixed SQL texts to final fields tied to the
 * database it is given, and every method later works through those fields or builds its own SQL
 * when the argument count varies. Each write binds its arguments in placeholder order, runs inside
 * a transaction and hands its shared statement back in finally. Each read maps columns by name and
 * closes its cursor and pooled query in finally. Booleans travel as 1 and 0, and absent strings
 * become SQL NULL.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.workout.Exercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ExerciseDao on top of one RoomDatabase. All state is final and set in the
 * constructor, so an instance carries no per-call data between methods. The raw adapter types are
 * why unchecked warnings are suppressed.
 */
@SuppressWarnings("unchecked")
public final class ExerciseDaoImpl implements ExerciseDao {
  /**
   * Every statement, query and transaction in this class goes through this database. Each public
   * method first calls assertNotSuspendingTransaction on it, which throws if a blocking call is
   * made while a suspending Room transaction is open on the thread.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Exercise with INSERT OR REPLACE. The insert method uses it to get back the row
   * id.
   */
  private final EntityInsertionAdapter __insertionAdapterOfExercise;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfExercise;

  /**
   * Holds the shared name update. Each shared statement below is taken with acquire and must be
   * given back with release, so later calls reuse it instead of preparing the SQL again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDescription;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLaps;

  private final SharedSQLiteStatement __preparedStmtOfUpdateColor;

  private final SharedSQLiteStatement __preparedStmtOfUpdateParentAndParentFlag;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSortId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDuration;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsReps;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsRest;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMet;

  private final SharedSQLiteStatement __preparedStmtOfUpdateReps;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBell;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMetronomeBpm;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDifficulty;

  private final SharedSQLiteStatement __preparedStmtOfUpdateImgUrl;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoUrl;

  /**
   * Holds the five-column update that updateFields uses. Its placeholder order is name, met,
   * imgUrl, exerciseTemplateUUID, isRest, then id, which differs from that method's parameter
   * order.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNameMetImgUrlTemplateAndRest;

  /**
   * Holds the two-column update for name and exerciseTemplateUUID, with the id bound last.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNameAndTemplateUuid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByParentId;

  /**
   * Holds the delete that removes every exercise of one workout in a single statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByWorkoutId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;

  /**
   * Holds the unconditioned delete that empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only ties each adapter and statement to the database and supplies its SQL text. No SQL runs
   * here, and the statement objects prepare their text when they are first acquired.
   */
  public ExerciseDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExercise = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // Each of the 22 placeholders matches one column, in the listed order. nullif turns an id
        // of 0 into NULL, so a new Exercise with id 0 gets a key chosen by the database. A nonzero
        // id, for example 7, hits the existing row 7, and OR REPLACE overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `exercise` (`id`,`serverId`,`workoutId`,`parentId`,`sortId`,`name`,`description`,`duration`,`isReps`,`reps`,`color`,`isGroup`,`isParentExercise`,`isRest`,`laps`,`met`,`difficulty`,`bell`,`metronomeBPM`,`imgUrl`,`videoUrl`,`exerciseTemplateUUID`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Object value) {
        // Bridges the untyped bind that the adapter calls to the typed overload below. Passing
        // anything that is not an Exercise fails with a ClassCastException here.
        bind(stmt, (Exercise) value);
      }

      // Binds fields to positions 1 through 22 in the same order as the column list of the insert
      // SQL. Adding or moving a column means changing both together, or values land in the wrong
      // columns.
      public void bind(final SupportSQLiteStatement stmt, final Exercise value) {
        // Position 1 is the nullif argument, so a zero here means "assign a new id" rather than id
        // 0.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.serverId);
        stmt.bindLong(3, value.workoutId);
        stmt.bindLong(4, value.parentId);
        stmt.bindLong(5, value.sortId);
        // The name and description are read through their accessors. A null value is bound as SQL
        // NULL instead of calling bindString, because bindString does not accept null.
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        stmt.bindLong(8, value.duration);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers below
        // turn any nonzero value back into true.
        _tmp = value.isReps ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.reps);
        stmt.bindLong(11, value.color);
        final int _tmp_1;
        _tmp_1 = value.isGroup ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isParentExercise ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isRest ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        stmt.bindLong(15, value.laps);
        stmt.bindLong(16, value.met);
        stmt.bindLong(17, value.difficulty);
        stmt.bindLong(18, value.bell);
        stmt.bindLong(19, value.metronomeBpm);
        // The three trailing text columns may hold NULL. Each one is checked and bound separately,
        // so one missing value does not affect the others.
        if (value.imgUrl == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.imgUrl);
        }
        if (value.videoUrl == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.videoUrl);
        }
        if (value.exerciseTemplateUUID == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.exerciseTemplateUUID);
        }
      }
    };
    this.__updateAdapterOfExercise = new EntityDeletionOrUpdateAdapter(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `exercise` SET `id` = ?,`serverId` = ?,`workoutId` = ?,`parentId` = ?,`sortId` = ?,`name` = ?,`description` = ?,`duration` = ?,`isReps` = ?,`reps` = ?,`color` = ?,`isGroup` = ?,`isParentExercise` = ?,`isRest` = ?,`laps` = ?,`met` = ?,`difficulty` = ?,`bell` = ?,`metronomeBPM` = ?,`imgUrl` = ?,`videoUrl` = ?,`exerciseTemplateUUID` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Object value) {
        bind(stmt, (Exercise) value);
      }

      public void bind(final SupportSQLiteStatement stmt, final Exercise value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.serverId);
        stmt.bindLong(3, value.workoutId);
        stmt.bindLong(4, value.parentId);
        stmt.bindLong(5, value.sortId);
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        stmt.bindLong(8, value.duration);
        final int _tmp;
        _tmp = value.isReps ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.reps);
        stmt.bindLong(11, value.color);
        final int _tmp_1;
        _tmp_1 = value.isGroup ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isParentExercise ? 1 : 0;
        stmt.bindLong(13, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isRest ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        stmt.bindLong(15, value.laps);
        stmt.bindLong(16, value.met);
        stmt.bindLong(17, value.difficulty);
        stmt.bindLong(18, value.bell);
        stmt.bindLong(19, value.metronomeBpm);
        if (value.imgUrl == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.imgUrl);
        }
        if (value.videoUrl == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.videoUrl);
        }
        if (value.exerciseTemplateUUID == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.exerciseTemplateUUID);
        }
        stmt.bindLong(23, value.id);
      }
    };
    // Placeholder 1 takes the new name and placeholder 2 the id. Binding them in the other order
    // would write the id into the name of a different row.
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET name = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateDescription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET description = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateLaps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET laps = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateColor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET color = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateParentAndParentFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET parentId = ?, isParentExercise = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateSortId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET sortId = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET duration = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateIsReps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET isReps = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateIsRest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET isRest = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateMet = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET met = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateReps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET reps = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateBell = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET bell = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateMetronomeBpm = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET metronomeBPM = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateDifficulty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET difficulty = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateImgUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET imgUrl = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateVideoUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET videoUrl = ? WHERE id =?";
      }
    };
    // The SQL sets five columns of one row in a single statement, so a reader never sees some of
    // them changed and others not.
    this.__preparedStmtOfUpdateNameMetImgUrlTemplateAndRest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET name = ?, met = ?, imgUrl = ?, exerciseTemplateUUID = ?, isRest=? WHERE id =?";
      }
    };
    this.__preparedStmtOfUpdateNameAndTemplateUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE exercise SET name = ?, exerciseTemplateUUID = ? WHERE id =?";
      }
    };
    this.__preparedStmtOfDeleteByParentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from exercise WHERE parentId=?";
      }
    };
    // Removes every exercise whose workoutId matches, including group and parent rows, because no
    // other column is tested.
    this.__preparedStmtOfDeleteByWorkoutId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from exercise WHERE workoutId=?";
      }
    };
    // Deletes at most the one row whose id matches. No other row is touched, even rows whose
    // parentId points at it.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from exercise WHERE id=?";
      }
    };
    this.__preparedStmtOfDeleteByServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from exercise WHERE serverId=?";
      }
    };
    // Has no WHERE clause and no placeholders, so nothing needs binding before it runs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from exercise";
      }
    };
  }

  /**
   * Runs the upsert inside a transaction and returns the row id that the insertion adapter
   * reports. If the caller already holds a transaction, this one nests inside it and commits only
   * with the outer one.
   */
  @Override
  public long insert(final Exercise exercise) {
    // Called before any database work so a misuse fails at once, before a transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For an Exercise with id 0, the returned value is the newly assigned id. For an existing
      // id, the row is replaced and the returned id is that of the replacing row.
      final long _result = __insertionAdapterOfExercise.insertAndReturnId(exercise);
      // Marking the transaction successful before returning is what lets endTransaction commit. If
      // insertAndReturnId throws, this line is skipped and the finally block rolls the change
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets only the name column of the row with the given id. An id that matches no row changes
   * nothing and raises no error.
   */
  @Override
  public void updateName(final long id, final String name) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared prepared statement. Arguments are bound before the transaction opens, and
    // the finally block always gives the statement back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    // A null name clears the column to SQL NULL rather than leaving the old name in place.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // The update runs in its own transaction, or joins the caller's if one is open. If
    // executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends. Without the release, later
      // calls could not reuse the shared statement.
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  /**
   * Writes the sortId that the list reads order by. Rows that share a sortId are then ordered by
   * id.
   */
  @Override
  public void updateSortId(final long id, final int sortId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSortId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sortId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSortId.release(_stmt);
    }
  }

  /**
   * Overwrites the duration of one row. A negative or zero value is stored as given, since no
   * range is checked here.
   */
  @Override
  public void updateDuration(final long id, final int duration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDuration.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDuration.release(_stmt);
    }
  }

  /**
   * Builds the SQL for each call because the number of placeholders depends on the list size. For
   * ids [4, 8, 15] the text becomes UPDATE exercise SET duration = ? WHERE id IN (?,?,?), with the
   * duration at index 1 and the ids at indexes 2 to 4.
   */
  @Override
  public void updateDurationByIds(final List<Long> ids, final int duration) {
    __db.assertNotSuspendingTransaction();
    // StringUtil supplies the builder and the comma-separated run of placeholders.
    // appendPlaceholders writes exactly as many question marks as there are ids.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE exercise SET duration = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled for this exact SQL text instead of a shared one, because the
    // text changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The duration takes index 1, so the loop below starts the ids at index 2.
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 2;
    // Each id takes the next index in list order. A null element is bound as NULL, and id IN
    // (NULL) never matches a row, so that element updates nothing.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // All matching rows change in one statement inside one transaction, so the update applies to
    // every listed row or, if it fails, to none.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores the flag as 1 or 0, matching how the insert writes isReps.
   */
  @Override
  public void updateIsReps(final long id, final boolean isReps) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsReps.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isReps ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsReps.release(_stmt);
    }
  }

  /**
   * Stores the flag as 1 or 0. The same column is also written by updateFields.
   */
  @Override
  public void updateIsRest(final long id, final boolean isRest) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsRest.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isRest ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsRest.release(_stmt);
    }
  }

  /**
   * Overwrites met for one row. The same column is also set by updateFields together with four
   * others.
   */
  @Override
  public void updateMet(final long id, final int met) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMet.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, met);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMet.release(_stmt);
    }
  }

  /**
   * Writes the reps count. It does not change isReps, which updateIsReps sets on its own.
   */
  @Override
  public void updateReps(final long id, final int reps) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReps.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, reps);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReps.release(_stmt);
    }
  }

  /**
   * Overwrites the bell value of one row by id.
   */
  @Override
  public void updateBell(final long id, final int bell) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBell.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bell);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBell.release(_stmt);
    }
  }

  /**
   * Writes the column spelled metronomeBPM, which is the same column the insert fills from the
   * metronomeBpm field.
   */
  @Override
  public void updateMetronomeBpm(final long id, final int metronomeBpm) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMetronomeBpm.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, metronomeBpm);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMetronomeBpm.release(_stmt);
    }
  }

  /**
   * A null imgUrl clears the column to SQL NULL.
   */
  @Override
  public void updateImgUrl(final long id, final String imgUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImgUrl.acquire();
    int _argIndex = 1;
    if (imgUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imgUrl);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImgUrl.release(_stmt);
    }
  }

  /**
   * Binds by the placeholder order of the SQL, not the parameter order. Name goes to 1, met to 2,
   * imgUrl to 3, templateUuid to 4, isRest to 5 and id to 6. Swapping two bind lines would store
   * values in the wrong columns with no error for strings.
   */
  @Override
  public void updateFields(final long id, final int met, final String imgUrl,
      final String name, final boolean isRest, final String templateUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameMetImgUrlTemplateAndRest.acquire();
    // Each index is set just before its bind, which keeps every argument tied to its placeholder
    // as listed in the SQL.
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, met);
    _argIndex = 3;
    if (imgUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imgUrl);
    }
    _argIndex = 4;
    // A null templateUuid clears exerciseTemplateUUID rather than keeping its old value.
    if (templateUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, templateUuid);
    }
    _argIndex = 5;
    // isRest is turned into 1 or 0 just as in updateIsRest, so both paths store the same form.
    final int _tmp;
    _tmp = isRest ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 6;
    // The id goes last because the WHERE clause comes after the five SET placeholders.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNameMetImgUrlTemplateAndRest.release(_stmt);
    }
  }

  /**
   * Changes the name and template id of one row together, in one statement. Null in either
   * argument clears that column.
   */
  @Override
  public void updateNameAndTemplateUuid(final long id, final String name,
      final String templateUuid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNameAndTemplateUuid.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (templateUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, templateUuid);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNameAndTemplateUuid.release(_stmt);
    }
  }

  /**
   * Overwrites the description of one row. A null description clears the column.
   */
  @Override
  public void updateDescription(final long id, final String description) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDescription.acquire();
    int _argIndex = 1;
    if (description == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, description);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDescription.release(_stmt);
    }
  }

  /**
   * Overwrites the lap count of one row by id.
   */
  @Override
  public void updateLaps(final long id, final int laps) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLaps.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, laps);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLaps.release(_stmt);
    }
  }

  /**
   * Writes the color as an integer column value.
   */
  @Override
  public void updateColor(final long id, final int color) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateColor.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, color);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateColor.release(_stmt);
    }
  }

  /**
   * Removes all rows with the given workoutId in one statement and one transaction. A workout with
   * no exercises simply deletes nothing.
   */
  @Override
  public void deleteByWorkoutId(final long workoutId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWorkoutId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workoutId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByWorkoutId.release(_stmt);
    }
  }

  /**
   * Removes the row with this id, if it exists. A missing id changes nothing.
   */
  @Override
  public void deleteById(final long exerciseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, exerciseId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Empties the exercise table. No arguments are bound, so the shared statement runs as prepared.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the rows whose parentId equals id, as new Exercise objects. No match gives an empty
   * list, never null.
   */
  @Override
  public List<Exercise> getByParentId(final long id) {
    // Sorts by sortId ascending, with id breaking ties. Rows (id 4, sort 2), (id 3, sort 1) and
    // (id 9, sort 2) come back as 3, 4, 9.
    final String _sql = "SELECT * from exercise  WHERE parentId=? ORDER BY sortId, id ASC";
    // Takes a pooled query object sized for one argument. The finally block releases it so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned, without copying it first, and null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order in which SELECT * returns them does not
      // matter. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfIsReps = CursorUtil.getColumnIndexOrThrow(_cursor, "isReps");
      final int _cursorIndexOfReps = CursorUtil.getColumnIndexOrThrow(_cursor, "reps");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfIsParentExercise = CursorUtil.getColumnIndexOrThrow(_cursor, "isParentExercise");
      final int _cursorIndexOfIsRest = CursorUtil.getColumnIndexOrThrow(_cursor, "isRest");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfMet = CursorUtil.getColumnIndexOrThrow(_cursor, "met");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfBell = CursorUtil.getColumnIndexOrThrow(_cursor, "bell");
      final int _cursorIndexOfMetronomeBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "metronomeBPM");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfExerciseTemplateUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseTemplateUUID");
      // getCount sizes the list for the number of rows, so adding items does not make it grow.
      final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
      // Each row becomes a new Exercise. Long columns are read with getLong, int columns with
      // getInt, and text columns after an isNull check.
      while (_cursor.moveToNext()) {
        final Exercise _item;
        _item = new Exercise();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.serverId = _tmpServerId;
        final long _tmpWorkoutId;
        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        _item.workoutId = _tmpWorkoutId;
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.parentId = _tmpParentId;
        final long _tmpSortId;
        _tmpSortId = _cursor.getLong(_cursorIndexOfSortId);
        _item.sortId = _tmpSortId;
        final String _tmpName;
        // The NULL check keeps a stored NULL as a Java null. Name and description go through
        // setters, while the other fields are assigned directly.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        // Any nonzero stored value reads as true. For example, 2 would give true just like 1.
        final boolean _tmpIsReps;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReps);
        _tmpIsReps = _tmp != 0;
        _item.isReps = _tmpIsReps;
        final int _tmpReps;
        _tmpReps = _cursor.getInt(_cursorIndexOfReps);
        _item.reps = _tmpReps;
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.color = _tmpColor;
        final boolean _tmpIsGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_1 != 0;
        _item.isGroup = _tmpIsGroup;
        final boolean _tmpIsParentExercise;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParentExercise);
        _tmpIsParentExercise = _tmp_2 != 0;
        _item.isParentExercise = _tmpIsParentExercise;
        final boolean _tmpIsRest;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRest);
        _tmpIsRest = _tmp_3 != 0;
        _item.isRest = _tmpIsRest;
        final int _tmpLaps;
        _tmpLaps = _cursor.getInt(_cursorIndexOfLaps);
        _item.laps = _tmpLaps;
        final int _tmpMet;
        _tmpMet = _cursor.getInt(_cursorIndexOfMet);
        _item.met = _tmpMet;
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        _item.difficulty = _tmpDifficulty;
        final int _tmpBell;
        _tmpBell = _cursor.getInt(_cursorIndexOfBell);
        _item.bell = _tmpBell;
        final int _tmpMetronomeBpm;
        _tmpMetronomeBpm = _cursor.getInt(_cursorIndexOfMetronomeBpm);
        _item.metronomeBpm = _tmpMetronomeBpm;
        // The three text fields are set straight from the column, or to null when the column is
        // NULL.
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item.imgUrl = null;
        } else {
          _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfExerciseTemplateUUID)) {
          _item.exerciseTemplateUUID = null;
        } else {
          _item.exerciseTemplateUUID = _cursor.getString(_cursorIndexOfExerciseTemplateUUID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even if mapping throws, so neither is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the exercises of one workout, excluding rows whose isParentExercise is 0, kept in sortId
   * then id order. No match gives an empty list.
   */
  @Override
  public List<Exercise> getNonParentExercisesByWorkoutId(final long workoutId) {
    // isParentExercise=0 keeps only rows stored with false. Because the insert writes 1 for true,
    // any row with the flag set is left out.
    final String _sql = "SELECT * from exercise  WHERE workoutId=? AND isParentExercise=0 ORDER BY sortId, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, workoutId);
    __db.assertNotSuspendingTransaction();
    // The cursor is consumed fully inside the try block and then closed, so the returned list
    // holds no link to the database.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfIsReps = CursorUtil.getColumnIndexOrThrow(_cursor, "isReps");
      final int _cursorIndexOfReps = CursorUtil.getColumnIndexOrThrow(_cursor, "reps");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfIsParentExercise = CursorUtil.getColumnIndexOrThrow(_cursor, "isParentExercise");
      final int _cursorIndexOfIsRest = CursorUtil.getColumnIndexOrThrow(_cursor, "isRest");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfMet = CursorUtil.getColumnIndexOrThrow(_cursor, "met");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfBell = CursorUtil.getColumnIndexOrThrow(_cursor, "bell");
      final int _cursorIndexOfMetronomeBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "metronomeBPM");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfExerciseTemplateUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseTemplateUUID");
      // The list is sized for the rows in the cursor. The loop below fills it one Exercise per
      // row, in the SQL sort order.
      final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Exercise _item;
        _item = new Exercise();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.serverId = _tmpServerId;
        final long _tmpWorkoutId;
        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        _item.workoutId = _tmpWorkoutId;
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.parentId = _tmpParentId;
        final long _tmpSortId;
        _tmpSortId = _cursor.getLong(_cursorIndexOfSortId);
        _item.sortId = _tmpSortId;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final boolean _tmpIsReps;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReps);
        _tmpIsReps = _tmp != 0;
        _item.isReps = _tmpIsReps;
        final int _tmpReps;
        _tmpReps = _cursor.getInt(_cursorIndexOfReps);
        _item.reps = _tmpReps;
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.color = _tmpColor;
        final boolean _tmpIsGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_1 != 0;
        _item.isGroup = _tmpIsGroup;
        final boolean _tmpIsParentExercise;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParentExercise);
        _tmpIsParentExercise = _tmp_2 != 0;
        _item.isParentExercise = _tmpIsParentExercise;
        final boolean _tmpIsRest;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRest);
        _tmpIsRest = _tmp_3 != 0;
        _item.isRest = _tmpIsRest;
        final int _tmpLaps;
        _tmpLaps = _cursor.getInt(_cursorIndexOfLaps);
        _item.laps = _tmpLaps;
        final int _tmpMet;
        _tmpMet = _cursor.getInt(_cursorIndexOfMet);
        _item.met = _tmpMet;
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        _item.difficulty = _tmpDifficulty;
        final int _tmpBell;
        _tmpBell = _cursor.getInt(_cursorIndexOfBell);
        _item.bell = _tmpBell;
        final int _tmpMetronomeBpm;
        _tmpMetronomeBpm = _cursor.getInt(_cursorIndexOfMetronomeBpm);
        _item.metronomeBpm = _tmpMetronomeBpm;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item.imgUrl = null;
        } else {
          _item.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfExerciseTemplateUUID)) {
          _item.exerciseTemplateUUID = null;
        } else {
          _item.exerciseTemplateUUID = _cursor.getString(_cursorIndexOfExerciseTemplateUUID);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the single row with this id, or null if none exists.
   */
  @Override
  public Exercise getById(final Long id) {
    final String _sql = "SELECT * from exercise WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. id=NULL never matches, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfIsReps = CursorUtil.getColumnIndexOrThrow(_cursor, "isReps");
      final int _cursorIndexOfReps = CursorUtil.getColumnIndexOrThrow(_cursor, "reps");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfIsParentExercise = CursorUtil.getColumnIndexOrThrow(_cursor, "isParentExercise");
      final int _cursorIndexOfIsRest = CursorUtil.getColumnIndexOrThrow(_cursor, "isRest");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfMet = CursorUtil.getColumnIndexOrThrow(_cursor, "met");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfBell = CursorUtil.getColumnIndexOrThrow(_cursor, "bell");
      final int _cursorIndexOfMetronomeBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "metronomeBPM");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfExerciseTemplateUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseTemplateUUID");
      final Exercise _result;
      // Only the first row is read. Since id identifies one row, there is at most one row to read.
      if (_cursor.moveToFirst()) {
        _result = new Exercise();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _result.serverId = _tmpServerId;
        final long _tmpWorkoutId;
        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        _result.workoutId = _tmpWorkoutId;
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _result.parentId = _tmpParentId;
        final long _tmpSortId;
        _tmpSortId = _cursor.getLong(_cursorIndexOfSortId);
        _result.sortId = _tmpSortId;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.duration = _tmpDuration;
        final boolean _tmpIsReps;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReps);
        _tmpIsReps = _tmp != 0;
        _result.isReps = _tmpIsReps;
        final int _tmpReps;
        _tmpReps = _cursor.getInt(_cursorIndexOfReps);
        _result.reps = _tmpReps;
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.color = _tmpColor;
        final boolean _tmpIsGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_1 != 0;
        _result.isGroup = _tmpIsGroup;
        final boolean _tmpIsParentExercise;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParentExercise);
        _tmpIsParentExercise = _tmp_2 != 0;
        _result.isParentExercise = _tmpIsParentExercise;
        final boolean _tmpIsRest;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRest);
        _tmpIsRest = _tmp_3 != 0;
        _result.isRest = _tmpIsRest;
        final int _tmpLaps;
        _tmpLaps = _cursor.getInt(_cursorIndexOfLaps);
        _result.laps = _tmpLaps;
        final int _tmpMet;
        _tmpMet = _cursor.getInt(_cursorIndexOfMet);
        _result.met = _tmpMet;
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        _result.difficulty = _tmpDifficulty;
        final int _tmpBell;
        _tmpBell = _cursor.getInt(_cursorIndexOfBell);
        _result.bell = _tmpBell;
        final int _tmpMetronomeBpm;
        _tmpMetronomeBpm = _cursor.getInt(_cursorIndexOfMetronomeBpm);
        _result.metronomeBpm = _tmpMetronomeBpm;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _result.imgUrl = null;
        } else {
          _result.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _result.videoUrl = null;
        } else {
          _result.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfExerciseTemplateUUID)) {
          _result.exerciseTemplateUUID = null;
        } else {
          _result.exerciseTemplateUUID = _cursor.getString(_cursorIndexOfExerciseTemplateUUID);
        }
      } else {
        // An empty cursor gives null rather than an empty Exercise.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose id is in the list, in sortId then id order, not in list order. Ids with
   * no row are skipped, and an id listed twice still yields one row.
   */
  @Override
  public List<Exercise> getByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from exercise WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Ordering is applied by the database, so for ids [9, 3] the result follows the rows' sortIds
    // rather than the 9-then-3 input order.
    _stringBuilder.append(") ORDER BY sortId, id ASC");
    final String _sql = _stringBuilder.toString();
    // There are no fixed arguments, so the argument count equals the list size. The pooled query
    // is sized to match.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound from index 1 in list order. A null element binds NULL and matches nothing.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "workoutId");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfIsReps = CursorUtil.getColumnIndexOrThrow(_cursor, "isReps");
      final int _cursorIndexOfReps = CursorUtil.getColumnIndexOrThrow(_cursor, "reps");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
      final int _cursorIndexOfIsParentExercise = CursorUtil.getColumnIndexOrThrow(_cursor, "isParentExercise");
      final int _cursorIndexOfIsRest = CursorUtil.getColumnIndexOrThrow(_cursor, "isRest");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfMet = CursorUtil.getColumnIndexOrThrow(_cursor, "met");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfBell = CursorUtil.getColumnIndexOrThrow(_cursor, "bell");
      final int _cursorIndexOfMetronomeBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "metronomeBPM");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfExerciseTemplateUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "exerciseTemplateUUID");
      final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Exercise _item_1;
        _item_1 = new Exercise();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.id = _tmpId;
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item_1.serverId = _tmpServerId;
        final long _tmpWorkoutId;
        _tmpWorkoutId = _cursor.getLong(_cursorIndexOfWorkoutId);
        _item_1.workoutId = _tmpWorkoutId;
        final long _tmpParentId;
        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
        _item_1.parentId = _tmpParentId;
        final long _tmpSortId;
        _tmpSortId = _cursor.getLong(_cursorIndexOfSortId);
        _item_1.sortId = _tmpSortId;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item_1.setDescription(_tmpDescription);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item_1.duration = _tmpDuration;
        final boolean _tmpIsReps;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReps);
        _tmpIsReps = _tmp != 0;
        _item_1.isReps = _tmpIsReps;
        final int _tmpReps;
        _tmpReps = _cursor.getInt(_cursorIndexOfReps);
        _item_1.reps = _tmpReps;
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item_1.color = _tmpColor;
        final boolean _tmpIsGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroup);
        _tmpIsGroup = _tmp_1 != 0;
        _item_1.isGroup = _tmpIsGroup;
        final boolean _tmpIsParentExercise;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsParentExercise);
        _tmpIsParentExercise = _tmp_2 != 0;
        _item_1.isParentExercise = _tmpIsParentExercise;
        final boolean _tmpIsRest;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsRest);
        _tmpIsRest = _tmp_3 != 0;
        _item_1.isRest = _tmpIsRest;
        final int _tmpLaps;
        _tmpLaps = _cursor.getInt(_cursorIndexOfLaps);
        _item_1.laps = _tmpLaps;
        final int _tmpMet;
        _tmpMet = _cursor.getInt(_cursorIndexOfMet);
        _item_1.met = _tmpMet;
        final int _tmpDifficulty;
        _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
        _item_1.difficulty = _tmpDifficulty;
        final int _tmpBell;
        _tmpBell = _cursor.getInt(_cursorIndexOfBell);
        _item_1.bell = _tmpBell;
        final int _tmpMetronomeBpm;
        _tmpMetronomeBpm = _cursor.getInt(_cursorIndexOfMetronomeBpm);
        _item_1.metronomeBpm = _tmpMetronomeBpm;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _item_1.imgUrl = null;
        } else {
          _item_1.imgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item_1.videoUrl = null;
        } else {
          _item_1.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfExerciseTemplateUUID)) {
          _item_1.exerciseTemplateUUID = null;
        } else {
          _item_1.exerciseTemplateUUID = _cursor.getString(_cursorIndexOfExerciseTemplateUUID);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the workoutId of the row with this id. A missing row returns 0, and so does a row
   * whose workoutId is stored as 0, so the two cases look the same to callers.
   */
  @Override
  public long getWorkoutIdById(final Long id) {
    final String _sql = "SELECT workoutId from exercise WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, matches no row and so produces 0.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // Index 0 is used because the query selects only the workoutId column.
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

  /**
   * Returns the largest sortId among the workout's rows, or 0 when the workout has none. For
   * sortIds 2, 5 and 9 the result is 9, so a caller adding after them could use 10.
   */
  @Override
  public int getMaxSortIdByWorkoutId(final Long workoutId) {
    // Descending order with LIMIT 1 leaves only the highest sortId, so the cursor has at most one
    // row.
    final String _sql = "SELECT sortId from exercise WHERE workoutId=? ORDER BY sortId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workoutId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, workoutId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The only selected column is sortId, so index 0 reads it as an int.
        _result = _cursor.getInt(0);
      } else {
        // An empty workout gives 0, the same value a workout whose only sortId is 0 would give.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every column maps to a long, int, boolean or String handled directly
   * above, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
