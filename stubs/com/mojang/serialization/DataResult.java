// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;

public record DataResult<A>(A value, String message) {
    public static <A> DataResult<A> success(A value) { return new DataResult<>(value, null); }
    /**
     * Errors carry no partial value here, unlike DataFixerUpper's, which can keep one.
     */
    public static <A> DataResult<A> error(String message) { return new DataResult<>(null, message); }

    public Optional<A> result() { return message == null ? Optional.of(value) : Optional.empty(); }
    public boolean isError() { return message != null; }

    public A getOrThrow() {
        if (message != null) throw new IllegalStateException(message);
        return value;
    }
}
