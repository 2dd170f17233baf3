package dev.welvavia.persist.room

/** Per-entry version, read without loading the stored data. */
public data class Fingerprint(val keyHash: String, val dataUpdatedAt: Long)
