/*
 * Stores and searches exercise templates in SQLite through Room. Writes go through one insertion
 * adapter, or through a shared delete statement, inside a transaction. Every read builds a
 * RoomSQLiteQuery, binds its arguments and maps the rows to Exercise objects in __query. The
 * search methods share __bindFilter, which pairs each optional filter with an `? IS NULL` test so
 * that one SQL string covers every filter combination. Each acquired statement is released in a
 * finally block so Room can reuse it.
 */
package app.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.fitness.Exercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the `exercise_template` table. Exercise.localId is stored in `id` and Exercise.id
 * in `serverId`; bodypartName↔bodypart, equipmentName↔equipment, custom↔isCustom.
 */
public final class ExerciseTemplateDaoImpl implements ExerciseTemplateDao {
  private final RoomDatabase __db;

  /**
   * This adapter is built once per DAO and reused by insert and insertAll, so its SQL and its bind
   * order must stay in step.
   */
  private final EntityInsertionAdapter<Exercise> __insertionAdapterOfExerciseTemplate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExerciseTemplateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExerciseTemplate = new EntityInsertionAdapter<Exercise>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that clashes on a unique or primary-key column instead of
        // failing. nullif turns a localId of 0 into NULL for the id column.
        return "INSERT OR REPLACE INTO `exercise_template` (`serverId`,`id`,`name`,`description`,`imgUrl`,`categoryId`,`bodypart`,`equipment`,`bodypartId`,`equipmentId`,`met`,`uuid`,`isCustom`,`videoUrl`,`instructions`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Exercise value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.localId);
        __bindString(stmt, 3, value.name);
        __bindString(stmt, 4, value.description);
        __bindString(stmt, 5, value.imgUrl);
        if (value.categoryId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.categoryId);
        }
        __bindString(stmt, 7, value.bodypartName);
        __bindString(stmt, 8, value.equipmentName);
        if (value.bodypartId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.bodypartId);
        }
        if (value.equipmentId == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.equipmentId);
        }
        if (value.met == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.met);
        }
        __bindString(stmt, 12, value.uuid);
        // The boolean is stored as 1 or 0, and __query reads any non-zero value as true.
        stmt.bindLong(13, value.custom ? 1 : 0);
        __bindString(stmt, 14, value.videoUrl);
        __bindString(stmt, 15, value.instructions);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from exercise_template";
      }
    };
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final Exercise template) {
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the write back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfExerciseTemplate.insertAndReturnId(template);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<Exercise> templates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure on any of them leaves none stored; the ids
      // come back in list order.
      List<Long> _result = __insertionAdapterOfExerciseTemplate.insertAndReturnIdsList(templates);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends, so it is
    // not handed out again while it is still running.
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
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) from exercise_template", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT always returns one row; COUNT(id) skips rows whose id is NULL.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Exercise findById(final Long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from exercise_template WHERE serverId = ?", 1);
    // A null id binds NULL, and `serverId = NULL` is never true in SQL, so the method then returns
    // null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    final List<Exercise> _result = __query(_statement);
    // When several rows match, only the first row returned by SQLite is used.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public Exercise findByKey(final String uuid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from exercise_template WHERE uuid = ?", 1);
    if (uuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uuid);
    }
    final List<Exercise> _result = __query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<Exercise> searchWithFilter(final String name, final Integer categoryId, final Long bodypartId,
      final Long equipmentId, final Boolean isCustom) {
    final String _sql = "SELECT * from exercise_template WHERE name LIKE ? AND (? IS NULL OR categoryId = ?) AND (? IS NULL OR bodypartId = ?) AND (? IS NULL OR equipmentId = ?) AND (? IS NULL OR isCustom = ?) ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    // The Integer category is widened to Long so that all filters share one list. Example: name
    // "%push%", no category, bodypart 3, no equipment and custom true bind 1="%push%", 2 and 3
    // NULL, 4 and 5 = 3, 6 and 7 NULL, 8 and 9 = 1. This matches custom rows of bodypart 3 whose
    // name contains push.
    __bindFilter(_statement, 1, name, categoryId == null ? null : categoryId.longValue(), bodypartId, equipmentId, isCustom);
    return __query(_statement);
  }

  @Override
  public List<Exercise> searchAll(final String name, final Integer categoryId, final Long bodypartId,
      final Long equipmentId, final Boolean isCustom) {
    // Unlike searchWithFilter, the category is not filtered on.
    final String _sql = "SELECT * from exercise_template WHERE name LIKE ? AND (? IS NULL OR bodypartId = ?) AND (? IS NULL OR equipmentId = ?) AND (? IS NULL OR isCustom = ?) ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    // The categoryId argument is not passed on; the 0 tells __bindFilter to bind only the three
    // remaining pairs, which matches the 7 placeholders.
    __bindFilter(_statement, 0, name, null, bodypartId, equipmentId, isCustom);
    return __query(_statement);
  }

  // Binds the name, then each filter twice (for `? IS NULL` and for the comparison). With
  // categoryArgs 0 the category pair is left out.
  private static void __bindFilter(RoomSQLiteQuery _statement, int categoryArgs, String name, Long categoryId,
      Long bodypartId, Long equipmentId, Boolean isCustom) {
    int _argIndex = 1;
    if (name == null) {
      // A null name binds NULL, and `name LIKE NULL` matches no row, so a pattern such as "%" is
      // needed to match every name.
      _statement.bindNull(_argIndex++);
    } else {
      _statement.bindString(_argIndex++, name);
    }
    final List<Long> _filters = new ArrayList<Long>();
    if (categoryArgs != 0) {
      _filters.add(categoryId);
    }
    _filters.add(bodypartId);
    _filters.add(equipmentId);
    // The boolean filter becomes 1L or 0L so it can be compared with the stored isCustom value.
    _filters.add(isCustom == null ? null : (isCustom ? 1L : 0L));
    for (Long _filter : _filters) {
      // Each filter fills two placeholders, the `? IS NULL` test and the comparison, so the order
      // of the list must match the order in the SQL.
      for (int _i = 0; _i < 2; _i++) {
        if (_filter == null) {
          _statement.bindNull(_argIndex++);
        } else {
          _statement.bindLong(_argIndex++, _filter);
        }
      }
    }
  }

  private List<Exercise> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Exercise _item = new Exercise();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
        // result, whereas PlanDaoImpl skips absent columns.
        _item.id = _cursor.getLong(_cursor.getColumnIndexOrThrow("serverId"));
        _item.localId = _cursor.getLong(_cursor.getColumnIndexOrThrow("id"));
        _item.name = __getString(_cursor, "name");
        _item.description = __getString(_cursor, "description");
        _item.imgUrl = __getString(_cursor, "imgUrl");
        final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
        // Nullable columns are checked with isNull first, because getInt may turn NULL into 0.
        _item.categoryId = _cursor.isNull(_cursorIndexOfCategoryId) ? null : _cursor.getInt(_cursorIndexOfCategoryId);
        _item.bodypartName = __getString(_cursor, "bodypart");
        _item.equipmentName = __getString(_cursor, "equipment");
        final int _cursorIndexOfBodypartId = _cursor.getColumnIndexOrThrow("bodypartId");
        _item.bodypartId = _cursor.isNull(_cursorIndexOfBodypartId) ? null : _cursor.getLong(_cursorIndexOfBodypartId);
        final int _cursorIndexOfEquipmentId = _cursor.getColumnIndexOrThrow("equipmentId");
        _item.equipmentId = _cursor.isNull(_cursorIndexOfEquipmentId) ? null : _cursor.getLong(_cursorIndexOfEquipmentId);
        final int _cursorIndexOfMet = _cursor.getColumnIndexOrThrow("met");
        _item.met = _cursor.isNull(_cursorIndexOfMet) ? null : _cursor.getInt(_cursorIndexOfMet);
        _item.uuid = __getString(_cursor, "uuid");
        _item.custom = _cursor.getInt(_cursor.getColumnIndexOrThrow("isCustom")) != 0;
        _item.videoUrl = __getString(_cursor, "videoUrl");
        _item.instructions = __getString(_cursor, "instructions");
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  private static String __getString(Cursor _cursor, String column) {
    final int _index = _cursor.getColumnIndexOrThrow(column);
    // A NULL value stays null instead of being read as text.
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }
}
