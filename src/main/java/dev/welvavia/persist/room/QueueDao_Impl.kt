/*
 * Reads, writes and deletes rows of the queued_mutations table. put goes through the insert
 * adapter, whose INSERT OR REPLACE turns a second put with the same id into a full overwrite. all
 * reads every row oldest first, and remove deletes by id. Writes run in a write transaction and
 * the read runs read-only without one.
 */
package dev.welvavia.persist.room

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class QueueDao_Impl(
  private val __db: RoomDatabase,
) : QueueDao {
  private val __insertAdapterOfQueuedMutationRow: QueuedMutationInsertAdapter = QueuedMutationInsertAdapter()

  public override suspend fun put(row: QueuedMutationRow): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfQueuedMutationRow.insert(_connection, row)
  }

  public override suspend fun all(): List<QueuedMutationRow> {
    // SQL sorts on submittedAt ascending, which gives the oldest-first order the queue store
    // promises; rows with equal submittedAt have no fixed order among themselves.
    val _sql: String = "SELECT * FROM queued_mutations ORDER BY submittedAt ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKeyHash: Int = getColumnIndexOrThrow(_stmt, "keyHash")
        val _columnIndexOfVariables: Int = getColumnIndexOrThrow(_stmt, "variables")
        val _columnIndexOfScopeId: Int = getColumnIndexOrThrow(_stmt, "scopeId")
        val _columnIndexOfSubmittedAt: Int = getColumnIndexOrThrow(_stmt, "submittedAt")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "lastError")
        val _columnIndexOfDeadLetter: Int = getColumnIndexOrThrow(_stmt, "deadLetter")
        val _result: MutableList<QueuedMutationRow> = mutableListOf()
        while (_stmt.step()) {
          // The three nullable columns are checked with isNull before their text is read, so a
          // stored NULL becomes null. attempts is stored as an integer and narrowed to Int.
          _result.add(QueuedMutationRow(
            _stmt.getText(_columnIndexOfId),
            _stmt.getText(_columnIndexOfKeyHash),
            _stmt.getText(_columnIndexOfVariables),
            if (_stmt.isNull(_columnIndexOfScopeId)) null else _stmt.getText(_columnIndexOfScopeId),
            _stmt.getLong(_columnIndexOfSubmittedAt),
            _stmt.getLong(_columnIndexOfAttempts).toInt(),
            if (_stmt.isNull(_columnIndexOfLastError)) null else _stmt.getText(_columnIndexOfLastError),
            if (_stmt.isNull(_columnIndexOfDeadLetter)) null else _stmt.getText(_columnIndexOfDeadLetter),
          ))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun remove(id: String) {
    // An id that is not queued matches no row, so the delete does nothing and raises no error.
    val _sql: String = "DELETE FROM queued_mutations WHERE id = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
