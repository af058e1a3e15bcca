/*
 * Serializable holder for a mobile user's account fields, such as email, password, locale,
 * creation date and ids for card data and an account version, plus a success flag and message.
 */
package com.torronex.myidapp.Models;

import java.io.Serializable;

public class Mobileuser implements Serializable {
    public String id;
    public String email;
    public String password;
    public String locale;
    public String card_data_id;
    public String nombre;
    public String account_version_id;
    public String fecha_creacion;
    public boolean success;
    public String message;

    /**
     * Copies all ten fields into a new instance, password included, so the clone carries the same
     * credentials as the original.
     */
    public Mobileuser clone() {
            Mobileuser mu = new Mobileuser();
            mu.id = this.id;
            mu.email = this.email;
            mu.password = this.password;
            mu.locale = this.locale;
            mu.card_data_id = this.card_data_id;
            mu.nombre = this.nombre;
            mu.account_version_id = this.account_version_id;
            mu.fecha_creacion = this.fecha_creacion;
            mu.success = success;
            mu.message = message;
            return mu;
        }
}
