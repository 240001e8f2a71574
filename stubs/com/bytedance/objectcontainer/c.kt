// Stand-in for the object container library's holder interface (com.bytedance.objectcontainer, obfuscated `c`),
// outside code that can't be had: an object that hands out the container it was made with.
package com.bytedance.objectcontainer

interface c {
    fun p(): e
}
