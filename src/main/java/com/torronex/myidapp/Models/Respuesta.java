/*
 * Serializable holder for a success flag, a message and a data string; clone copies all three into
 * a new instance.
 */
package com.torronex.myidapp.Models;

import java.io.Serializable;

public class Respuesta implements Serializable {
    public boolean success;
    public String message;
    public String data;

    public Respuesta clone() {
        Respuesta res = new Respuesta();
        res.success = this.success;
        res.message = this.message;
        res.data = data;
        return res;
    }
}
