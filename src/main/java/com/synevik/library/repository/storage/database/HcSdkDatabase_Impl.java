/*
 * Builds the SQLite open helper for a Room database whose only table is DRatingHistory, and
 * supplies the table-level hooks Room calls around it. createOpenHelper gives RoomOpenHelper a
 * delegate that creates, drops and validates that table and forwards each lifecycle event to any
 * registered callbacks. onOpen keeps the opened database and starts the invalidation tracker,
 * which watches the same table. clearAllTables empties the table, and attachmentDao lazily builds
 * one DAO on this database and hands out that same instance afterwards.
 */
package com.synevik.library.repository.storage.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.synevik.library.repository.storage.database.dao.AttachmentDao;
import com.synevik.library.repository.storage.database.dao.RatingHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class HcSdkDatabase_Impl extends HcSdkDatabase {
  /**
   * Volatile, so a DAO assigned under the lock in attachmentDao is fully visible to threads that
   * read the field without taking the lock.
   */
  private volatile AttachmentDao ratingHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version the helper is opened with.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DRatingHistory` (`id` INTEGER NOT NULL, `article` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps the identity hash in a single fixed-key row; INSERT OR REPLACE
        // keeps it at one row even if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f5d1a26aebb0618f3b39d32cb0f541d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DRatingHistory`");
        // mCallbacks is null when no callbacks were registered; otherwise each one is told after
        // the drop that the data was destroyed.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before the callbacks run, so they
        // already see an open, tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout: all three columns are INTEGER and NOT NULL, id has primary-key position
        // 1 and the others 0, and there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsDRatingHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsDRatingHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDRatingHistory.put("article", new TableInfo.Column("article", "INTEGER", true, 0, null, 1));
        _columnsDRatingHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDRatingHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDRatingHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDRatingHistory = new TableInfo("DRatingHistory", _columnsDRatingHistory, _foreignKeysDRatingHistory, _indicesDRatingHistory);
        final TableInfo _existingDRatingHistory = TableInfo.read(_db, "DRatingHistory");
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // prints both the expected and the found layout.
        if (! _infoDRatingHistory.equals(_existingDRatingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "DRatingHistory(com.synevik.library.repository.storage.database.models.kb.rating.DRatingHistory).\n"
                  + " Expected:\n" + _infoDRatingHistory + "\n"
                  + " Found:\n" + _existingDRatingHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "9f5d1a26aebb0618f3b39d32cb0f541d", "487c74e0042600d9e74dc0b24c1c8f03");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory in the caller's configuration, opened under the configured
    // name with the callback above.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, only changes to DRatingHistory are reported to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DRatingHistory");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DRatingHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it committed or not; a full WAL checkpoint writes
      // the log back into the main file, and the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AttachmentDao attachmentDao() {
    // Double-checked locking: the common path reads the volatile field without locking, and the
    // second null check under the lock stops two threads from each creating a DAO.
    if (ratingHistoryDao != null) {
      return ratingHistoryDao;
    } else {
      synchronized(this) {
        if(ratingHistoryDao == null) {
          ratingHistoryDao = new RatingHistoryDao_Impl(this);
        }
        return ratingHistoryDao;
      }
    }
  }
}
