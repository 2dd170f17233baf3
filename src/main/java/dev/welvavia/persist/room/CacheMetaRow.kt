/*
 * Cache-wide meta row. Its id defaults to 0, so each write replaces the single row holding
 * timestamp, buster and schemaVersion.
 */
package dev.welvavia.persist.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cache_meta")
public data class CacheMetaRow(
  @PrimaryKey @ColumnInfo(name = "id") public val id: Int = 0,
  @ColumnInfo(name = "timestamp") public val timestamp: Long,
  @ColumnInfo(name = "buster") public val buster: String,
  @ColumnInfo(name = "schemaVersion") public val schemaVersion: Int,
)
