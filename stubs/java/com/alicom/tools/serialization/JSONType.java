package com.alicom.tools.serialization;

/** Stand-in for the carrier one-click-login SDK (com.alicom.tools.serialization): a type token. */
public class JSONType<T> {
}
