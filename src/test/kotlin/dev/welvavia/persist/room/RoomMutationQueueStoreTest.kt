/*
 * Checks the Room-backed queue store against its contract: replace on the same id, oldest-first
 * listing with every field kept, removal by id, and persistence across reopening a file. The tests
 * use in-memory storage, which is closed after each test.
 */
package dev.welvavia.persist.room

import dev.welvavia.persist.QueuedMutation
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking

public class RoomMutationQueueStoreTest {
    private val storage = WelvaviaRoomStorage.inMemory()
    private val queue = storage.queueStore

    private fun mutation(id: String, submittedAt: Long) =
        QueuedMutation(id, "key-$id", "{}", null, submittedAt, 0, null, null)

    @AfterTest
    public fun close() {
        storage.close()
    }

    @Test
    public fun putWithQueuedIdReplacesWhole(): Unit = runBlocking {
        // The first put sets scopeId and the replacement leaves it null, so an equal list proves
        // nothing of the first row survived.
        queue.put(mutation("m1", 1).copy(scopeId = "s"))
        val replaced = QueuedMutation("m1", "k2", "{\"v\":2}", null, 5, 2, "timeout", null)
        queue.put(replaced)
        assertEquals(listOf(replaced), queue.all())
    }

    @Test
    public fun listsOldestFirstWithEveryField(): Unit = runBlocking {
        // The puts happen in the order 20, 10, 30, but the list must come back as 10, 20, 30. full
        // gives every nullable field a value, so each column is read back.
        val full = QueuedMutation("m2", "k", "{\"a\":1}", "scope", 20, 3, "boom", "gave up")
        queue.put(full)
        queue.put(mutation("m1", 10))
        queue.put(mutation("m3", 30))
        assertEquals(listOf(mutation("m1", 10), full, mutation("m3", 30)), queue.all())
    }

    @Test
    public fun removeDropsOnlyThatId(): Unit = runBlocking {
        queue.put(mutation("m1", 1))
        queue.put(mutation("m2", 2))
        queue.remove("m1")
        assertEquals(listOf(mutation("m2", 2)), queue.all())
    }

    @Test
    public fun fileBackedStorageKeepsQueueAcrossReopen(): Unit = runBlocking {
        val dir = createTempDirectory().toFile()
        try {
            val path = File(dir, "queue.db").path
            val first = WelvaviaRoomStorage.at(path)
            first.queueStore.put(mutation("m1", 1))
            // Closing before reopening the same path means the second read must come from the
            // file, not from the first instance.
            first.close()
            val second = WelvaviaRoomStorage.at(path)
            assertEquals(listOf(mutation("m1", 1)), second.queueStore.all())
            second.close()
        } finally {
            dir.deleteRecursively()
        }
    }
}
