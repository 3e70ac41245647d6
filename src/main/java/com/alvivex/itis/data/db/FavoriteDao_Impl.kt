/*
 * Implements FavoriteDao with fixed SQL against the favorites table. It offers an upsert through
 * an insertion adapter, a delete through a reusable shared statement, and three reads that turn
 * cursor rows into FavoriteEntity objects, a count or a list of ids. Both writes run inside a
 * transaction on the RoomDatabase passed to the constructor. Each read acquires a pooled
 * RoomSQLiteQuery, binds its arguments, and closes the cursor and releases the query in a finally
 * block. Every method blocks and first asserts that it is not called from within a suspending
 * transaction.
 */
package com.alvivex.itis.data.db

import android.database.Cursor

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

import java.util.Collections

public class FavoriteDao_Impl(
  __db: RoomDatabase,
) : FavoriteDao {
  private val __db: RoomDatabase

  /**
   * Created once in init and reused for every insert call, so the INSERT statement is prepared
   * once rather than per call.
   */
  private val __insertionAdapterOfFavoriteEntity: EntityInsertionAdapter<FavoriteEntity>

  /**
   * Shared DELETE statement. Each delete call acquires it and releases it, so bound arguments
   * belong to one call at a time.
   */
  private val __preparedStmtOfDelete: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertionAdapterOfFavoriteEntity = object : EntityInsertionAdapter<FavoriteEntity>(__db) {
      // With OR REPLACE, inserting an existing (streamId, type) pair overwrites that row's title,
      // imageUrl, rating and addedAt instead of raising a constraint error.
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `favorites` (`streamId`,`type`,`title`,`imageUrl`,`rating`,`addedAt`) VALUES (?,?,?,?,?,?)"

      // Binds the fields to the six 1-based placeholders in column order, with null strings bound
      // as SQL NULL and addedAt always bound as a long.
      public override fun bind(statement: SupportSQLiteStatement, entity: FavoriteEntity) {
        if (entity.streamId == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, entity.streamId)
        }
        if (entity.type == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, entity.type)
        }
        if (entity.title == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, entity.title)
        }
        if (entity.imageUrl == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, entity.imageUrl)
        }
        if (entity.rating == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, entity.rating)
        }
        statement.bindLong(6, entity.addedAt)
      }
    }
    this.__preparedStmtOfDelete = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        val _query: String = "DELETE FROM favorites WHERE streamId = ? AND type = ?"
        return _query
      }
    }
  }

  /**
   * The insert commits only if the adapter returns normally. Otherwise endTransaction in the
   * finally block rolls it back.
   */
  public override fun insert(entity: FavoriteEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfFavoriteEntity.insert(entity)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Both arguments are bound before the transaction begins, and the outer finally returns the
   * statement even if execution throws. A null argument is bound as NULL, and because "= NULL" is
   * never true in SQL, such a call deletes nothing.
   */
  public override fun delete(streamId: String?, type: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDelete.acquire()
    var _argIndex: Int = 1
    if (streamId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, streamId)
    }
    _argIndex = 2
    if (type == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, type)
    }
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt)
    }
  }

  /**
   * Returns all favorites, most recent addedAt first, or an empty list for an empty table.
   */
  public override fun getAll(): List<FavoriteEntity> {
    val _sql: String = "SELECT * FROM favorites ORDER BY addedAt DESC"
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // Column indices are resolved by name once, before the row loop, and this throws if the
      // result set lacks any of them.
      val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_cursor, "streamId")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
      val _columnIndexOfRating: Int = getColumnIndexOrThrow(_cursor, "rating")
      val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _result: MutableList<FavoriteEntity> = ArrayList<FavoriteEntity>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: FavoriteEntity
        // Each row fills a new entity: TEXT columns are checked for NULL before reading, while
        // addedAt is NOT NULL and is read directly as a long.
        _item = FavoriteEntity()
        if (_cursor.isNull(_columnIndexOfStreamId)) {
          _item.streamId = ""
        } else {
          _item.streamId = _cursor.getString(_columnIndexOfStreamId)
        }
        if (_cursor.isNull(_columnIndexOfType)) {
          _item.type = ""
        } else {
          _item.type = _cursor.getString(_columnIndexOfType)
        }
        if (_cursor.isNull(_columnIndexOfTitle)) {
          _item.title = null
        } else {
          _item.title = _cursor.getString(_columnIndexOfTitle)
        }
        if (_cursor.isNull(_columnIndexOfImageUrl)) {
          _item.imageUrl = null
        } else {
          _item.imageUrl = _cursor.getString(_columnIndexOfImageUrl)
        }
        if (_cursor.isNull(_columnIndexOfRating)) {
          _item.rating = null
        } else {
          _item.rating = _cursor.getString(_columnIndexOfRating)
        }
        _item.addedAt = _cursor.getLong(_columnIndexOfAddedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _stmt.release()
    }
  }

  /**
   * Uses the same row mapping as getAll, restricted to one type. A null type matches no rows and
   * gives an empty list.
   */
  public override fun getByType(type: String?): List<FavoriteEntity> {
    val _sql: String = "SELECT * FROM favorites WHERE type = ? ORDER BY addedAt DESC"
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (type == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, type)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _columnIndexOfStreamId: Int = getColumnIndexOrThrow(_cursor, "streamId")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
      val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
      val _columnIndexOfRating: Int = getColumnIndexOrThrow(_cursor, "rating")
      val _columnIndexOfAddedAt: Int = getColumnIndexOrThrow(_cursor, "addedAt")
      val _result: MutableList<FavoriteEntity> = ArrayList<FavoriteEntity>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: FavoriteEntity
        _item = FavoriteEntity()
        if (_cursor.isNull(_columnIndexOfStreamId)) {
          _item.streamId = ""
        } else {
          _item.streamId = _cursor.getString(_columnIndexOfStreamId)
        }
        if (_cursor.isNull(_columnIndexOfType)) {
          _item.type = ""
        } else {
          _item.type = _cursor.getString(_columnIndexOfType)
        }
        if (_cursor.isNull(_columnIndexOfTitle)) {
          _item.title = null
        } else {
          _item.title = _cursor.getString(_columnIndexOfTitle)
        }
        if (_cursor.isNull(_columnIndexOfImageUrl)) {
          _item.imageUrl = null
        } else {
          _item.imageUrl = _cursor.getString(_columnIndexOfImageUrl)
        }
        if (_cursor.isNull(_columnIndexOfRating)) {
          _item.rating = null
        } else {
          _item.rating = _cursor.getString(_columnIndexOfRating)
        }
        _item.addedAt = _cursor.getLong(_columnIndexOfAddedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _stmt.release()
    }
  }

  /**
   * Returns a count rather than a boolean. Because of the composite key this is 0 or 1 for
   * non-null arguments, and 0 when either argument is null. COUNT(*) yields one row, read from
   * column 0.
   */
  public override fun exists(streamId: String?, type: String?): Int {
    val _sql: String = "SELECT COUNT(*) FROM favorites WHERE streamId = ? AND type = ?"
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    if (streamId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, streamId)
    }
    _argIndex = 2
    if (type == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, type)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        val _tmp: Int
        _tmp = _cursor.getInt(0)
        _result = _tmp
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _stmt.release()
    }
  }

  /**
   * Returns only the streamIds for one type, in no defined order because the query has no ORDER
   * BY. A NULL streamId becomes a null element in the list.
   */
  public override fun getIdsByType(type: String?): List<String?> {
    val _sql: String = "SELECT streamId FROM favorites WHERE type = ?"
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (type == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, type)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _result: MutableList<String?> = ArrayList<String?>(_cursor.count)
      while (_cursor.moveToNext()) {
        val _item: String?
        if (_cursor.isNull(0)) {
          _item = null
        } else {
          _item = _cursor.getString(0)
        }
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _stmt.release()
    }
  }

  /**
   * Tells AppDatabase_Impl.getRequiredTypeConverters that this DAO needs no type converters.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = Collections.emptyList()
  }
}
