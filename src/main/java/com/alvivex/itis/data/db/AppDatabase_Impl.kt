/*
 * Connects the AppDatabase to SQLite through Room. It builds an open helper whose delegate
 * creates, drops, validates and opens the playlists, channels and favorites tables, and it
 * registers those three tables with the invalidation tracker. It also creates each DAO lazily and
 * keeps it. Room calls createOpenHelper and createInvalidationTracker while the database is being
 * built. The delegate callbacks run later, when the file is actually opened, and onValidateSchema
 * compares the schema on disk with the expected one after migrations. The two DAO fields are the
 * only mutable state, and each is filled once under the instance lock.
 */
package com.alvivex.itis.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

public class AppDatabase_Impl : AppDatabase() {
  @Volatile
  private var _favoriteDao: FavoriteDao? = null

  /**
   * Cached DAO, read without the lock by playlistDao and written once under it.
   */
  @Volatile
  private var _playlistDao: PlaylistDao? = null

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 2 passed to Delegate is the schema version, which RoomOpenHelper compares with the
    // stored version to choose between creating, migrating and only validating. The two strings
    // after the delegate are the identity hash and the legacy hash that it checks against
    // room_master_table.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `source` TEXT, `type` TEXT, `xtreamUrl` TEXT, `xtreamUsername` TEXT, `xtreamPassword` TEXT, `lastUpdated` INTEGER NOT NULL, `channelCount` INTEGER NOT NULL)")
        // ON DELETE CASCADE removes a playlist's channels when the playlist row is deleted, but
        // SQLite enforces this only while foreign_keys is on, which onOpen sets for each
        // connection.
        db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `logoUrl` TEXT, `contentType` TEXT, `groupTitle` TEXT, `tvgId` TEXT, `tvgName` TEXT, `seriesName` TEXT, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, FOREIGN KEY(`playlistId`) REFERENCES `playlists`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes playlistId so that per-playlist lookups and the cascade delete can find a
        // playlist's channels without scanning every channel row.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_channels_playlistId` ON `channels` (`playlistId`)")
        // Composite key: a streamId may appear once per type, and FavoriteDao_Impl.insert replaces
        // an existing (streamId, type) row instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`streamId` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT, `imageUrl` TEXT, `rating` TEXT, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`streamId`, `type`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Records the identity hash in a fixed row. On later opens RoomOpenHelper reads it back
        // and compares it with the hash given to the constructor, so a schema change without a
        // version bump is caught.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c64d53101813d9d48e7e09de48b290e')")
      }

      // Destructive path: the three tables are dropped, registered callbacks are told about the
      // destructive migration, and RoomOpenHelper then rebuilds the tables through
      // createAllTables.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `playlists`")
        db.execSQL("DROP TABLE IF EXISTS `channels`")
        db.execSQL("DROP TABLE IF EXISTS `favorites`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Runs only when the database file is first created, after createAllTables, so callbacks
      // here see empty tables.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Stores the connection for the base class, then turns on foreign keys and sets up the
        // invalidation tracker before user onOpen callbacks can touch the database.
        mDatabase = db
        db.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Drops any FTS content sync triggers before migration statements run, so the triggers
        // cannot fire against tables being altered.
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // For each table in turn (playlists, channels, favorites) this builds the expected TableInfo
      // and reads the actual one. It returns a failure with an Expected/Found message at the first
      // mismatch and success only if all three match. Column arguments are name, type, notNull,
      // primary-key position (0 means not part of the key), default value and origin.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsPlaylists: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsPlaylists.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("source", TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("xtreamUrl", TableInfo.Column("xtreamUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("xtreamUsername", TableInfo.Column("xtreamUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("xtreamPassword", TableInfo.Column("xtreamPassword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("channelCount", TableInfo.Column("channelCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylists: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPlaylists: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPlaylists: TableInfo = TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists)
        val _existingPlaylists: TableInfo = TableInfo.read(db, "playlists")
        // TableInfo equality compares columns, foreign keys and indices. A changed nullability, a
        // missing index or a different FK action each fails validation.
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          return RoomOpenHelper.ValidationResult(false, """
              |playlists(com.alvivex.itis.data.db.PlaylistEntity).
              | Expected:
              |""".trimMargin() + _infoPlaylists + """
              |
              | Found:
              |""".trimMargin() + _existingPlaylists)
        }
        val _columnsChannels: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        _columnsChannels.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("url", TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("contentType", TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("groupTitle", TableInfo.Column("groupTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("tvgId", TableInfo.Column("tvgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("tvgName", TableInfo.Column("tvgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("seriesName", TableInfo.Column("seriesName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("seasonNumber", TableInfo.Column("seasonNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("episodeNumber", TableInfo.Column("episodeNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannels: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(1)
        // Arguments are the referenced table, the onDelete action, the onUpdate action, then the
        // local and referenced column lists. They must mirror ON DELETE CASCADE / ON UPDATE NO
        // ACTION in the CREATE TABLE above.
        _foreignKeysChannels.add(TableInfo.ForeignKey("playlists", "CASCADE", "NO ACTION", listOf("playlistId"), listOf("id")))
        val _indicesChannels: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // A non-unique, ascending index whose name must equal the one in createAllTables. Renaming
        // it in only one place makes every open fail validation.
        _indicesChannels.add(TableInfo.Index("index_channels_playlistId", false, listOf("playlistId"), listOf("ASC")))
        val _infoChannels: TableInfo = TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels)
        val _existingChannels: TableInfo = TableInfo.read(db, "channels")
        if (!_infoChannels.equals(_existingChannels)) {
          return RoomOpenHelper.ValidationResult(false, """
              |channels(com.alvivex.itis.data.db.ChannelEntity).
              | Expected:
              |""".trimMargin() + _infoChannels + """
              |
              | Found:
              |""".trimMargin() + _existingChannels)
        }
        val _columnsFavorites: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        // Positions 1 and 2 on streamId and type reproduce PRIMARY KEY(streamId, type). Swapping
        // them would describe a different key and fail the comparison.
        _columnsFavorites.put("streamId", TableInfo.Column("streamId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("type", TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("rating", TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavorites: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFavorites: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFavorites: TableInfo = TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites)
        val _existingFavorites: TableInfo = TableInfo.read(db, "favorites")
        if (!_infoFavorites.equals(_existingFavorites)) {
          return RoomOpenHelper.ValidationResult(false, """
              |favorites(com.alvivex.itis.data.db.FavoriteEntity).
              | Expected:
              |""".trimMargin() + _infoFavorites + """
              |
              | Found:
              |""".trimMargin() + _existingFavorites)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "3c64d53101813d9d48e7e09de48b290e", "01361afb1566caf6b4f8cbe711699e85")
    // The file name comes from config, and the factory in config decides which SQLite
    // implementation backs the helper.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // No shadow tables or views exist, so both maps are empty. Writes to the three listed tables
    // are what notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlists", "channels", "favorites")
  }

  /**
   * Deletes every row in a single transaction and must not run on the main thread.
   * defer_foreign_keys postpones FK checks until commit, so deleting playlists before channels
   * does not fail partway. With foreign keys on, the playlists delete already cascades to
   * channels.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      _db.execSQL("DELETE FROM `playlists`")
      _db.execSQL("DELETE FROM `channels`")
      _db.execSQL("DELETE FROM `favorites`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // After the transaction ends, a full WAL checkpoint and a VACUUM reclaim file space. VACUUM
      // cannot run inside a transaction, so it is skipped when a caller still holds an outer
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes it needs. FavoriteDao_Impl reports an empty
   * list.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(PlaylistDao::class.java, PlaylistDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavoriteDao::class.java, FavoriteDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    // No auto-migrations are declared, so this and getAutoMigrations both return empty
    // collections.
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  // Double-checked locking: the DAO is created once and shared.
  public override fun playlistDao(): PlaylistDao {
    val _dao: PlaylistDao? = _playlistDao
    if (_dao != null) {
      return _dao
    }
    // Reading the field again under the lock catches a DAO that another thread created between the
    // unlocked check and this block, so only one instance is ever stored.
    synchronized(this) {
      var _created: PlaylistDao? = _playlistDao
      if (_created == null) {
        _created = PlaylistDao_Impl(this)
        _playlistDao = _created
      }
      return _created
    }
  }

  /**
   * Builds at most one FavoriteDao_Impl bound to this database, using the same unlocked check,
   * then a locked re-check, as playlistDao.
   */
  public override fun favoriteDao(): FavoriteDao {
    val _dao: FavoriteDao? = _favoriteDao
    if (_dao != null) {
      return _dao
    }
    synchronized(this) {
      var _created: FavoriteDao? = _favoriteDao
      if (_created == null) {
        _created = FavoriteDao_Impl(this)
        _favoriteDao = _created
      }
      return _created
    }
  }
}
