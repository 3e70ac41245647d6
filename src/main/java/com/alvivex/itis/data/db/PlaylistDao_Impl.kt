/*
 * Stores and reads playlists and their channels in the SQLite tables `playlists` and `channels`
 * through one RoomDatabase. Inserts and updates go through entity adapters built once in init. The
 * two delete-by-id operations reuse shared prepared statements, which are acquired and released
 * around each use. Each write runs in its own transaction on the shared database, so a statement
 * that throws rolls back everything that call wrote. Each read binds its arguments, opens a
 * cursor, finds column positions by name, copies every row into a new entity, then closes the
 * cursor and releases the query. Channels belong to a playlist only through their playlistId
 * column, and deleteChannelsByPlaylist removes them separately.
 */
package com.alvivex.itis.data.db

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Every method runs synchronously on the calling thread and begins with
 * assertNotSuspendingTransaction, so the caller decides which thread does the database work.
 */
@Suppress("UNCHECKED_CAST")
public class PlaylistDao_Impl(
  __db: RoomDatabase
) : PlaylistDao {
  /**
   * The one database that every adapter and shared statement below is built against, so all their
   * writes take part in the transactions begun and ended on this instance.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertPlaylist call; it pairs the playlists INSERT text
   * with the bind routine that fills its nine placeholders.
   */
  private val __insertionAdapterOfPlaylistEntity: EntityInsertionAdapter<PlaylistEntity>

  /**
   * Reused by insertChannels; fills twelve placeholders per channel row.
   */
  private val __insertionAdapterOfChannelEntity: EntityInsertionAdapter<ChannelEntity>

  /**
   * Used only by deletePlaylist; it binds nothing but the entity's id.
   */
  private val __deletionAdapterOfPlaylistEntity: EntityDeletionOrUpdateAdapter<PlaylistEntity>

  /**
   * Used only by updatePlaylist; it binds all nine columns plus the id again for the WHERE clause.
   */
  private val __updateAdapterOfPlaylistEntity: EntityDeletionOrUpdateAdapter<PlaylistEntity>

  /**
   * Shared DELETE statement for deletePlaylistById; a caller must acquire it before binding and
   * release it afterwards.
   */
  private val __preparedStmtOfDeletePlaylistById: SharedSQLiteStatement

  /**
   * Shared DELETE statement for deleteChannelsByPlaylist, used under the same acquire and release
   * rule.
   */
  private val __preparedStmtOfDeleteChannelsByPlaylist: SharedSQLiteStatement
  init {
    this.__db = __db
    this.__insertionAdapterOfPlaylistEntity = object : EntityInsertionAdapter<PlaylistEntity>(__db) {
      // nullif turns a bound id of 0 into NULL, and any other id is written as given. For example,
      // id 0 inserts NULL into `id`, while id 7 inserts 7. OR ABORT makes a constraint conflict
      // fail this statement with an exception.
      public override fun createQuery(): String =
          "INSERT OR ABORT INTO `playlists` (`id`,`name`,`source`,`type`,`xtreamUrl`,`xtreamUsername`,`xtreamPassword`,`lastUpdated`,`channelCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Bind positions follow the column order in the INSERT text, starting at 1. A nullable
      // string field that holds null is written as SQL NULL rather than as an empty string.
      public override fun bind(statement: SupportSQLiteStatement, entity: PlaylistEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpName)
        }
        val _tmpSource: String? = entity.source
        if (_tmpSource == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpSource)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpType)
        }
        val _tmpXtreamUrl: String? = entity.xtreamUrl
        if (_tmpXtreamUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpXtreamUrl)
        }
        val _tmpXtreamUsername: String? = entity.xtreamUsername
        if (_tmpXtreamUsername == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpXtreamUsername)
        }
        val _tmpXtreamPassword: String? = entity.xtreamPassword
        if (_tmpXtreamPassword == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpXtreamPassword)
        }
        // lastUpdated and channelCount are non-null numbers, so they are always bound as integers
        // and never as NULL. channelCount is widened from Int to Long for binding.
        statement.bindLong(8, entity.lastUpdated)
        statement.bindLong(9, entity.channelCount.toLong())
      }
    }
    this.__insertionAdapterOfChannelEntity = object : EntityInsertionAdapter<ChannelEntity>(__db) {
      // Same nullif rule as for playlists, but it applies only to the channel id in position 1.
      // The playlistId in position 2 is written as given, so a playlistId of 0 is stored as 0.
      public override fun createQuery(): String =
          "INSERT OR ABORT INTO `channels` (`id`,`playlistId`,`name`,`url`,`logoUrl`,`contentType`,`groupTitle`,`tvgId`,`tvgName`,`seriesName`,`seasonNumber`,`episodeNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: ChannelEntity) {
        statement.bindLong(1, entity.id.toLong())
        // The owning playlist's id is copied as it stands. Nothing in this method checks that a
        // playlist with that id exists.
        statement.bindLong(2, entity.playlistId.toLong())
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpName)
        }
        val _tmpUrl: String? = entity.url
        if (_tmpUrl == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpUrl)
        }
        val _tmpLogoUrl: String? = entity.logoUrl
        if (_tmpLogoUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpLogoUrl)
        }
        val _tmpContentType: String? = entity.contentType
        if (_tmpContentType == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpContentType)
        }
        val _tmpGroupTitle: String? = entity.groupTitle
        if (_tmpGroupTitle == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpGroupTitle)
        }
        val _tmpTvgId: String? = entity.tvgId
        if (_tmpTvgId == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, _tmpTvgId)
        }
        val _tmpTvgName: String? = entity.tvgName
        if (_tmpTvgName == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, _tmpTvgName)
        }
        val _tmpSeriesName: String? = entity.seriesName
        if (_tmpSeriesName == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpSeriesName)
        }
        // Season and episode numbers are Int fields, so they are always bound as numbers, never as
        // NULL.
        statement.bindLong(11, entity.seasonNumber.toLong())
        statement.bindLong(12, entity.episodeNumber.toLong())
      }
    }
    this.__deletionAdapterOfPlaylistEntity = object : EntityDeletionOrUpdateAdapter<PlaylistEntity>(__db) {
      // Deletion matches on id alone. A PlaylistEntity with id 5 removes row 5 whatever its other
      // fields hold, and an id with no row deletes nothing.
      public override fun createQuery(): String = "DELETE FROM `playlists` WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: PlaylistEntity) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfPlaylistEntity = object : EntityDeletionOrUpdateAdapter<PlaylistEntity>(__db) {
      // Every column, id included, is rewritten on the row found by the same id. The id therefore
      // stays unchanged and the other eight columns take the entity's values. OR ABORT fails the
      // statement on a constraint conflict.
      public override fun createQuery(): String =
          "UPDATE OR ABORT `playlists` SET `id` = ?,`name` = ?,`source` = ?,`type` = ?,`xtreamUrl` = ?,`xtreamUsername` = ?,`xtreamPassword` = ?,`lastUpdated` = ?,`channelCount` = ? WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: PlaylistEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpName)
        }
        val _tmpSource: String? = entity.source
        if (_tmpSource == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpSource)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpType)
        }
        val _tmpXtreamUrl: String? = entity.xtreamUrl
        if (_tmpXtreamUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpXtreamUrl)
        }
        val _tmpXtreamUsername: String? = entity.xtreamUsername
        if (_tmpXtreamUsername == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpXtreamUsername)
        }
        val _tmpXtreamPassword: String? = entity.xtreamPassword
        if (_tmpXtreamPassword == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpXtreamPassword)
        }
        statement.bindLong(8, entity.lastUpdated)
        statement.bindLong(9, entity.channelCount.toLong())
        // The tenth placeholder is the WHERE id. It gets the same value as placeholder 1, which is
        // why an update cannot move a row to a different id.
        statement.bindLong(10, entity.id.toLong())
      }
    }
    this.__preparedStmtOfDeletePlaylistById = object : SharedSQLiteStatement(__db) {
      // Touches only the playlists table, matching a bare playlist id instead of an entity.
      public override fun createQuery(): String = "DELETE FROM playlists WHERE id = ?"
    }
    this.__preparedStmtOfDeleteChannelsByPlaylist = object : SharedSQLiteStatement(__db) {
      // Removes every channel of one playlist, whatever its contentType or groupTitle.
      public override fun createQuery(): String = "DELETE FROM channels WHERE playlistId = ?"
    }
  }

  /**
   * Returns the row id that insertAndReturnId reports for the new row. The insert runs in its own
   * transaction. If it throws, setTransactionSuccessful is skipped, and endTransaction in the
   * finally block rolls the transaction back instead of committing it.
   */
  public override fun insertPlaylist(playlist: PlaylistEntity): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfPlaylistEntity.insertAndReturnId(playlist)
      // Marking success must come after the insert and before endTransaction. If it is moved ahead
      // of the insert, a failed insert would no longer roll back.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Writes the whole list in one transaction. If any row fails under OR ABORT, the exception
   * leaves the transaction unmarked, so channels inserted earlier in the same call are rolled back
   * as well. An empty list inserts nothing and commits an empty transaction.
   */
  public override fun insertChannels(channels: List<ChannelEntity>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfChannelEntity.insert(channels)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Removes the row whose id equals playlist.id. The number of rows affected is not returned, so a
   * missing row is not reported.
   */
  public override fun deletePlaylist(playlist: PlaylistEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __deletionAdapterOfPlaylistEntity.handle(playlist)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Overwrites the stored row that has the same id. If no row has that id, nothing changes and no
   * error is raised.
   */
  public override fun updatePlaylist(playlist: PlaylistEntity) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __updateAdapterOfPlaylistEntity.handle(playlist)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Order matters here. The shared statement is acquired and bound first, then executed inside a
   * transaction, and the outer finally releases it whether the delete succeeds or throws. Only the
   * playlists row goes; its channels need deleteChannelsByPlaylist.
   */
  public override fun deletePlaylistById(playlistId: Int) {
    __db.assertNotSuspendingTransaction()
    // Acquiring hands this call the shared prepared statement, so the SQL is not compiled again on
    // each call.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeletePlaylistById.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, playlistId.toLong())
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      // Releasing here, after endTransaction, returns the statement even when the delete throws,
      // so the next acquire can use it.
      __preparedStmtOfDeletePlaylistById.release(_stmt)
    }
  }

  /**
   * Deletes every channel row for the playlist in one statement and one transaction. A playlist id
   * with no channels deletes nothing and still commits.
   */
  public override fun deleteChannelsByPlaylist(playlistId: Int) {
    __db.assertNotSuspendingTransaction()
    // Uses the same acquire, bind, execute and release order as deletePlaylistById, each step for
    // the same reason.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteChannelsByPlaylist.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, playlistId.toLong())
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteChannelsByPlaylist.release(_stmt)
    }
  }

  /**
   * Returns all playlists with the largest lastUpdated values first. For example, stored values
   * 100, 300 and 200 come back in the order 300, 200, 100. An empty table gives an empty list.
   */
  public override fun getAllPlaylists(): List<PlaylistEntity> {
    val _sql: String = "SELECT * FROM playlists ORDER BY lastUpdated DESC"
    // Pooled query sized for the given number of bind arguments
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = QueryUtil.queryCursor(__db, _statement)
    try {
      // Column positions are looked up by name once, before the loop, so each row is read by fixed
      // index. They do not depend on the column order that SELECT * returns.
      val _cursorIndexOfId: Int = QueryUtil.columnIndex(_cursor, "id")
      val _cursorIndexOfName: Int = QueryUtil.columnIndex(_cursor, "name")
      val _cursorIndexOfSource: Int = QueryUtil.columnIndex(_cursor, "source")
      val _cursorIndexOfType: Int = QueryUtil.columnIndex(_cursor, "type")
      val _cursorIndexOfXtreamUrl: Int = QueryUtil.columnIndex(_cursor, "xtreamUrl")
      val _cursorIndexOfXtreamUsername: Int = QueryUtil.columnIndex(_cursor, "xtreamUsername")
      val _cursorIndexOfXtreamPassword: Int = QueryUtil.columnIndex(_cursor, "xtreamPassword")
      val _cursorIndexOfLastUpdated: Int = QueryUtil.columnIndex(_cursor, "lastUpdated")
      val _cursorIndexOfChannelCount: Int = QueryUtil.columnIndex(_cursor, "channelCount")
      // The list is sized to the cursor's row count, so adding one entity per row never has to
      // grow it.
      val _result: MutableList<PlaylistEntity> = ArrayList<PlaylistEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: PlaylistEntity
        val _tmpId: Int
        // Numeric columns are read directly. Each nullable text column is checked with isNull
        // first, so a NULL comes back as null rather than as a string.
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpSource: String?
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource)
        }
        val _tmpType: String?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType)
        }
        val _tmpXtreamUrl: String?
        if (_cursor.isNull(_cursorIndexOfXtreamUrl)) {
          _tmpXtreamUrl = null
        } else {
          _tmpXtreamUrl = _cursor.getString(_cursorIndexOfXtreamUrl)
        }
        val _tmpXtreamUsername: String?
        if (_cursor.isNull(_cursorIndexOfXtreamUsername)) {
          _tmpXtreamUsername = null
        } else {
          _tmpXtreamUsername = _cursor.getString(_cursorIndexOfXtreamUsername)
        }
        val _tmpXtreamPassword: String?
        if (_cursor.isNull(_cursorIndexOfXtreamPassword)) {
          _tmpXtreamPassword = null
        } else {
          _tmpXtreamPassword = _cursor.getString(_cursorIndexOfXtreamPassword)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpChannelCount: Int
        _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount)
        // Each entity is built with the no-argument constructor, and its fields are then assigned
        // one by one. PlaylistEntity must therefore keep a no-argument constructor and settable
        // properties for this mapping.
        _item = PlaylistEntity()
        _item.id = _tmpId
        _item.name = _tmpName
        _item.source = _tmpSource
        _item.type = _tmpType
        _item.xtreamUrl = _tmpXtreamUrl
        _item.xtreamUsername = _tmpXtreamUsername
        _item.xtreamPassword = _tmpXtreamPassword
        _item.lastUpdated = _tmpLastUpdated
        _item.channelCount = _tmpChannelCount
        _result.add(_item)
      }
      return _result
    } finally {
      // The cursor is closed before the query is released, and both happen on every path,
      // including when reading a row throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Binds the id, then maps at most the first row of the result. If no playlist has that id,
   * moveToFirst fails and the method returns null.
   */
  public override fun getPlaylistById(id: Int): PlaylistEntity? {
    val _sql: String = "SELECT * FROM playlists WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = QueryUtil.queryCursor(__db, _statement)
    try {
      val _cursorIndexOfId: Int = QueryUtil.columnIndex(_cursor, "id")
      val _cursorIndexOfName: Int = QueryUtil.columnIndex(_cursor, "name")
      val _cursorIndexOfSource: Int = QueryUtil.columnIndex(_cursor, "source")
      val _cursorIndexOfType: Int = QueryUtil.columnIndex(_cursor, "type")
      val _cursorIndexOfXtreamUrl: Int = QueryUtil.columnIndex(_cursor, "xtreamUrl")
      val _cursorIndexOfXtreamUsername: Int = QueryUtil.columnIndex(_cursor, "xtreamUsername")
      val _cursorIndexOfXtreamPassword: Int = QueryUtil.columnIndex(_cursor, "xtreamPassword")
      val _cursorIndexOfLastUpdated: Int = QueryUtil.columnIndex(_cursor, "lastUpdated")
      val _cursorIndexOfChannelCount: Int = QueryUtil.columnIndex(_cursor, "channelCount")
      val _result: PlaylistEntity?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpSource: String?
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource)
        }
        val _tmpType: String?
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType)
        }
        val _tmpXtreamUrl: String?
        if (_cursor.isNull(_cursorIndexOfXtreamUrl)) {
          _tmpXtreamUrl = null
        } else {
          _tmpXtreamUrl = _cursor.getString(_cursorIndexOfXtreamUrl)
        }
        val _tmpXtreamUsername: String?
        if (_cursor.isNull(_cursorIndexOfXtreamUsername)) {
          _tmpXtreamUsername = null
        } else {
          _tmpXtreamUsername = _cursor.getString(_cursorIndexOfXtreamUsername)
        }
        val _tmpXtreamPassword: String?
        if (_cursor.isNull(_cursorIndexOfXtreamPassword)) {
          _tmpXtreamPassword = null
        } else {
          _tmpXtreamPassword = _cursor.getString(_cursorIndexOfXtreamPassword)
        }
        val _tmpLastUpdated: Long
        _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated)
        val _tmpChannelCount: Int
        _tmpChannelCount = _cursor.getInt(_cursorIndexOfChannelCount)
        _result = PlaylistEntity()
        _result.id = _tmpId
        _result.name = _tmpName
        _result.source = _tmpSource
        _result.type = _tmpType
        _result.xtreamUrl = _tmpXtreamUrl
        _result.xtreamUsername = _tmpXtreamUsername
        _result.xtreamPassword = _tmpXtreamPassword
        _result.lastUpdated = _tmpLastUpdated
        _result.channelCount = _tmpChannelCount
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns one playlist's channels sorted by name in SQLite's default text order. Channels with a
   * NULL name come first, and a playlist with no channels gives an empty list.
   */
  public override fun getChannelsByPlaylist(playlistId: Int): List<ChannelEntity> {
    val _sql: String = "SELECT * FROM channels WHERE playlistId = ? ORDER BY name"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, playlistId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = QueryUtil.queryCursor(__db, _statement)
    try {
      val _cursorIndexOfId: Int = QueryUtil.columnIndex(_cursor, "id")
      val _cursorIndexOfPlaylistId: Int = QueryUtil.columnIndex(_cursor, "playlistId")
      val _cursorIndexOfName: Int = QueryUtil.columnIndex(_cursor, "name")
      val _cursorIndexOfUrl: Int = QueryUtil.columnIndex(_cursor, "url")
      val _cursorIndexOfLogoUrl: Int = QueryUtil.columnIndex(_cursor, "logoUrl")
      val _cursorIndexOfContentType: Int = QueryUtil.columnIndex(_cursor, "contentType")
      val _cursorIndexOfGroupTitle: Int = QueryUtil.columnIndex(_cursor, "groupTitle")
      val _cursorIndexOfTvgId: Int = QueryUtil.columnIndex(_cursor, "tvgId")
      val _cursorIndexOfTvgName: Int = QueryUtil.columnIndex(_cursor, "tvgName")
      val _cursorIndexOfSeriesName: Int = QueryUtil.columnIndex(_cursor, "seriesName")
      val _cursorIndexOfSeasonNumber: Int = QueryUtil.columnIndex(_cursor, "seasonNumber")
      val _cursorIndexOfEpisodeNumber: Int = QueryUtil.columnIndex(_cursor, "episodeNumber")
      // Every ChannelEntity read in this file is mapped the same way as here: twelve columns, with
      // the nullable text ones checked with isNull before they are read.
      val _result: MutableList<ChannelEntity> = ArrayList<ChannelEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ChannelEntity
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpPlaylistId: Int
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpLogoUrl: String?
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
        }
        val _tmpContentType: String?
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType)
        }
        val _tmpGroupTitle: String?
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _tmpGroupTitle = null
        } else {
          _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle)
        }
        val _tmpTvgId: String?
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId)
        }
        val _tmpTvgName: String?
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName)
        }
        val _tmpSeriesName: String?
        if (_cursor.isNull(_cursorIndexOfSeriesName)) {
          _tmpSeriesName = null
        } else {
          _tmpSeriesName = _cursor.getString(_cursorIndexOfSeriesName)
        }
        val _tmpSeasonNumber: Int
        _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber)
        val _tmpEpisodeNumber: Int
        _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber)
        _item = ChannelEntity()
        _item.id = _tmpId
        _item.playlistId = _tmpPlaylistId
        _item.name = _tmpName
        _item.url = _tmpUrl
        _item.logoUrl = _tmpLogoUrl
        _item.contentType = _tmpContentType
        _item.groupTitle = _tmpGroupTitle
        _item.tvgId = _tmpTvgId
        _item.tvgName = _tmpTvgName
        _item.seriesName = _tmpSeriesName
        _item.seasonNumber = _tmpSeasonNumber
        _item.episodeNumber = _tmpEpisodeNumber
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Both conditions must hold. If contentType is null, the statement binds NULL, and `contentType
   * = NULL` is never true in SQL, so the result is empty even for channels whose stored
   * contentType is NULL.
   */
  public override fun getChannelsByType(playlistId: Int, contentType: String?): List<ChannelEntity> {
    val _sql: String = "SELECT * FROM channels WHERE playlistId = ? AND contentType = ? ORDER BY name"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, playlistId.toLong())
    _argIndex = 2
    // A null argument binds SQL NULL, not an empty string, so only non-null types can match.
    if (contentType == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, contentType)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = QueryUtil.queryCursor(__db, _statement)
    try {
      val _cursorIndexOfId: Int = QueryUtil.columnIndex(_cursor, "id")
      val _cursorIndexOfPlaylistId: Int = QueryUtil.columnIndex(_cursor, "playlistId")
      val _cursorIndexOfName: Int = QueryUtil.columnIndex(_cursor, "name")
      val _cursorIndexOfUrl: Int = QueryUtil.columnIndex(_cursor, "url")
      val _cursorIndexOfLogoUrl: Int = QueryUtil.columnIndex(_cursor, "logoUrl")
      val _cursorIndexOfContentType: Int = QueryUtil.columnIndex(_cursor, "contentType")
      val _cursorIndexOfGroupTitle: Int = QueryUtil.columnIndex(_cursor, "groupTitle")
      val _cursorIndexOfTvgId: Int = QueryUtil.columnIndex(_cursor, "tvgId")
      val _cursorIndexOfTvgName: Int = QueryUtil.columnIndex(_cursor, "tvgName")
      val _cursorIndexOfSeriesName: Int = QueryUtil.columnIndex(_cursor, "seriesName")
      val _cursorIndexOfSeasonNumber: Int = QueryUtil.columnIndex(_cursor, "seasonNumber")
      val _cursorIndexOfEpisodeNumber: Int = QueryUtil.columnIndex(_cursor, "episodeNumber")
      val _result: MutableList<ChannelEntity> = ArrayList<ChannelEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ChannelEntity
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpPlaylistId: Int
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpLogoUrl: String?
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
        }
        val _tmpContentType: String?
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType)
        }
        val _tmpGroupTitle: String?
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _tmpGroupTitle = null
        } else {
          _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle)
        }
        val _tmpTvgId: String?
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId)
        }
        val _tmpTvgName: String?
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName)
        }
        val _tmpSeriesName: String?
        if (_cursor.isNull(_cursorIndexOfSeriesName)) {
          _tmpSeriesName = null
        } else {
          _tmpSeriesName = _cursor.getString(_cursorIndexOfSeriesName)
        }
        val _tmpSeasonNumber: Int
        _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber)
        val _tmpEpisodeNumber: Int
        _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber)
        _item = ChannelEntity()
        _item.id = _tmpId
        _item.playlistId = _tmpPlaylistId
        _item.name = _tmpName
        _item.url = _tmpUrl
        _item.logoUrl = _tmpLogoUrl
        _item.contentType = _tmpContentType
        _item.groupTitle = _tmpGroupTitle
        _item.tvgId = _tmpTvgId
        _item.tvgName = _tmpTvgName
        _item.seriesName = _tmpSeriesName
        _item.seasonNumber = _tmpSeasonNumber
        _item.episodeNumber = _tmpEpisodeNumber
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * All three filters apply together, and the rows come back sorted by name. If contentType or
   * groupTitle is null, that comparison with NULL never holds, so the method returns an empty
   * list.
   */
  public override fun getChannelsByGroup(
    playlistId: Int,
    contentType: String?,
    groupTitle: String?,
  ): List<ChannelEntity> {
    val _sql: String = "SELECT * FROM channels WHERE playlistId = ? AND contentType = ? AND groupTitle = ? ORDER BY name"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, playlistId.toLong())
    _argIndex = 2
    if (contentType == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, contentType)
    }
    _argIndex = 3
    // Binding NULL for groupTitle gives no match, not a match on channels that have no group.
    if (groupTitle == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, groupTitle)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = QueryUtil.queryCursor(__db, _statement)
    try {
      val _cursorIndexOfId: Int = QueryUtil.columnIndex(_cursor, "id")
      val _cursorIndexOfPlaylistId: Int = QueryUtil.columnIndex(_cursor, "playlistId")
      val _cursorIndexOfName: Int = QueryUtil.columnIndex(_cursor, "name")
      val _cursorIndexOfUrl: Int = QueryUtil.columnIndex(_cursor, "url")
      val _cursorIndexOfLogoUrl: Int = QueryUtil.columnIndex(_cursor, "logoUrl")
      val _cursorIndexOfContentType: Int = QueryUtil.columnIndex(_cursor, "contentType")
      val _cursorIndexOfGroupTitle: Int = QueryUtil.columnIndex(_cursor, "groupTitle")
      val _cursorIndexOfTvgId: Int = QueryUtil.columnIndex(_cursor, "tvgId")
      val _cursorIndexOfTvgName: Int = QueryUtil.columnIndex(_cursor, "tvgName")
      val _cursorIndexOfSeriesName: Int = QueryUtil.columnIndex(_cursor, "seriesName")
      val _cursorIndexOfSeasonNumber: Int = QueryUtil.columnIndex(_cursor, "seasonNumber")
      val _cursorIndexOfEpisodeNumber: Int = QueryUtil.columnIndex(_cursor, "episodeNumber")
      val _result: MutableList<ChannelEntity> = ArrayList<ChannelEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ChannelEntity
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpPlaylistId: Int
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpLogoUrl: String?
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
        }
        val _tmpContentType: String?
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType)
        }
        val _tmpGroupTitle: String?
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _tmpGroupTitle = null
        } else {
          _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle)
        }
        val _tmpTvgId: String?
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId)
        }
        val _tmpTvgName: String?
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName)
        }
        val _tmpSeriesName: String?
        if (_cursor.isNull(_cursorIndexOfSeriesName)) {
          _tmpSeriesName = null
        } else {
          _tmpSeriesName = _cursor.getString(_cursorIndexOfSeriesName)
        }
        val _tmpSeasonNumber: Int
        _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber)
        val _tmpEpisodeNumber: Int
        _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber)
        _item = ChannelEntity()
        _item.id = _tmpId
        _item.playlistId = _tmpPlaylistId
        _item.name = _tmpName
        _item.url = _tmpUrl
        _item.logoUrl = _tmpLogoUrl
        _item.contentType = _tmpContentType
        _item.groupTitle = _tmpGroupTitle
        _item.tvgId = _tmpTvgId
        _item.tvgName = _tmpTvgName
        _item.seriesName = _tmpSeriesName
        _item.seasonNumber = _tmpSeasonNumber
        _item.episodeNumber = _tmpEpisodeNumber
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Lists each group title once for the given playlist and type, sorted ascending. NULL group
   * titles count as one distinct value, and SQLite sorts it first, so the list may start with
   * null. A null contentType gives an empty list.
   */
  public override fun getGroupsByType(playlistId: Int, contentType: String?): List<String?> {
    val _sql: String = "SELECT DISTINCT groupTitle FROM channels WHERE playlistId = ? AND contentType = ? ORDER BY groupTitle"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, playlistId.toLong())
    _argIndex = 2
    if (contentType == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, contentType)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = QueryUtil.queryCursor(__db, _statement)
    try {
      val _result: MutableList<String?> = ArrayList<String?>(_cursor.getCount())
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
      _statement.release()
    }
  }

  /**
   * Finds channels whose name contains the query anywhere, sorted by name. For example, "news"
   * matches "World News". An empty query becomes '%%' and matches every non-NULL name. A null
   * query makes the pattern NULL, so nothing matches.
   */
  public override fun searchChannels(playlistId: Int, query: String?): List<ChannelEntity> {
    // SQLite LIKE ignores case for ASCII letters by default. A `%` or `_` inside the query still
    // acts as a wildcard, so "a_c" matches "abc".
    val _sql: String = "SELECT * FROM channels WHERE playlistId = ? AND name LIKE '%' || ? || '%' ORDER BY name"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, playlistId.toLong())
    _argIndex = 2
    if (query == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, query)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = QueryUtil.queryCursor(__db, _statement)
    try {
      val _cursorIndexOfId: Int = QueryUtil.columnIndex(_cursor, "id")
      val _cursorIndexOfPlaylistId: Int = QueryUtil.columnIndex(_cursor, "playlistId")
      val _cursorIndexOfName: Int = QueryUtil.columnIndex(_cursor, "name")
      val _cursorIndexOfUrl: Int = QueryUtil.columnIndex(_cursor, "url")
      val _cursorIndexOfLogoUrl: Int = QueryUtil.columnIndex(_cursor, "logoUrl")
      val _cursorIndexOfContentType: Int = QueryUtil.columnIndex(_cursor, "contentType")
      val _cursorIndexOfGroupTitle: Int = QueryUtil.columnIndex(_cursor, "groupTitle")
      val _cursorIndexOfTvgId: Int = QueryUtil.columnIndex(_cursor, "tvgId")
      val _cursorIndexOfTvgName: Int = QueryUtil.columnIndex(_cursor, "tvgName")
      val _cursorIndexOfSeriesName: Int = QueryUtil.columnIndex(_cursor, "seriesName")
      val _cursorIndexOfSeasonNumber: Int = QueryUtil.columnIndex(_cursor, "seasonNumber")
      val _cursorIndexOfEpisodeNumber: Int = QueryUtil.columnIndex(_cursor, "episodeNumber")
      val _result: MutableList<ChannelEntity> = ArrayList<ChannelEntity>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: ChannelEntity
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpPlaylistId: Int
        _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpUrl: String?
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        }
        val _tmpLogoUrl: String?
        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
          _tmpLogoUrl = null
        } else {
          _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl)
        }
        val _tmpContentType: String?
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType)
        }
        val _tmpGroupTitle: String?
        if (_cursor.isNull(_cursorIndexOfGroupTitle)) {
          _tmpGroupTitle = null
        } else {
          _tmpGroupTitle = _cursor.getString(_cursorIndexOfGroupTitle)
        }
        val _tmpTvgId: String?
        if (_cursor.isNull(_cursorIndexOfTvgId)) {
          _tmpTvgId = null
        } else {
          _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId)
        }
        val _tmpTvgName: String?
        if (_cursor.isNull(_cursorIndexOfTvgName)) {
          _tmpTvgName = null
        } else {
          _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName)
        }
        val _tmpSeriesName: String?
        if (_cursor.isNull(_cursorIndexOfSeriesName)) {
          _tmpSeriesName = null
        } else {
          _tmpSeriesName = _cursor.getString(_cursorIndexOfSeriesName)
        }
        val _tmpSeasonNumber: Int
        _tmpSeasonNumber = _cursor.getInt(_cursorIndexOfSeasonNumber)
        val _tmpEpisodeNumber: Int
        _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber)
        _item = ChannelEntity()
        _item.id = _tmpId
        _item.playlistId = _tmpPlaylistId
        _item.name = _tmpName
        _item.url = _tmpUrl
        _item.logoUrl = _tmpLogoUrl
        _item.contentType = _tmpContentType
        _item.groupTitle = _tmpGroupTitle
        _item.tvgId = _tmpTvgId
        _item.tvgName = _tmpTvgName
        _item.seriesName = _tmpSeriesName
        _item.seasonNumber = _tmpSeasonNumber
        _item.episodeNumber = _tmpEpisodeNumber
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Counts the channel rows in the channels table for the playlist. It does not read the
   * playlist's stored channelCount, so the two numbers can differ.
   */
  public override fun getChannelCount(playlistId: Int): Int {
    val _sql: String = "SELECT COUNT(*) FROM channels WHERE playlistId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, playlistId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = QueryUtil.queryCursor(__db, _statement)
    try {
      val _result: Int
      // COUNT(*) always yields exactly one row, so an unknown playlist id returns 0 from getInt.
      // The else branch falls back to the same 0 if no row comes back.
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
      _statement.release()
    }
  }

  /**
   * Every column mapped here is a string, Int or Long bound directly, so this DAO declares no type
   * converters and the list is empty.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}

/**
 * The two Room cursor helpers that the reads above call: queryCursor runs a bound query on the
 * database without a cancellation signal, and columnIndex finds a column by name or throws.
 */
private object QueryUtil {
  fun queryCursor(db: RoomDatabase, statement: SupportSQLiteQuery): Cursor = query(db, statement, false, null)

  fun columnIndex(cursor: Cursor, name: String): Int = getColumnIndexOrThrow(cursor, name)
}
