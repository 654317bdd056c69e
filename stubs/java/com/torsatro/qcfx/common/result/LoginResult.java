package com.torsatro.qcfx.common.result;

/** Stand-in for the channel framework: a login's outcome and its JSON extension. */
public class LoginResult {
    public enum Type {
        SUCCESS, FAILED
    }

    private final Type type;
    private final String extension;

    public LoginResult(Type type) {
        this(type, "", "", "");
    }

    public LoginResult(Type type, String userId, String token, String extension) {
        this.type = type;
        this.extension = extension;
    }

    public Type getType() {
        return type;
    }

    public String getExtension() {
        return extension;
    }
}
