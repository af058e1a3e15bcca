/*
 * Shows the user's cards from the local SQLite table perfiles one at a time, rebuilding each
 * card's views from stored layout data and from the user's values in the datos table.
 * cargarTarjeta loads and sorts the profile rows into responseIDs, then cargarPerfil draws the row
 * at indexPerfil. Swipes and the previous/next buttons move indexPerfil with wraparound and redraw
 * the card. The card is rebuilt on resume and on every window focus change, so positions taken
 * from the card's measured size are refreshed. Clicks share, edit, open ActivityVerQrcode for, or
 * save to the gallery the current card, or start a new one under a login check and a count limit,
 * while a logged-in start fetches server metadata on a worker thread to show update or expiry
 * dialogs.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Metadata;
import com.torronex.myidapp.Models.Respuesta;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.CapturePhotoUtils;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.StaticData;
import com.torronex.myidapp.Utilities.Utils;
import com.torronex.myidapp.Utilities.WebHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

public class ActivityMiTarjeta extends Activity{

    SQLiteDatabase BDD;
    private BaseDeDatos miBD;
    private DialogManager alertas = new DialogManager();

    private String TAG="myid-app";
    private String msg=".myidapp.mitarjeta ";
    private static int LOGIN_TRUE=1;

    /**
     * Parsed from the id_nombre column of the current row; it indexes R.array.array_perfil_nombres
     * and is the id_nombre value used to filter the parametro and propiedades queries.
     */
    private int idPerfil;
    /**
     * Color int parsed from the current row's fondo column; it is passed to the editor so it opens
     * with the same background.
     */
    private int idPatron;
    /**
     * The current row's id column, sent in the share link, the edit screen and the QR screen.
     */
    private String idTarjeta;
    private String audioPath="";
    private String stringCampos;
    private String nombreUsuario="Test User";
    private String predeterminado="no";
    /**
     * Row count of perfiles from the last cargarTarjeta; 0 selects the empty-state layout and
     * values of 1 or less disable card switching.
     */
    private int numerodePerfiles=0;
    /**
     * Position in responseIDs of the card on screen; it is kept across reloads, so the same card
     * comes back after returning from another screen.
     */
    private int indexPerfil=0;
    /**
     * Upper bound for new cards: with 4 rows stored, the new-card buttons show an alert instead of
     * opening the editor.
     */
    private int MAX_PERFILES=4;
    private int durationAudio=0;
    /**
     * Multiplier for text sizes, read from Utils in cargarPerfil before any field is drawn.
     */
    private float factorEscala=1f;
    private String propiedadesBarras;
    private Timer timerPlaying;
    private LinearLayout btn_play_audio, btn_qr, btn_compartir, btn_editar, btn_descargar, ll_tarjeta_container;
    private RelativeLayout ll_tarjeta, ll_navegacion, ll_sin_tarjeta;
    private LinearLayout btn_nueva_tarjeta_b, btn_refresh;
    private FrameLayout ll_topbar;
    private TextView tv_qrcode_id, tv_perfil_nombre, tv_perfil_conteo, tv_sin_tarjeta;
    private Context ctx;
    private Activity act;
    private SharedPreferences pref;
    /**
     * One String[] per perfiles row in the key order requested in cargarTarjeta: id_nombre,
     * predeterminado, fondo, audio, id, propiedadesbarras; cargarPerfil reads these by index 0 to
     * 5.
     */
    private List<String[]> responseIDs;
    private boolean mStartPlaying = true;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * Kept as a field so the worker callback can dismiss it and onDestroy can close it if the
     * activity goes first.
     */
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        setContentView(R.layout.activity_mitarjeta);
        // The same preferences file holds the login keys (usuarioid, usuarionombre,
        // usuarioiddedatos) and the server metadata written by descargarMetadata.
        pref = this.getSharedPreferences("myidapp", Context.MODE_PRIVATE);

        tv_sin_tarjeta = (TextView)findViewById(R.id.tv_mitarjeta_no_tarjeta);

        tv_perfil_nombre = (TextView) findViewById(R.id.tv_perfil_nombre);
        tv_perfil_conteo = (TextView) findViewById(R.id.tv_perfil_conteo);
        ll_tarjeta = (RelativeLayout) findViewById(R.id.ll_mi_tarjeta);
        ll_sin_tarjeta = (RelativeLayout) findViewById(R.id.ll_sin_tarjeta);
        ll_topbar = (FrameLayout) findViewById(R.id.ll_topbar);
        ll_navegacion = (RelativeLayout) findViewById(R.id.ll_navegacion);

        btn_play_audio = (LinearLayout) findViewById(R.id.btn_play_audio);

        tv_qrcode_id = (TextView)findViewById(R.id.tv_qrcode_id);
        btn_qr = (LinearLayout)findViewById(R.id.btn_qr);
        btn_compartir = (LinearLayout)findViewById(R.id.btn_compartir);
        btn_editar = (LinearLayout)findViewById(R.id.btn_editar);
        btn_descargar = (LinearLayout)findViewById(R.id.btn_descargar);
        btn_nueva_tarjeta_b = (LinearLayout)findViewById(R.id.btn_nueva_tarjeta_b);

        ll_tarjeta_container = (LinearLayout) findViewById(R.id.ll_tarjeta_container);
        // Screen width in pixels sets a 3:2 card: on a 1080-pixel-wide screen the card and the
        // empty-state panel are 1080 by 720, and the container is 20 pixels taller, 740.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        LinearLayout.LayoutParams layoutParamsThree = new LinearLayout.LayoutParams(screenWidth, screenWidth*2/3);
        ll_tarjeta.setLayoutParams(layoutParamsThree);

        LinearLayout.LayoutParams layoutParamsThreeL = new LinearLayout.LayoutParams(screenWidth, screenWidth*2/3+20);
        ll_tarjeta_container.setLayoutParams(layoutParamsThreeL);

        LinearLayout.LayoutParams layoutParamsThreeSin = new LinearLayout.LayoutParams(screenWidth, screenWidth*2/3);
        ll_sin_tarjeta.setLayoutParams(layoutParamsThreeSin);

        // The audio button starts hidden; cargarPerfil also hides it when the row has no usable
        // audio path.
        btn_play_audio.setVisibility(View.GONE);

        ctx = this;
        act = this;

        // Runs before any card is loaded, since later code in this class may depend on StaticData
        // being set up.
        StaticData.init(ctx);

        // Swiping right (finger moves toward larger x) shows the previous card and swiping left
        // shows the next, both with wraparound.
        ll_tarjeta_container.setOnTouchListener(new OnSwipeTouchListener(ctx) {
            @Override
            public void onSwipeRight() {
                prevCard();
            }

            @Override
            public void onSwipeLeft() {
                nextCard();
            }
        });

        // Only a logged-in user, one with a non-empty usuarioid, triggers the metadata request and
        // its dialogs.
        if(pref.getString("usuarioid", "").length() > 0){
            descargarMetadata();
        }
    }

    /**
     * The empty onSwipeRight and onSwipeLeft are hooks; the anonymous subclass in onCreate
     * overrides them to move between cards.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener (Context ctx){
            gestureDetector = new GestureDetector(ctx, new GestureListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector's return value is passed back as the touch result, which decides
            // whether the view keeps getting the rest of the gesture.
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            private static final int SWIPE_DISTANCE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the move and up events of the gesture coming to
                // this view, which GestureDetector needs before it can report a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                float distanceX = e2.getX() - e1.getX();
                float distanceY = e2.getY() - e1.getY();
                // A fling counts only when it is mostly horizontal, travels over 100 pixels and
                // moves faster than 100 pixels per second; e.g. a drag from x=100 to x=300 with 40
                // pixels of vertical drift, if fast enough, gives distanceX 200 and calls
                // onSwipeRight.
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceX > 0)
                        onSwipeRight();
                    else
                        onSwipeLeft();
                    result = true;
                }
                return result;
            }
        }

        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }


    }

    @Override
    public void onResume(){
        super.onResume();

        // Reloads from the database on each resume, so cards added or edited in another screen
        // appear when the user comes back.
        cargarTarjeta();
    }

    @Override
    public void onDestroy(){
        // A loading dialog still open goes with the activity, so its window does not leak.
        if(pd != null) pd.dismiss();
        super.onDestroy();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

       // Runs on focus gained and on focus lost alike. Before the first layout pass the card's
       // getWidth and getHeight are 0, which would put every field at the origin, so this reload
       // gives cargarPerfil measured sizes.
       cargarTarjeta();


    }


    /**
     * Flattens an array into a comma string: {"nombre", "", "foto"} becomes "[nombre, , foto]" and
     * then "nombre,,foto". Spaces inside values are removed as well, and a null element comes out
     * as the text null.
     */
    public String procesarArray(String[] vector){

        String output = Arrays.toString(vector);
        output = output.replace(" ", "");
        output = output.replace("[", "");
        output = output.replace("]", "");
        output = output.replace(",$", "");

        return output;


    }


    public void cargarTarjeta(){

        // Each load opens its own connection and closes it through miBD.closeDB in both branches
        // below.
        BDD=openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
        miBD = new BaseDeDatos(BDD);
        // Creates the perfiles table on first run so that the record count and queries below never
        // hit a missing table; its 30 columns are id, id_nombre, predeterminado, twelve
        // parametro/propiedades pairs, audio, fondo and propiedadesbarras.
        miBD.setTable("create table if not exists perfiles ("
                +"id varchar(10) not null,"
                +"id_nombre varchar(30) not null,"
                +"predeterminado varchar(5) not null,"
                +"parametro1 varchar(30) not null,"
                +"propiedades1 varchar(40) not null,"
                +"parametro2 varchar(30) not null,"
                +"propiedades2 varchar(40) not null,"
                +"parametro3 varchar(30) not null,"
                +"propiedades3 varchar(40) not null,"
                +"parametro4 varchar(30) not null,"
                +"propiedades4 varchar(40) not null,"
                +"parametro5 varchar(30) not null,"
                +"propiedades5 varchar(40) not null,"
                +"parametro6 varchar(30) not null,"
                +"propiedades6 varchar(40) not null,"
                +"parametro7 varchar(30) not null,"
                +"propiedades7 varchar(40) not null,"
                +"parametro8 varchar(30) not null,"
                +"propiedades8 varchar(40) not null,"
                +"parametro9 varchar(30) not null,"
                +"propiedades9 varchar(40) not null,"
                +"parametro10 varchar(30) not null,"
                +"propiedades10 varchar(40) not null,"
                +"parametro11 varchar(30) not null,"
                +"propiedades11 varchar(40) not null,"
                +"parametro12 varchar(30) not null,"
                +"propiedades12 varchar(40) not null,"
                +"audio varchar(60) not null,"
                +"fondo varchar(40) not null,"
                +"propiedadesbarras varchar(100) not null"
                +");");

        numerodePerfiles = miBD.getNumOfRecords("perfiles");

        if (numerodePerfiles>0){

            ll_sin_tarjeta.setVisibility(View.GONE);
            ll_tarjeta.setVisibility(View.VISIBLE);
            btn_qr.setVisibility(View.VISIBLE);
            btn_compartir.setVisibility(View.VISIBLE);
            btn_editar.setVisibility(View.VISIBLE);
            btn_descargar.setVisibility(View.VISIBLE);
            btn_nueva_tarjeta_b.setVisibility(View.GONE);
            tv_sin_tarjeta.setVisibility(View.VISIBLE);
            ll_tarjeta_container.setBackgroundColor(getResources().getColor(R.color.bkg_azul_app));

            // The connection is closed right after this read; the sort and cargarPerfil work on
            // the copy in responseIDs, and cargarPerfil opens a new connection.
            responseIDs = miBD.getAllDataByKeys("perfiles", "id_nombre,predeterminado,fondo,audio,id,propiedadesbarras");

            miBD.closeDB();

            // Orders rows by predeterminado descending, ignoring case: with values "si" and "no",
            // the "si" rows come first and are shown at index 0.
            Collections.sort(responseIDs, new Comparator<Object>() {
                public int compare(Object arg0, Object arg1) {
                    String[] strA0 = (String[])arg0;     // casting to String[]
                    String[] strA1 = (String[])arg1;
                    return strA1[1].compareToIgnoreCase(strA0[1]); // sort descending
                }
            });


            // Draws the card at the remembered position rather than resetting it to the first
            // card.
            cargarPerfil(indexPerfil);

        }
        else{
            ll_sin_tarjeta.setVisibility(View.VISIBLE);
            ll_tarjeta.setVisibility(View.GONE);
            tv_sin_tarjeta.setVisibility(View.GONE);
            btn_nueva_tarjeta_b.setVisibility(View.VISIBLE);
            ll_tarjeta_container.setBackgroundColor(Color.TRANSPARENT);
            btn_qr.setVisibility(View.GONE);
            btn_compartir.setVisibility(View.GONE);
            btn_editar.setVisibility(View.GONE);
            btn_descargar.setVisibility(View.GONE);

            // With no rows the header reads the section title plus the "none" profile text and the
            // counter shows "0 / 0".
            tv_perfil_nombre.setText(getResources().getString(R.string.title_section1) + " : " + getResources().getString(R.string.txt_perfil_ninguno));
            tv_perfil_conteo.setText("0 / 0");

            miBD.closeDB();


        }


    }

    /**
     * posicion indexes responseIDs, so cargarTarjeta must have filled that list first; the method
     * rebuilds every child view of ll_tarjeta from the database.
     */
    public void cargarPerfil(int posicion){


        BDD=openOrCreateDatabase("myidappdb", Context.MODE_PRIVATE, null);
        miBD = new BaseDeDatos(BDD);
        // The table is created here too because this method opens a fresh connection and is also
        // reached from swipes and buttons, not only from cargarTarjeta.
        miBD.setTable("create table if not exists perfiles ("
                +"id varchar(10) not null,"
                +"id_nombre varchar(30) not null,"
                +"predeterminado varchar(5) not null,"
                +"parametro1 varchar(30) not null,"
                +"propiedades1 varchar(40) not null,"
                +"parametro2 varchar(30) not null,"
                +"propiedades2 varchar(40) not null,"
                +"parametro3 varchar(30) not null,"
                +"propiedades3 varchar(40) not null,"
                +"parametro4 varchar(30) not null,"
                +"propiedades4 varchar(40) not null,"
                +"parametro5 varchar(30) not null,"
                +"propiedades5 varchar(40) not null,"
                +"parametro6 varchar(30) not null,"
                +"propiedades6 varchar(40) not null,"
                +"parametro7 varchar(30) not null,"
                +"propiedades7 varchar(40) not null,"
                +"parametro8 varchar(30) not null,"
                +"propiedades8 varchar(40) not null,"
                +"parametro9 varchar(30) not null,"
                +"propiedades9 varchar(40) not null,"
                +"parametro10 varchar(30) not null,"
                +"propiedades10 varchar(40) not null,"
                +"parametro11 varchar(30) not null,"
                +"propiedades11 varchar(40) not null,"
                +"parametro12 varchar(30) not null,"
                +"propiedades12 varchar(40) not null,"
                +"audio varchar(60) not null,"
                +"fondo varchar(40) not null,"
                +"propiedadesbarras varchar(100) not null"
                +");");


        String[] arrayIDsDefaultFondos = responseIDs.get(posicion);

        // id_nombre must hold an integer; it becomes both the index into the profile-name array
        // and the filter for the field queries.
        idPerfil=Integer.parseInt(arrayIDsDefaultFondos[0]);

        idTarjeta=arrayIDsDefaultFondos[4];

        audioPath = arrayIDsDefaultFondos[3];
        predeterminado=arrayIDsDefaultFondos[1];
        propiedadesBarras=arrayIDsDefaultFondos[5];

        // Audio counts as present only if the path is non-empty and does not contain the text null
        // in any letter case.
        if (audioPath != null && !audioPath.toLowerCase().contains("null") &&  audioPath.length() > 0){


            // A temporary player is created only to read the clip length and is released at once,
            // so no playback resource stays open.
            MediaPlayer mp = MediaPlayer.create(act, Uri.parse(audioPath));

            // create gives null when the file is missing or unreadable.
            if (mp != null) {
                durationAudio = mp.getDuration();

                mp.release();
            }
        }

        else{
            btn_play_audio.setVisibility(View.GONE);
        }


        // Both queries select the current profile's row by id_nombre; the first returns the twelve
        // field names and the second the twelve matching layout strings, which line up by
        // position.
        List<String[]> responseCampos = miBD.getAllDataByValueNotBlank("perfiles",
                "parametro1,parametro2,parametro3,parametro4,parametro5,parametro6,parametro7,parametro8,parametro9,parametro10,parametro11,parametro12",
                "id_nombre", idPerfil+"");

        List<String[]> responsePropiedades = miBD.getAllDataByValueNotBlank("perfiles",
                "propiedades1,propiedades2,propiedades3,propiedades4,propiedades5,propiedades6,propiedades7,propiedades8,propiedades9,propiedades10,propiedades11,propiedades12",
                "id_nombre", idPerfil+"");



        // The counter is 1-based: position 1 of 3 profiles shows "2 / 3".
        int indicetemp=posicion+1;
        tv_perfil_nombre.setText(getResources().getString(R.string.title_section1) + " : " + getResources().getStringArray(R.array.array_perfil_nombres)[idPerfil]);
        tv_perfil_conteo.setText(indicetemp + " / " + numerodePerfiles);


        // The flattened field names are split back into an array and the same string is reused as
        // the column list of the datos query, so each parametro value is a column name in datos.
        String[] arrayCampos = responseCampos.get(0);
        String stringCamposTemp = procesarArray(arrayCampos);
        arrayCampos = stringCamposTemp.split(",");

        String[] arrayPropiedades = responsePropiedades.get(0);
        String stringPropiedadesTemp = procesarArray(arrayPropiedades);
        arrayPropiedades = stringPropiedadesTemp.split(",");


        // The user's values come from the datos row whose id is usuarioiddedatos, defaulting to
        // "1"; value i of that row belongs to field i of arrayCampos.
        List<String[]> responseDatos = miBD.getAllDataByValue("datos",
                stringCamposTemp, "id", pref.getString("usuarioiddedatos", "1"));

        // The connection is closed before any view is built, since everything needed is now held
        // in memory.
        miBD.closeDB();



        // Clears the previous card's views so that switching cards does not stack fields from
        // several profiles.
        ll_tarjeta.removeAllViews();



        if(responseDatos != null && responseDatos.size() > 0){


            // These sizes are 0 until ll_tarjeta has been laid out, which leaves every field at
            // position 0 with size 0 on an early call.
            int llWidth = ll_tarjeta.getWidth();
            int llHeight = ll_tarjeta.getHeight();


            tv_sin_tarjeta.setVisibility(View.GONE);

            ll_sin_tarjeta.setVisibility(View.GONE);
            ll_tarjeta.setVisibility(View.VISIBLE);


            // fondo must be a color string that Color.parseColor accepts, such as "#1E88E5".
            idPatron = Color.parseColor(arrayIDsDefaultFondos[2]);
            ll_tarjeta.setBackgroundColor(idPatron);

            factorEscala = Utils.devolverFactorEscala(act);

            // Any non-empty propiedadesbarras adds the bar; its content is only passed on to the
            // editor, not read here.
            if (Utils.notNull(propiedadesBarras)){

                // Semi-transparent bar covering the bottom third of the card
                float tamanoBarra1 = llHeight/3;

                View newBarra = new View(this);
                newBarra.setBackgroundColor(0xBFBFBF99);
                // llHeight/3 is integer division before the float: a 400-pixel card gives a
                // 133-pixel bar.
                int newtamanoBarra1=Math.round(tamanoBarra1);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, newtamanoBarra1);
                // The bar sits at the bottom and is added before the fields, so the fields drawn
                // later appear on top of it.
                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                newBarra.setLayoutParams( params1 );
                ll_tarjeta.addView(newBarra);

            }


            // Fields are drawn in stored order; each field's index also selects its layout string
            // and its datos value.
            for (int i=0; i <arrayCampos.length; i=i+1 ){

                // The first blank field ends the loop through the break below, so fields after a
                // gap are never drawn.
                if (Utils.notNull(arrayCampos[i])){

                    try{

                        String idCampo = arrayCampos[i];
                        // A layout string is "x/y/size/color": x and y are fractions of the card
                        // size, size scales both images and text, and color is needed only by text
                        // fields.
                        String[] propiedades = arrayPropiedades[i].split("/");

                        // Worked case for "0.1/0.5/2/#000000" on a 600 by 400 card: x is 60, y is
                        // 200, an image side is 2*400/10 = 80 pixels, and text size is 2 times
                        // factorEscala in setTextSize's default unit, sp.
                        float campoX = Float.parseFloat(propiedades[0]) * llWidth;
                        float campoY = Float.parseFloat(propiedades[1]) * llHeight;
                        float campoSizeIma = (Float.parseFloat(propiedades[2]) * llHeight)/10;
                        float campoSizeTxt = Float.parseFloat(propiedades[2]) * factorEscala;

                        // A field whose name contains imagen or foto is treated as an image, and
                        // its datos value is read as a file path to decode.
                        if (idCampo.contains("imagen") || idCampo.contains("foto")){


                            ImageView newIv = new ImageView(this);
                            int rCampoSize=Math.round(campoSizeIma);
                            newIv.setLayoutParams(new LinearLayout.LayoutParams(rCampoSize, rCampoSize));
                            newIv.setImageBitmap(BitmapFactory.decodeFile(responseDatos.get(0)[i]));
                            newIv.setX(campoX);
                            newIv.setY(campoY);
                            ll_tarjeta.addView(newIv);

                        }

                        else{


                            // Text fields need a fourth part holding the color; a missing or
                            // unparsable one raises an exception that ends drawing in the catch
                            // below.
                            int campoColor=Color.parseColor(propiedades[3]);


                            TextView newView = new TextView(this);
                            newView.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            // Social-network fields get a short label before the value, chosen by
                            // the first name that matches in this order.
                            String prefijo = "";
                            if (idCampo.contains("facebook")) prefijo = "Face: ";
                            else if (idCampo.contains("instagram")) prefijo = "Inst: ";
                            else if (idCampo.contains("twitter")) prefijo = "Twit: ";
                            else if (idCampo.contains("skype")) prefijo = "Skype: ";
                            newView.setText(prefijo+responseDatos.get(0)[i]);


                            newView.setTextSize(campoSizeTxt);
                            newView.setX(campoX);
                            newView.setY(campoY);
                            newView.setTextColor(campoColor);
                            ll_tarjeta.addView(newView);

                        }


                    }

                    catch (Exception e) {

                        // Any parse or index failure stops the whole card here: views already
                        // added stay on screen and the remaining fields are skipped.
                        e.printStackTrace();
                        return;

                    }



                }

                else{

                    break;
                }
            }


        }

        else{

            // A profile row with no matching datos row shows the "card being created" message on a
            // white panel in place of the card.
            ll_sin_tarjeta.setVisibility(View.VISIBLE);
            ll_tarjeta.setVisibility(View.GONE);
            tv_sin_tarjeta.setVisibility(View.VISIBLE);
            tv_sin_tarjeta.setText(getResources().getString(R.string.txt_tarjeta_en_creacion).toString());

            ll_sin_tarjeta.setBackgroundColor(Color.WHITE);

        }


    }

    public void compartirMensaje(String titulo, String mensaje) {


        // The text goes out as a plain-text ACTION_SEND through a chooser, so the user picks the
        // app that sends it.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, mensaje);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.btn_tarjeta_compartir)));


    }

    public void prevCard(){

        // With one card or none there is nothing to switch to, so the call does nothing.
        if (numerodePerfiles > 1){


            // Moving back from the first card wraps to the last: with 3 profiles, index 0 becomes
            // 2.
            if (indexPerfil==0) indexPerfil = numerodePerfiles-1;
            else if (numerodePerfiles>0) indexPerfil-=1;
            cargarPerfil(indexPerfil);

        }


    }

    public void nextCard(){

        if (numerodePerfiles > 1){


            // Moving forward from the last card wraps to the first: with 3 profiles, index 2
            // becomes 0.
            if (indexPerfil==numerodePerfiles-1) indexPerfil = 0;
            else indexPerfil+=1;
            cargarPerfil(indexPerfil);

        }

    }

    public void clickEvent(View v){


        // Dispatches on the clicked view's id; every case except download first checks the profile
        // count.
        switch(v.getId()){

            case R.id.btn_compartir:


                if (numerodePerfiles>0){

                    nombreUsuario = pref.getString("usuarionombre","");
                    // The message holds the user's name, the site link and a card link ending in
                    // idTarjeta, the id column of the card on screen.
                    String mensaje = nombreUsuario + " " + getResources().getString(R.string.compartir_txt_msj1)
                            + " " + "http://www.sample-cards.example" + "\n\n"
                            + getResources().getString(R.string.compartir_txt_msj2) + " "
                            + "http://www.sample-cards.example/card.php?id=" + idTarjeta;
                    String titulo=nombreUsuario + " " + getResources().getString(R.string.compartir_title);
                    compartirMensaje(titulo, mensaje );

                }

                else{

                    Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();

                }

                break;

            case R.id.btn_editar:

                if (numerodePerfiles>0){
                    // Opens the editor in edit mode with the current card's profile, colour, id,
                    // default flag and bar settings, all set by the last cargarPerfil.
                    Intent intent0 = new Intent(ctx, ActivityMiTarjetaSeleccionarPerfil.class);
                    intent0.putExtra("iddelnombredelperfil",idPerfil);
                    intent0.putExtra("patronseleccionado",idPatron);
                    intent0.putExtra("iddelatarjeta",idTarjeta);
                    intent0.putExtra("modoedicionactivado",true);
                    intent0.putExtra("eselperfilpredeterminado", predeterminado);
                    intent0.putExtra("propiedadesdelasbarras", propiedadesBarras);

                    startActivity(intent0);
                }

                else{

                    Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
                }

                break;


            case R.id.btn_qr:


                if (numerodePerfiles>0){
                    Intent intent0 = new Intent(ctx, ActivityVerQrcode.class);
                    // The QR screen receives the header and counter texts exactly as displayed,
                    // plus the card id.
                    intent0.putExtra("perfil",tv_perfil_nombre.getText().toString());
                    intent0.putExtra("conteo",tv_perfil_conteo.getText().toString());
                    intent0.putExtra("idtarjeta",idTarjeta);
                    startActivity(intent0);
                }
                else{

                    Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
                }


                break;


            case R.id.btn_descargar:

                // Saves a bitmap of ll_tarjeta as it is drawn now, titled from a fixed prefix, a
                // resource text and the current profile name.
                Uri rutaenlagaleria = CapturePhotoUtils.insertImage(getContentResolver(), Utils.getBitmap(ll_tarjeta),
                        "MY-ID_" + getResources().getString(R.string.txt_mitarjeta_descarga).toString() + "_" +
                                getResources().getStringArray(R.array.array_perfil_nombres)[idPerfil], "MY-ID Card");

                // A null Uri from the insert means the image was not stored, which gets the
                // failure toast; on success a failure to open the gallery is only logged.
                if (rutaenlagaleria!=null){

                    Toast.makeText(ctx, getResources().getString(R.string.toast_tarjeta_descargada).toString(), Toast.LENGTH_LONG).show();
                    try{
                        Utils.openImagenIngallery(rutaenlagaleria, act);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else  Toast.makeText(ctx, getResources().getString(R.string.toast_tarjeta_no_descargada).toString(), Toast.LENGTH_SHORT).show();


                break;

            case R.id.btn_anterior:


                // Same wraparound as prevCard, but with one card or none this button shows the
                // no-cards toast.
                if (numerodePerfiles > 1){


                    if (indexPerfil==0) indexPerfil = numerodePerfiles-1;
                    else if (numerodePerfiles>0) indexPerfil-=1;
                    cargarPerfil(indexPerfil);

                }

                else{

                    Toast.makeText(ctx, getResources().getString(R.string.toast_sin_tarjetas).toString(), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_siguiente:


                // Same wraparound as nextCard; with one card or none this button does nothing.
                if (numerodePerfiles > 1){


                    if (indexPerfil==numerodePerfiles-1) indexPerfil = 0;
                    else indexPerfil+=1;
                    cargarPerfil(indexPerfil);

                }

                break;

            case R.id.btn_nueva_tarjeta_b:



                // Creating a card needs a non-empty usuarioid and fewer than MAX_PERFILES stored
                // cards; otherwise a login or limit alert is shown.
                if(pref.getString("usuarioid", "").length()>0){
                    // Ya se hizo login.
                    if (numerodePerfiles < MAX_PERFILES){
                        Intent intent = new Intent(ctx, ActivityMiTarjetaSeleccionarPerfil.class);
                        startActivity(intent);
                    }

                    else{

                        // The alert text splices the limit between two resource strings, e.g. "...
                        // 4 ...".
                        alertas.showAlertOk(act,
                                getResources().getString(R.string.dialog_titulo_perfil_cantidad_max),
                                getResources().getString(R.string.dialog_msj_perfil_cantidad_max_a) + " "
                                        + MAX_PERFILES + " " +
                                        getResources().getString(R.string.dialog_msj_perfil_cantidad_max_b));


                    }

                }

                else{
                    // Hay que hacer login.

                    alertas.showAlertLogin(act,
                            getResources().getString(R.string.dialog_login_requerido_titulo),
                            getResources().getString(R.string.dialog_login_requerido_msj));

                }


                break;


            case R.id.btn_nueva_tarjeta:



                // Same login and limit checks as btn_nueva_tarjeta_b, for the second new-card
                // button.
                if(pref.getString("usuarioid", "").length()>0){
                    // Ya se hizo login.
                    if (numerodePerfiles < MAX_PERFILES){
                        Intent intent = new Intent(ctx, ActivityMiTarjetaSeleccionarPerfil.class);
                        startActivity(intent);
                    }

                    else{

                        alertas.showAlertOk(act,
                                getResources().getString(R.string.dialog_titulo_perfil_cantidad_max),
                                getResources().getString(R.string.dialog_msj_perfil_cantidad_max_a) + " "
                                        + MAX_PERFILES + " " +
                                        getResources().getString(R.string.dialog_msj_perfil_cantidad_max_b));


                    }

                }

                else{
                    // Hay que hacer login.

                    alertas.showAlertLogin(act,
                            getResources().getString(R.string.dialog_login_requerido_titulo),
                            getResources().getString(R.string.dialog_login_requerido_msj));

                }


                break;


        }
    }

    public void descargarMetadata(){
        // Indeterminate and cancelable; the network call runs off the UI thread so the dialog can
        // show while it waits.
        pd = ProgressDialog.show(ctx, "", this.getResources().getString(R.string.loading_generico), true, true);

        new Thread(new Runnable() {
            public void run() {
                // The HTTP call runs on this worker thread; everything that touches views, dialogs
                // or the dialog field is posted back with runOnUiThread.
                final Respuesta res =WebHelper.getMetadata(pref.getString("usuarioid", ""));
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        // A null response shows nothing; a non-null but failed one skips the
                        // update yet still runs the checks below against values already saved.
                        if(res!=null){
                            if(res.success){
                                Metadata object = WebHelper.parseMetadata(res);
                                if(object!=null){

                                    String versionapp = object.versionapp;
                                    String fecha = object.fecha;

                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("fechaactualenserver", fecha);
                                    // versionapp must be an integer string; it is stored for the
                                    // version check below.
                                    editor.putInt("versionactualenserver", Integer.parseInt(versionapp));
                                    editor.commit();


                                }
                            }

                            // A stored expiry date turns on the expiry check; diferenciaFechas
                            // compares the server date with it.
                            if (Utils.notNull(pref.getString("fechaenlaquevenceelapp",""))){
                                String residuo = Utils.diferenciaFechas(act, pref.getString("fechaactualenserver", ""), pref.getString("fechaenlaquevenceelapp",""));
                                // A non-empty difference means the app has not expired, and then
                                // only the update notice can appear; an empty one shows the
                                // expired dialog with an upgrade action.
                                if (Utils.notNull(residuo)) {

                                    if (pref.getInt("versionactualenserver", 1) > 1) {
                                        alertas.showAlertOk(act,
                                                getResources().getString(R.string.mistarjetas_dialog_actualizacion_titulo).toString(),
                                                getResources().getString(R.string.mistarjetas_dialog_actualizacion_msj).toString());
                                    }
                                }

                                else{

                                    alertas.showAlertOkGoUpgrade(act, ctx,
                                            getResources().getString(R.string.mistarjetas_dialog_caducado_titulo).toString(),
                                            getResources().getString(R.string.mistarjetas_dialog_caducado_msj).toString());

                                }
                            }

                            else{
                                // Without an expiry date only the version check runs: a stored
                                // server version above 1 shows the update notice, and with none
                                // stored the default 1 shows nothing.
                                if (pref.getInt("versionactualenserver", 1) > 1) {
                                    alertas.showAlertOk(act,
                                            getResources().getString(R.string.mistarjetas_dialog_actualizacion_titulo).toString(),
                                            getResources().getString(R.string.mistarjetas_dialog_actualizacion_msj).toString());
                                }
                            }
                        }


                    }
                });
            }}).start();
    }




    /**
     * Orders rows by element 0 as text in descending order, so "9" comes before "10" because the
     * comparison is character by character.
     */
    public class DefaultComparator implements Comparator<String[]>{

        @Override
        public int compare(String[] arg0, String[] arg1) {

            return arg1[0].compareTo(arg0[0]);

        }


    }


}
