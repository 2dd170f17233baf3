/*
 * Adapts the queue DAO to MutationQueueStore by copying fields one to one, in the same order,
 * between QueuedMutation and QueuedMutationRow. The oldest-first order and the replace-on-same-id
 * rule come from the DAO's query and its insert adapter.
 */
package dev.welvavia.persist.room

import dev.welvavia.persist.MutationQueueStore
import dev.welvavia.persist.QueuedMutation

internal class RoomMutationQueueStore(db: WelvaviaDatabase) : MutationQueueStore {

    private val dao: QueueDao = db.queueDao()

    override suspend fun all(): List<QueuedMutation> = dao.all().map {
        QueuedMutation(it.id, it.keyHash, it.variables, it.scopeId, it.submittedAt, it.attempts, it.lastError, it.deadLetter)
    }

    override suspend fun put(mutation: QueuedMutation): Unit = with(mutation) {
        dao.put(QueuedMutationRow(id, keyHash, variables, scopeId, submittedAt, attempts, lastError, deadLetter))
    }

    override suspend fun remove(id: String): Unit = dao.remove(id)
}
