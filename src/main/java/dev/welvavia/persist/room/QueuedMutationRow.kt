/*
 * Maps one queued mutation to a row of queued_mutations keyed by id, with each column named after
 * its property and the three nullable fields stored as nullable columns.
 */
package dev.welvavia.persist.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "queued_mutations")
public data class QueuedMutationRow(
  @PrimaryKey @ColumnInfo(name = "id") public val id: String,
  @ColumnInfo(name = "keyHash") public val keyHash: String,
  @ColumnInfo(name = "variables") public val variables: String,
  @ColumnInfo(name = "scopeId") public val scopeId: String?,
  @ColumnInfo(name = "submittedAt") public val submittedAt: Long,
  @ColumnInfo(name = "attempts") public val attempts: Int,
  @ColumnInfo(name = "lastError") public val lastError: String?,
  @ColumnInfo(name = "deadLetter") public val deadLetter: String?,
)
