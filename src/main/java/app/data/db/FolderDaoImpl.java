package app.data.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.fitness.Folder;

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
 * Data access for the folder table. Folder.lastModified is stored in the id column and Folder.id
 * in serverId, on write and on read alike, so the field and column names do not line up.
 */
public final class FolderDaoImpl implements FolderDao {
    
    private final RoomDatabase database;
    
    private final g_2<Folder> insertAdapter;
    
    private final m_2 deleteAdapter;
    
    public FolderDaoImpl(final RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE: a row whose key matches an existing one overwrites that row instead
        // of failing.
        this.insertAdapter = new g_2<Folder>(database) {
            @Override
            public String d() {
                // nullif turns a 0 in the first slot into NULL, so a Folder whose lastModified is
                // 0 is written with a NULL id rather than 0.
                return "INSERT OR REPLACE INTO `folder` (`id`,`serverId`,`name`,`color`,`sortId`,`parentFolderId`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
            
            @Override
            public void g(final k_2 statement,
            final Folder entity) {
                // Slot order must match the column list in d(): 1 id, 2 serverId, 3 name, 4 color,
                // 5 sortId, 6 parentFolderId. Adding a column shifts every later slot.
                statement.i0(1, entity.lastModified);
                statement.i0(2, entity.id);
                // A null name or parentFolderId is bound as SQL NULL, never as an empty value.
                if (entity.name == null) {
                    statement.K0(3);
                } else {
                    statement.D(3, entity.name);
                }
                statement.i0(4, entity.color);
                statement.i0(5, entity.sortId);
                if (entity.parentFolderId == null) {
                    statement.K0(6);
                } else {
                    statement.i0(6, entity.parentFolderId);
                }
            }
        };
        this.deleteAdapter = new m_2(database) {
            @Override
            public String d() {
                return "DELETE from folder";
            }
        };
    }
    
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    @Override
    public void deleteAll() {
        database.d();
        k_2 _stmt = deleteAdapter.a();
        database.e();
        // C() is reached only when the delete returns normally; the finally block runs either way.
        try {
            _stmt.K();
            database.C();
        } finally {
            database.i();
            deleteAdapter.f(_stmt);
        }
    }
    
    /**
     * The list is inserted within a single try; C() runs only if insertAdapter.j returns without
     * throwing.
     */
    @Override
    public List<Long> insertAll(final List<Folder> folders) {
        database.d();
        database.e();
        try {
            List<Long> _result = insertAdapter.j(folders);
            database.C();
            return _result;
        } finally {
            database.i();
        }
    }
    
    @Override
    public Folder getById(final Long id) {
        // Matches on serverId, which holds Folder.id. With '=' a null id matches no row, so the
        // method returns null.
        final String _sql = "SELECT * from folder WHERE serverId=?";
        final l_2 _statement = l_2.i(_sql, 1);
        if (id == null) {
            _statement.K0(1);
        } else {
            _statement.i0(1, id);
        }
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            // The id column fills lastModified and serverId fills id, mirroring the insert
            // binding.
            final int _cursorIndexOfLastModified = b_2.e(_cursor, "id");
            final int _cursorIndexOfServerId = b_2.e(_cursor, "serverId");
            final int _cursorIndexOfName = b_2.e(_cursor, "name");
            final int _cursorIndexOfColor = b_2.e(_cursor, "color");
            final int _cursorIndexOfSortId = b_2.e(_cursor, "sortId");
            final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
            final Folder _result;
            // Only the first matching row is read; any further rows with the same serverId are
            // ignored.
            if (_cursor.moveToFirst()) {
                _result = new app.fitness.Folder();
                _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _result.id = _cursor.getLong(_cursorIndexOfServerId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfName);
                }
                _result.color = _cursor.getInt(_cursorIndexOfColor);
                _result.sortId = _cursor.getInt(_cursorIndexOfSortId);
                if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
                    _result.parentFolderId = null;
                } else {
                    _result.parentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
                }
            } else {
                // No match yields null, not an empty Folder.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every path, including when reading a column throws.
            _cursor.close();
            _statement.l();
        }
    }
    
    @Override
    public List<Folder> getByCategoryId(final Long catId) {
        // IS instead of '=' lets a null catId match folders whose parentFolderId is NULL; with '='
        // that case would return nothing.
        final String _sql = "SELECT * from folder WHERE parentFolderId IS ?";
        final l_2 _statement = l_2.i(_sql, 1);
        if (catId == null) {
            _statement.K0(1);
        } else {
            _statement.i0(1, catId);
        }
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfLastModified = b_2.e(_cursor, "id");
            final int _cursorIndexOfServerId = b_2.e(_cursor, "serverId");
            final int _cursorIndexOfName = b_2.e(_cursor, "name");
            final int _cursorIndexOfColor = b_2.e(_cursor, "color");
            final int _cursorIndexOfSortId = b_2.e(_cursor, "sortId");
            final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
            // Sized to the row count; no match gives an empty list, never null.
            final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Folder _item;
                _item = new app.fitness.Folder();
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.id = _cursor.getLong(_cursorIndexOfServerId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                _item.sortId = _cursor.getInt(_cursorIndexOfSortId);
                if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
                    _item.parentFolderId = null;
                } else {
                    _item.parentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.l();
        }
    }
    
    /**
     * No ORDER BY, so the order of the returned folders is whatever SQLite yields.
     */
    @Override
    public List<Folder> getAll() {
        final String _sql = "SELECT * from folder";
        final l_2 _statement = l_2.i(_sql, 0);
        database.d();
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
            final int _cursorIndexOfLastModified = b_2.e(_cursor, "id");
            final int _cursorIndexOfServerId = b_2.e(_cursor, "serverId");
            final int _cursorIndexOfName = b_2.e(_cursor, "name");
            final int _cursorIndexOfColor = b_2.e(_cursor, "color");
            final int _cursorIndexOfSortId = b_2.e(_cursor, "sortId");
            final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
            final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Folder _item;
                _item = new app.fitness.Folder();
                _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
                _item.id = _cursor.getLong(_cursorIndexOfServerId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.color = _cursor.getInt(_cursorIndexOfColor);
                _item.sortId = _cursor.getInt(_cursorIndexOfSortId);
                if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
                    _item.parentFolderId = null;
                } else {
                    _item.parentFolderId = _cursor.getLong(_cursorIndexOfParentFolderId);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.l();
        }
    }
}
