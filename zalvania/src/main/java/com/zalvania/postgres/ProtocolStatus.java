package com.zalvania.postgres;

/**
 * The stages of a protocol's life, in order; stored by name.
 */
public enum ProtocolStatus {
    UPLOADED,
    UNPUBLISHED,
    PUBLISHED,
    ARCHIVED,
    DELETED;

    /**
     * The status after this one; the last one is followed by the first.
     */
    public ProtocolStatus getNext() {
        return values()[(ordinal() + 1) % values().length];
    }
}
