/*
 * Maps TrainingPlan objects to the plans table through Room. Writes take one of three routes: the
 * insertion adapter for insert, the update adapter for update, or a shared single-column statement
 * run through __execute inside a transaction. Reads build a RoomSQLiteQuery and hand it to
 * __queryLong, __queryOne or __queryList, which turn each row into a plan with the cursor
 * converter. Every single-column update except updateUuid also sets updateServer to 1. getAllLive
 * re-runs its query through Room's invalidation tracker whenever the plans table changes.
 */
package app.data.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.workout.TrainingPlan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `plans` table. As in WorkoutDaoImpl, startTime↔id, id↔serverId,
 * fetchedAt↔lastLoadedFromServer, synced↔isDeleted, deleted↔updateServer; and isLocal↔isMy,
 * isElite↔premium, sortingId↔sortId, scheduleDay↔dayWeekMonth, averageDuration↔avgWorkoutDuration,
 * instructions↔shortDescription.
 */
public final class PlanDaoImpl implements PlanDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrainingPlan> __insertionAdapterOfPlan;

  private final EntityDeletionOrUpdateAdapter<TrainingPlan> __updateAdapterOfPlan;

  /**
   * There is one shared statement per SQL string; __execute acquires and releases it on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTitle;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDescription;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDuration;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDifficulty;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRestDuration;

  private final SharedSQLiteStatement __preparedStmtOfSetDifficulty;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUuid;

  private final SharedSQLiteStatement __preparedStmtOfUpdateImage;

  private final SharedSQLiteStatement __preparedStmtOfMarkCompleted;

  private final SharedSQLiteStatement __preparedStmtOfMarkChanged;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlanDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlan = new EntityInsertionAdapter<TrainingPlan>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that clashes on a unique or primary-key column, and nullif
        // stores a startTime of 0 as NULL in id.
        return "INSERT OR REPLACE INTO `plans` (`name`,`description`,`shortDescription`,`dateCreated`,`imageUrl`,`imageUuid`,`difficulty`,`isMy`,`premium`,`sortId`,`days`,`dayWeekMonth`,`frequency`,`avgWorkoutDuration`,`equipmentUsed`,`id`,`dateUpdated`,`lastLoadedFromServer`,`serverId`,`isDeleted`,`updateServer`,`uuid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrainingPlan value) {
        __bindPlan(stmt, value);
      }
    };
    this.__updateAdapterOfPlan = new EntityDeletionOrUpdateAdapter<TrainingPlan>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort this statement with an exception. The WHERE id
        // uses the 23rd argument, which is bound separately after the 22 shared ones.
        return "UPDATE OR ABORT `plans` SET `name` = ?,`description` = ?,`shortDescription` = ?,`dateCreated` = ?,`imageUrl` = ?,`imageUuid` = ?,`difficulty` = ?,`isMy` = ?,`premium` = ?,`sortId` = ?,`days` = ?,`dayWeekMonth` = ?,`frequency` = ?,`avgWorkoutDuration` = ?,`equipmentUsed` = ?,`id` = ?,`dateUpdated` = ?,`lastLoadedFromServer` = ?,`serverId` = ?,`isDeleted` = ?,`updateServer` = ?,`uuid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrainingPlan value) {
        __bindPlan(stmt, value);
        // startTime is bound both as the new id (position 16) and as the row to match (23), so
        // update never moves a row to another id.
        stmt.bindLong(23, value.startTime);
      }
    };
    // Each statement ends with `WHERE id = ?`. The SET column, not the method name, decides what
    // changes; for example, updateName writes description.
    this.__preparedStmtOfUpdateTitle = __statement("UPDATE plans SET name = ?, dateUpdated = ?, updateServer = 1 WHERE id = ?");
    this.__preparedStmtOfUpdateName = __statement("UPDATE plans SET description = ?, dateUpdated = ?, updateServer = 1 WHERE id = ?");
    this.__preparedStmtOfUpdateDescription = __statement("UPDATE plans SET equipmentUsed = ?, dateUpdated = ?, updateServer = 1 WHERE id = ?");
    this.__preparedStmtOfUpdateDuration = __statement("UPDATE plans SET days = ?, dateUpdated = ?, updateServer = 1 WHERE id = ?");
    this.__preparedStmtOfUpdateDifficulty = __statement("UPDATE plans SET difficulty = ?, dateUpdated = ?, updateServer = 1 WHERE id = ?");
    this.__preparedStmtOfUpdateRestDuration = __statement("UPDATE plans SET frequency = ?, dateUpdated = ?, updateServer = 1 WHERE id = ?");
    this.__preparedStmtOfSetDifficulty = __statement("UPDATE plans SET dayWeekMonth = ?, dateUpdated = ?, updateServer = 1 WHERE id = ?");
    // This is the only value update that leaves updateServer unchanged.
    this.__preparedStmtOfUpdateUuid = __statement("UPDATE plans SET uuid = ?, dateUpdated = ? WHERE id = ?");
    this.__preparedStmtOfUpdateImage = __statement("UPDATE plans SET imageUuid = ?, dateUpdated = ?, updateServer = 1 WHERE id = ?");
    // This sets isMy, the column of the isLocal field, to 1 as well as flagging the row with
    // updateServer.
    this.__preparedStmtOfMarkCompleted = __statement("UPDATE plans SET isMy = 1, dateUpdated = ?, updateServer = 1 WHERE id = ?");
    this.__preparedStmtOfMarkChanged = __statement("UPDATE plans SET dateUpdated = ?, updateServer = 1 WHERE id = ?");
    this.__preparedStmtOfDeleteById = __statement("DELETE from plans WHERE id = ?");
    this.__preparedStmtOfDeleteAll = __statement("DELETE from plans");
  }

  /**
   * Wraps the SQL in a SharedSQLiteStatement, so Room can cache the compiled statement and hand it
   * out through acquire and release.
   */
  private SharedSQLiteStatement __statement(final String sql) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  // Bind positions 1 to 22 follow the column list of both adapters' SQL.
  private static void __bindPlan(SupportSQLiteStatement stmt, TrainingPlan value) {
    stmt.bindString(1, value.getName());
    stmt.bindString(2, value.getDescription());
    stmt.bindString(3, value.getInstructions());
    stmt.bindLong(4, value.dateCreated);
    if (value.imageUrl == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.imageUrl);
    }
    if (value.imageUuid == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.imageUuid);
    }
    stmt.bindLong(7, value.difficulty);
    // Booleans are stored as 1 or 0, and the cursor converter reads any non-zero value as true.
    stmt.bindLong(8, value.isLocal ? 1 : 0);
    stmt.bindLong(9, value.isElite ? 1 : 0);
    stmt.bindLong(10, value.sortingId);
    stmt.bindLong(11, value.days);
    stmt.bindLong(12, value.scheduleDay);
    stmt.bindLong(13, value.frequency);
    stmt.bindLong(14, value.averageDuration);
    if (value.equipmentUsed == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, value.equipmentUsed);
    }
    stmt.bindLong(16, value.startTime);
    stmt.bindLong(17, value.dateUpdated);
    stmt.bindLong(18, value.fetchedAt);
    stmt.bindLong(19, value.id);
    stmt.bindLong(20, value.synced ? 1 : 0);
    stmt.bindLong(21, value.deleted ? 1 : 0);
    if (value.uuid == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindString(22, value.uuid);
    }
  }

  /**
   * Each column is looked up with getColumnIndex and skipped when it is absent (-1), so a row from
   * a narrower SELECT leaves those fields at their TrainingPlan defaults.
   */
  private TrainingPlan __entityCursorConverter_comIxvofenEntitiesPlan(Cursor cursor) {
    final TrainingPlan _entity = new TrainingPlan();
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    if (_cursorIndexOfName != -1) {
      // Name, description and instructions are set through their setters; the other fields are
      // assigned directly.
      _entity.setName(cursor.isNull(_cursorIndexOfName) ? null : cursor.getString(_cursorIndexOfName));
    }
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    if (_cursorIndexOfDescription != -1) {
      _entity.setDescription(cursor.isNull(_cursorIndexOfDescription) ? null : cursor.getString(_cursorIndexOfDescription));
    }
    final int _cursorIndexOfInstructions = cursor.getColumnIndex("shortDescription");
    if (_cursorIndexOfInstructions != -1) {
      _entity.setInstructions(cursor.isNull(_cursorIndexOfInstructions) ? null : cursor.getString(_cursorIndexOfInstructions));
    }
    final int _cursorIndexOfDateCreated = cursor.getColumnIndex("dateCreated");
    if (_cursorIndexOfDateCreated != -1) {
      // Numeric and boolean columns are read without an isNull check, so a NULL may be read as 0
      // or false.
      _entity.dateCreated = cursor.getLong(_cursorIndexOfDateCreated);
    }
    final int _cursorIndexOfImageUrl = cursor.getColumnIndex("imageUrl");
    if (_cursorIndexOfImageUrl != -1) {
      _entity.imageUrl = cursor.isNull(_cursorIndexOfImageUrl) ? null : cursor.getString(_cursorIndexOfImageUrl);
    }
    final int _cursorIndexOfImageUuid = cursor.getColumnIndex("imageUuid");
    if (_cursorIndexOfImageUuid != -1) {
      _entity.imageUuid = cursor.isNull(_cursorIndexOfImageUuid) ? null : cursor.getString(_cursorIndexOfImageUuid);
    }
    final int _cursorIndexOfDifficulty = cursor.getColumnIndex("difficulty");
    if (_cursorIndexOfDifficulty != -1) {
      _entity.difficulty = cursor.getInt(_cursorIndexOfDifficulty);
    }
    final int _cursorIndexOfIsLocal = cursor.getColumnIndex("isMy");
    if (_cursorIndexOfIsLocal != -1) {
      _entity.isLocal = cursor.getInt(_cursorIndexOfIsLocal) != 0;
    }
    final int _cursorIndexOfIsElite = cursor.getColumnIndex("premium");
    if (_cursorIndexOfIsElite != -1) {
      _entity.isElite = cursor.getInt(_cursorIndexOfIsElite) != 0;
    }
    final int _cursorIndexOfSortingId = cursor.getColumnIndex("sortId");
    if (_cursorIndexOfSortingId != -1) {
      _entity.sortingId = cursor.getInt(_cursorIndexOfSortingId);
    }
    final int _cursorIndexOfDays = cursor.getColumnIndex("days");
    if (_cursorIndexOfDays != -1) {
      _entity.days = cursor.getInt(_cursorIndexOfDays);
    }
    final int _cursorIndexOfScheduleDay = cursor.getColumnIndex("dayWeekMonth");
    if (_cursorIndexOfScheduleDay != -1) {
      _entity.scheduleDay = cursor.getInt(_cursorIndexOfScheduleDay);
    }
    final int _cursorIndexOfFrequency = cursor.getColumnIndex("frequency");
    if (_cursorIndexOfFrequency != -1) {
      _entity.frequency = cursor.getInt(_cursorIndexOfFrequency);
    }
    final int _cursorIndexOfAverageDuration = cursor.getColumnIndex("avgWorkoutDuration");
    if (_cursorIndexOfAverageDuration != -1) {
      _entity.averageDuration = cursor.getInt(_cursorIndexOfAverageDuration);
    }
    final int _cursorIndexOfEquipmentUsed = cursor.getColumnIndex("equipmentUsed");
    if (_cursorIndexOfEquipmentUsed != -1) {
      _entity.equipmentUsed = cursor.isNull(_cursorIndexOfEquipmentUsed) ? null : cursor.getString(_cursorIndexOfEquipmentUsed);
    }
    final int _cursorIndexOfStartTime = cursor.getColumnIndex("id");
    if (_cursorIndexOfStartTime != -1) {
      _entity.startTime = cursor.getLong(_cursorIndexOfStartTime);
    }
    final int _cursorIndexOfDateUpdated = cursor.getColumnIndex("dateUpdated");
    if (_cursorIndexOfDateUpdated != -1) {
      _entity.dateUpdated = cursor.getLong(_cursorIndexOfDateUpdated);
    }
    final int _cursorIndexOfFetchedAt = cursor.getColumnIndex("lastLoadedFromServer");
    if (_cursorIndexOfFetchedAt != -1) {
      _entity.fetchedAt = cursor.getLong(_cursorIndexOfFetchedAt);
    }
    final int _cursorIndexOfId = cursor.getColumnIndex("serverId");
    if (_cursorIndexOfId != -1) {
      _entity.id = cursor.getLong(_cursorIndexOfId);
    }
    final int _cursorIndexOfSynced = cursor.getColumnIndex("isDeleted");
    if (_cursorIndexOfSynced != -1) {
      _entity.synced = cursor.getInt(_cursorIndexOfSynced) != 0;
    }
    final int _cursorIndexOfDeleted = cursor.getColumnIndex("updateServer");
    if (_cursorIndexOfDeleted != -1) {
      _entity.deleted = cursor.getInt(_cursorIndexOfDeleted) != 0;
    }
    final int _cursorIndexOfUuid = cursor.getColumnIndex("uuid");
    if (_cursorIndexOfUuid != -1) {
      _entity.uuid = cursor.isNull(_cursorIndexOfUuid) ? null : cursor.getString(_cursorIndexOfUuid);
    }
    return _entity;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final TrainingPlan plan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new row id. If it throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back.
      long _result = __insertionAdapterOfPlan.insertAndReturnId(plan);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TrainingPlan plan) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this plan; a plan whose startTime matches no row changes
      // nothing.
      __updateAdapterOfPlan.handle(plan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs one prepared statement: the value (when the SQL sets one), dateUpdated (when given), then
  // the row id as the last argument.
  private void __execute(final SharedSQLiteStatement statement, final boolean hasValue, final Object value,
      final Long dateUpdated, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    int _argIndex = 1;
    // Example: updateDuration(7, 30, 1000) binds 1 = 30, 2 = 1000 and 3 = 7, while delete(7) binds
    // only 1 = 7.
    if (hasValue) {
      if (value == null) {
        _stmt.bindNull(_argIndex);
      } else if (value instanceof String) {
        _stmt.bindString(_argIndex, (String) value);
      } else {
        // Any value that is not a String is cast to Integer, so only String, Integer or null can
        // be passed as value.
        _stmt.bindLong(_argIndex, (Integer) value);
      }
      _argIndex++;
    }
    if (dateUpdated != null) {
      _stmt.bindLong(_argIndex++, dateUpdated);
    }
    _stmt.bindLong(_argIndex, id);
    // The statement is bound before the transaction begins; if executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so it is not handed out again
      // while it is in use.
      statement.release(_stmt);
    }
  }

  @Override
  public void updateTitle(final long id, final String name, final long dateUpdated) {
    // Writes the name column; the other single-value updates below bind in the same value,
    // dateUpdated, id order.
    __execute(__preparedStmtOfUpdateTitle, true, name, dateUpdated, id);
  }

  @Override
  public void updateName(final long id, final String description, final long dateUpdated) {
    // Writes the description column, not name.
    __execute(__preparedStmtOfUpdateName, true, description, dateUpdated, id);
  }

  @Override
  public void updateDescription(final long id, final String equipmentUsed, final long dateUpdated) {
    // Writes equipmentUsed.
    __execute(__preparedStmtOfUpdateDescription, true, equipmentUsed, dateUpdated, id);
  }

  @Override
  public void updateDuration(final long id, final int days, final long dateUpdated) {
    // Writes days.
    __execute(__preparedStmtOfUpdateDuration, true, days, dateUpdated, id);
  }

  @Override
  public void updateDifficulty(final long id, final int difficulty, final long dateUpdated) {
    // Writes difficulty.
    __execute(__preparedStmtOfUpdateDifficulty, true, difficulty, dateUpdated, id);
  }

  @Override
  public void updateRestDuration(final long id, final int frequency, final long dateUpdated) {
    // Writes frequency.
    __execute(__preparedStmtOfUpdateRestDuration, true, frequency, dateUpdated, id);
  }

  @Override
  public void setDifficulty(final long id, final int dayWeekMonth, final long dateUpdated) {
    // Writes dayWeekMonth, the column of the scheduleDay field, not difficulty.
    __execute(__preparedStmtOfSetDifficulty, true, dayWeekMonth, dateUpdated, id);
  }

  @Override
  public void updateUuid(final long id, final String uuid, final long dateUpdated) {
    // Writes uuid and dateUpdated only.
    __execute(__preparedStmtOfUpdateUuid, true, uuid, dateUpdated, id);
  }

  @Override
  public void updateImage(final long id, final String imageUuid, final long dateUpdated) {
    // Writes imageUuid.
    __execute(__preparedStmtOfUpdateImage, true, imageUuid, dateUpdated, id);
  }

  @Override
  public void markCompleted(final long id, final long dateUpdated) {
    // markCompleted and markChanged set no value column, so only dateUpdated and the id are bound.
    __execute(__preparedStmtOfMarkCompleted, false, null, dateUpdated, id);
  }

  @Override
  public void markChanged(final long id, final long dateUpdated) {
    __execute(__preparedStmtOfMarkChanged, false, null, dateUpdated, id);
  }

  @Override
  public void delete(final long id) {
    // delete and deleteById run the same DELETE, with no dateUpdated bound.
    __execute(__preparedStmtOfDeleteById, false, null, null, id);
  }

  @Override
  public void deleteById(final long id) {
    __execute(__preparedStmtOfDeleteById, false, null, null, id);
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // Every row is removed in one transaction, and the statement is released after the transaction
    // ends.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads the first column of the first row as a long; no row gives 0.
  private long __queryLong(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // findId gets 0 here when no plan has the given server id; COUNT queries never reach this
        // branch.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * release is false only for getAllLive, whose query runs again on each table change and so must
   * keep its statement until the callable is finalized.
   */
  private List<TrainingPlan> __queryList(final RoomSQLiteQuery _statement, final boolean release) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TrainingPlan> _result = new ArrayList<TrainingPlan>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comIxvofenEntitiesPlan(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      if (release) {
        _statement.release();
      }
    }
  }

  /**
   * If several rows match, only the first row returned by SQLite is kept.
   */
  private TrainingPlan __queryOne(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final List<TrainingPlan> _result = __queryList(_statement, true);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public long count() {
    // Counts only rows with isDeleted=0, the column that the synced field is stored in.
    return __queryLong(RoomSQLiteQuery.acquire("SELECT COUNT(id) from plans WHERE isDeleted=0", 0));
  }

  @Override
  public long countByImage(final String imageUuid) {
    // A null imageUuid binds NULL, and `imageUuid = NULL` matches nothing, so the count is then 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) from plans WHERE imageUuid = ?", 1);
    if (imageUuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, imageUuid);
    }
    return __queryLong(_statement);
  }

  @Override
  public String getImage(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT imageUuid from plans WHERE id = ?", 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Both a missing row and a NULL column give null.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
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
  public TrainingPlan getById(final Long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from plans WHERE id = ?", 1);
    // getById and findByLocalId run the same query; only getById accepts a null id, which binds
    // NULL and finds no plan.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    return __queryOne(_statement);
  }

  @Override
  public TrainingPlan findByLocalId(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from plans WHERE id = ?", 1);
    _statement.bindLong(1, id);
    return __queryOne(_statement);
  }

  @Override
  public TrainingPlan findById(final long serverId) {
    // Looks the plan up by serverId, the column that the plan's id field is stored in, not by the
    // local id column.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from plans WHERE serverId = ?", 1);
    _statement.bindLong(1, serverId);
    return __queryOne(_statement);
  }

  @Override
  public long findId(final long serverId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id from plans WHERE serverId = ?", 1);
    _statement.bindLong(1, serverId);
    // Returns the local id column of the plan with this server id, or 0 when there is none.
    return __queryLong(_statement);
  }

  @Override
  public List<TrainingPlan> getByIds(final List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from plans WHERE id IN (");
    final int _inputSize = ids.size();
    // One ? is added per element and bound below in list order. Example: ids [4, 9] give `id IN
    // (?,?)` with 1 = 4 and 2 = 9. Results follow sortId and then id, not the order of the list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortId, id ASC");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds NULL, which matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    return __queryList(_statement, true);
  }

  @Override
  public List<TrainingPlan> getAll() {
    __db.assertNotSuspendingTransaction();
    // Leaves out rows with isDeleted=1 and orders by sortId, breaking ties by id.
    return __queryList(RoomSQLiteQuery.acquire("SELECT * from plans WHERE isDeleted=0 ORDER BY sortId, id ASC", 0), true);
  }

  @Override
  public LiveData<List<TrainingPlan>> getAllLive() {
    // The statement is acquired once, outside the callable, and shared by every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from plans WHERE isDeleted=0 ORDER BY sortId, id ASC", 0);
    // createLiveData re-runs call in the background each time the plans table is invalidated while
    // the LiveData is observed; false means no transaction wraps the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"plans"}, false, new Callable<List<TrainingPlan>>() {
      @Override
      public List<TrainingPlan> call() throws Exception {
        return __queryList(_statement, false);
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the callable is garbage-collected, because
        // every re-run reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public List<TrainingPlan> getAllForSync() {
    // Soft-deleted rows are included so that their deletion reaches the server.
    __db.assertNotSuspendingTransaction();
    // Takes only rows with isMy=1 (the isLocal field), ordered by local id.
    return __queryList(RoomSQLiteQuery.acquire("SELECT * from plans WHERE isMy=1 ORDER BY id ASC", 0), true);
  }

  @Override
  public List<TrainingPlan> listAll() {
    __db.assertNotSuspendingTransaction();
    // Has no filter and no ordering, so soft-deleted rows are included and the order is left to
    // SQLite.
    return __queryList(RoomSQLiteQuery.acquire("SELECT * from plans", 0), true);
  }
}
