package com.torsatro.qcfx.common.result;

/** Stand-in for the channel framework: a payment's outcome. */
public class PayResult {
    public enum Type {
        SUCCESS, FAILED
    }

    private final Type type;

    public PayResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
