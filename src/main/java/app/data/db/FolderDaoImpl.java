/*
 * Room data access for the folder table, built on a RoomDatabase handed in by the caller. The
 * constructor compiles two reusable statements: an insert-or-replace adapter that binds one Folder
 * per row and a whole-table delete. getById, getByCategoryId and getAll build a pooled query, read
 * the cursor column by column into new Folder objects, and always close the cursor and release the
 * query in finally. The writes wrap their statement in a transaction that commits only when the
 * statement returns normally. Every method checks first that it is not running inside a suspending
 * transaction.
 */
package app.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.fitness.Folder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FolderDaoImpl implements FolderDao {
    
    /**
     * Shared by every method here; it runs both the queries and the transactions.
     */
    private final RoomDatabase database;
    
    /**
     * Compiled once and reused by insertAll for each folder in the list.
     */
    private final EntityInsertionAdapter<Folder> insertAdapter;
    
    /**
     * Has no parameters, so deleteAll needs no binding before it executes.
     */
    private final SharedSQLiteStatement deleteAdapter;
    
    public FolderDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Folder>(database) {
            @Override
            public String createQuery() {
                // On a conflict the existing row is replaced rather than the insert failing;
                // nullif writes a bound 0 in the first slot as NULL.
                return "INSERT OR REPLACE INTO `folder` (`id`,`serverId`,`name`,`color`,`sortId`,`parentFolderId`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement,
            final Folder entity) {
                // Slot order must match the column list in createQuery(): 1 id, 2 serverId, 3 name, 4 color,
                // 5 sortId, 6 parentFolderId. Adding a column shifts every later slot.
                statement.bindLong(1, entity.lastModified);
                // Slot 1 carried the Folder field lastModified into the id column, and the field
                // id goes here into serverId; all three readers below map the columns back into
                // the same fields.
                statement.bindLong(2, entity.id);
                // A null name is stored as SQL NULL through bindNull, because bindString does not
                // accept null.
                if (entity.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.name);
                }
                statement.bindLong(4, entity.color);
                statement.bindLong(5, entity.sortId);
                // parentFolderId is boxed, so it can be null; the NULL stored here is what
                // getByCategoryId(null) matches through its IS comparison.
                if (entity.parentFolderId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.parentFolderId);
                }
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // With no WHERE clause, every folder row is removed.
                return "DELETE from folder";
            }
        };
    }
    
    /**
     * The list is empty because no type converters are needed: every column is a long, an int or a
     * string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    @Override
    public void deleteAll() {
        // Room's guard against this blocking call running inside a suspending transaction; it is
        // checked before any statement is touched.
        database.assertNotSuspendingTransaction();
        // The shared statement is released in finally, so the next call can reuse it even after a
        // failed delete.
        SupportSQLiteStatement _stmt = deleteAdapter.acquire();
        database.beginTransaction();
        // setTransactionSuccessful() is reached only when the delete returns normally; the finally block runs either way.
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(_stmt);
        }
    }
    
    /**
     * The list is inserted within a single try; setTransactionSuccessful() runs only if insertAndReturnIdsList returns without
     * throwing.
     */
    @Override
    public List<Long> insertAll(final List<Folder> folders) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns one row id per folder, in list order; an empty list inserts nothing, but the
            // transaction still commits.
            List<Long> _result = insertAdapter.insertAndReturnIdsList(folders);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
    
    @Override
    public Folder getById(final Long id) {
        // The parameter is compared with serverId, the column that holds Folder.id. For example,
        // getById(7) finds the folder whose id field was 7 when it was inserted.
        final String _sql = "SELECT * from folder WHERE serverId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id is bound as NULL, but serverId = NULL is never true in SQL, so this case
        // returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The id column is read into lastModified, mirroring slot 1 of the insert.
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
            final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
            final Folder _result;
            // Only the first matching row is used; if no row matches, the result is null.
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
                _result = null;
            }
            return _result;
        } finally {
            // This runs even when a column lookup throws, so the cursor is always closed and the
            // query is returned to the pool.
            _cursor.close();
            _statement.release();
        }
    }
    
    @Override
    public List<Folder> getByCategoryId(final Long catId) {
        // IS, unlike =, also matches NULL. getByCategoryId(null) returns the folders whose
        // parentFolderId is NULL, and getByCategoryId(3) returns those whose parentFolderId is 3.
        final String _sql = "SELECT * from folder WHERE parentFolderId IS ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (catId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, catId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
            final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
            // The list is sized from the row count up front; if no row matches, the result is an
            // empty list, not null.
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
            _statement.release();
        }
    }
    
    @Override
    public List<Folder> getAll() {
        final String _sql = "SELECT * from folder";
        // Zero bind arguments, because this query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sortId");
            final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
            // Rows come back in whatever order SQLite returns them, because the query has no ORDER
            // BY.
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
            _statement.release();
        }
    }
}
