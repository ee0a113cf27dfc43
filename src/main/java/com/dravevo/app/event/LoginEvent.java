/*
 * Immutable event holding one boolean login flag set at construction.
 */
package com.dravevo.app.event;

public class LoginEvent {

    private final boolean login;

    public LoginEvent(boolean login) {
        this.login = login;
    }
}
