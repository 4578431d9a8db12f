/*
 * Adds the last-change Date to BaseModel's two keys, so one type can be both keyed and ordered.
 */
package com.cylatec.sdk.core.models.concerns;

import java.util.Date;

/**
 * A stored model that carries the time the server last changed it; lists compare and sort by it.
 */
public interface TimestampedModel extends BaseModel {
    Date getUpdatedAt();
}
