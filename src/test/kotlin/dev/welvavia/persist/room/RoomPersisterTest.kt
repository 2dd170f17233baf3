/*
 * Checks RoomPersister against QueryPersister. It covers applyChanges upserting, deleting and
 * replacing meta, reading back from an empty and a filled store, fingerprints, clearAll, and data
 * surviving a reopen of a file. The meta fixture is reused with copy to vary one field at a time.
 */
package dev.welvavia.persist.room

import dev.welvavia.persist.PersistedEntry
import dev.welvavia.persist.PersistedMeta
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.runBlocking

public class RoomPersisterTest {
    private val storage = WelvaviaRoomStorage.inMemory()
    private val persister = storage.persister
    private val meta = PersistedMeta(timestamp = 100, buster = "v1", schemaVersion = 3)

    @AfterTest
    public fun close() {
        storage.close()
    }

    @Test
    public fun applyChangesUpsertsDeletesAndWritesMeta(): Unit = runBlocking {
        persister.applyChanges(listOf(PersistedEntry("a", "1", 1), PersistedEntry("b", "2", 2)), emptyList(), meta)
        // Here a changes to 1b at 5, c is added but also listed as gone, and b is gone. Only a at
        // 5 is expected, which shows that a key in both lists ends up removed.
        persister.applyChanges(
            listOf(PersistedEntry("a", "1b", 5), PersistedEntry("c", "3", 3)),
            listOf("b", "c"),
            meta.copy(timestamp = 200),
        )
        assertEquals(listOf(PersistedEntry("a", "1b", 5)), persister.entries())
        assertEquals(meta.copy(timestamp = 200), persister.meta())

        // Empty lists still write the meta, so the new buster is read back.
        persister.applyChanges(emptyList(), emptyList(), meta.copy(buster = "v2"))
        assertEquals(meta.copy(buster = "v2"), persister.meta())
    }

    @Test
    public fun readsEntriesAndMetaBack(): Unit = runBlocking {
        assertNull(persister.meta())
        assertEquals(emptyList(), persister.entries())
        persister.applyChanges(listOf(PersistedEntry("a", "{\"x\":1}", 7)), emptyList(), meta)
        assertEquals(listOf(PersistedEntry("a", "{\"x\":1}", 7)), persister.entries())
        assertEquals(meta, persister.meta())
    }

    @Test
    public fun fingerprintsMapKeyToUpdatedAt(): Unit = runBlocking {
        persister.applyChanges(listOf(PersistedEntry("a", "1", 10), PersistedEntry("b", "2", 20)), emptyList(), meta)
        // The values are written as 10L and 20L because the map holds Long, and boxed Int values
        // would not compare equal.
        assertEquals(mapOf("a" to 10L, "b" to 20L), persister.fingerprints())
    }

    @Test
    public fun clearAllRemovesEntriesAndMeta(): Unit = runBlocking {
        persister.applyChanges(listOf(PersistedEntry("a", "1", 1)), emptyList(), meta)
        // clearAll must empty both tables, leaving no entries and no meta afterwards.
        persister.clearAll()
        assertEquals(emptyList(), persister.entries())
        assertNull(persister.meta())
    }

    @Test
    public fun fileBackedStorageKeepsCacheAcrossReopen(): Unit = runBlocking {
        val dir = createTempDirectory().toFile()
        try {
            val path = File(dir, "cache.db").path
            val first = WelvaviaRoomStorage.at(path)
            first.persister.applyChanges(listOf(PersistedEntry("a", "1", 1)), emptyList(), meta)
            // The first storage is closed before the second opens the same path, so entries and
            // meta are read back from the file.
            first.close()
            val second = WelvaviaRoomStorage.at(path)
            assertEquals(listOf(PersistedEntry("a", "1", 1)), second.persister.entries())
            assertEquals(meta, second.persister.meta())
            second.close()
        } finally {
            dir.deleteRecursively()
        }
    }
}
