/*
 * One cached entry stored as a row, keyed by keyHash, holding its data as text and a Long update
 * stamp that fingerprints read.
 */
package dev.welvavia.persist.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cache_entries")
public data class CacheEntryRow(
  @PrimaryKey @ColumnInfo(name = "keyHash") public val keyHash: String,
  @ColumnInfo(name = "data") public val `data`: String,
  @ColumnInfo(name = "dataUpdatedAt") public val dataUpdatedAt: Long,
)
