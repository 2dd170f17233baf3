/*
 * Room queries over a cache table keyed by keyHash and a one-row meta table. Entries load whole or
 * as fingerprints. applyChanges upserts changed rows, deletes gone keys and writes meta in one
 * transaction, skipping empty lists. clearAll empties both tables together.
 */
package dev.welvavia.persist.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface CacheDao {
    @Query("SELECT * FROM cache_entries")
    suspend fun entries(): List<CacheEntryRow>

    /**
     * Reads only the key and its version, so callers can diff entries without loading the data.
     */
    @Query("SELECT keyHash, dataUpdatedAt FROM cache_entries")
    suspend fun fingerprints(): List<Fingerprint>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(rows: List<CacheEntryRow>)

    @Query("DELETE FROM cache_entries WHERE keyHash IN (:keyHashes)")
    suspend fun deleteByKey(keyHashes: List<String>)

    @Query("DELETE FROM cache_entries")
    suspend fun clearEntries()

    /**
     * Meta lives at id 0, the CacheMetaRow default, so a REPLACE insert overwrites that one row.
     */
    @Query("SELECT * FROM cache_meta WHERE id = 0")
    suspend fun meta(): CacheMetaRow?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun setMeta(row: CacheMetaRow)

    @Query("DELETE FROM cache_meta")
    suspend fun clearMeta()

    @Transaction
    suspend fun applyChanges(
        changed: List<CacheEntryRow>,
        gone: List<String>,
        meta: CacheMetaRow,
    ) {
        if (changed.isNotEmpty()) upsert(changed)
        if (gone.isNotEmpty()) deleteByKey(gone)
        setMeta(meta)
    }

    /** Wipe cached entries AND cache meta in one transaction. */
    @Transaction
    suspend fun clearAll() {
        clearEntries()
        clearMeta()
    }
}
