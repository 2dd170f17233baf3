/*
 * Adapts the cache DAO to QueryPersister by converting field by field between the public entry and
 * meta types and their row types.
 */
package dev.welvavia.persist.room

import dev.welvavia.persist.PersistedEntry
import dev.welvavia.persist.PersistedMeta
import dev.welvavia.persist.QueryPersister

internal class RoomPersister(db: WelvaviaDatabase) : QueryPersister {

    private val dao: CacheDao = db.cacheDao()

    override suspend fun entries(): List<PersistedEntry> =
        dao.entries().map { PersistedEntry(it.keyHash, it.data, it.dataUpdatedAt) }

    /**
     * associate keeps the last pair when a keyHash repeats, so each key maps to exactly one
     * dataUpdatedAt.
     */
    override suspend fun fingerprints(): Map<String, Long> =
        dao.fingerprints().associate { it.keyHash to it.dataUpdatedAt }

    override suspend fun meta(): PersistedMeta? =
        dao.meta()?.let { PersistedMeta(it.timestamp, it.buster, it.schemaVersion) }

    /**
     * All three parts go to the DAO in a single call, so they are applied inside its one
     * transaction.
     */
    override suspend fun applyChanges(changed: List<PersistedEntry>, gone: List<String>, meta: PersistedMeta) {
        dao.applyChanges(
            changed.map { CacheEntryRow(it.keyHash, it.data, it.dataUpdatedAt) },
            gone,
            CacheMetaRow(timestamp = meta.timestamp, buster = meta.buster, schemaVersion = meta.schemaVersion),
        )
    }

    override suspend fun clearAll(): Unit = dao.clearAll()
}
