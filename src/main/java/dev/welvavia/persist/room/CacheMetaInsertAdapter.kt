/*
 * Binds a CacheMetaRow to an insert-or-replace on cache_meta. The Int id and schemaVersion are
 * widened to Long because the statement binds integers only as Long.
 */
package dev.welvavia.persist.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class CacheMetaInsertAdapter : EntityInsertAdapter<CacheMetaRow>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cache_meta` (`id`,`timestamp`,`buster`,`schemaVersion`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CacheMetaRow) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindLong(2, entity.timestamp)
    statement.bindText(3, entity.buster)
    statement.bindLong(4, entity.schemaVersion.toLong())
  }
}
