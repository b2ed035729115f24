package app.data.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.fitness.ExerciseSet;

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
 * Data access for history_exercise_group. It uses the same ExerciseSet fields that
 * HistoryExerciseDao.getDistinctPage fills.
 */
public final class HistoryExerciseGroupDaoImpl implements HistoryExerciseGroupDao {
    
    private final RoomDatabase database;
    
    private final g_2<ExerciseSet> insertAdapter;
    
    private final f_2<ExerciseSet> updateAdapter;
    
    private final m_2 deleteAllStatement;
    
    public HistoryExerciseGroupDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new g_2<ExerciseSet>(database) {
            @Override
            public String d() {
                // An id of 0 is written as NULL through nullif; OR REPLACE overwrites a row with
                // the same key.
                return "INSERT OR REPLACE INTO `history_exercise_group` (`id`,`name`,`isRest`,`caloriesBurned`,`repsDone`,`duration`,`durationDone`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
            
            @Override
            public void g(final k_2 statement,
            final ExerciseSet entity) {
                statement.i0(1, entity.id);
                if (entity.getName() == null) {
                    statement.K0(2);
                } else {
                    statement.D(2, entity.getName());
                }
                final int _tmp;
                _tmp = entity.isRest ? 1 : 0;
                statement.i0(3, _tmp);
                // Field caloriesBurnt maps to column caloriesBurned.
                statement.i0(4, entity.caloriesBurnt);
                statement.i0(5, entity.repsDone);
                statement.i0(6, entity.duration);
                statement.i0(7, entity.durationDone);
            }
        };
        this.updateAdapter = new f_2<ExerciseSet>(database) {
            @Override
            public String d() {
                // OR ABORT: a constraint conflict stops this statement and undoes its changes.
                // Slot 8 repeats the id for the WHERE clause.
                return "UPDATE OR ABORT `history_exercise_group` SET `id` = ?,`name` = ?,`isRest` = ?,`caloriesBurned` = ?,`repsDone` = ?,`duration` = ?,`durationDone` = ? WHERE `id` = ?";
            }
            
            @Override
            public void g(final k_2 statement,
            final ExerciseSet entity) {
                statement.i0(1, entity.id);
                if (entity.getName() == null) {
                    statement.K0(2);
                } else {
                    statement.D(2, entity.getName());
                }
                final int _tmp;
                _tmp = entity.isRest ? 1 : 0;
                statement.i0(3, _tmp);
                statement.i0(4, entity.caloriesBurnt);
                statement.i0(5, entity.repsDone);
                statement.i0(6, entity.duration);
                statement.i0(7, entity.durationDone);
                statement.i0(8, entity.id);
            }
        };
        this.deleteAllStatement = new m_2(database) {
            @Override
            public String d() {
                return "DELETE from history_exercise_group";
            }
        };
    }
    
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    @Override
    public List<ExerciseSet> getDistinctPage(final long offset, final long pageSize) {
        final String _sql = "SELECT * from history_exercise_group  group by name ORDER BY durationDone DESC LIMIT ? OFFSET ?";
        final l_2 _statement = l_2.i(_sql, 2);
        // pageSize goes to LIMIT (slot 1) and offset to OFFSET (slot 2), the reverse of the
        // parameter order.
        _statement.i0(1, pageSize);
        _statement.i0(2, offset);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            final int _cursorIndexOfName = b_2.e(_cursor, "name");
            final int _cursorIndexOfIsRest = b_2.e(_cursor, "isRest");
            final int _cursorIndexOfCaloriesBurned = b_2.e(_cursor, "caloriesBurned");
            final int _cursorIndexOfRepsDone = b_2.e(_cursor, "repsDone");
            final int _cursorIndexOfDuration = b_2.e(_cursor, "duration");
            final int _cursorIndexOfDurationDone = b_2.e(_cursor, "durationDone");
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
            _statement.l();
        }
    }
    
    @Override
    public long getIdByName(final String name) {
        // name is fixed by the WHERE clause, so group by name collapses every match into one row.
        // Which row's id is returned is up to SQLite, not the ORDER BY.
        final String _sql = "SELECT id from history_exercise_group WHERE name=? group by name  ORDER BY durationDone DESC";
        final l_2 _statement = l_2.i(_sql, 1);
        // A null name binds NULL, and name = NULL matches no row, so the result is 0.
        if (name == null) {
            _statement.K0(1);
        } else {
            _statement.D(1, name);
        }
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                // 0 means no group has that name, the same value that nullif turns into NULL on
                // insert.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.l();
        }
    }
    
    @Override
    public long insert(final ExerciseSet group) {
        database.d();
        database.e();
        try {
            long _result = insertAdapter.i(group);
            database.C();
            return _result;
        } finally {
            database.i();
        }
    }
    
    /**
     * Rows whose id matches nothing are left unchanged. No arguments means nothing is updated.
     */
    @Override
    public void update(final ExerciseSet... groups) {
        database.d();
        database.e();
        try {
            updateAdapter.h(groups);
            database.C();
        } finally {
            database.i();
        }
    }
}
