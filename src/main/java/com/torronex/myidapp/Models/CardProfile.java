/*
 * Serializable holder for a card profile's id and nombre plus a success flag and message; clone
 * copies all four into a new object.
 */
package com.torronex.myidapp.Models;

import java.io.Serializable;

public class CardProfile implements Serializable {
    public String id;
    public String nombre;
    public boolean success;
    public String message;

    public CardProfile clone() {
        CardProfile cp = new CardProfile();
        cp.id = this.id;
        cp.nombre = this.nombre;
        cp.success = success;
        cp.message = message;
        return cp;
    }
}
