// Stand-in for Fast Android Networking's Priority: the request priority the builders accept.
package com.androidnetworking.common;

/**
 * The library's Priority also has LOW and IMMEDIATE.
 */
public enum Priority {
    MEDIUM, HIGH
}
