/*
 * Connects WelvaviaDatabase to SQLite at schema version 1 through a RoomOpenDelegate. The delegate
 * creates and drops the three tables cache_entries, cache_meta and queued_mutations. On open it
 * checks each live table against the shape the entity classes expect. After opening, the
 * invalidation tracker watches the same three tables, so observers hear about writes to any of
 * them. Both DAOs are built on first request and then shared by every caller of cacheDao() and
 * queueDao(). No auto migrations or auto-migration specs are declared.
 */
package dev.welvavia.persist.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
public class WelvaviaDatabase_Impl : WelvaviaDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still end up sharing one
   * CacheDao_Impl.
   */
  private val _cacheDao: Lazy<CacheDao> = lazy { CacheDao_Impl(this) }

  private val _queueDao: Lazy<QueueDao> = lazy { QueueDao_Impl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string is the same value that createAllTables stores in room_master_table, so
    // a fresh database carries the identity of this schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "bd40c658c4fbc7f97e89bba84635a432", "90e420437a37ad80680ae14d8ba4fbcb") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // keyHash is the primary key, so each key hash has at most one cached row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cache_entries` (`keyHash` TEXT NOT NULL, `data` TEXT NOT NULL, `dataUpdatedAt` INTEGER NOT NULL, PRIMARY KEY(`keyHash`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `cache_meta` (`id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `buster` TEXT NOT NULL, `schemaVersion` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // scopeId, lastError and deadLetter are the only nullable columns here, and
        // onValidateSchema expects exactly this nullability.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `queued_mutations` (`id` TEXT NOT NULL, `keyHash` TEXT NOT NULL, `variables` TEXT NOT NULL, `scopeId` TEXT, `submittedAt` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `lastError` TEXT, `deadLetter` TEXT, PRIMARY KEY(`id`))")
        // IF NOT EXISTS and INSERT OR REPLACE keep room_master_table at a single identity row even
        // if these statements run again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd40c658c4fbc7f97e89bba84635a432')")
      }

      // room_master_table is not dropped, only the three entity tables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `cache_entries`")
        connection.execSQL("DROP TABLE IF EXISTS `cache_meta`")
        connection.execSQL("DROP TABLE IF EXISTS `queued_mutations`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts invalidation tracking on this connection, so later writes to the tracked tables
      // reach observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table from the entity definitions and compares it
      // with what read() finds in the live database. Tables are checked in order, and the first
      // mismatch returns failure with an Expected/Found message naming the table and its row
      // class. The result is valid only when all three tables match.
      public override fun onValidateSchema(
          connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsCacheEntries: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The arguments are name, type, not-null flag, primary-key position (1 for the key column,
        // 0 otherwise), default value and origin; keyHash is therefore TEXT, not null, at key
        // position 1, with no default.
        _columnsCacheEntries.put("keyHash", TableInfo.Column("keyHash", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheEntries.put("data", TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheEntries.put("dataUpdatedAt", TableInfo.Column("dataUpdatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // cache_entries declares no foreign keys or indices, so both expected sets stay empty.
        val _foreignKeysCacheEntries: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesCacheEntries: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoCacheEntries: TableInfo = TableInfo("cache_entries", _columnsCacheEntries, _foreignKeysCacheEntries, _indicesCacheEntries)
        val _existingCacheEntries: TableInfo = read(connection, "cache_entries")
        // Returning early means a mismatch here skips the checks for cache_meta and
        // queued_mutations.
        if (!_infoCacheEntries.equals(_existingCacheEntries)) {
          return RoomOpenDelegate.ValidationResult(false, "cache_entries(dev.welvavia.persist.room.CacheEntryRow).\n" +
                  " Expected:\n" + _infoCacheEntries + "\n" +
                  " Found:\n" + _existingCacheEntries)
        }
        val _columnsCacheMeta: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // id is the single key column of cache_meta, at position 1, mirroring PRIMARY KEY(`id`) in
        // createAllTables.
        _columnsCacheMeta.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheMeta.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheMeta.put("buster", TableInfo.Column("buster", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCacheMeta.put("schemaVersion", TableInfo.Column("schemaVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCacheMeta: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesCacheMeta: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoCacheMeta: TableInfo = TableInfo("cache_meta", _columnsCacheMeta, _foreignKeysCacheMeta, _indicesCacheMeta)
        val _existingCacheMeta: TableInfo = read(connection, "cache_meta")
        if (!_infoCacheMeta.equals(_existingCacheMeta)) {
          return RoomOpenDelegate.ValidationResult(false, "cache_meta(dev.welvavia.persist.room.CacheMetaRow).\n" +
                  " Expected:\n" + _infoCacheMeta + "\n" +
                  " Found:\n" + _existingCacheMeta)
        }
        val _columnsQueuedMutations: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsQueuedMutations.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueuedMutations.put("keyHash", TableInfo.Column("keyHash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueuedMutations.put("variables", TableInfo.Column("variables", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The false flag marks scopeId as nullable to match its CREATE statement. Changing
        // nullability in only one of the two places makes validation fail.
        _columnsQueuedMutations.put("scopeId", TableInfo.Column("scopeId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueuedMutations.put("submittedAt", TableInfo.Column("submittedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueuedMutations.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueuedMutations.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQueuedMutations.put("deadLetter", TableInfo.Column("deadLetter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQueuedMutations: MutableSet<TableInfo.ForeignKey> = LinkedHashSet()
        val _indicesQueuedMutations: MutableSet<TableInfo.Index> = LinkedHashSet()
        val _infoQueuedMutations: TableInfo = TableInfo("queued_mutations", _columnsQueuedMutations, _foreignKeysQueuedMutations, _indicesQueuedMutations)
        val _existingQueuedMutations: TableInfo = read(connection, "queued_mutations")
        if (!_infoQueuedMutations.equals(_existingQueuedMutations)) {
          return RoomOpenDelegate.ValidationResult(false, "queued_mutations(dev.welvavia.persist.room.QueuedMutationRow).\n" +
                  " Expected:\n" + _infoQueuedMutations + "\n" +
                  " Found:\n" + _existingQueuedMutations)
        }
        // Reached only when all three tables matched their expected shapes.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * There are no shadow tables or views, so the tracker watches exactly the three entity tables,
   * named as in the CREATE statements.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = LinkedHashMap()
    val _viewTables: MutableMap<String, Set<String>> = LinkedHashMap()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache_entries", "cache_meta", "queued_mutations")
  }

  /**
   * Each DAO interface is mapped to the converter classes that its implementation reports needing.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = LinkedHashMap()
    _typeConvertersMap.put(CacheDao::class, CacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QueueDao::class, QueueDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Schema version 1 declares no auto-migration specs, so this set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = LinkedHashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto migrations are declared, so the list is always empty whatever specs are passed in.
   */
  public override fun createAutoMigrations(
      autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = ArrayList()
    return _autoMigrations
  }

  /**
   * Each call returns the same lazily built instance rather than creating a new DAO.
   */
  public override fun cacheDao(): CacheDao {
    return _cacheDao.value
  }

  public override fun queueDao(): QueueDao {
    return _queueDao.value
  }
}
