package com.wellebex.winner.application.hsactivity.base.callback;

/**
 * Told the whole text of a field after each change.
 */
public interface TextChangeCallback {
    void onTextChange(CharSequence text);
}
