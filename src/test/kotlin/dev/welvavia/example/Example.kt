/*
 * Opens a file-backed storage at the path given, or at example.db if none is given. It writes two
 * cache entries with their meta and one queued mutation, prints what comes back, and closes the
 * storage.
 */
package dev.welvavia.example

import dev.welvavia.persist.PersistedEntry
import dev.welvavia.persist.PersistedMeta
import dev.welvavia.persist.QueuedMutation
import dev.welvavia.persist.room.WelvaviaRoomStorage
import kotlinx.coroutines.runBlocking

/** Stores two cache entries and a queued mutation in the database file given, then prints them. */
public fun main(args: Array<String>): Unit = runBlocking {
    val storage = WelvaviaRoomStorage.at(args.firstOrNull() ?: "example.db")
    val now = System.currentTimeMillis()
    storage.persister.applyChanges(
        listOf(PersistedEntry("todos", "[\"milk\"]", now), PersistedEntry("user:1", "{\"name\":\"Ada\"}", now)),
        emptyList(),
        PersistedMeta(timestamp = now, buster = "v1", schemaVersion = 1),
    )
    // The id carries the current millisecond, so repeated runs against the same file queue a new
    // mutation each time instead of replacing the earlier one.
    storage.queueStore.put(QueuedMutation("add-todo-$now", "todos", "{\"text\":\"eggs\"}", null, now, 0, null, null))
    println("entries: ${storage.persister.entries()}")
    println("meta: ${storage.persister.meta()}")
    println("fingerprints: ${storage.persister.fingerprints()}")
    println("queued mutations: ${storage.queueStore.all()}")
    storage.close()
}
