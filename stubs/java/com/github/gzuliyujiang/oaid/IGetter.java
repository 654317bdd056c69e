package com.github.gzuliyujiang.oaid;

/** Stand-in for the OAID library: the answer of an OAID request. */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
