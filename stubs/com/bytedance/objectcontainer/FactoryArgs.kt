// Stand-in for the object container library's factory arguments (com.bytedance.objectcontainer.FactoryArgs), outside
// code that can't be had: the values a factory binding is asked with.
package com.bytedance.objectcontainer

class FactoryArgs(vararg val values: Any?)
