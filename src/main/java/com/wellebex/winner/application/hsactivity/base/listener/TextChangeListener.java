package com.wellebex.winner.application.hsactivity.base.listener;

/**
 * Told the text just typed (or pasted) into a field.
 */
public interface TextChangeListener {
    void onTextInput(CharSequence input);
}
