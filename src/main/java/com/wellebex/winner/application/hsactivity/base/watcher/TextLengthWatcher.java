package com.wellebex.winner.application.hsactivity.base.watcher;

/**
 * The input watcher of the order screens; see InputLimitWatcher for the kinds.
 */
public class TextLengthWatcher extends InputLimitWatcher {
    public TextLengthWatcher(int type, int maxLength) {
        super(type, maxLength);
    }
}
