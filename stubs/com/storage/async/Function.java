// Stand-in for the async storage library's task body (com.storage.async, the maker's library, not served): the work
// an Observable runs. Called members only.
package com.storage.async;

public interface Function<T> {
    T fun();
}
