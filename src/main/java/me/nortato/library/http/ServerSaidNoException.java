/*
 * Checked exception that carries the rejected request's NetworkError in a public field.
 */
package me.nortato.library.http;

public class ServerSaidNoException extends Exception {
    public NetworkError networkError;
}
