/*
 * Serializable holder for an id, nombre, a success flag and a message; clone builds a new instance
 * and copies all four.
 */
package com.torronex.myidapp.Models;

import java.io.Serializable;

public class AccountVersion implements Serializable {
    public String id;
    public String nombre;
    public boolean success;
    public String message;

    public AccountVersion clone() {
        AccountVersion mu = new AccountVersion();
        mu.id = this.id;
        mu.nombre = this.nombre;
        mu.success = success;
        mu.message = message;
        return mu;
    }

}
