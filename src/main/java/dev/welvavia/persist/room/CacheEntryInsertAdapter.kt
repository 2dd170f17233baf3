/*
 * Binds a CacheEntryRow to an insert-or-replace on cache_entries, so a row whose keyHash already
 * exists overwrites the old one.
 */
package dev.welvavia.persist.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class CacheEntryInsertAdapter : EntityInsertAdapter<CacheEntryRow>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cache_entries` (`keyHash`,`data`,`dataUpdatedAt`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CacheEntryRow) {
    // Placeholders are 1-based and follow the column order in createQuery.
    statement.bindText(1, entity.keyHash)
    statement.bindText(2, entity.`data`)
    statement.bindLong(3, entity.dataUpdatedAt)
  }
}
