/*
 * Implements AttachmentDao over the DRatingHistory table, mapping an Attachment's index, count and
 * flags to the id, article and type columns. Each public method wraps its work in a Callable and
 * passes it with the caller's Continuation to CoroutinesRoom.execute, so it is used as a
 * suspending call; the boolean argument is true only for the insert. The two reads look up at most
 * one row by article and give null when none matches.
 */
package com.synevik.library.repository.storage.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.synevik.library.repository.storage.database.entity.attachment.model.Attachment;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class RatingHistoryDao_Impl implements AttachmentDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfDRatingHistory;

  public RatingHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDRatingHistory = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting an Attachment whose index equals an existing id overwrites
        // that row: inserting id 5 twice leaves one row holding the second call's values.
        return "INSERT OR REPLACE INTO `DRatingHistory` (`id`,`article`,`type`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        // Bind positions are 1-based and follow the column order in the query above.
        stmt.bindLong(1, value.getIndex());
        stmt.bindLong(2, value.getCount());
        stmt.bindLong(3, value.getFlags());
      }
    };
    // Delete-all statement; it is created but not kept
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM DRatingHistory";
      }
    };
  }

  @Override
  public Object insertAttachment(final Attachment ratingHistory,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction in finally rolls the insert back unless setTransactionSuccessful was
        // reached, so a failing insert leaves no partial change.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDRatingHistory.insert(ratingHistory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object countAttachments(final int articleId, Continuation<? super Integer> continuation) {
    // Returns the id of the first row with this article, not a count: with a row (id 7, article
    // 3), countAttachments(3) yields 7, and an article with no rows yields null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM DRatingHistory WHERE article = ? LIMIT 1", 1);
    _statement.bindLong(1, articleId);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing in finally returns the acquired statement even when the query throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadAttachment(final int articleId, Continuation<? super Attachment> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DRatingHistory WHERE article = ? LIMIT 1", 1);
    _statement.bindLong(1, articleId);
    return CoroutinesRoom.execute(__db, false, new Callable<Attachment>() {
      @Override
      public Attachment call() throws Exception {
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name before reading, and a missing column throws
          // instead of reading the wrong value.
          int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          int _cursorIndexOfArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "article");
          int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final Attachment _result;
          // Only the first row is used; when no row matches, the result is null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpArticle;
            _tmpArticle = _cursor.getInt(_cursorIndexOfArticle);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result = new Attachment(_tmpId,_tmpArticle,_tmpType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
