/*
 * Builds an event: set the timestamp as a value with a unit or as an Instant, then emit.
 */
package io.opentelemetry.api.events;

import java.time.Instant;

import java.util.concurrent.TimeUnit;

public interface EventBuilder {
    void emit();

    EventBuilder setTimestamp(long timestamp, TimeUnit timeUnit);

    EventBuilder setTimestamp(Instant instant);
}
