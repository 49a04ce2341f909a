/*
 * Single-method listener that receives two values, of types T1 and T2, together.
 */
package me.nortato.library.http;

public interface Callback2<T1, T2> {
    void next(T1 one, T2 two);
}
