package com.nirvana.tools.jsoner;

/** Stand-in for the carrier one-click-login SDK (com.nirvana.tools.jsoner): a type token. */
public class JsonType<T> {
}
