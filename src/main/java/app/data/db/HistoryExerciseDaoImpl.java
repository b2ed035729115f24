package app.data.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.fitness.ExerciseSet;
import app.model.workout.HistoryExercise;

import g0.f_2;
import g0.g_2;
import g0.l_2;
import g0.m_2;
import i0.b_2;
import i0.c_2;
import k0.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for history_exercise rows, which are tied to a workout through historyWorkoutId.
 */
public final class HistoryExerciseDaoImpl implements HistoryExerciseDao {
    
    private final RoomDatabase database;
    
    private final g_2<HistoryExercise> insertAdapter;
    
    private final f_2<HistoryExercise> updateAdapter;
    
    private final m_2 deleteByWorkoutIdStatement;
    
    private final m_2 deleteByIdStatement;
    
    private final m_2 deleteByServerIdStatement;
    
    private final m_2 deleteAllStatement;
    
    public HistoryExerciseDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new g_2<HistoryExercise>(database) {
            @Override
            public String d() {
                // An id of 0 is written as NULL through nullif; a row with a matching key is
                // replaced.
                return "INSERT OR REPLACE INTO `history_exercise` (`id`,`serverId`,`historyWorkoutId`,`name`,`color`,`isRest`,`isReps`,`caloriesBurned`,`repsDone`,`duration`,`durationDone`,`dateDone`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void g(final k_2 statement,
            final HistoryExercise entity) {
                // Slot numbers follow the column order in d(); adding a column means renumbering
                // every later slot.
                statement.i0(1, entity.id);
                statement.i0(2, entity.serverId);
                statement.i0(3, entity.historyWorkoutId);
                if (entity.getName() == null) {
                    statement.K0(4);
                } else {
                    statement.D(4, entity.getName());
                }
                statement.i0(5, entity.color);
                final int _tmp;
                // SQLite has no boolean type: isRest and isReps are stored as 1 or 0, and any
                // non-zero value reads back as true.
                _tmp = entity.isRest ? 1 : 0;
                statement.i0(6, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isReps ? 1 : 0;
                statement.i0(7, _tmp_1);
                statement.i0(8, entity.caloriesBurned);
                statement.i0(9, entity.repsDone);
                statement.i0(10, entity.duration);
                statement.i0(11, entity.durationDone);
                statement.i0(12, entity.dateDone);
            }
        };
        this.updateAdapter = new f_2<HistoryExercise>(database) {
            @Override
            public String d() {
                // Slot 13 is the WHERE id and repeats slot 1, so an update always keeps the row's
                // existing id.
                return "UPDATE OR ABORT `history_exercise` SET `id` = ?,`serverId` = ?,`historyWorkoutId` = ?,`name` = ?,`color` = ?,`isRest` = ?,`isReps` = ?,`caloriesBurned` = ?,`repsDone` = ?,`duration` = ?,`durationDone` = ?,`dateDone` = ? WHERE `id` = ?";
            }
            
            @Override
            public void g(final k_2 statement,
            final HistoryExercise entity) {
                statement.i0(1, entity.id);
                statement.i0(2, entity.serverId);
                statement.i0(3, entity.historyWorkoutId);
                if (entity.getName() == null) {
                    statement.K0(4);
                } else {
                    statement.D(4, entity.getName());
                }
                statement.i0(5, entity.color);
                final int _tmp;
                _tmp = entity.isRest ? 1 : 0;
                statement.i0(6, _tmp);
                final int _tmp_1;
                _tmp_1 = entity.isReps ? 1 : 0;
                statement.i0(7, _tmp_1);
                statement.i0(8, entity.caloriesBurned);
                statement.i0(9, entity.repsDone);
                statement.i0(10, entity.duration);
                statement.i0(11, entity.durationDone);
                statement.i0(12, entity.dateDone);
                statement.i0(13, entity.id);
            }
        };
        this.deleteByWorkoutIdStatement = new m_2(database) {
            @Override
            public String d() {
                return "DELETE from history_exercise WHERE historyWorkoutId=?";
            }
        };
        this.deleteByIdStatement = new m_2(database) {
            @Override
            public String d() {
                return "DELETE from history_exercise WHERE id=?";
            }
        };
        this.deleteByServerIdStatement = new m_2(database) {
            @Override
            public String d() {
                return "DELETE from history_exercise WHERE serverId=?";
            }
        };
        this.deleteAllStatement = new m_2(database) {
            @Override
            public String d() {
                return "DELETE from history_exercise";
            }
        };
    }
    
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    @Override
    public void deleteAll() {
        database.d();
        k_2 _stmt = deleteAllStatement.a();
        database.e();
        try {
            _stmt.K();
            database.C();
        } finally {
            database.i();
            deleteAllStatement.f(_stmt);
        }
    }
    
