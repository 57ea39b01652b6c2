package com.torsatro.qcfx.common.result;

/**
 * Stand-in for the game's channel framework: a pay result handed to the game.
 */
public class PayResult {

    public enum Type {
        SUCCESS, FAILED
    }

    public final Type type;

    public PayResult(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PayResult{" + type + "}";
    }
}
