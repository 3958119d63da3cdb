package com.wellebex.winner.application.hsactivity.base.callback;

/**
 * Told the whole text of a field after each accepted change.
 */
public interface InputCallback {
    void onInput(CharSequence text);
}
