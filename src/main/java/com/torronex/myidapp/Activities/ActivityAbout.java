/*
 * Shows the about screen and routes its buttons. Back closes the activity. The terms button opens
 * ActivityWebview with the page address in the "url" extra. The two contact buttons pass
 * Utils.sendEmail a recipient, a subject built from a shared string resource plus a suffix, and an
 * empty body.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.Utils;

public class ActivityAbout extends Activity{

    private String TAG  = "myid-app";
    private String msg  = "myidapp.about ";

    private Activity		act;
    private Context 		ctx;
    private ProgressDialog 	pd;
    private SharedPreferences pref;
    private DialogManager alertas = new DialogManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ctx = this;
        act = this;
        pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);
    }

    /**
     * Dispatches on the clicked view's id, and an id with no case does nothing. The two email
     * cases differ only in recipient and subject suffix, so both subjects begin with the same
     * localized text.
     */
    public void clickEvent(View v){
        switch(v.getId()){
            case R.id.btn_anterior:
                finish();
                break;
            case R.id.btn_about_terminos:
                // The address travels in the "url" extra, so renaming that key here means the
                // receiving screen has to read the new key.
                Intent i 	= new Intent(ctx, ActivityWebview.class);
                i.putExtra("url","http://www.app-one.example/terminos.php");
                startActivity(i);
                break;
            case R.id.btn_about_email:
                Utils.sendEmail(
                        act,
                        "contact@app-one.example",
                        getResources().getString(R.string.about_mensaje_email_subject)+" MY-ID",
                        ""
                );
                break;
            case R.id.btn_about_mobol:
                Utils.sendEmail(
                        act,
                        "contact@studio-two.example",
                        getResources().getString(R.string.about_mensaje_email_subject)+" Studio Two",
                        ""
                );
                break;
        }
    }
}
