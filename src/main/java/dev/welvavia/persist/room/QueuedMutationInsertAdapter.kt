/*
 * Binds a QueuedMutationRow to one INSERT OR REPLACE on queued_mutations, so writing an id that
 * already exists deletes the old row and inserts the new one in full.
 */
package dev.welvavia.persist.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class QueuedMutationInsertAdapter : EntityInsertAdapter<QueuedMutationRow>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `queued_mutations` (`id`,`keyHash`,`variables`,`scopeId`,`submittedAt`,`attempts`,`lastError`,`deadLetter`) VALUES (?,?,?,?,?,?,?,?)"

  /**
   * Parameter numbers 1 to 8 follow the column list in createQuery. Each nullable field is bound
   * as NULL when absent, and attempts is widened to Long.
   */
  protected override fun bind(statement: SQLiteStatement, entity: QueuedMutationRow) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.keyHash)
    statement.bindText(3, entity.variables)
    val _tmpScopeId: String? = entity.scopeId
    if (_tmpScopeId == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpScopeId)
    }
    statement.bindLong(5, entity.submittedAt)
    statement.bindLong(6, entity.attempts.toLong())
    val _tmpLastError: String? = entity.lastError
    if (_tmpLastError == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpLastError)
    }
    val _tmpDeadLetter: String? = entity.deadLetter
    if (_tmpDeadLetter == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpDeadLetter)
    }
  }
}