    @Override
    public List<HistoryExercise> getByWorkoutId(final long historyWorkoutId) {
        // Rows for one workout, highest durationDone first; rows with equal durationDone have no
        // fixed order.
        final String _sql = "SELECT * from history_exercise "
                + " WHERE historyWorkoutId=? ORDER BY durationDone DESC ";
        final l_2 _statement = l_2.i(_sql, 1);
        _statement.i0(1, historyWorkoutId);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            final int _cursorIndexOfServerId = b_2.e(_cursor, "serverId");
            final int _cursorIndexOfHistoryWorkoutId = b_2.e(_cursor, "historyWorkoutId");
            final int _cursorIndexOfName = b_2.e(_cursor, "name");
            final int _cursorIndexOfColor = b_2.e(_cursor, "color");
            final int _cursorIndexOfIsRest = b_2.e(_cursor, "isRest");
            final int _cursorIndexOfIsReps = b_2.e(_cursor, "isReps");
            final int _cursorIndexOfCaloriesBurned = b_2.e(_cursor, "caloriesBurned");
            final int _cursorIndexOfRepsDone = b_2.e(_cursor, "repsDone");
            final int _cursorIndexOfDuration = b_2.e(_cursor, "duration");
            final int _cursorIndexOfDurationDone = b_2.e(_cursor, "durationDone");
            final int _cursorIndexOfDateDone = b_2.e(_cursor, "dateDone");
            final List<HistoryExercise> _result = new ArrayList<HistoryExercise>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryExercise _item;
                _item = new HistoryExercise();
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
            _statement.l();
        }
    }
    
    @Override
    public List<ExerciseSet> getDistinctPage(final long offset, final long pageSize) {
        final String _sql = "SELECT * from history_exercise "
                + " group by name ORDER BY durationDone DESC LIMIT ? OFFSET ?";
        final l_2 _statement = l_2.i(_sql, 2);
        // LIMIT is the first placeholder, so pageSize binds to slot 1 and offset to slot 2, the
        // reverse of the parameter order. Example: offset 20 and pageSize 10 return result rows 21
        // to 30.
        _statement.i0(1, pageSize);
        _statement.i0(2, offset);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            final int _cursorIndexOfName = b_2.e(_cursor, "name");
            final int _cursorIndexOfIsRest = b_2.e(_cursor, "isRest");
            // Column caloriesBurned fills ExerciseSet.caloriesBurnt. serverId, historyWorkoutId,
            // color, isReps and dateDone are not copied.
            final int _cursorIndexOfCaloriesBurned = b_2.e(_cursor, "caloriesBurned");
            final int _cursorIndexOfRepsDone = b_2.e(_cursor, "repsDone");
            final int _cursorIndexOfDuration = b_2.e(_cursor, "duration");
            final int _cursorIndexOfDurationDone = b_2.e(_cursor, "durationDone");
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
                _item.caloriesBurnt = _cursor.getInt(_cursorIndexOfCaloriesBurned);
                _item.repsDone = _cursor.getInt(_cursorIndexOfRepsDone);
                _item.duration = _cursor.getInt(_cursorIndexOfDuration);
                _item.durationDone = _cursor.getInt(_cursorIndexOfDurationDone);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.l();
        }
    }
    
    /**
     * The id from insertAdapter.i is returned only after C() has run; if the insert throws, C() is
     * skipped and i() still runs.
     */
    @Override
    public long insert(final HistoryExercise exercise) {
        database.d();
        database.e();
        try {
            long _result = insertAdapter.i(exercise);
            database.C();
            return _result;
        } finally {
            database.i();
        }
    }
    
    @Override
    public void deleteByWorkoutId(final long historyWorkoutId) {
        database.d();
        k_2 _stmt = deleteByWorkoutIdStatement.a();
        // Bound before e(). A workout with no exercises deletes nothing and does not throw.
        _stmt.i0(1, historyWorkoutId);
        database.e();
        try {
            _stmt.K();
            database.C();
        } finally {
            database.i();
            deleteByWorkoutIdStatement.f(_stmt);
        }
    }
}
