package dev.welvavia.persist

public data class QueuedMutation(
    val id: String,
    val keyHash: String,
    val variables: String,
    val scopeId: String?,
    val submittedAt: Long,
    val attempts: Int,
    val lastError: String?,
    val deadLetter: String?,
)

public interface MutationQueueStore {
    /** Oldest submittedAt first. */
    public suspend fun all(): List<QueuedMutation>

    /** A mutation with an id already queued replaces it whole. */
    public suspend fun put(mutation: QueuedMutation)

    public suspend fun remove(id: String)
}
