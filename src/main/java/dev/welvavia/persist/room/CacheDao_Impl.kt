/*
 * Runs the SQL for the cache DAO against the cache_entries and cache_meta tables of a
 * RoomDatabase. Reads go through performSuspending as read-only, without a transaction, and each
 * single write runs in its own write transaction. applyChanges and clearAll run the interface's
 * own bodies inside one transaction. Every prepared statement is closed in a finally block, so a
 * failing bind or step does not leave it open.
 */
package dev.welvavia.persist.room

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CacheDao_Impl(
  private val __db: RoomDatabase,
) : CacheDao {
  /**
   * One adapter per table is built with the DAO and reused by every write to that table.
   */
  private val __insertAdapterOfCacheEntryRow: CacheEntryInsertAdapter = CacheEntryInsertAdapter()

  private val __insertAdapterOfCacheMetaRow: CacheMetaInsertAdapter = CacheMetaInsertAdapter()

  public override suspend fun upsert(rows: List<CacheEntryRow>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCacheEntryRow.insert(_connection, rows)
  }

  public override suspend fun setMeta(row: CacheMetaRow): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCacheMetaRow.insert(_connection, row)
  }

  /**
   * The interface's own body runs inside performInTransactionSuspending, so its statements commit
   * together, or none of them take effect if one throws.
   */
  public override suspend fun applyChanges(
    changed: List<CacheEntryRow>,
    gone: List<String>,
    meta: CacheMetaRow,
  ): Unit = performInTransactionSuspending(__db) {
    super@CacheDao_Impl.applyChanges(changed, gone, meta)
  }

  /**
   * The interface's clearAll body also runs in one transaction, so its steps succeed or fail
   * together.
   */
  public override suspend fun clearAll(): Unit = performInTransactionSuspending(__db) {
    super@CacheDao_Impl.clearAll()
  }

  public override suspend fun entries(): List<CacheEntryRow> {
    val _sql: String = "SELECT * FROM cache_entries"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // With SELECT * the column order is not fixed, so each index is looked up by name, and a
        // missing column throws instead of reading the wrong one.
        val _columnIndexOfKeyHash: Int = getColumnIndexOrThrow(_stmt, "keyHash")
        val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
        val _columnIndexOfDataUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "dataUpdatedAt")
        val _result: MutableList<CacheEntryRow> = mutableListOf()
        while (_stmt.step()) {
          _result.add(CacheEntryRow(_stmt.getText(_columnIndexOfKeyHash), _stmt.getText(_columnIndexOfData), _stmt.getLong(_columnIndexOfDataUpdatedAt)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun fingerprints(): List<Fingerprint> {
    // The data column is left out so this read stays small. The two columns come back in the order
    // they are selected, which is why the loop reads indexes 0 and 1.
    val _sql: String = "SELECT keyHash, dataUpdatedAt FROM cache_entries"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Fingerprint> = mutableListOf()
        while (_stmt.step()) {
          _result.add(Fingerprint(_stmt.getText(0), _stmt.getLong(1)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun meta(): CacheMetaRow? {
    // At most one meta row is read: the query asks for id 0 and the statement is stepped once,
    // giving null when that row is absent.
    val _sql: String = "SELECT * FROM cache_meta WHERE id = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfBuster: Int = getColumnIndexOrThrow(_stmt, "buster")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schemaVersion")
        if (_stmt.step()) {
          // id and schemaVersion come back as Long and are narrowed to Int for the row.
          CacheMetaRow(_stmt.getLong(_columnIndexOfId).toInt(), _stmt.getLong(_columnIndexOfTimestamp), _stmt.getText(_columnIndexOfBuster), _stmt.getLong(_columnIndexOfSchemaVersion).toInt())
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByKey(keyHashes: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM cache_entries WHERE keyHash IN (")
    // One ? is written per key, so three keys give IN (?,?,?), and the loop below binds them from
    // index 1 in list order.
    appendPlaceholders(_stringBuilder, keyHashes.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in keyHashes) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * clearEntries and clearMeta each go through execute, so each of these deletes commits on its
   * own.
   */
  public override suspend fun clearEntries() {
    execute("DELETE FROM cache_entries")
  }

  public override suspend fun clearMeta() {
    execute("DELETE FROM cache_meta")
  }

  private suspend fun execute(sql: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No column needs a type converter, since every value read or bound here is text or an
     * integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
