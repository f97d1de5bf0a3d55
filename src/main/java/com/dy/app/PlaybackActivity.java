/*
 * Declares an activity with no members of its own, inheriting MainActivity entirely.
 */
package com.dy.app;

public final class PlaybackActivity extends MainActivity {
}
