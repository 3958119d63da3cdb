/*
 * An unchecked exception that carries only a message text.
 */
package com.drateto.core.mitakebus;

public class DratetoException extends RuntimeException {
    public DratetoException(String message) {
        super(message);
    }
}
