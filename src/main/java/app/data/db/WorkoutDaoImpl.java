/*
 * Maps Workout objects to and from rows of the workout table through Room's SQLite layer. The
 * constructor builds an insertion adapter, an update adapter and a set of shared single-purpose
 * UPDATE and DELETE statements, all bound to one RoomDatabase. The field-level write methods each
 * borrow their shared statement, bind arguments, run it in its own transaction, then hand the
 * statement back. The read methods acquire a pooled RoomSQLiteQuery and copy each cursor row into
 * a new Workout field by field; all but the LiveData query release it in a finally block, while
 * the LiveData query keeps its query until the callable is finalized. The column-to-field pairing
 * is fixed by bind position in the two adapters and by column name in the readers, so both sides
 * must change together.
 */
package app.data.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.workout.BaseEntity;
import app.model.workout.Workout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class WorkoutDaoImpl implements WorkoutDao {
  /**
   * Database that every adapter and statement is built against. It also supplies the transactions,
   * the blocking-call assertion and, for the LiveData query, the invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 25 columns of a Workout for an INSERT OR REPLACE. Only insert uses it.
   */
  private final EntityInsertionAdapter<Workout> __insertionAdapterOfWorkout;

  /**
   * Rewrites all 25 columns of the row whose id column equals the Workout's startTime. Only
   * updateAll uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Workout> __updateAdapterOfWorkout;

  /**
   * Shared statement for updateName. It writes name and dateUpdated for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  /**
   * Shared statement for updateDescription. It writes description and dateUpdated for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDescription;

  /**
   * Shared statement for updateVideoUrl. It writes videoUrl and dateUpdated for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoUrl;

  /**
   * Shared statement for updateLinkUrl. It writes linkUrl and dateUpdated for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLinkUrl;

  /**
   * Shared statement for updateLaps. It writes laps and dateUpdated for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLaps;

  /**
   * Shared statement for updateIconNumber. It writes iconNumber and dateUpdated for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIconNumber;

  /**
   * Shared statement for updateDateUpdated. It touches no column other than dateUpdated.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDateUpdated;

  /**
   * Shared statement for updateTotals. It writes totalCalories, totalExercises and totalDuration,
   * and unlike the other single-row updates it leaves dateUpdated as it was.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTotals;

  /**
   * Shared statement for updateSortId. It writes sortId and dateUpdated for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSortId;

  /**
   * Shared statement for setIsMy. It writes the literal 1 into isMy and stamps dateUpdated; there
   * is no parameter for the flag's value.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsMy;

  /**
   * Shared statement for updateUuid. It writes uuid and dateUpdated for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUuid;

  /**
   * Shared statement for updateFolderId. The folder may be bound as NULL.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFolderId;

  /**
   * Soft delete of one row. It sets isDeleted to 1, keeps the row, and does not touch dateUpdated.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkDeleted;

  /**
   * Soft delete of every row whose folderId equals the argument, using a plain '=' comparison.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkDeletedByFolder;

  /**
   * Hard delete of one row, selected by the id column.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByServerId;

  /**
   * Removes every row of the table in one statement, soft-deleted or not.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only creates the adapters and statement holders. Room calls each createQuery when it compiles
   * that statement on first use, so constructing this object runs no SQL.
   */
  public WorkoutDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order below must follow the column list in createQuery position by position.
    // SupportSQLiteStatement indexes are 1-based.
    this.__insertionAdapterOfWorkout = new EntityInsertionAdapter<Workout>(__db) {
      @Override
      public String createQuery() {
        // Index 19 is the id column, wrapped in nullif(?, 0) so that a startTime of 0 stores NULL
        // there instead of 0. OR REPLACE means a row that clashes on a unique key is deleted and
        // the new values take its place in full.
        return "INSERT OR REPLACE INTO `workout` (`name`,`description`,`laps`,`iconNumber`,`shareUrl`,`dateCreated`,`sortId`,`lastUsed`,`isMy`,`planId`,`totalExercises`,`totalExercisesNoLaps`,`totalDuration`,`totalCalories`,`videoUrl`,`linkUrl`,`folderId`,`eventUUID`,`id`,`dateUpdated`,`lastLoadedFromServer`,`serverId`,`isDeleted`,`updateServer`,`uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workout value) {
        // Nullable strings are bound with an explicit bindNull, because Android's bindString does
        // not accept a Java null.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        // Primitive int fields go through bindLong, which widens them without loss.
        stmt.bindLong(3, value.laps);
        stmt.bindLong(4, value.iconNumber);
        // coverUrl is stored in the shareUrl column.
        if (value.coverUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.coverUrl);
        }
        stmt.bindLong(6, value.dateCreated);
        // sortingId is stored in sortId, and on the next line lastPerformed is stored in lastUsed.
        stmt.bindLong(7, value.sortingId);
        stmt.bindLong(8, value.lastPerformed);
        // Booleans are stored as integers: isVisible true is written to isMy as 1, false as 0.
        final int _tmp = value.isVisible ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // lastSynced is written to the planId column. The listing queries filter on planId=0, so
        // any nonzero lastSynced keeps the row out of getAll, count, searchByName and the folder
        // lists.
        stmt.bindLong(10, value.lastSynced);
        stmt.bindLong(11, value.totalExercises);
        // totalReps is a nullable Integer stored in totalExercisesNoLaps. A null stays NULL rather
        // than becoming 0.
        if (value.totalReps == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.totalReps);
        }
        stmt.bindLong(13, value.totalDuration);
        // totalCalories, read back later with getFloat, is widened to double here. For example,
        // 12.5f binds as exactly 12.5.
        stmt.bindDouble(14, value.totalCalories);
        if (value.videoUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.videoUrl);
        }
        if (value.linkUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.linkUrl);
        }
        // folderId is a nullable Long. NULL is what the folder queries match when asked for a null
        // folder through IS ?.
        if (value.folderId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.folderId);
        }
        // featuredShareUrl is stored in the eventUUID column.
        if (value.featuredShareUrl == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.featuredShareUrl);
        }
        // startTime fills the id column through nullif. For example, startTime 42 writes id 42,
        // while startTime 0 writes NULL.
        stmt.bindLong(19, value.startTime);
        stmt.bindLong(20, value.dateUpdated);
        // fetchedAt goes to lastLoadedFromServer, and on the next line the Workout field id goes
        // to serverId. The table's own id column is therefore carried by startTime, not by the id
        // field.
        stmt.bindLong(21, value.fetchedAt);
        stmt.bindLong(22, value.id);
        // synced is stored in isDeleted and deleted in updateServer, each as 1 or 0. The readers
        // undo the same pairing, so a round trip keeps both flags.
        final int _tmp_1 = value.synced ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        final int _tmp_2 = value.deleted ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        if (value.uuid == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.uuid);
        }
      }
    };
    // Uses the same 25 bindings as the insertion adapter plus a 26th for the WHERE key. The two
    // bind bodies must stay identical in order, or values would land in the wrong columns on one
    // path only.
    this.__updateAdapterOfWorkout = new EntityDeletionOrUpdateAdapter<Workout>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT turns a constraint violation into an exception, which rolls back
        // updateAll's whole transaction. The id column is in the SET list too, and receives the
        // same value it is matched on.
        return "UPDATE OR ABORT `workout` SET `name` = ?,`description` = ?,`laps` = ?,`iconNumber` = ?,`shareUrl` = ?,`dateCreated` = ?,`sortId` = ?,`lastUsed` = ?,`isMy` = ?,`planId` = ?,`totalExercises` = ?,`totalExercisesNoLaps` = ?,`totalDuration` = ?,`totalCalories` = ?,`videoUrl` = ?,`linkUrl` = ?,`folderId` = ?,`eventUUID` = ?,`id` = ?,`dateUpdated` = ?,`lastLoadedFromServer` = ?,`serverId` = ?,`isDeleted` = ?,`updateServer` = ?,`uuid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Workout value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        stmt.bindLong(3, value.laps);
        stmt.bindLong(4, value.iconNumber);
        if (value.coverUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.coverUrl);
        }
        stmt.bindLong(6, value.dateCreated);
        stmt.bindLong(7, value.sortingId);
        stmt.bindLong(8, value.lastPerformed);
        // As on insert, isVisible becomes 1 or 0 in isMy.
        final int _tmp = value.isVisible ? 1 : 0;
        stmt.bindLong(9, _tmp);
        stmt.bindLong(10, value.lastSynced);
        stmt.bindLong(11, value.totalExercises);
        if (value.totalReps == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.totalReps);
        }
        stmt.bindLong(13, value.totalDuration);
        stmt.bindDouble(14, value.totalCalories);
        if (value.videoUrl == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.videoUrl);
        }
        if (value.linkUrl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.linkUrl);
        }
        if (value.folderId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.folderId);
        }
        if (value.featuredShareUrl == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.featuredShareUrl);
        }
        stmt.bindLong(19, value.startTime);
        stmt.bindLong(20, value.dateUpdated);
        stmt.bindLong(21, value.fetchedAt);
        // The field id is written to serverId, exactly as on insert.
        stmt.bindLong(22, value.id);
        final int _tmp_1 = value.synced ? 1 : 0;
        stmt.bindLong(23, _tmp_1);
        final int _tmp_2 = value.deleted ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        if (value.uuid == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.uuid);
        }
        // The WHERE key is startTime, the same value written to id above. A Workout loaded by any
        // reader here already carries the row's id in startTime, so it can be updated as is.
        stmt.bindLong(26, value.startTime);
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is name (1), dateUpdated (2), id (3), and updateName binds in exactly that
        // order.
        final String _query = "UPDATE workout SET name = ?, dateUpdated = ? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDescription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is description, dateUpdated, id.
        final String _query = "UPDATE workout SET description = ?, dateUpdated = ?  WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is videoUrl, dateUpdated, id.
        final String _query = "UPDATE workout SET videoUrl = ?, dateUpdated = ?  WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLinkUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is linkUrl, dateUpdated, id.
        final String _query = "UPDATE workout SET linkUrl= ?, dateUpdated = ?  WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLaps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is laps, dateUpdated, id.
        final String _query = "UPDATE workout SET laps = ?, dateUpdated = ?  WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIconNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is iconNumber, dateUpdated, id.
        final String _query = "UPDATE workout SET iconNumber = ?, dateUpdated = ?  WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDateUpdated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two parameters: dateUpdated (1), then id (2).
        final String _query = "UPDATE workout SET  dateUpdated = ?  WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTotals = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is calories, exercise count, duration, id. No dateUpdated parameter exists
        // here.
        final String _query = "UPDATE workout SET  totalCalories = ?, totalExercises= ?, totalDuration = ?  WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSortId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is sortId, dateUpdated, id.
        final String _query = "UPDATE workout SET sortId = ?, dateUpdated = ? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsMy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isMy is a literal 1, so only dateUpdated (1) and id (2) are bound.
        final String _query = "UPDATE workout SET isMy = 1, dateUpdated = ? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is uuid, dateUpdated, id.
        final String _query = "UPDATE workout SET uuid = ?, dateUpdated = ? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFolderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Bind order is folderId, dateUpdated, id. This differs from the Java parameter order of
        // updateFolderId.
        final String _query = "UPDATE workout SET folderId = ?, dateUpdated = ? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the flag. Every other column, including dateUpdated, keeps its value.
        final String _query = "UPDATE workout set isDeleted=1 WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeletedByFolder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compares folderId with '=', so rows whose folderId is NULL are never marked by this
        // statement.
        final String _query = "UPDATE workout set isDeleted=1 WHERE folderId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row outright, so getSyncInfos and getById will no longer see it.
        final String _query = "DELETE from workout WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from workout WHERE serverId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause and no parameters.
        final String _query = "DELETE from workout";
        return _query;
      }
    };
  }

  // No type converters are needed by this DAO.
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList returns a shared immutable list, so callers must not add to it.
    return Collections.emptyList();
  }

  @Override
  public long insert(final Workout workout) {
    // Room rejects this blocking call while a suspending transaction is open on this database.
    __db.assertNotSuspendingTransaction();
    // Wrapping one insert in a transaction makes the OR REPLACE delete-plus-insert a single atomic
    // step.
    __db.beginTransaction();
    try {
      // Returns the rowid that SQLite reports for the inserted row, which is not copied back into
      // the Workout passed in.
      long _result = __insertionAdapterOfWorkout.insertAndReturnId(workout);
      // Reached only if the insert did not throw. Without this mark, endTransaction would roll the
      // insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both paths and commits only if the transaction was marked successful.
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final Workout... workouts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes once per element on one compiled statement. The affected-row count it
      // returns is discarded, so an element whose startTime matches no row goes unnoticed.
      __updateAdapterOfWorkout.handleMultiple(workouts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateName(final long id, final String name, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement if it is free, or a fresh one if another
    // caller holds it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    // A null name is stored as NULL, not as empty text.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    // Arguments are already bound, so the transaction covers only the execution.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release is in finally so a failed update still frees the cached statement. Otherwise every
      // later acquire would compile a new one.
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  @Override
  public void setIsMy(final long id, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsMy.acquire();
    int _argIndex = 1;
    // Bind index 1 is dateUpdated, because isMy has no placeholder.
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsMy.release(_stmt);
    }
  }

  @Override
  public void updateDescription(final long id, final String description, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDescription.acquire();
    int _argIndex = 1;
    if (description == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, description);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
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

  @Override
  public void updateVideoUrl(final long id, final String videoUrl, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoUrl.acquire();
    int _argIndex = 1;
    if (videoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, videoUrl);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVideoUrl.release(_stmt);
    }
  }

  @Override
  public void updateLinkUrl(final long id, final String linkUrl, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLinkUrl.acquire();
    int _argIndex = 1;
    if (linkUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, linkUrl);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLinkUrl.release(_stmt);
    }
  }

  @Override
  public void updateLaps(final long id, final int laps, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLaps.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, laps);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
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

  @Override
  public void updateIconNumber(final long id, final int icon, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIconNumber.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, icon);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIconNumber.release(_stmt);
    }
  }

  @Override
  public void updateDateUpdated(final long id, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDateUpdated.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDateUpdated.release(_stmt);
    }
  }

  @Override
  public void updateTotals(final long id, final float totalCalories, final int totalReps,
      final int totalDuration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTotals.acquire();
    int _argIndex = 1;
    // The float is widened to double. 12.5f binds as 12.5 exactly, but 0.1f binds as about
    // 0.10000000149, the float's nearest value, not 0.1.
    _stmt.bindDouble(_argIndex, totalCalories);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, totalReps);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, totalDuration);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTotals.release(_stmt);
    }
  }

  @Override
  public void updateSortId(final long id, final int sortId, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSortId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sortId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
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

  @Override
  public void updateUuid(final long id, final String uuid, final long dateUpdated) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUuid.acquire();
    int _argIndex = 1;
    if (uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUuid.release(_stmt);
    }
  }

  @Override
  public void updateFolderId(final long id, final long dateUpdated, final Long folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolderId.acquire();
    int _argIndex = 1;
    // The boxed Long is checked for null first, because unboxing null for bindLong would throw.
    if (folderId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, folderId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, dateUpdated);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFolderId.release(_stmt);
    }
  }

  @Override
  public void markDeleted(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeleted.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeleted.release(_stmt);
    }
  }

  @Override
  public void markDeletedByFolder(final long folderId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeletedByFolder.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folderId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeletedByFolder.release(_stmt);
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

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

  @Override
  public long count() {
    final String _sql = "SELECT COUNT(id) FROM workout WHERE isDeleted=0 AND isMy=1 AND planId=0";
    // The 0 passed to acquire is the number of bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs outside an explicit transaction. The false means the cursor is not copied first, and
    // the null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate query returns one row even for an empty table, so an empty table already
      // yields 0 from COUNT.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      // release returns the query object to Room's shared pool, so it must not be touched after
      // this.
      _statement.release();
    }
  }

  @Override
  public Workout getById(final Long id) {
    final String _sql = "SELECT * from workout WHERE id=? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null Long must go through bindNull, because unboxing it for bindLong would throw.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once per query, not once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a schema
      // mismatch fails here before any row is read.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      // Several column and field names differ: shareUrl→coverUrl, sortId→sortingId,
      // lastUsed→lastPerformed, isMy→isVisible, planId→lastSynced, totalExercisesNoLaps→totalReps,
      // eventUUID→featuredShareUrl, id→startTime, lastLoadedFromServer→fetchedAt, serverId→id,
      // isDeleted→synced, updateServer→deleted.
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfSortingId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfLastPerformed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isMy");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfTotalExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercises");
      final int _cursorIndexOfTotalReps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercisesNoLaps");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalories");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFeaturedShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final Workout _result;
      // moveToFirst returns false for an empty result, which produces the null below.
      if(_cursor.moveToFirst()) {
        _result = new Workout();
        final String _tmpName;
        // Nullable text columns are checked with isNull first, so NULL becomes a Java null rather
        // than passing through getString.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // name and description go through setters, while every other column is written straight
        // into a field.
        _result.setName(_tmpName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        // Primitive columns are read without an isNull check, unlike the nullable ones.
        _result.laps = _cursor.getInt(_cursorIndexOfLaps);
        _result.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _result.coverUrl = null;
        } else {
          _result.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _result.sortingId = _cursor.getInt(_cursorIndexOfSortingId);
        _result.lastPerformed = _cursor.getLong(_cursorIndexOfLastPerformed);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        // Any nonzero integer counts as true. For example, a stored 2 in isMy also gives isVisible
        // true.
        _result.isVisible = _tmp != 0;
        _result.lastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _result.totalExercises = _cursor.getInt(_cursorIndexOfTotalExercises);
        // A NULL stays null instead of 0, so an unset totalReps can be told apart from a real
        // zero.
        if (_cursor.isNull(_cursorIndexOfTotalReps)) {
          _result.totalReps = null;
        } else {
          _result.totalReps = _cursor.getInt(_cursorIndexOfTotalReps);
        }
        _result.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        // getFloat narrows the stored double, reversing the widening done on write. For example,
        // 12.5 reads back as 12.5f.
        _result.totalCalories = _cursor.getFloat(_cursorIndexOfTotalCalories);
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _result.videoUrl = null;
        } else {
          _result.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _result.linkUrl = null;
        } else {
          _result.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _result.folderId = null;
        } else {
          // A stored folder becomes a boxed Long, and NULL stays null.
          _result.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedShareUrl)) {
          _result.featuredShareUrl = null;
        } else {
          _result.featuredShareUrl = _cursor.getString(_cursorIndexOfFeaturedShareUrl);
        }
        // The table's id goes into startTime and serverId into the field id. This is the pairing
        // both write adapters use, so the returned object can go straight to updateAll.
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _result.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        // isDeleted fills synced and updateServer fills deleted, mirroring bind indexes 23 and 24
        // of the adapters.
        _result.synced = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
      } else {
        // Reached when no row matched the id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query goes back to the pool.
      _statement.release();
    }
  }

  @Override
  public List<Workout> getWorkoutsInFolder(final Long folderId) {
    final String _sql = "SELECT * from workout  WHERE folderId IS ? AND isDeleted=0 AND isMy=1 AND planId=0 ORDER BY sortId, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, folderId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread and blocks until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column lookups match getById's, so the same name pairing applies to every item.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfSortingId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfLastPerformed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isMy");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfTotalExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercises");
      final int _cursorIndexOfTotalReps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercisesNoLaps");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalories");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFeaturedShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      // getCount gives the exact number of rows, so the list is sized once before the loop.
      final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
      // A new cursor sits before its first row, so moveToNext visits every row. An empty result
      // gives an empty list, never null.
      while(_cursor.moveToNext()) {
        final Workout _item;
        _item = new Workout();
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
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _item.coverUrl = null;
        } else {
          _item.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.sortingId = _cursor.getInt(_cursorIndexOfSortingId);
        _item.lastPerformed = _cursor.getLong(_cursorIndexOfLastPerformed);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        // Always true here, because the WHERE clause requires isMy=1.
        _item.isVisible = _tmp != 0;
        // Always 0 here, because the WHERE clause requires planId=0.
        _item.lastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item.totalExercises = _cursor.getInt(_cursorIndexOfTotalExercises);
        if (_cursor.isNull(_cursorIndexOfTotalReps)) {
          _item.totalReps = null;
        } else {
          _item.totalReps = _cursor.getInt(_cursorIndexOfTotalReps);
        }
        _item.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        _item.totalCalories = _cursor.getFloat(_cursorIndexOfTotalCalories);
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _item.linkUrl = null;
        } else {
          _item.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item.folderId = null;
        } else {
          // Equals the requested folderId for every item, and stays null when the folder argument
          // was null.
          _item.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedShareUrl)) {
          _item.featuredShareUrl = null;
        } else {
          _item.featuredShareUrl = _cursor.getString(_cursorIndexOfFeaturedShareUrl);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        // Always false here: the WHERE clause pins isDeleted to 0, and that column feeds synced.
        _item.synced = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        // Items are added in cursor order, so the list keeps the SQL ordering.
        _result.add(_item);
      }
      // The list is built fresh on each call, so callers may change it freely.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Workout>> observeWorkoutsInFolder(final Long folderId) {
    final String _sql = "SELECT * from workout  WHERE folderId IS ? AND isDeleted=0 AND isMy=1 AND planId=0 ORDER BY sortId, id ASC";
    // The query is bound once here and reused by every re-run of call(), so the folder is fixed
    // for the life of this LiveData. Watching a different folder needs a new call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, folderId);
    }
    // Only the workout table is tracked. The false means each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"workout"}, false, new Callable<List<Workout>>() {
      @Override
      public List<Workout> call() throws Exception {
        // Each re-run opens its own cursor over the same bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
          final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
          final int _cursorIndexOfSortingId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
          final int _cursorIndexOfLastPerformed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
          final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isMy");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
          final int _cursorIndexOfTotalExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercises");
          final int _cursorIndexOfTotalReps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercisesNoLaps");
          final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
          final int _cursorIndexOfTotalCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalories");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfFeaturedShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
          final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          // Each run builds a new list, so each emitted value is a separate list object.
          final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Workout _item;
            _item = new Workout();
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
            _item.laps = _cursor.getInt(_cursorIndexOfLaps);
            _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _item.coverUrl = null;
            } else {
              _item.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            _item.sortingId = _cursor.getInt(_cursorIndexOfSortingId);
            _item.lastPerformed = _cursor.getLong(_cursorIndexOfLastPerformed);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
            _item.isVisible = _tmp != 0;
            _item.lastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
            _item.totalExercises = _cursor.getInt(_cursorIndexOfTotalExercises);
            if (_cursor.isNull(_cursorIndexOfTotalReps)) {
              _item.totalReps = null;
            } else {
              _item.totalReps = _cursor.getInt(_cursorIndexOfTotalReps);
            }
            _item.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
            _item.totalCalories = _cursor.getFloat(_cursorIndexOfTotalCalories);
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _item.videoUrl = null;
            } else {
              _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
              _item.linkUrl = null;
            } else {
              _item.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
            }
            if (_cursor.isNull(_cursorIndexOfFolderId)) {
              _item.folderId = null;
            } else {
              _item.folderId = _cursor.getLong(_cursorIndexOfFolderId);
            }
            if (_cursor.isNull(_cursorIndexOfFeaturedShareUrl)) {
              _item.featuredShareUrl = null;
            } else {
              _item.featuredShareUrl = _cursor.getString(_cursorIndexOfFeaturedShareUrl);
            }
            _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
            _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
            _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
            _item.id = _cursor.getLong(_cursorIndexOfId);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
            _item.synced = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
            _item.deleted = _tmp_2 != 0;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _item.uuid = null;
            } else {
              _item.uuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _result.add(_item);
          }
          // The list returned here becomes the LiveData's next value.
          return _result;
        } finally {
          // Only the cursor is closed per run, because the query must stay usable for the next
          // run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when the callable is finalized, since the
        // LiveData may run it again at any point before then.
        _statement.release();
      }
    });
  }

  @Override
  public long getIdByServerId(final long id) {
    final String _sql = "SELECT id from workout WHERE serverId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column selected, id.
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Workout getByServerId(final Long serverId) {
    final String _sql = "SELECT * from workout WHERE serverId IN (?) ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, serverId);
    }
    __db.assertNotSuspendingTransaction();
    // Soft-deleted and non-my rows are not filtered out here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfSortingId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfLastPerformed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isMy");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfTotalExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercises");
      final int _cursorIndexOfTotalReps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercisesNoLaps");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalories");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFeaturedShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final Workout _result;
      if(_cursor.moveToFirst()) {
        _result = new Workout();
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
        _result.laps = _cursor.getInt(_cursorIndexOfLaps);
        _result.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _result.coverUrl = null;
        } else {
          _result.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _result.sortingId = _cursor.getInt(_cursorIndexOfSortingId);
        _result.lastPerformed = _cursor.getLong(_cursorIndexOfLastPerformed);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _result.isVisible = _tmp != 0;
        _result.lastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _result.totalExercises = _cursor.getInt(_cursorIndexOfTotalExercises);
        if (_cursor.isNull(_cursorIndexOfTotalReps)) {
          _result.totalReps = null;
        } else {
          _result.totalReps = _cursor.getInt(_cursorIndexOfTotalReps);
        }
        _result.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        _result.totalCalories = _cursor.getFloat(_cursorIndexOfTotalCalories);
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _result.videoUrl = null;
        } else {
          _result.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _result.linkUrl = null;
        } else {
          _result.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _result.folderId = null;
        } else {
          _result.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedShareUrl)) {
          _result.featuredShareUrl = null;
        } else {
          _result.featuredShareUrl = _cursor.getString(_cursorIndexOfFeaturedShareUrl);
        }
        _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _result.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        // The requested serverId comes back in the field id, and the table's id in startTime on
        // the line above.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _result.synced = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_2 != 0;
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Workout> getAll() {
    final String _sql = "SELECT * from workout  WHERE isDeleted=0 AND isMy=1 AND planId=0 ORDER BY sortId,id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Unlike the LiveData version, this is a one-shot read that does not update after later
    // writes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfSortingId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfLastPerformed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isMy");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfTotalExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercises");
      final int _cursorIndexOfTotalReps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercisesNoLaps");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalories");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFeaturedShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Workout _item;
        _item = new Workout();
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
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _item.coverUrl = null;
        } else {
          _item.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.sortingId = _cursor.getInt(_cursorIndexOfSortingId);
        _item.lastPerformed = _cursor.getLong(_cursorIndexOfLastPerformed);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        // Always true here, since the query requires isMy=1.
        _item.isVisible = _tmp != 0;
        // Always 0 here, since the query requires planId=0.
        _item.lastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item.totalExercises = _cursor.getInt(_cursorIndexOfTotalExercises);
        if (_cursor.isNull(_cursorIndexOfTotalReps)) {
          _item.totalReps = null;
        } else {
          _item.totalReps = _cursor.getInt(_cursorIndexOfTotalReps);
        }
        _item.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        _item.totalCalories = _cursor.getFloat(_cursorIndexOfTotalCalories);
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _item.linkUrl = null;
        } else {
          _item.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item.folderId = null;
        } else {
          _item.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedShareUrl)) {
          _item.featuredShareUrl = null;
        } else {
          _item.featuredShareUrl = _cursor.getString(_cursorIndexOfFeaturedShareUrl);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.add(_item);
      }
      // An empty table, or one with no listable rows, gives an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Workout> getByIds(final List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from workout WHERE id IN (");
    final int _inputSize = ids.size();
    // Appends size placeholders separated by commas. For a size of 3 that is "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY id ASC");
    final String _sql = _stringBuilder.toString();
    // acquire sizes its bind storage from this count, so it must equal the number of placeholders
    // appended above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bind indexes are 1-based and follow list order, one per element.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Rows come back in id order, not in the order of the ids list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfSortingId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfLastPerformed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isMy");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfTotalExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercises");
      final int _cursorIndexOfTotalReps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercisesNoLaps");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalories");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFeaturedShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      // The result can be shorter than ids when some ids match no row.
      final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Workout _item_1;
        _item_1 = new Workout();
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
        _item_1.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item_1.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _item_1.coverUrl = null;
        } else {
          _item_1.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item_1.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item_1.sortingId = _cursor.getInt(_cursorIndexOfSortingId);
        _item_1.lastPerformed = _cursor.getLong(_cursorIndexOfLastPerformed);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _item_1.isVisible = _tmp != 0;
        _item_1.lastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item_1.totalExercises = _cursor.getInt(_cursorIndexOfTotalExercises);
        if (_cursor.isNull(_cursorIndexOfTotalReps)) {
          _item_1.totalReps = null;
        } else {
          _item_1.totalReps = _cursor.getInt(_cursorIndexOfTotalReps);
        }
        _item_1.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        _item_1.totalCalories = _cursor.getFloat(_cursorIndexOfTotalCalories);
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item_1.videoUrl = null;
        } else {
          _item_1.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _item_1.linkUrl = null;
        } else {
          _item_1.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item_1.folderId = null;
        } else {
          _item_1.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedShareUrl)) {
          _item_1.featuredShareUrl = null;
        } else {
          _item_1.featuredShareUrl = _cursor.getString(_cursorIndexOfFeaturedShareUrl);
        }
        _item_1.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item_1.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item_1.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _item_1.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item_1.synced = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _item_1.deleted = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item_1.uuid = null;
        } else {
          _item_1.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Workout> getByPlanId(final Long planId) {
    final String _sql = "SELECT * from workout WHERE planId=? ORDER BY sortId, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (planId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, planId);
    }
    __db.assertNotSuspendingTransaction();
    // Ordering matches the listing queries: sortId first, then id.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfSortingId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfLastPerformed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isMy");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfTotalExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercises");
      final int _cursorIndexOfTotalReps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercisesNoLaps");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalories");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFeaturedShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Workout _item;
        _item = new Workout();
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
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _item.coverUrl = null;
        } else {
          _item.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.sortingId = _cursor.getInt(_cursorIndexOfSortingId);
        _item.lastPerformed = _cursor.getLong(_cursorIndexOfLastPerformed);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _item.isVisible = _tmp != 0;
        // Every item's lastSynced equals the requested planId, since that column feeds it.
        _item.lastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item.totalExercises = _cursor.getInt(_cursorIndexOfTotalExercises);
        if (_cursor.isNull(_cursorIndexOfTotalReps)) {
          _item.totalReps = null;
        } else {
          _item.totalReps = _cursor.getInt(_cursorIndexOfTotalReps);
        }
        _item.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        _item.totalCalories = _cursor.getFloat(_cursorIndexOfTotalCalories);
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _item.linkUrl = null;
        } else {
          _item.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item.folderId = null;
        } else {
          _item.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedShareUrl)) {
          _item.featuredShareUrl = null;
        } else {
          _item.featuredShareUrl = _cursor.getString(_cursorIndexOfFeaturedShareUrl);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_2 != 0;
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
  public List<Workout> getNonMyWorkouts() {
    final String _sql = "SELECT * from workout  WHERE isMy=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfSortingId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfLastPerformed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
      // isMy feeds isVisible, so isVisible is false for every item returned here.
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isMy");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfTotalExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercises");
      final int _cursorIndexOfTotalReps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercisesNoLaps");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalories");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFeaturedShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Workout _item;
        _item = new Workout();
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
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _item.coverUrl = null;
        } else {
          _item.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.sortingId = _cursor.getInt(_cursorIndexOfSortingId);
        _item.lastPerformed = _cursor.getLong(_cursorIndexOfLastPerformed);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _item.isVisible = _tmp != 0;
        _item.lastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item.totalExercises = _cursor.getInt(_cursorIndexOfTotalExercises);
        if (_cursor.isNull(_cursorIndexOfTotalReps)) {
          _item.totalReps = null;
        } else {
          _item.totalReps = _cursor.getInt(_cursorIndexOfTotalReps);
        }
        _item.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        _item.totalCalories = _cursor.getFloat(_cursorIndexOfTotalCalories);
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _item.linkUrl = null;
        } else {
          _item.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item.folderId = null;
        } else {
          _item.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedShareUrl)) {
          _item.featuredShareUrl = null;
        } else {
          _item.featuredShareUrl = _cursor.getString(_cursorIndexOfFeaturedShareUrl);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.add(_item);
      }
      // An empty list means no row has isMy=0.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Workout> searchByName(final String query) {
    // Only listable rows are searched, and results are ordered by id alone, not by sortId as in
    // getAll.
    final String _sql = "SELECT * from workout  WHERE name LIKE ?||'%' AND isDeleted=0 AND isMy=1 AND planId=0  ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The text is bound as a parameter, so quotes in it are matched literally and cannot alter
      // the SQL.
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfLaps = CursorUtil.getColumnIndexOrThrow(_cursor, "laps");
      final int _cursorIndexOfIconNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "iconNumber");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCreated");
      final int _cursorIndexOfSortingId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
      final int _cursorIndexOfLastPerformed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsed");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isMy");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "planId");
      final int _cursorIndexOfTotalExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercises");
      final int _cursorIndexOfTotalReps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExercisesNoLaps");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDuration");
      final int _cursorIndexOfTotalCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCalories");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "linkUrl");
      final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
      final int _cursorIndexOfFeaturedShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "eventUUID");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
      final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoadedFromServer");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "updateServer");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final List<Workout> _result = new ArrayList<Workout>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Workout _item;
        _item = new Workout();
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
        _item.laps = _cursor.getInt(_cursorIndexOfLaps);
        _item.iconNumber = _cursor.getInt(_cursorIndexOfIconNumber);
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _item.coverUrl = null;
        } else {
          _item.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.sortingId = _cursor.getInt(_cursorIndexOfSortingId);
        _item.lastPerformed = _cursor.getLong(_cursorIndexOfLastPerformed);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVisible);
        _item.isVisible = _tmp != 0;
        _item.lastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item.totalExercises = _cursor.getInt(_cursorIndexOfTotalExercises);
        if (_cursor.isNull(_cursorIndexOfTotalReps)) {
          _item.totalReps = null;
        } else {
          _item.totalReps = _cursor.getInt(_cursorIndexOfTotalReps);
        }
        _item.totalDuration = _cursor.getInt(_cursorIndexOfTotalDuration);
        _item.totalCalories = _cursor.getFloat(_cursorIndexOfTotalCalories);
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _item.videoUrl = null;
        } else {
          _item.videoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        if (_cursor.isNull(_cursorIndexOfLinkUrl)) {
          _item.linkUrl = null;
        } else {
          _item.linkUrl = _cursor.getString(_cursorIndexOfLinkUrl);
        }
        if (_cursor.isNull(_cursorIndexOfFolderId)) {
          _item.folderId = null;
        } else {
          _item.folderId = _cursor.getLong(_cursorIndexOfFolderId);
        }
        if (_cursor.isNull(_cursorIndexOfFeaturedShareUrl)) {
          _item.featuredShareUrl = null;
        } else {
          _item.featuredShareUrl = _cursor.getString(_cursorIndexOfFeaturedShareUrl);
        }
        _item.startTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.dateUpdated = _cursor.getLong(_cursorIndexOfDateUpdated);
        _item.fetchedAt = _cursor.getLong(_cursorIndexOfFetchedAt);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
        _item.synced = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.add(_item);
      }
      // Rows with a NULL name never match, since NULL LIKE anything is not true.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BaseEntity> getSyncInfos() {
    final String _sql = "SELECT id, uuid, serverId, isDeleted, dateUpdated,updateServer,lastLoadedFromServer from workout WHERE isMy=1 AND planId=0   ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each BaseEntity gets only the sync-related fields; everything else keeps BaseEntity's
      // defaults.
      final List<BaseEntity> _result = new ArrayList<BaseEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BaseEntity _item;
        _item = new BaseEntity();
        // Columns are read by position, so the SELECT list order is a contract: 0 id→startTime, 1
        // uuid, 2 serverId→id, 3 isDeleted→synced, 4 dateUpdated, 5 updateServer→deleted, 6
        // lastLoadedFromServer→fetchedAt. This is the same pairing the full readers use.
        _item.startTime = _cursor.getLong(0);
        // uuid is the only column here checked for NULL. The others are read straight as numbers.
        if (_cursor.isNull(1)) {
          _item.uuid = null;
        } else {
          _item.uuid = _cursor.getString(1);
        }
        _item.id = _cursor.getLong(2);
        final int _tmp;
        _tmp = _cursor.getInt(3);
        _item.synced = _tmp != 0;
        _item.dateUpdated = _cursor.getLong(4);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(5);
        _item.deleted = _tmp_1 != 0;
        _item.fetchedAt = _cursor.getLong(6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getMaxSortId() {
    final String _sql = "SELECT sortId from workout ORDER BY sortId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // LIMIT 1 after a descending sort leaves at most one row: the largest sortId.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
