/*
 * Declares the Room queries for the queued_mutations table: list every row oldest first, upsert
 * one row, and delete one row by id.
 */
package dev.welvavia.persist.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
public interface QueueDao {

    @Query("SELECT * FROM queued_mutations ORDER BY submittedAt ASC")
    public suspend fun all(): List<QueuedMutationRow>

    /**
     * REPLACE makes a put with an existing id overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public suspend fun put(row: QueuedMutationRow)

    @Query("DELETE FROM queued_mutations WHERE id = :id")
    public suspend fun remove(id: String)
}
