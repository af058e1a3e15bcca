/*
 * Serializable holder for versionapp, fecha and a success flag; clone builds a new Metadata and
 * copies versionapp and fecha.
 */
package com.torronex.myidapp.Models;

import java.io.Serializable;

public class Metadata implements Serializable {
    public String versionapp;
    public String fecha;
    public boolean success;

    public Metadata clone() {
        Metadata item = new Metadata();

        item.versionapp = this.versionapp;
        item.fecha  = this.fecha;

        return item;
    }
}
