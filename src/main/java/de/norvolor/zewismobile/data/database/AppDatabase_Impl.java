/*
 * Implements AppDatabase for Room. It creates, drops and validates the single favourite_task
 * table, wires the invalidation tracker to it, and lazily hands out one FavouriteTaskDao per
 * database. Room's helper calls createAllTables for a fresh file and onValidateSchema to compare
 * the stored table with the expected columns, reporting a mismatch as a failed validation. The
 * identity hash passed to RoomOpenHelper matches the one written into room_master_table, and the
 * two must stay equal.
 */
package de.norvolor.zewismobile.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the style room-compiler generates, as no annotation processor runs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that the double-checked creation in favouriteTaskDao publishes a fully built DAO
  // to other threads.
  private volatile FavouriteTaskDao _favouriteTaskDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching the version declared on AppDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key (task_id, place) lets one task id appear once per place. place
        // is NOT NULL, while description may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favourite_task` (`description` TEXT, `task_id` INTEGER NOT NULL, `place` TEXT NOT NULL, PRIMARY KEY(`task_id`, `place`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f6a1d0e2c3b4a5968778695a4b3c2d1e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `favourite_task`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database in the base class before the invalidation tracker is
        // initialised on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column gives its name, type, not-null flag, position in the primary key (0 means
        // not part of it) and no default value.
        final HashMap<String, TableInfo.Column> _columnsFavouriteTask = new HashMap<String, TableInfo.Column>(3);
        _columnsFavouriteTask.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteTask.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteTask.put("place", new TableInfo.Column("place", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFavouriteTask = new TableInfo("favourite_task", _columnsFavouriteTask, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFavouriteTask = TableInfo.read(_db, "favourite_task");
        // Any difference in columns, keys or indices fails validation, with both table
        // descriptions in the message.
        if (! _infoFavouriteTask.equals(_existingFavouriteTask)) {
          return new RoomOpenHelper.ValidationResult(false, "favourite_task(de.norvolor.zewismobile.data.datamodels.FavouriteTask).\n"
                  + " Expected:\n" + _infoFavouriteTask + "\n"
                  + " Found:\n" + _existingFavouriteTask);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f6a1d0e2c3b4a5968778695a4b3c2d1e", "0f4e9a8b7c6d5e4f3a2b1c0d9e8f7a6b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only favourite_task is tracked, so observers are notified only for changes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favourite_task");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, even though AppDatabase allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `favourite_task`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even on failure. Without setTransactionSuccessful having been reached, the delete is
      // rolled back.
      super.endTransaction();
    }
  }

  @Override
  public FavouriteTaskDao favouriteTaskDao() {
    // Fast path without locking. The second null check inside the lock stops two threads from each
    // creating a DAO.
    if (_favouriteTaskDao != null) {
      return _favouriteTaskDao;
    } else {
      synchronized(this) {
        if(_favouriteTaskDao == null) {
          _favouriteTaskDao = new FavouriteTaskDao_Impl(this);
        }
        return _favouriteTaskDao;
      }
    }
  }
}
