/*
 * Builds the main menu list and handles its actions. onResume rebuilds the five entries each time
 * the screen comes to the front, choosing logged-in or logged-out variants by whether a usuarioid
 * is stored. Item clicks are matched by list position, so the order in which cargarLista adds
 * items must stay aligned with the switch cases. Logging in goes through ActivityLogin with
 * request code 2 and comes back through onActivityResult. Logging out clears preferences, empties
 * the local perfiles and datos tables through BaseDeDatos, and resets first-run flags.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.ListItem;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.CustomListAdapter;
import com.torronex.myidapp.Utilities.DialogManager;

import java.util.ArrayList;

public class ActivityMenu extends Activity{

    private String TAG  = "myid-app";
    private String msg  = "myidapp.menu ";

    private Activity		act;
    private Context 		ctx;
    private ListView 		listMenu;

    private SharedPreferences pref;
    private DialogManager alertas = new DialogManager();
    private BaseDeDatos miBD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ctx = this;
        act = this;
        pref = getSharedPreferences("myidapp", Context.MODE_PRIVATE);

        listMenu  = (ListView) findViewById(R.id.lv_menu);

        // Converts the screen size from pixels to dp by dividing by density. For example,
        // 1080x1920 px at density 3.0 gives 360x640 dp and a smallest width of 360.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float scaleFactor = metrics.density;

        float widthDp = metrics.widthPixels/scaleFactor;
        float heightDp = metrics.heightPixels/scaleFactor;
        float smallestWidth = Math.min(widthDp, heightDp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any non-empty usuarioid counts as logged in; an empty or missing value counts as logged
        // out.
        if(pref.getString("usuarioid","").length()>0)
            cargarLista(listMenu,true);
        else
            cargarLista(listMenu,false);
    }

    /**
     * Builds a fresh list and click listener on each call, replacing the previous ones. This way
     * the logged flag captured by the listener always matches the items shown.
     */
    private void cargarLista(ListView listViewResults, final boolean logged) {

        ArrayList<ListItem>			itemResultados 	= new ArrayList<ListItem>();

        // *** Upgrade
        ListItem action = new ListItem();
        action.setLabel(getResources().getString(R.string.menu_txt_upgrade));
        action.setSublabel(getResources().getString(R.string.menu_txt_upgrade_hint));
        action.setImage(R.drawable.icon_upgrade);
        itemResultados.add(action);

        // *** About
        action = new ListItem();
        action.setLabel(getResources().getString(R.string.menu_txt_about));
        action.setSublabel(getResources().getString(R.string.menu_txt_about_hint));
        action.setImage(R.drawable.icon_about);
        itemResultados.add(action);

        // *** Configuracion
        action = new ListItem();
        action.setLabel(getResources().getString(R.string.menu_txt_configuracion));
        action.setSublabel(getResources().getString(R.string.menu_txt_configuracion_hint));
        action.setImage(R.drawable.icon_configuracion);
        itemResultados.add(action);

        // *** How it Work
        action = new ListItem();
        action.setLabel(getResources().getString(R.string.menu_txt_ayuda));
        action.setSublabel(getResources().getString(R.string.menu_txt_ayuda_hint));
        action.setImage(R.drawable.icon_help);
        itemResultados.add(action);

        // *** Log in or Log out
        action = new ListItem();

        // The last entry switches between log out and log in, and the log-in variant gets no
        // image.
        if(logged){
            action.setLabel(getResources().getString(R.string.menu_txt_logout));
            action.setSublabel(getResources().getString(R.string.menu_txt_logout_hint));
            action.setImage(R.drawable.icon_login);
            itemResultados.add(action);
        }
        else{
            action.setLabel(getResources().getString(R.string.menu_txt_login));
            action.setSublabel(getResources().getString(R.string.menu_txt_login_hint));
            itemResultados.add(action);
        }

        CustomListAdapter adapter = new CustomListAdapter(this, itemResultados);
        listViewResults.setAdapter(adapter);

        listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id){

                Intent intent;

                // Positions follow the add order above: 0 upgrade, 1 about, 2 settings, 3 help
                // video, 4 log in or out. Inserting or reordering an item means shifting these
                // cases too.
                switch (position) {
                    // *** Upgrade
                    case 0:
                        intent = new Intent(ctx, ActivityUpgrade.class); startActivity(intent); break;
                    // *** About
                    case 1:
                        intent = new Intent(ctx, ActivityAbout.class);   startActivity(intent); break;
                    // *** Configuracion
                    case 2:
                        // Settings need a session; without one, a login-required alert is shown
                        // instead of opening the screen.
                        if(logged){
                            intent = new Intent(ctx, ActivityConfiguracion.class); startActivity(intent);
                        }
                        else{
                            alertas.showAlertLogin(act,getResources().getString(R.string.dialog_login_requerido_titulo),getResources().getString(R.string.dialog_login_requerido_msj));
                        }
                        break;
                    // *** How it Work
                    case 3:
                        // First tries the YouTube app through its vnd.youtube scheme. If no
                        // activity handles that intent, startActivity throws
                        // ActivityNotFoundException and the same video opens as a web address
                        // instead.
                        try {
                            String videoId = "IeMnCI5K2q4";
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        } catch (ActivityNotFoundException ex) {
                            Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=IeMnCI5K2q4"));
                            startActivity(intent3);
                        }
                        break;
                    // *** Log out or Log in
                    case 4:
                        if(logged)
                            cerrarSesion();
                        else{
                            Intent i = new Intent(ctx, ActivityLogin.class);
                            // Request code 2 is the value onActivityResult checks before
                            // rebuilding the menu after a login.
                            startActivityForResult(i,2);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Opens or creates the local database. For perfiles and then datos, it runs the
     * create-if-not-exists statement before deleteTable, so the delete has a table to act on even
     * on a first run. Only the perfiles result is kept in r. When r is "OK", the first-run flag is
     * set back to true, the offline-card flag to false, and the stored expiry string is emptied.
     */
    public void deleteTables() {
        SQLiteDatabase bdd = this.openOrCreateDatabase("myidappdb", MODE_PRIVATE, null);
        miBD = new BaseDeDatos(bdd);

        //Tabla perfiles
        String sql = "create table if not exists perfiles (" +
                "id varchar(10) not null," +
                "id_nombre varchar(30) not null," +
                "predeterminado varchar(5) not null," +
                "parametro1 varchar(30) not null," +
                "propiedades1 varchar(40) not null," +
                "parametro2 varchar(30) not null," +
                "propiedades2 varchar(40) not null," +
                "parametro3 varchar(30) not null," +
                "propiedades3 varchar(40) not null," +
                "parametro4 varchar(30) not null," +
                "propiedades4 varchar(40) not null," +
                "parametro5 varchar(30) not null," +
                "propiedades5 varchar(40) not null," +
                "parametro6 varchar(30) not null," +
                "propiedades6 varchar(40) not null," +
                "parametro7 varchar(30) not null," +
                "propiedades7 varchar(40) not null," +
                "parametro8 varchar(30) not null," +
                "propiedades8 varchar(40) not null," +
                "parametro9 varchar(30) not null," +
                "propiedades9 varchar(40) not null," +
                "parametro10 varchar(30) not null," +
                "propiedades10 varchar(40) not null," +
                "parametro11 varchar(30) not null," +
                "propiedades11 varchar(40) not null," +
                "parametro12 varchar(30) not null," +
                "propiedades12 varchar(40) not null," +
                "audio varchar(60) not null," +
                "fondo varchar(40) not null," +
                "propiedadesbarras varchar(100) not null" +

                ");";
        miBD.setTable(sql);
        String tabla = "perfiles";
        String r = miBD.deleteTable(tabla);

        //Tabla datos
        sql = "create table if not exists datos (" +
                "id varchar(10) not null," +
                "nombre1 varchar(50)," +
                "nombre2 varchar(50)," +
                "nombre3 varchar(50)," +
                "nombre4 varchar(50)," +
                "email1 varchar(40)," +
                "email2 varchar(40)," +
                "email3 varchar(40)," +
                "email4 varchar(40)," +
                "celular1 varchar(20)," +
                "celular2 varchar(20)," +
                "celular3 varchar(20)," +
                "celular4 varchar(20)," +
                "telefono1 varchar(20)," +
                "telefono2 varchar(20)," +
                "telefono3 varchar(20)," +
                "telefono4 varchar(20)," +
                "direccion1 varchar(40)," +
                "direccion2 varchar(40)," +
                "direccion3 varchar(40)," +
                "direccion4 varchar(40)," +
                "ciudad1 varchar(20)," +
                "ciudad2 varchar(20)," +
                "ciudad3 varchar(20)," +
                "ciudad4 varchar(20)," +
                "pais1 varchar(20)," +
                "pais2 varchar(20)," +
                "pais3 varchar(20)," +
                "pais4 varchar(20)," +
                "cargo1 varchar(30)," +
                "cargo2 varchar(30)," +
                "cargo3 varchar(30)," +
                "cargo4 varchar(30)," +
                "empresa1 varchar(50)," +
                "empresa2 varchar(50)," +
                "empresa3 varchar(50)," +
                "empresa4 varchar(50)," +
                "sitioweb1 varchar(50)," +
                "sitioweb2 varchar(50)," +
                "sitioweb3 varchar(50)," +
                "sitioweb4 varchar(50)," +
                "facebook1 varchar(50)," +
                "facebook2 varchar(50)," +
                "facebook3 varchar(50)," +
                "facebook4 varchar(50)," +
                "instagram1 varchar(30)," +
                "instagram2 varchar(30)," +
                "instagram3 varchar(30)," +
                "instagram4 varchar(30)," +
                "skype1 varchar(50)," +
                "skype2 varchar(50)," +
                "skype3 varchar(50)," +
                "skype4 varchar(50)," +
                "imagen1 varchar(50)," +
                "imagen2 varchar(50)," +
                "imagen3 varchar(50)," +
                "imagen4 varchar(50)," +
                "foto1 varchar(50)," +
                "foto2 varchar(50)," +
                "foto3 varchar(50)," +
                "foto4 varchar(50)," +
                "audio1 varchar(60)," +
                "audio2 varchar(60)" +
                ");";
        miBD.setTable(sql);
        tabla = "datos";
        miBD.deleteTable(tabla);
        // The database is closed only after both tables are handled, since the same BaseDeDatos
        // instance serves both.
        miBD.closeDB();

        if(r=="OK"){
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("usuarioabreporprimeravez", true);
            editor.putBoolean("tarjetaguardadaoffline", false);
            editor.putString("fechaenlaquevenceelapp", "");
            editor.commit();
        }
    }

    public void clickEvent(View v){
        switch(v.getId()){

        }
    }

    public void cerrarSesion() {
        // An Editor applies clear() before the puts in the same commit, so afterwards the only key
        // left is an empty usuarioid.
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.putString("usuarioid", "").commit();

        // Runs after that commit so the flags deleteTables writes on success are not wiped by the
        // clear.
        deleteTables();

        alertas.showAlertOkFinish(
                act,
                getResources().getString(R.string.menu_dialog_logout_ok_titulo),
                getResources().getString(R.string.menu_dialog_logout_ok_msj)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result rebuilds the list, passing logged as true without
        // re-reading preferences. A cancelled login leaves the menu as onResume builds it from the
        // stored usuarioid.
        if (requestCode == 2 ) {
            if (resultCode == RESULT_OK) {
                cargarLista(listMenu,true);
            }
        }
    }
}
