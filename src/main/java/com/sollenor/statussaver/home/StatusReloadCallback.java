/*
 * Single-method callback through which a caller asks the implementer to refresh.
 */
package com.sollenor.statussaver.home;

public interface StatusReloadCallback {
    void refresh();
}
