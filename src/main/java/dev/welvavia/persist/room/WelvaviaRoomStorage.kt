/*
 * Puts one WelvaviaDatabase behind both a query persister and a mutation queue store, so the two
 * share one database. close() closes that database for both of them. Instances come only from
 * at(path), which opens a file database, or from inMemory(). Both factories use the bundled SQLite
 * driver and run queries on Dispatchers.IO.
 */
package dev.welvavia.persist.room

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import dev.welvavia.persist.MutationQueueStore
import dev.welvavia.persist.QueryPersister
import kotlinx.coroutines.Dispatchers

public class WelvaviaRoomStorage private constructor(private val db: WelvaviaDatabase) {

    public val persister: QueryPersister = RoomPersister(db)

    public val queueStore: MutationQueueStore = RoomMutationQueueStore(db)

    public fun close(): Unit = db.close()

    /** The raw [QueueDao]. */
    internal fun rawQueueDao(): QueueDao = db.queueDao()

    public companion object {
        public fun at(path: String): WelvaviaRoomStorage = WelvaviaRoomStorage(builder(path).build())
        // Nothing is written to a file, so the stored data lasts only while this database stays
        // open.
        public fun inMemory(): WelvaviaRoomStorage =
            WelvaviaRoomStorage(
                Room.inMemoryDatabaseBuilder<WelvaviaDatabase>()
                    .setDriver(BundledSQLiteDriver())
                    .setQueryCoroutineContext(Dispatchers.IO)
                    .build(),
            )

        private fun builder(path: String): RoomDatabase.Builder<WelvaviaDatabase> =
            Room.databaseBuilder<WelvaviaDatabase>(name = path)
                .setDriver(BundledSQLiteDriver())
                .setQueryCoroutineContext(Dispatchers.IO)
    }
}
