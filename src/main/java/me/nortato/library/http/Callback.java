/*
 * Single-method listener that receives one successful result of type T.
 */
package me.nortato.library.http;

public interface Callback<T> {
    void next(T succ);
}
