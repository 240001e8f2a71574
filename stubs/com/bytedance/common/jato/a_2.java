// Stand-in for Jato's log callback under its obfuscated name (com.bytedance.common.jato.a_2).
package com.bytedance.common.jato;

public interface a_2 {
    void a(String info);

    void a(String info, Throwable throwable);
}
