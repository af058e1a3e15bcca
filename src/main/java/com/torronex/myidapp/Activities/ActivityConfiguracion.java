/*
 * Lets a signed-in user change the app language and password. onCreate fills the email, name and
 * password fields from the shared "myidapp" preferences and preselects the spinner from the stored
 * language. Spinner callbacks keep idIdioma in step with the choice. clickEvent validates input
 * and starts cambiarLocale or actualizarDatos, each of which calls WebHelper.doEdit on a
 * background thread. Each then returns to the UI thread to dismiss the progress dialog, writes the
 * changed value to preferences only on success, and reports the outcome. Both requests share the
 * pd field, which is reassigned on each call.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

public class ActivityConfiguracion extends Activity implements AdapterView.OnItemSelectedListener{

        private String TAG  = "myid-app";
        private String msg  = "myidapp.configuracion ";

        private Activity		act;
        private Context 		ctx;
        private ProgressDialog 	pd;
        private SharedPreferences pref;
        private DialogManager alertas = new DialogManager();

        /**
         * et_pass, et_email and et_nombre are only filled from stored values here; the password
         * change reads the three et_pass_actual and et_pass_nuevo fields instead.
         */
        private EditText 	et_pass,et_pass_actual,et_email,et_nombre,et_pass_nuevo,et_pass_nuevo_2;
        private Spinner   	sp_idioma_nombre;

        /**
         * Holds the language codes in spinner order: index 0 "en", 1 "es", 2 "it". This order has
         * to match the entries of R.array.array_idiomas, because a selected position is used
         * directly as an index into this array.
         */
        private String[] idIdiomas;
        /**
         * This is the value the locale button sends if no selection callback has set idIdioma yet.
         */
        private String idIdioma = "en";

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_configuracion);
                ctx = this;
                act = this;
                pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);

                et_email = (EditText) findViewById(R.id.et_configuracion_email);
                et_pass  = (EditText) findViewById(R.id.et_configuracion_pass);
                et_nombre = (EditText) findViewById(R.id.et_configuracion_nombre);
                et_pass_actual = (EditText) findViewById(R.id.et_configuracion_pass_actual);
                et_pass_nuevo = (EditText) findViewById(R.id.et_configuracion_pass_nuevo);
                et_pass_nuevo_2 = (EditText) findViewById(R.id.et_configuracion_pass_nuevo_2);

                et_email.setText(pref.getString("usuarioemail",""));
                et_nombre.setText(pref.getString("usuarionombre",""));
                // The field shows whatever is stored under usuariopassword; after a password
                // change on this screen, that is the value from Utils.huellaPassword, not the
                // typed text.
                et_pass.setText(pref.getString("usuariopassword",""));

                sp_idioma_nombre = (Spinner) findViewById(R.id.sp_idioma_nombre);

                idIdiomas = new String[]{"en","es","it"};

                cargarSpinnerIdioma();
        }

        /**
         * Maps the stored language to a spinner position, so "it" gives 2 and an empty or unknown
         * value falls back to 0. It then binds the string-array adapter and selects that position
         * before attaching the listener.
         */
        public void cargarSpinnerIdioma(){
                int posselected = 0;
                if(pref.getString("usuarioidioma","").equals("es"))
                        posselected = 1;
                else if(pref.getString("usuarioidioma","").equals("it"))
                        posselected = 2;

                // Create an ArrayAdapter using the string array and a default spinner layout

                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                        act,
                        R.array.array_idiomas,
                        android.R.layout.simple_spinner_item
                );

                // Specify the layout to use when the list of choices appears
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Apply the adapter to the spinner
                sp_idioma_nombre.setAdapter(adapter);
                sp_idioma_nombre.setSelection(posselected);
                // Now attach the listener
                sp_idioma_nombre.setOnItemSelectedListener(this);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Only the language spinner is handled. pos indexes idIdiomas, so picking the
                // second entry sets idIdioma to "es".
                switch (parent.getId()) {
                        case R.id.sp_idioma_nombre:
                                idIdioma = idIdiomas[pos];
                                break;
                }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }


    /**
     * Sends only the email, id and new locale to WebHelper.doEdit, with the password and the two
     * other fields empty. The network call runs off the main thread. The result handling is posted
     * back with runOnUiThread because it touches the dialog, toasts and preferences.
     */
    private void cambiarLocale(final String email, final String id, final String locale) {
            pd = ProgressDialog.show(ctx, "",getResources().getString(R.string.loading_generico), true, true);
            (new Thread(new Runnable() {
                    @Override
                    public void run() {
                            final Respuesta res = WebHelper.doEdit(email,id,"","","",locale);
                            runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                            pd.dismiss();
                                            // A null result counts as a failed request and gets
                                            // the generic save error. A non-null result with
                                            // success false shows res.message instead.
                                            if(res!=null){
                                                    if(res.success){
                                                            SharedPreferences.Editor editor = pref.edit();
                                                            // The stored language changes only after the server
                                                            // reports success, so cargarSpinnerIdioma picks up
                                                            // the new value the next time the screen opens.
                                                            editor.putString("usuarioidioma", locale);
                                                            editor.commit();
                                                            alertas.showAlertOkFinish(act, getResources().getString(R.string.configuracion_toast_operacion_exito), res.message);
                                                    }
                                                    else{
                                                            Toast.makeText(ctx,res.message,Toast.LENGTH_LONG).show();
                                                    }
                                            }
                                            else{
                                                    Toast.makeText(ctx, getResources().getString(R.string.dialog_msj_guardar_perfil_nok), Toast.LENGTH_LONG).show();
                                            }
                                    }
                            });
                    }
            })).start();
    }

    /**
     * Follows the same flow as cambiarLocale, but sends the new password as the third argument and
     * an empty locale.
     */
    private void actualizarDatos(final String email, final String id, final String pwd) {
            pd = ProgressDialog.show(ctx, "",getResources().getString(R.string.loading_generico), true, true);
            (new Thread(new Runnable() {
                    @Override
                    public void run() {
                            final Respuesta res = WebHelper.doEdit(email,id,pwd,"","","");
                            runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                            pd.dismiss();
                                            if(res!=null){
                                                    if(res.success){
                                                            SharedPreferences.Editor editor = pref.edit();
                                                            // The server receives the plain new password, but
                                                            // preferences keep Utils.huellaPassword of it. The
                                                            // next change compares the typed current password
                                                            // against this stored value through
                                                            // Utils.passwordCoincide.
                                                            editor.putString("usuariopassword", Utils.huellaPassword(pwd));
                                                            editor.commit();
                                                            alertas.showAlertOkFinish(
                                                                    act,
                                                                    getResources().getString(R.string.configuracion_toast_operacion_exito),
                                                                    getResources().getString(R.string.configuracion_toast_cambio_exito)
                                                            );
                                                    }
                                                    else{
                                                            Toast.makeText(ctx,res.message,Toast.LENGTH_LONG).show();
                                                    }
                                            }
                                            else{
                                                    Toast.makeText(ctx, getResources().getString(R.string.dialog_msj_guardar_perfil_nok), Toast.LENGTH_LONG).show();
                                            }
                                    }
                            });
                    }
            })).start();
    }

        /**
         * Dispatches on the clicked view's id. The locale button sends the stored email and user
         * id with the current idIdioma, without comparing it to the stored language.
         */
        public void clickEvent(View v){
                switch(v.getId()){
                        case R.id.btn_anterior:
                            finish();
                            break;
                        case R.id.btn_configuracion_cambiar_locale:
                            cambiarLocale(pref.getString("usuarioemail",""),pref.getString("usuarioid",""),idIdioma);
                            break;
                        case R.id.btn_configuracion_cambiar_pass:
                            String pass         = et_pass_actual.getText().toString();
                            String pass_nuevo   = et_pass_nuevo.getText().toString();
                            String pass_nuevo_2 = et_pass_nuevo_2.getText().toString();

                            // Checks run in order and stop at the first failure, each with its own
                            // alert. First all three fields must be filled, per Utils.notNull.
                            // Then the current password must match the stored value, and then both
                            // new entries must be equal. A request is sent only when all three
                            // pass; for example, "abc" and "abd" as new entries give the mismatch
                            // alert.
                            if(Utils.notNull(pass) && Utils.notNull(pass_nuevo) && Utils.notNull(pass_nuevo_2)){
                                if(Utils.passwordCoincide(pass, pref.getString("usuariopassword", ""))){
                                    if(pass_nuevo_2.equals(pass_nuevo)){
                                            actualizarDatos(
                                                    pref.getString("usuarioemail",""),
                                                    pref.getString("usuarioid",""),
                                                    pass_nuevo
                                            );
                                    }
                                    else{
                                        alertas.showAlertOk(
                                                act,
                                                getResources().getString(R.string.configuracion_dialog_pass_nuevo_match_titulo),
                                                getResources().getString(R.string.configuracion_dialog_pass_nuevo_match_msj));
                                    }
                                }
                                else{
                                    alertas.showAlertOk(
                                            act,
                                            getResources().getString(R.string.configuracion_dialog_pass_no_valida_titulo),
                                            getResources().getString(R.string.configuracion_dialog_pass_no_valida_msj));
                                }
                            }
                            else{
                                alertas.showAlertOk(
                                        act,
                                        getResources().getString(R.string.registro_dialog_campos_vacio_titulo),
                                        getResources().getString(R.string.registro_dialog_campos_vacio_msj));
                            }
                            break;
                }
        }
}
