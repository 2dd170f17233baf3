/*
 * Room database at schema version 1 holding cache entries, cache meta and queued mutations,
 * reached through its two DAOs.
 */
package dev.welvavia.persist.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [CacheEntryRow::class, CacheMetaRow::class, QueuedMutationRow::class],
    version = 1,
    exportSchema = false,
)
abstract class WelvaviaDatabase : RoomDatabase() {
    abstract fun cacheDao(): CacheDao
    abstract fun queueDao(): QueueDao
}
