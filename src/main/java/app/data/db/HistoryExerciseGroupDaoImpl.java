/*
 * Room data access for the history_exercise_group table, which is read and written as ExerciseSet
 * objects. The constructor compiles an insert-or-replace adapter, an update adapter keyed on id
 * and a whole-table delete. getDistinctPage and getIdByName query by name; insert and update each
 * run inside their own transaction, which commits only when the adapter call returns normally.
 * Each query closes its cursor and releases its pooled statement in finally.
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

import app.fitness.ExerciseSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HistoryExerciseGroupDaoImpl implements HistoryExerciseGroupDao {
    
    private final RoomDatabase database;
    
    /**
     * Used by insert.
     */
    private final EntityInsertionAdapter<ExerciseSet> insertAdapter;
    
    /**
     * Used by update, once for each entity passed in.
     */
    private final EntityDeletionOrUpdateAdapter<ExerciseSet> updateAdapter;
    
    private final SharedSQLiteStatement deleteAllStatement;
    
    public HistoryExerciseGroupDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ExerciseSet>(database) {
            @Override
            public String createQuery() {
                // Seven columns take seven slots. nullif writes an id of 0 as NULL, and a
                // conflicting row is replaced.
                return "INSERT OR REPLACE INTO `history_exercise_group` (`id`,`name`,`isRest`,`caloriesBurned`,`repsDone`,`duration`,`durationDone`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement,
            final ExerciseSet entity) {
                // Slot order follows the column list above: id, name, isRest, caloriesBurned,
                // repsDone, duration, durationDone.
                statement.bindLong(1, entity.id);
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                final int _tmp;
                _tmp = entity.isRest ? 1 : 0;
                statement.bindLong(3, _tmp);
                // The field caloriesBurnt fills the caloriesBurned column; getDistinctPage maps it
                // back the same way.
                statement.bindLong(4, entity.caloriesBurnt);
                statement.bindLong(5, entity.repsDone);
                statement.bindLong(6, entity.duration);
                statement.bindLong(7, entity.durationDone);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ExerciseSet>(database) {
            @Override
            public String createQuery() {
                // If a constraint is violated, OR ABORT stops this statement. Slot 8 is the WHERE
                // key.
                return "UPDATE OR ABORT `history_exercise_group` SET `id` = ?,`name` = ?,`isRest` = ?,`caloriesBurned` = ?,`repsDone` = ?,`duration` = ?,`durationDone` = ? WHERE `id` = ?";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement,
            final ExerciseSet entity) {
                statement.bindLong(1, entity.id);
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                final int _tmp;
                _tmp = entity.isRest ? 1 : 0;
                statement.bindLong(3, _tmp);
                statement.bindLong(4, entity.caloriesBurnt);
                statement.bindLong(5, entity.repsDone);
                statement.bindLong(6, entity.duration);
                statement.bindLong(7, entity.durationDone);
                // Slot 8 is the entity's id, used in the WHERE clause; an ExerciseSet whose id
                // matches no row changes nothing.
                statement.bindLong(8, entity.id);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every group row.
                return "DELETE from history_exercise_group";
            }
        };
    }
    
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    @Override
    public List<ExerciseSet> getDistinctPage(final long offset, final long pageSize) {
        // Works like the exercise-table version: one row per name, highest durationDone first,
        // with slot 1 the page size and slot 2 the offset.
        final String _sql = "SELECT * from history_exercise_group  group by name ORDER BY durationDone DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, pageSize);
        _statement.bindLong(2, offset);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIsRest = CursorUtil.getColumnIndexOrThrow(_cursor, "isRest");
            final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
            final int _cursorIndexOfRepsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "repsDone");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDurationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDone");
            final List<ExerciseSet> _result = new ArrayList<ExerciseSet>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ExerciseSet _item;
                _item = new ExerciseSet();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final boolean _tmpIsRest;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRest);
                _tmpIsRest = _tmp != 0;
                _item.isRest = _tmpIsRest;
                _item.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurned);
                _item.repsDone = _cursor.getInt(_cursorIndexOfRepsDone);
                _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                _item.durationDone = _cursor.getInt(_cursorIndexOfDurationDone);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    @Override
    public long getIdByName(final String name) {
        // Only the id is selected, so column 0 is the id. When several rows share a name, the
        // grouping returns one id for them.
        final String _sql = "SELECT id from history_exercise_group WHERE name=? group by name  ORDER BY durationDone DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null name is bound as NULL, but name = NULL never matches in SQL, so the result is 0.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                // 0 means no row was found.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    
    @Override
    public long insert(final ExerciseSet group) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id of the inserted or replacing row.
            long _result = insertAdapter.insertAndReturnId(group);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
    
    @Override
    public void update(final ExerciseSet... groups) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each group is updated in turn inside this one transaction; with no arguments,
            // nothing changes but the transaction still commits.
            updateAdapter.handleMultiple(groups);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
