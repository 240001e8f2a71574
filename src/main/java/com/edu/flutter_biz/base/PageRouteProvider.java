/*
 * Supplies the route name a page pushes onto the Flutter navigator.
 */
package com.edu.flutter_biz.base;

public interface PageRouteProvider {
    String getRoute();
}
