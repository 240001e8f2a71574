// Stand-in for the settings SDK's InstanceCreator (com.bytedance.news.common.settings.a.c): creates the converters and
// default-value providers a generated settings class asks for; null when it has none for the class.
package com.bytedance.news.common.settings.a;

public interface c {
    <T> T a(Class<T> clazz);
}
