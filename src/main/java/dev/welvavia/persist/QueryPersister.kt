package dev.welvavia.persist

public data class PersistedEntry(val keyHash: String, val data: String, val dataUpdatedAt: Long)

public data class PersistedMeta(val timestamp: Long, val buster: String, val schemaVersion: Int)

public interface QueryPersister {
    public suspend fun entries(): List<PersistedEntry>

    /** keyHash to dataUpdatedAt, read without loading the stored data. */
    public suspend fun fingerprints(): Map<String, Long>

    public suspend fun meta(): PersistedMeta?

    /**
     * Upserts changed, deletes gone and writes meta in one transaction; a key in both lists ends
     * up removed.
     */
    public suspend fun applyChanges(changed: List<PersistedEntry>, gone: List<String>, meta: PersistedMeta)

    public suspend fun clearAll()
}
