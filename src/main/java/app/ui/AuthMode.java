/*
 * The form modes of the auth screen; LOGIN and BIND change which fields are required.
 */
package app.ui;

public enum AuthMode {
    LOGIN,
    REGISTER,
    RESET,
    BIND
}
