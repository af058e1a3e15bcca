/*
 * Serializable holder for one campo's id, coordinates, size, color and text size. Every value is
 * kept as a String, so numeric uses need parsing. clone copies all seven into a fresh instance.
 */
package com.torronex.myidapp.Models;

import java.io.Serializable;

public class Campo implements Serializable {
    public String campoId;
    public String campoX;
    public String campoY;
    public String width;
    public String height;
    public String campoColor;
    public String campoTextSize;

    public Campo clone() {
        Campo campo = new Campo();

        campo.campoId = this.campoId;
        campo.campoX = this.campoX;
        campo.campoY = this.campoY;
        campo.width = this.width;
        campo.height = this.height;
        campo.campoColor = this.campoColor;
        campo.campoTextSize = this.campoTextSize;

        return campo;
    }
}
