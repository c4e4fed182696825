/*
 * Runs the favourite-task queries against a RoomDatabase. Writes go through two adapters built
 * once in the constructor. One binds description, task id and place into an INSERT OR REPLACE, and
 * the other binds task id and place into a DELETE. Each write runs inside its own transaction.
 * Reads take a pooled RoomSQLiteQuery, run it through DBUtil and map cursor columns by name into
 * FavouriteTask objects. They close the cursor and release the query in a finally block. Every
 * method first asserts that it is not inside a suspending transaction.
 */
package de.norvolor.zewismobile.data.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.norvolor.zewismobile.data.datamodels.FavouriteTask;

import java.util.ArrayList;
import java.util.List;

public final class FavouriteTaskDao_Impl implements FavouriteTaskDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavouriteTask> __insertionAdapterOfFavouriteTask;

  private final EntityDeletionOrUpdateAdapter<FavouriteTask> __deletionAdapterOfFavouriteTask;

  public FavouriteTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the SQL fixes the bind indexes: 1 is description, 2 is task_id and 3 is
    // place.
    this.__insertionAdapterOfFavouriteTask = new EntityInsertionAdapter<FavouriteTask>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favourite_task` (`description`,`task_id`,`place`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteTask value) {
        // A null string has to be bound with bindNull. Description and place may be null, while
        // the task id is a primitive long and is always bound.
        if (value.getDescription() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDescription());
        }
        stmt.bindLong(2, value.getTaskId());
        if (value.getPlace() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlace());
        }
      }
    };
    this.__deletionAdapterOfFavouriteTask = new EntityDeletionOrUpdateAdapter<FavouriteTask>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on both task_id and place. Deleting therefore needs the place as well
        // as the id, and an entry with the same id but another place is kept.
        return "DELETE FROM `favourite_task` WHERE `task_id` = ? AND `place` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteTask value) {
        stmt.bindLong(1, value.getTaskId());
        if (value.getPlace() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlace());
        }
      }
    };
  }

  @Override
  public void insertTask(final FavouriteTask task) {
    // The transaction makes the insert atomic. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the work back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavouriteTask.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FavouriteTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the task id and place of the given object and runs the DELETE. No matching
      // row simply deletes nothing.
      __deletionAdapterOfFavouriteTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FavouriteTask> getAllFavouriteTasks() {
    final String _sql = "SELECT *  FROM favourite_task ORDER BY description";
    // The query takes zero bind arguments. It comes from a shared pool and must be released after
    // use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // instead of giving -1.
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      // The list is sized to the row count, so an empty table gives an empty list, not null.
      final List<FavouriteTask> _result = new ArrayList<FavouriteTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FavouriteTask _item;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _item = new FavouriteTask(_tmpDescription,_tmpTaskId,_tmpPlace);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countFavouriteTasks() {
    final String _sql = "SELECT COUNT(*) FROM favourite_task";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns a single row. The zero fallback only covers a cursor that has no rows at
      // all.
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

  @Override
  public FavouriteTask selectTaskById(final long id) {
    final String _sql = "SELECT * FROM favourite_task WHERE task_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final FavouriteTask _result;
      // Only the first matching row is read. With no match the method returns null, which callers
      // must check for.
      if(_cursor.moveToFirst()) {
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final long _tmpTaskId;
        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _result = new FavouriteTask(_tmpDescription,_tmpTaskId,_tmpPlace);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
