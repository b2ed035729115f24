/*
 * Room data access for the history_exercise table. The constructor compiles an insert-or-replace
 * adapter, an update adapter keyed on id, and four delete statements: by workout id, by id, by
 * serverId and for every row. getByWorkoutId reads every column into HistoryExercise objects.
 * getDistinctPage reads one row per name into the lighter ExerciseSet type, one page at a time.
 * Each write runs in its own transaction, which commits only when the statement returns normally.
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
import app.model.workout.HistoryExercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HistoryExerciseDaoImpl implements HistoryExerciseDao {
    
    /**
     * Shared by every method here for both the queries and the transactions.
     */
    private final RoomDatabase database;
    
    private final EntityInsertionAdapter<HistoryExercise> insertAdapter;
    
    /**
     * Rewrites every column of the row whose id matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<HistoryExercise> updateAdapter;
    
    /**
     * Binds one workout id per call; it backs deleteByWorkoutId.
     */
    private final SharedSQLiteStatement deleteByWorkoutIdStatement;
    
    private final SharedSQLiteStatement deleteByIdStatement;
    
    private final SharedSQLiteStatement deleteByServerIdStatement;
    
    /**
     * Clears the whole table; it backs deleteAll.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    
    public HistoryExerciseDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<HistoryExercise>(database) {
            @Override
            public String createQuery() {
                // Twelve columns take twelve slots. nullif writes an id of 0 as NULL, and a
                // conflicting row is replaced rather than rejected.
                return "INSERT OR REPLACE INTO `history_exercise` (`id`,`serverId`,`historyWorkoutId`,`name`,`color`,`isRest`,`isReps`,`caloriesBurned`,`repsDone`,`duration`,`durationDone`,`dateDone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement,
            final HistoryExercise entity) {
                // Slot numbers follow the column order in createQuery(); adding a column means renumbering
                // every later slot.
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.serverId);
                statement.bindLong(3, entity.historyWorkoutId);
                // The name is read through its getter; a null name is bound as SQL NULL.
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                statement.bindLong(5, entity.color);
                final int _tmp;
                // SQLite has no boolean type, so each flag is stored as 1 or 0.
                _tmp = entity.isRest ? 1 : 0;
                statement.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isReps ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                statement.bindLong(8, entity.caloriesBurned);
                statement.bindLong(9, entity.repsDone);
                statement.bindLong(10, entity.duration);
                statement.bindLong(11, entity.durationDone);
                statement.bindLong(12, entity.dateDone);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<HistoryExercise>(database) {
            @Override
            public String createQuery() {
                // If a constraint is violated, OR ABORT stops this statement. The final
                // placeholder, slot 13, is the WHERE key.
                return "UPDATE OR ABORT `history_exercise` SET `id` = ?,`serverId` = ?,`historyWorkoutId` = ?,`name` = ?,`color` = ?,`isRest` = ?,`isReps` = ?,`caloriesBurned` = ?,`repsDone` = ?,`duration` = ?,`durationDone` = ?,`dateDone` = ? WHERE `id` = ?";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement,
            final HistoryExercise entity) {
                // Slots 1 to 12 bind the same values as the insert, in the same order.
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.serverId);
                statement.bindLong(3, entity.historyWorkoutId);
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                statement.bindLong(5, entity.color);
                final int _tmp;
                _tmp = entity.isRest ? 1 : 0;
                statement.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isReps ? 1 : 0;
                statement.bindLong(7, _tmp_1);
                statement.bindLong(8, entity.caloriesBurned);
                statement.bindLong(9, entity.repsDone);
                statement.bindLong(10, entity.duration);
                statement.bindLong(11, entity.durationDone);
                statement.bindLong(12, entity.dateDone);
                // Slot 13 is the entity's current id, used in the WHERE clause, so a matching row
                // is found only if that id exists.
                statement.bindLong(13, entity.id);
            }
        };
        this.deleteByWorkoutIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every exercise that belongs to the given workout id.
                return "DELETE from history_exercise WHERE historyWorkoutId=?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Keyed on the local id column.
                return "DELETE from history_exercise WHERE id=?";
            }
        };
        this.deleteByServerIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Keyed on the serverId column instead of the local id.
                return "DELETE from history_exercise WHERE serverId=?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from history_exercise";
            }
        };
    }
    
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The statement takes no arguments, so it can execute straight after acquire.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }
    
    @Override
    public List<HistoryExercise> getByWorkoutId(final long historyWorkoutId) {
        // Rows are ordered by durationDone, highest first. For example, rows with durationDone 30,
        // 90 and 60 come back in the order 90, 60, 30.
        final String _sql = "SELECT * from history_exercise "
                + " WHERE historyWorkoutId=? ORDER BY durationDone DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, historyWorkoutId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfHistoryWorkoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyWorkoutId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfIsRest = CursorUtil.getColumnIndexOrThrow(_cursor, "isRest");
            final int _cursorIndexOfIsReps = CursorUtil.getColumnIndexOrThrow(_cursor, "isReps");
            final int _cursorIndexOfCaloriesBurned = CursorUtil.getColumnIndexOrThrow(_cursor, "caloriesBurned");
            final int _cursorIndexOfRepsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "repsDone");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDurationDone = CursorUtil.getColumnIndexOrThrow(_cursor, "durationDone");
            final int _cursorIndexOfDateDone = CursorUtil.getColumnIndexOrThrow(_cursor, "dateDone");
            final List<HistoryExercise> _result = new ArrayList<HistoryExercise>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryExercise _item;
                _item = new HistoryExercise();
                // Every column is copied into the item, so this matches what insert wrote.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
                _item.historyWorkoutId = _cursor.getLong(_cursorIndexOfHistoryWorkoutId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                final boolean _tmpIsRest;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRest);
                // Any nonzero value reads as true, not only the 1 that insert writes.
                _tmpIsRest = _tmp != 0;
                _item.isRest = _tmpIsRest;
                final boolean _tmpIsReps;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsReps);
                _tmpIsReps = _tmp_1 != 0;
                _item.isReps = _tmpIsReps;
                _item.caloriesBurned = _cursor.getInt(_cursorIndexOfCaloriesBurned);
                _item.repsDone = _cursor.getInt(_cursorIndexOfRepsDone);
                _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                _item.durationDone = _cursor.getInt(_cursorIndexOfDurationDone);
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
    public List<ExerciseSet> getDistinctPage(final long offset, final long pageSize) {
        // Returns one row per name; for the other columns, SQLite takes the values from one row of
        // each group. NULL names form a single group. The groups are then ordered by durationDone,
        // highest first, and paged.
        final String _sql = "SELECT * from history_exercise "
                + " group by name ORDER BY durationDone DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // The placeholders run LIMIT then OFFSET, which reverses the parameter order. offset 20
        // with pageSize 10 returns grouped rows 21 to 30; a negative pageSize makes SQLite apply
        // no limit.
        _statement.bindLong(1, pageSize);
        _statement.bindLong(2, offset);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Only the columns that ExerciseSet holds are looked up. serverId, historyWorkoutId,
            // color, isReps and dateDone are not read.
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
                _item = new app.fitness.ExerciseSet();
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
                // The caloriesBurned column feeds the field caloriesBurnt.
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
    
    /**
     * The id from insertAndReturnId is returned only after setTransactionSuccessful() has run; if the insert throws, that call is
     * skipped and endTransaction() still runs.
     */
    @Override
    public long insert(final HistoryExercise exercise) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the row id of the inserted or replacing row.
            long _result = insertAdapter.insertAndReturnId(exercise);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
    
    @Override
    public void deleteByWorkoutId(final long historyWorkoutId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteByWorkoutIdStatement.acquire();
        // Bound before beginTransaction(). A workout with no exercises deletes nothing and does not throw.
        _stmt.bindLong(1, historyWorkoutId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByWorkoutIdStatement.release(_stmt);
        }
    }
}
