// Stand-in for the Helium engine's load answer (com.lanrotec.loader.Resolver): the bytes read, or the failure.
package com.lanrotec.loader;

public interface Resolver {
    void resolve(byte[] data, int offset, int length);

    void reject(Exception e);
}
