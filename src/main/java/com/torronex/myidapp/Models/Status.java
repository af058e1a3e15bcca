/*
 * Turns a JSON reply, given as text or as a JSONObject, into a success flag, a message and an
 * optional data string. Every constructor first runs the no-argument one, so the fields start as a
 * failure with a default message, and only keys present in the JSON overwrite them. The data
 * argument names the JSON key whose value becomes data; null leaves data null.
 */
package com.torronex.myidapp.Models;

import com.torronex.myidapp.Utilities.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Status implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized Status objects readable across builds as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -589955733594172904L;
	private boolean success;
    private String message;
    private String data;

    public Status() {
        this.success = false;
        // Utils.isOnline picks the default: "error inesperado" when it returns true, "error de
        // internet" otherwise. Parsing replaces this only when the JSON carries a message key.
        this.message = Utils.isOnline() ? "error inesperado" : "error de internet";
    }

    /**
     * A null res skips parsing, and text that is not a JSON object only prints its stack trace;
     * both cases keep the defaults.
     */
    public Status(String res, String data) {
        this();
        if(res!=null)
            try {
                parseJSON(new JSONObject(res), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    public Status(
            JSONObject obj) {
        this();
        parseJSON(obj, null);
    }

    public Status(
            JSONObject obj, String data) {
        this();
        parseJSON(obj, data);
    }

    /**
     * status takes precedence over success when both exist, and either one counts only when it
     * reads as 1. So {"status":"1"} gives true, while a missing key or 0 gives false.
     * display_message takes precedence over message, and optString yields "" when the data key is
     * absent. Any exception, such as from a null obj, sets success false and message "error
     * inesperado" whatever the connectivity.
     */
    private void parseJSON(JSONObject obj, String data) {
        try {
            if (obj.has("status")) {
                this.success = obj.optInt("status") == 1;
            } else {
                this.success = obj.optInt("success") == 1 ;
            }
            if (obj.has("display_message")) this.message = obj.getString("display_message");
            else if (obj.has("message")) this.message = obj.getString("message");
            if (data != null) this.data = obj.optString(data);
        } catch (Exception e) {
            this.success = false;
            this.message = "error inesperado";
        }
    }

    public Status(String res) {
        this(res, null);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
