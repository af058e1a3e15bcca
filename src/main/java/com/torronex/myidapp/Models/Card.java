/*
 * Serializable holder for one card's data, with every value kept as a String. It holds ids named
 * for a card profile and a mobile user, twelve numbered data slots, and audio, color, default,
 * user-name and reminder fields. clone builds a fresh Card with the no-argument constructor and
 * copies each field reference. Strings are immutable, so reassigning a field on the copy never
 * changes the original.
 */
package com.torronex.myidapp.Models;

import java.io.Serializable;

public class Card implements Serializable {
    public String id;
    public String card_profile_id;
    public String mobile_user_id;
    public String propiedadesbarras;
    /**
     * Slots 1 to 12 each pair a nombredatoN with the propiedadesdatoN of the same number. Only
     * that shared number links them, so keep the numbering aligned when adding or reading a slot.
     */
    public String nombredato1;
    public String propiedadesdato1;
    public String nombredato2;
    public String propiedadesdato2;
    public String nombredato3;
    public String propiedadesdato3;
    public String nombredato4;
    public String propiedadesdato4;
    public String nombredato5;
    public String propiedadesdato5;
    public String nombredato6;
    public String propiedadesdato6;
    public String nombredato7;
    public String propiedadesdato7;
    public String nombredato8;
    public String propiedadesdato8;
    public String nombredato9;
    public String propiedadesdato9;
    public String nombredato10;
    public String propiedadesdato10;
    public String nombredato11;
    public String propiedadesdato11;
    public String nombredato12;
    public String propiedadesdato12;
    public String audio;
    public String bgcolor;
    public String isdefault;
    public String nombre_user;
    public String recordatorio;

    /**
     * Any field added to the class must also be copied here, or clones will leave it null.
     */
    public Card clone() {
        Card ca = new Card();
        ca.id = this.id;
        ca.card_profile_id = this.card_profile_id;
        ca.mobile_user_id = this.mobile_user_id;
        ca.propiedadesbarras = this.propiedadesbarras;

        ca.nombredato1 = this.nombredato1;
        ca.propiedadesdato1 = this.propiedadesdato1;
        ca.nombredato2 = this.nombredato2;
        ca.propiedadesdato2 = this.propiedadesdato2;
        ca.nombredato3 = this.nombredato3;
        ca.propiedadesdato3 = this.propiedadesdato3;
        ca.nombredato4 = this.nombredato4;
        ca.propiedadesdato4 = this.propiedadesdato4;
        ca.nombredato5 = this.nombredato5;
        ca.propiedadesdato5 = this.propiedadesdato5;
        ca.nombredato6 = this.nombredato6;
        ca.propiedadesdato6 = this.propiedadesdato6;
        ca.nombredato7 = this.nombredato7;
        ca.propiedadesdato7 = this.propiedadesdato7;
        ca.nombredato8 = this.nombredato8;
        ca.propiedadesdato8 = this.propiedadesdato8;
        ca.nombredato9 = this.nombredato9;
        ca.propiedadesdato9 = this.propiedadesdato9;
        ca.nombredato10 = this.nombredato10;
        ca.propiedadesdato10 = this.propiedadesdato10;
        ca.nombredato11 = this.nombredato11;
        ca.propiedadesdato11 = this.propiedadesdato11;
        ca.nombredato12 = this.nombredato12;
        ca.propiedadesdato12 = this.propiedadesdato12;
        ca.audio = this.audio;
        ca.bgcolor = this.bgcolor;
        ca.isdefault = this.isdefault;
        ca.nombre_user = this.nombre_user;
        ca.recordatorio = this.recordatorio;
        return ca;
    }
}
