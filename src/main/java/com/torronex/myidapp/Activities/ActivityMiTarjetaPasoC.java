/*
 * Builds a card editor where each selected contact field becomes a draggable text or image view on
 * a card panel. In edit mode, cargarTarjeta rebuilds the saved profile's fields from the perfiles
 * table and places them by stored fractional coordinates. It then appends any newly selected
 * fields. Otherwise, cargarInfoCampos places the selected fields at the card's top-left corner.
 * Touching a field starts a drag and makes it the selection shared by the size seek bars and the
 * color and delete buttons. Per-tag arrays keep each field's size and drop position. The next
 * button reads the tagged views back into Campo objects with card-relative coordinates and passes
 * them to ActivityMiTarjetaPasoD.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.Models.Campo;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.DialogManager;
import com.torronex.myidapp.Utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ActivityMiTarjetaPasoC extends Activity{

    /**
     * Log tag and message prefix shared by every Log call in this activity.
     */
    private String TAG = "myid-app";
    private String msg = "myidapp.actpasoC ";

    private Context ctx;
    private Activity act;
    private SharedPreferences prefs;

    /**
     * Comma-separated list of selected field column names, as received in the intent. It doubles
     * as the column list for the datos queries and is forwarded unchanged to the next step.
     */
    private String stringCampos;
    /**
     * Field id for each tag index, filled in the same order tags are assigned. The save loop in
     * clickEvent reads entry i as the id of the view tagged i. It has room for ten fields.
     */
    private String[] arrayIdCampos;
    /**
     * Ids of the fields being added, split from stringCampos in cargarInfoCampos or from
     * camposAAnadir in cargarTarjeta.
     */
    private String[] idCampos;
    /**
     * Int from the intent that is applied directly as the card's background color and forwarded to
     * the next step.
     */
    private int idPatron;
    /**
     * Audio path taken from the intent and forwarded unchanged; nothing else here uses it.
     */
    private String audioPath = "";
    /**
     * Card id, kept as a string defaulting to "0"; it is set only in edit mode and forwarded
     * unchanged.
     */
    private String idTarjeta = "0";

    /**
     * Card panel that holds every field view; it is also the drop target for drags and the
     * reference size for coordinates.
     */
    private RelativeLayout ll_tarjeta;

    /**
     * Number of tags handed out so far. clickEvent loops over tags 0 to cantidadCampos-1, so it
     * must cover every tag assigned, including tags of views deleted later.
     */
    private int cantidadCampos;
    private int conteoCampos;

    /**
     * True when the intent asks to edit an existing profile, which selects cargarTarjeta over
     * cargarInfoCampos.
     */
    private boolean modoEdicion;
    private boolean predeterminado = false;
    /**
     * Stays true until cargarTarjeta runs while the card already has a nonzero size; while true,
     * every focus change reloads the card.
     */
    private boolean tarjetaNoCargada = true;
    /**
     * Value matched against the id_nombre column to find the stored profile row.
     */
    private int idPerfilNombre = 0;

    /**
     * Tool panels: the text size bar, the image size bar and the color controls. Touch handlers
     * toggle them to fit the type of the selected field.
     */
    private LinearLayout ll_tools_size;
    private LinearLayout ll_tools_size_image;
    private LinearLayout ll_tools_color;

    /**
     * Default image side and text size for fields that have no stored properties. The per-tag size
     * arrays are pre-filled with these values.
     */
    private int imageSizeInitial = 200;
    private int textSizeInitial = 18;

    /**
     * Last field view touched. The seek bars, color button and delete button act on it, and the
     * next touch on another field removes its underline.
     */
    private View vSelected;

    private SeekBar sbSize;
    private SeekBar sbSize_image;

    private TextView tv_sb_text_size;
    private TextView tv_sb_text_size_image;
    private TextView tv_campos_nombre;
    private View v_color_seleccionado;

    private ArrayList<Campo> listCampos;

    private BaseDeDatos miBD;

    /**
     * Tag objects indexed by tag number. Slot i holds the Integer i, so findViewWithTag can locate
     * the view tagged i through equals. It has twenty slots.
     */
    private Object[] tagId;
    /**
     * Card-relative top-left position of each field after its last drop, indexed by tag.
     */
    final float arrayX[] = new float[10];
    final float arrayY[] = new float[10];

    /**
     * Current text size for each tag, ten slots pre-filled with textSizeInitial. It is updated
     * when a stored profile loads or the text seek bar is released, and read when a field is
     * selected and when saving.
     */
    private int[] arrayTextSize = new int[]{textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial,textSizeInitial};
    /**
     * Current image side for each tag, ten slots pre-filled with imageSizeInitial. It is kept in
     * step with the image seek bar and written out as the image size when saving.
     */
    private int[] arrayImageSize = new int[]{imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial,imageSizeInitial};

    private DialogManager alertas = new DialogManager();

    /**
     * Binds the views and sizes the card. It then builds the fields from the intent extras and
     * wires both seek bars. When the activity starts without extras, no fields are loaded and the
     * seek bars get no listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalizar_diseno);

        ctx = this;
        act = this;

        // The same preferences file stores the first-visit flag that clickEvent clears.
        prefs = getSharedPreferences("myidapp", Context.MODE_PRIVATE);

        ll_tarjeta= (RelativeLayout) findViewById(R.id.ll_mi_tarjeta);

        ll_tools_size_image= (LinearLayout) findViewById(R.id.ll_tools_size_image);
        ll_tools_size= (LinearLayout) findViewById(R.id.ll_tools_size);
        ll_tools_color= (LinearLayout) findViewById(R.id.ll_tools_color);

        sbSize= (SeekBar) findViewById(R.id.sb_size);
        sbSize_image= (SeekBar) findViewById(R.id.sb_size_image);

        tv_sb_text_size= (TextView) findViewById(R.id.tv_sb_text_size);
        tv_sb_text_size_image= (TextView) findViewById(R.id.tv_sb_text_size_image);

        tv_campos_nombre= (TextView) findViewById(R.id.tv_campos_nombre);
        v_color_seleccionado = (View) findViewById(R.id.v_color_seleccionado);

        // the card keeps a 3:2 ratio over the full screen width
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // For example, a screen 1080 pixels wide gives a card of 1080 by 720, since integer math
        // computes 1080*2/3 as 720.
        int height = width*2/3;
        ll_tarjeta.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        // Filled only when the next button is pressed; it is cleared first, so repeated presses do
        // not pile up entries.
        listCampos = new ArrayList<>();


        Bundle extras = this.getIntent().getExtras();
        // Allocated before loading, because both loaders write into it by tag index.
        arrayIdCampos = new String[10];
        if(extras!=null){
            // The explanatory dialog appears on every visit until the flag is written false by the
            // next button. The flag defaults to true when it has never been stored.
            if(prefs.getBoolean("usuarioabreporprimeravez",true)){
                alertas.showAlertOk(act, this.getResources().getString(R.string.dialog_titulo_mistarjetas_personalizacion), this.getResources().getString(R.string.dialog_msj_mistarjetas_personalizacion));
            }
            modoEdicion = extras.getBoolean("modoedicionactivado");
            audioPath = extras.getString("pathdelaudio","");
            // Edit mode reads the profile key, default flag, color and card id before loading,
            // because cargarTarjeta queries by idPerfilNombre.
            if(modoEdicion){
                idPerfilNombre = extras.getInt("iddelnombredelperfil", 0);
                predeterminado = extras.getBoolean("eselperfilpredeterminado",false);
                idPatron = extras.getInt("patronseleccionado");
                idTarjeta = extras.getString("iddelatarjeta","0");
                ll_tarjeta.setBackgroundColor(idPatron);
                stringCampos = extras.getString("camposseleccionados");
                // The card has not been laid out yet during onCreate, so its width and height read
                // as zero here. Stored positions multiply to zero and tarjetaNoCargada stays true,
                // so onWindowFocusChanged rebuilds the card once its real size is known.
                cargarTarjeta();
            }else{
                stringCampos = extras.getString("camposseleccionados");
                idPatron = extras.getInt("patronseleccionado");
                ll_tarjeta.setBackgroundColor(idPatron);
                // For a new design, only the selected fields are placed, each with default size
                // and color and no stored position.
                cargarInfoCampos();
            }

            // The latest progress is remembered on each change but applied only when the finger
            // leaves the bar, so a slide changes the field's size once.
            sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                int progressChanged = 0;

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                    progressChanged = progress;
                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    if(vSelected!=null){
                        // The selected view's tag is both the lookup key on the card and the index
                        // into arrayTextSize. The cast assumes a text field is selected, which
                        // matches the touch handlers showing this bar only for text fields.
                        TextView tvModificada = (TextView) ll_tarjeta.findViewWithTag(vSelected.getTag());
                        int tempTag = Integer.parseInt(vSelected.getTag().toString());
                        arrayTextSize[tempTag] = progressChanged;
                        // TextView.setTextSize(float) takes the value in scaled pixels, so the
                        // stored number is a size in sp, not in pixels.
                        tvModificada.setTextSize(progressChanged);
                        tv_sb_text_size.setText(""+progressChanged);
                    }
                }
            });

            // Works the same as the text bar, but it resizes the selected image and records the
            // new side in arrayImageSize under the view's tag.
            sbSize_image.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                int progressChanged = 0;

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                    progressChanged = progress;
                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    if(vSelected!=null){
                        ImageView ivModificada = (ImageView) ll_tarjeta.findViewWithTag(vSelected.getTag());
                        int tempTag = Integer.parseInt(vSelected.getTag().toString());
                        arrayImageSize[tempTag] = progressChanged;
                        // requestLayout schedules a layout pass that picks up the width and height
                        // written just after it. Both are set to the same progress value, so the
                        // image stays square.
                        ivModificada.requestLayout();
                        ivModificada.getLayoutParams().height = progressChanged;
                        ivModificada.getLayoutParams().width = progressChanged;
                        tv_sb_text_size_image.setText(""+progressChanged);
                    }
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if (modoEdicion && tarjetaNoCargada){
            cargarTarjeta();
        }
    }

    /**
     * Joins an array into a comma list. Arrays.toString gives "[a, b]", and removing spaces and
     * brackets leaves "a,b". Any spaces inside values are removed too, and a null element becomes
     * the text "null". The last replace removes the literal two-character sequence ",$" wherever
     * it occurs.
     */
    public String procesarArray(String[] array){
        String stringTemp = Arrays.toString(array);
        stringTemp = stringTemp.replace(" ","");
        stringTemp = stringTemp.replace("[","");
        stringTemp = stringTemp.replace("]","");
        stringTemp = stringTemp.replace(",$","");
        return stringTemp;
    }

    /**
     * Rebuilds an existing profile on the card. It reads the profile's stored field ids and
     * properties and works out which stored fields were deselected and which selected fields are
     * new. It places the kept fields at their stored positions, sizes and colors, then appends the
     * new fields with defaults. All views are removed first, so calling it again after layout
     * replaces the earlier, unsized pass.
     */
    public void cargarTarjeta(){
        SQLiteDatabase bdd = ctx.openOrCreateDatabase("myidappdb", MODE_PRIVATE, null);
        miBD = new BaseDeDatos(bdd);
        // Each profile row holds up to twelve field ids (parametroN), each paired with a
        // properties string (propiedadesN), plus audio, background and extra properties columns.
        miBD.setTable("create table if not exists perfiles (id varchar(10) not null,id_nombre varchar(30) not null,predeterminado varchar(5) not null,parametro1 varchar(30) not null,propiedades1 varchar(40) not null,parametro2 varchar(30) not null,propiedades2 varchar(40) not null,parametro3 varchar(30) not null,propiedades3 varchar(40) not null,parametro4 varchar(30) not null,propiedades4 varchar(40) not null,parametro5 varchar(30) not null,propiedades5 varchar(40) not null,parametro6 varchar(30) not null,propiedades6 varchar(40) not null,parametro7 varchar(30) not null,propiedades7 varchar(40) not null,parametro8 varchar(30) not null,propiedades8 varchar(40) not null,parametro9 varchar(30) not null,propiedades9 varchar(40) not null,parametro10 varchar(30) not null,propiedades10 varchar(40) not null,parametro11 varchar(30) not null,propiedades11 varchar(40) not null,parametro12 varchar(30) not null,propiedades12 varchar(40) not null,audio varchar(60) not null,fondo varchar(40) not null,propiedadesbarras varchar(100) not null);");
        if(miBD.getNumOfRecords("perfiles")>0){
            // Both queries filter on the same id_nombre, so the two result rows line up column by
            // column: parametroN goes with propiedadesN.
            List<String[]> responseCampos = miBD.getAllDataByValueNotBlank("perfiles", "parametro1,parametro2,parametro3,parametro4,parametro5,parametro6,parametro7,parametro8,parametro9,parametro10,parametro11,parametro12", "id_nombre", ""+idPerfilNombre);
            List<String[]> responsePropiedades = miBD.getAllDataByValueNotBlank("perfiles", "propiedades1,propiedades2,propiedades3,propiedades4,propiedades5,propiedades6,propiedades7,propiedades8,propiedades9,propiedades10,propiedades11,propiedades12", "id_nombre", ""+idPerfilNombre);
            Log.i(TAG, msg + "responsecampos query:select parametro1,parametro2,parametro3,parametro4,parametro5,parametro6,parametro7,parametro8,parametro9,parametro10,parametro11,parametro12 from perfiles where id_nombre='"+idPerfilNombre+"'");

            // Only the first matching row is used.
            String[] arrayCampos = responseCampos.get(0);
            // Round-tripping through procesarArray and split turns the row into a clean comma
            // list. stringCamposTemp is then reused as the column list for the datos query.
            String stringCamposTemp = procesarArray(arrayCampos);
            arrayCampos = stringCamposTemp.split(",");

            String[] arrayPropiedades = responsePropiedades.get(0);
            String stringPropiedadesTemp = procesarArray(arrayPropiedades);
            arrayPropiedades = stringPropiedadesTemp.split(",");

            String [] elementos = stringCampos.split(",");

            //verificacion de campos a eliminar que estan en la tabla pero no en seleccionados
            String camposAEliminar = null;
            // Collects stored fields that are no longer selected. The test is a substring check
            // against the comma string stringCampos. Once a kept field has been seen, the list
            // becomes "" instead of null. For example, stored "nombre1,email1" with selection
            // "nombre1" gives "" after nombre1, then ",email1". If the first stored field is
            // dropped, the list starts as "email1" with no leading comma.
            for (int i = 0; i < arrayCampos.length; i++) {
                boolean contains = (Utils.notNull(arrayCampos[i]) && stringCampos.contains(arrayCampos[i]));
                if(!contains){
                    if(camposAEliminar!=null){
                        camposAEliminar = camposAEliminar+","+arrayCampos[i];
                    }else{
                        camposAEliminar = arrayCampos[i];
                    }
                }else if(camposAEliminar==null){
                    camposAEliminar = "";
                }
            }
            //verificacion de campos a anadir que estan en selesccionados pero no en tabla
            String camposAAnadir = null;
            // Collects selected fields missing from the stored list, again by substring test. For
            // example, selection "nombre1,celular1" against stored "nombre1,email1" yields
            // "celular1". It stays null when nothing new was selected, which skips the append step
            // below.
            for (int i = 0; i < elementos.length; i++) {
                boolean contains = (Utils.notNull(elementos[i]) && stringCamposTemp.contains(elementos[i]));
                if(!contains){
                    if(camposAAnadir!=null){
                        camposAAnadir = camposAAnadir+","+elementos[i];
                    }else{
                        camposAAnadir = elementos[i];
                    }
                }
            }

            // Columns are requested in the stored field order, so entry i of the returned row is
            // the value for arrayCampos[i].
            List<String[]> responseDatos = miBD.getAllDataByValue("datos", stringCamposTemp, "id", "1");

            float llWidth = ll_tarjeta.getWidth();
            float llHeight = ll_tarjeta.getHeight();
            // Only a load made with real card dimensions counts as done. A zero-sized load in
            // onCreate leaves the flag set so the focus callback retries.
            if(llWidth>0 && llHeight>0){
                tarjetaNoCargada = false;
            }

            // Clears views from any earlier pass, so tags and views are not duplicated.
            ll_tarjeta.removeAllViews();

            // Counts the fields actually placed and serves as the next tag. It can fall behind i
            // when deselected fields are skipped, which is why data is read with i and tags use
            // conteoCampos0.
            int conteoCampos0 = 0;

            tagId = new Object[20];
            // The first stored field that fails Utils.notNull ends the loop. So does any
            // exception, which is printed and stops the placement of the remaining stored fields.
            for (int i = 0; i < arrayCampos.length; i++) {
                try{
                    if(Utils.notNull(arrayCampos[i])){
                        Log.i(TAG, msg + "stringCamposAborrar:" + camposAEliminar+ " arrayCampos:"+arrayCampos[i]);

                        // A deselected field is skipped without taking a tag.
                        boolean contains = camposAEliminar.contains(arrayCampos[i]);
                        if(!contains){
                            arrayIdCampos[conteoCampos0] = arrayCampos[i];
                            Log.i(TAG, msg + "responseDatos:" + responseDatos.get(0)[i]);
                            String campoId = arrayCampos[i];
                            // stored properties: x/y (fractions of the card), size, color
                            String[] propiedades = arrayPropiedades[i].split("/");

                            // Properties are split on "/" as x fraction, y fraction, size, then
                            // color for text fields. For example, "0.25/0.5/18/c" on a 1080 by 720
                            // card places the field at 270, 360 with size 18.
                            int campoTextSize = Integer.parseInt(propiedades[2]);
                            float campoX = Float.parseFloat(propiedades[0])*llWidth;
                            float campoY = Float.parseFloat(propiedades[1])*llHeight;
                            tagId[conteoCampos0]=conteoCampos0;

                            // Any field id containing "imagen" is shown as a picture. Its stored
                            // size becomes the square side in pixels and is copied into
                            // arrayImageSize under the new tag.
                            if (campoId.contains("imagen")){
                                arrayImageSize[conteoCampos0] = campoTextSize;
                                ImageView newIv = new ImageView(this);
                                newIv.setLayoutParams(new LinearLayout.LayoutParams(campoTextSize, campoTextSize));
                                // The datos value for an image field is used as a file path to
                                // decode.
                                newIv.setImageBitmap(BitmapFactory.decodeFile(responseDatos.get(0)[i]));
                                newIv.setX(campoX);
                                newIv.setY(campoY);
                                newIv.setTag(conteoCampos0);
                                // Images are added at the end of the child list and so draw above
                                // the text views, which are inserted at index 0.
                                ll_tarjeta.addView(newIv);
                                newIv.setOnTouchListener(new View.OnTouchListener() {
                                    public boolean onTouch(View view, MotionEvent event) {
                                        // Only ACTION_DOWN is handled: it selects the field and
                                        // starts the drag. Returning false for other actions
                                        // leaves the rest of the gesture unhandled here.
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            try{
                                                if(vSelected!=null){
                                                    // Removes the underline from the previous selection.
                                                    // When that selection was an image, the cast throws
                                                    // and the catch just logs it, so the new selection
                                                    // still goes ahead.
                                                    TextView tv_temp = (TextView) vSelected;
                                                    tv_temp.setPaintFlags( tv_temp.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }

                                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                                            // The touched view itself is the drag's local state,
                                            // which is how the card's drag listener knows what to
                                            // move. It is hidden so only the drag shadow is
                                            // visible while moving.
                                            view.startDrag(null, shadowBuilder, view, 0);
                                            view.setVisibility(View.INVISIBLE);

                                            // Image selections show only the image size bar; text
                                            // size and color tools are hidden.
                                            ll_tools_size.setVisibility(View.GONE);
                                            ll_tools_color.setVisibility(View.INVISIBLE);
                                            ll_tools_size_image.setVisibility(View.VISIBLE);
                                            vSelected = view;
                                            ImageView iv_temp = (ImageView) view;
                                            tv_campos_nombre.setText("Editando: Imagen");
                                            // The tag plus one is used only in the log line.
                                            int tempTag = Integer.parseInt(iv_temp.getTag().toString())+1;
                                            Log.i(TAG, msg+"newIvonTouch tempTag:"+tempTag);
                                            // The seek bar and its label are set from the size
                                            // stored for this tag, so releasing the bar starts
                                            // from the image's current size.
                                            int progressTemp = arrayImageSize[Integer.parseInt(iv_temp.getTag().toString())];
                                            tv_sb_text_size_image.setText(""+progressTemp);
                                            sbSize_image.setProgress(progressTemp);
                                            return true;
                                        }
                                        else {
                                            return false;
                                        }
                                    }
                                });
                            } else{
                                // Text fields carry a fourth property, parsed as an int and
                                // applied directly as the text color.
                                int campoColor = Integer.parseInt(propiedades[3]);
                                arrayTextSize[conteoCampos0]=campoTextSize;
                                TextView newView = new TextView(this);
                                newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                String str = "";
                                // A short label prefix is chosen by substring match on the field
                                // id; other field ids get no prefix.
                                if(campoId.contains("facebook")){str = "Face: ";}else if(campoId.contains("instagram")){str = "Inst: ";}else if(campoId.contains("twitter")){str = "Twit: ";}else if(campoId.contains("skype")){str = "Skype: ";}else if(campoId.contains("sitioweb")){str = "Web: ";}
                                newView.setText(str+responseDatos.get(0)[i]);
                                newView.setTextSize(campoTextSize);
                                // The hint is a string resource looked up by the name "txt_" plus
                                // the field id. The touch handler shows it as the field's name in
                                // the "Editando:" label.
                                newView.setHint(getResources().getIdentifier("txt_"+campoId,"string", getPackageName()));
                                newView.setX(campoX);
                                newView.setY(campoY);
                                newView.setTextColor(campoColor);
                                newView.setTag(conteoCampos0);
                                // Inserted at index 0, so each new text view sits beneath earlier
                                // children.
                                ll_tarjeta.addView(newView,0);
                                newView.setOnTouchListener(new View.OnTouchListener() {
                                    public boolean onTouch(View view, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            try{
                                                if(vSelected!=null){
                                                    TextView tv_temp = (TextView) vSelected;
                                                    tv_temp.setPaintFlags( tv_temp.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }

                                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                                            view.startDrag(null, shadowBuilder, view, 0);
                                            view.setVisibility(View.INVISIBLE);

                                            ll_tools_size.setVisibility(View.VISIBLE);
                                            ll_tools_color.setVisibility(View.VISIBLE);
                                            ll_tools_size_image.setVisibility(View.GONE);
                                            vSelected = view;
                                            TextView tv_temp = (TextView) view;
                                            // The editing label shows the field's hint, and the
                                            // swatch shows its current color so the color picker
                                            // opens from it.
                                            tv_campos_nombre.setText("Editando: "+tv_temp.getHint());

                                            int tempTag = Integer.parseInt(tv_temp.getTag().toString())+1;
                                            v_color_seleccionado.setBackgroundColor(tv_temp.getCurrentTextColor());
                                            Log.i(TAG, msg+"newViewonTouch tempTag:"+tempTag);

                                            // The text size bar and its label are set from this
                                            // tag's stored size.
                                            int progressTemp = arrayTextSize[Integer.parseInt(tv_temp.getTag().toString())];
                                            tv_sb_text_size.setText(""+progressTemp);
                                            sbSize.setProgress(progressTemp);
                                            // The underline marks the selected text field; the
                                            // next touch on any field removes it.
                                            tv_temp.setPaintFlags(tv_temp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                            return true;
                                        }
                                        else {
                                            return false;
                                        }
                                    }
                                });
                            }

                            // Tag counters advance only for placed fields, so cantidadCampos ends
                            // equal to the number of tags handed out.
                            conteoCampos0 = conteoCampos0+1;
                            conteoCampos = conteoCampos0;
                            cantidadCampos = conteoCampos;

                            // Each loop pass installs an identical listener on the card, replacing
                            // the previous one, so only one is active. The card is the only drop
                            // target, and positions are in its coordinates.
                            ll_tarjeta.setOnDragListener(new View.OnDragListener() {
                                float positionX;
                                float positionY;

                                public boolean onDrag(View v, DragEvent event) {
                                    // The local state is the view passed to startDrag in a touch
                                    // handler.
                                    final View draggedView = (View) event.getLocalState();
                                    switch (event.getAction()) {
                                        case DragEvent.ACTION_DRAG_STARTED:
                                            break;
                                        case DragEvent.ACTION_DRAG_ENTERED:
                                            break;
                                        case DragEvent.ACTION_DRAG_EXITED:
                                            draggedView.setBackgroundColor(Color.TRANSPARENT);
                                            break;
                                        case DragEvent.ACTION_DROP: {
                                            // Make View visible again
                                            draggedView.setVisibility(View.VISIBLE);
                                            // Place at new coordinates.
                                            draggedView.setX(positionX - draggedView.getWidth() / 2);
                                            draggedView.setY(positionY - draggedView.getHeight() / 2);
                                            // The view's tag is the index into the position
                                            // arrays.
                                            int indexCoor = Integer.parseInt(draggedView.getTag().toString());
                                            arrayX[indexCoor] = positionX - draggedView.getWidth() / 2;
                                            arrayY[indexCoor] =  positionY - draggedView.getHeight() / 2;
                                            break;


                                        }
                                        case DragEvent.ACTION_DRAG_LOCATION: {
                                            Log.d(TAG,"FIELD ACTION_DRAG_LOCATION");
                                            // store new position
                                            positionX = event.getX();
                                            positionY = event.getY();
                                            break;
                                        }
                                        case DragEvent.ACTION_DRAG_ENDED: {
                                            // Make View visible again
                                            if (!event.getResult()) {
                                                draggedView.post(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        draggedView.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                                draggedView.setBackgroundColor(Color.TRANSPARENT);
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }

                                    // Returning true for every event, including
                                    // ACTION_DRAG_STARTED, keeps the card receiving the location
                                    // and drop events of the drag.
                                    return true;
                                }
                            });
                        }
                    }else{
                        break;
                    }
                }catch(Exception ex){
                    ex.printStackTrace(); break;
                }
            }





            // New fields are placed only when the selection contains something the profile lacks.
            if(camposAAnadir!=null){
                responseDatos = miBD.getAllDataByValue("datos", camposAAnadir, "id", "1");
                if (responseDatos!=null){
                    idCampos = camposAAnadir.split(",");
                    // new fields are appended after the ones already stored in the profile
                    for (int i = conteoCampos0; i < idCampos.length+conteoCampos0; i++) {
                        // Tags continue from the placed count. For example, with 3 fields placed
                        // and two new ids, i runs 3 and 4, reading idCampos and the data row at 0
                        // and 1.
                        String campoId = idCampos[i-conteoCampos0];
                        arrayIdCampos[i] = idCampos[i-conteoCampos0];

                        // These tags must also fall within cantidadCampos, or the save loop would
                        // never read them back.
                        tagId[i]=i;
                        conteoCampos = i+1;
                        cantidadCampos = conteoCampos;

                        if (campoId.contains("imagen")){

                            // Tool panels are switched for each added field, so the type of the
                            // last field added decides which panel shows first.
                            ll_tools_size.setVisibility(View.GONE);
                            ll_tools_color.setVisibility(View.INVISIBLE);
                            ll_tools_size_image.setVisibility(View.VISIBLE);

                            ImageView newIv = new ImageView(this);
                            // New images use the default side. arrayImageSize already holds that
                            // default at this tag, so no array update is needed.
                            newIv.setLayoutParams(new LinearLayout.LayoutParams(imageSizeInitial, imageSizeInitial));
                            // Indexed by offset, because this datos query returned only the new
                            // columns, in camposAAnadir order.
                            newIv.setImageBitmap(BitmapFactory.decodeFile(responseDatos.get(0)[i-conteoCampos0]));
                            newIv.setTag(i);
                            ll_tarjeta.addView(newIv);
                            newIv.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View view, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        try{
                                            if(vSelected!=null){
                                                TextView tv_temp = (TextView) vSelected;
                                                tv_temp.setPaintFlags( tv_temp.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                                        view.startDrag(null, shadowBuilder, view, 0);
                                        view.setVisibility(View.INVISIBLE);
                                        ll_tools_size.setVisibility(View.GONE);
                                        ll_tools_color.setVisibility(View.INVISIBLE);
                                        ll_tools_size_image.setVisibility(View.VISIBLE);
                                        vSelected = view;
                                        ImageView iv_temp = (ImageView) view;
                                        tv_campos_nombre.setText("Editando: Imagen");
                                        int progressTemp = arrayImageSize[Integer.parseInt(iv_temp.getTag().toString())];
                                        tv_sb_text_size_image.setText(""+progressTemp);
                                        sbSize_image.setProgress(progressTemp);
                                        return true;
                                    }
                                    else {
                                        return false;
                                    }
                                }
                            });
                        } else{
                            ll_tools_size.setVisibility(View.VISIBLE);
                            ll_tools_color.setVisibility(View.VISIBLE);
                            ll_tools_size_image.setVisibility(View.GONE);

                            TextView newView = new TextView(this);
                            newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            String str = "";
                            if(campoId.contains("facebook")){str = "Face: ";}else if(campoId.contains("instagram")){str = "Inst: ";}else if(campoId.contains("twitter")){str = "Twit: ";}else if(campoId.contains("skype")){str = "Skype: ";}else if(campoId.contains("sitioweb")){str = "Web: ";}
                            newView.setText(str+responseDatos.get(0)[i-conteoCampos0]);
                            // New text fields start at the default size and color. arrayTextSize
                            // already holds textSizeInitial at this tag.
                            newView.setTextSize(textSizeInitial);
                            newView.setHint(getResources().getIdentifier("txt_"+campoId,"string", getPackageName()));
                            newView.setTag(i);
                            newView.setTextColor(getResources().getColor(R.color.txt_color_white_bkg));
                            // No position is set, so new fields start at the card's top-left until
                            // dragged.
                            ll_tarjeta.addView(newView,0);
                            newView.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View view, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        try{
                                            if(vSelected!=null){
                                                TextView tv_temp = (TextView) vSelected;
                                                tv_temp.setPaintFlags( tv_temp.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                                        view.startDrag(null, shadowBuilder, view, 0);
                                        view.setVisibility(View.INVISIBLE);
                                        ll_tools_size.setVisibility(View.VISIBLE);
                                        ll_tools_color.setVisibility(View.VISIBLE);
                                        ll_tools_size_image.setVisibility(View.GONE);
                                        vSelected = view;
                                        TextView tv_temp = (TextView) view;
                                        tv_campos_nombre.setText("Editando: "+tv_temp.getHint());

                                        v_color_seleccionado.setBackgroundColor(tv_temp.getCurrentTextColor());
                                        int progressTemp = arrayTextSize[Integer.parseInt(tv_temp.getTag().toString())];
                                        tv_sb_text_size.setText(""+progressTemp);
                                        sbSize.setProgress(progressTemp);
                                        tv_temp.setPaintFlags(tv_temp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                        return true;
                                    }
                                    else {
                                        return false;
                                    }
                                }
                            });

                        }
                        // The same drop handling as above, reinstalled for each added field.
                        ll_tarjeta.setOnDragListener(new View.OnDragListener() {
                            float positionX;
                            float positionY;

                            public boolean onDrag(View v, DragEvent event) {
                                final View draggedView = (View) event.getLocalState();
                                switch (event.getAction()) {
                                    case DragEvent.ACTION_DRAG_STARTED:
                                        break;
                                    case DragEvent.ACTION_DRAG_ENTERED:
                                        break;
                                    case DragEvent.ACTION_DRAG_EXITED:
                                        draggedView.setBackgroundColor(Color.TRANSPARENT);
                                        break;
                                    case DragEvent.ACTION_DROP: {
                                        // Make View visible again
                                        draggedView.setVisibility(View.VISIBLE);
                                        // Place at new coordinates.
                                        draggedView.setX(positionX - draggedView.getWidth() / 2);
                                        draggedView.setY(positionY - draggedView.getHeight() / 2);
                                        int indexCoor = Integer.parseInt(draggedView.getTag().toString());
                                        arrayX[indexCoor] = positionX - draggedView.getWidth() / 2;
                                        arrayY[indexCoor] =  positionY - draggedView.getHeight() / 2;
                                        break;


                                    }
                                    case DragEvent.ACTION_DRAG_LOCATION: {
                                        Log.d(TAG,"FIELD ACTION_DRAG_LOCATION");
                                        // store new position
                                        positionX = event.getX();
                                        positionY = event.getY();
                                        break;
                                    }
                                    case DragEvent.ACTION_DRAG_ENDED: {
                                        // Make View visible again
                                        if (!event.getResult()) {
                                            draggedView.post(new Runnable() {
                                                @Override
                                                public void run() {

                                                    draggedView.setVisibility(View.VISIBLE);
                                                }
                                            });
                                            draggedView.setBackgroundColor(Color.TRANSPARENT);
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }

                                return true;
                            }
                        });
                    }
                }
            }

        }
        // The database handle opened at the start is closed on both paths, including when the
        // profile table is empty.
        miBD.closeDB();
    }

    /**
     * Places every selected field for a new card. It reads the field values for row id "1" of
     * datos and creates a view per field with the default size and color. Tags run 0 to n-1, in
     * the same order as stringCampos. No positions are set, so every field starts at the card's
     * top-left.
     */
    public void cargarInfoCampos(){
        SQLiteDatabase bdd = this.openOrCreateDatabase("myidappdb",MODE_PRIVATE, null);
        miBD = new BaseDeDatos(bdd);
        // The datos table has one column per contact value, up to four slots per kind. Its column
        // names are the field ids used throughout the editor.
        miBD.setTable("create table if not exists datos (id varchar(10) not null,nombre1 varchar(50),nombre2 varchar(50),nombre3 varchar(50),nombre4 varchar(50),email1 varchar(40),email2 varchar(40),email3 varchar(40),email4 varchar(40),celular1 varchar(20),celular2 varchar(20),celular3 varchar(20),celular4 varchar(20),telefono1 varchar(20),telefono2 varchar(20),telefono3 varchar(20),telefono4 varchar(20),direccion1 varchar(40),direccion2 varchar(40),direccion3 varchar(40),direccion4 varchar(40),ciudad1 varchar(20),ciudad2 varchar(20),ciudad3 varchar(20),ciudad4 varchar(20),pais1 varchar(20),pais2 varchar(20),pais3 varchar(20),pais4 varchar(20),cargo1 varchar(30),cargo2 varchar(30),cargo3 varchar(30),cargo4 varchar(30),empresa1 varchar(50),empresa2 varchar(50),empresa3 varchar(50),empresa4 varchar(50),sitioweb1 varchar(50),sitioweb2 varchar(50),sitioweb3 varchar(50),sitioweb4 varchar(50),facebook1 varchar(50),facebook2 varchar(50),facebook3 varchar(50),facebook4 varchar(50),instagram1 varchar(30),instagram2 varchar(30),instagram3 varchar(30),instagram4 varchar(30),skype1 varchar(50),skype2 varchar(50),skype3 varchar(50),skype4 varchar(50),imagen1 varchar(50),imagen2 varchar(50),imagen3 varchar(50),imagen4 varchar(50),foto1 varchar(50),foto2 varchar(50),foto3 varchar(50),foto4 varchar(50),audio1 varchar(60),audio2 varchar(60));");
        if(miBD.getNumOfRecords("datos")>0){
            // The selected field ids are used directly as the column list, so entry i of the row
            // is the value for idCampos[i].
            List<String[]> responseDatos = miBD.getAllDataByValue("datos", stringCampos, "id", "1");
            if (responseDatos!=null){
                idCampos = stringCampos.split(",");
                tagId = new Object[20];
                // Tags equal loop positions here, so tagId, arrayIdCampos and the per-tag size
                // arrays all share index i.
                for (int i = 0; i < idCampos.length; i++) {
                    String campoId = idCampos[i];
                    arrayIdCampos[i] = idCampos[i];
                    tagId[i]=i;
                    conteoCampos = i+1;
                    cantidadCampos = conteoCampos;

                    // Image fields start as squares of imageSizeInitial pixels, with the bitmap
                    // decoded from the stored file path.
                    if (campoId.contains("imagen")){
                        ll_tools_size.setVisibility(View.GONE);
                        ll_tools_color.setVisibility(View.INVISIBLE);
                        ll_tools_size_image.setVisibility(View.VISIBLE);

                        ImageView newIv = new ImageView(this);
                        newIv.setLayoutParams(new LinearLayout.LayoutParams(imageSizeInitial, imageSizeInitial));
                        newIv.setImageBitmap(BitmapFactory.decodeFile(responseDatos.get(0)[i]));
                        newIv.setTag(i);
                        ll_tarjeta.addView(newIv);
                        newIv.setOnTouchListener(new View.OnTouchListener() {
                            public boolean onTouch(View view, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    try{
                                        if(vSelected!=null){
                                            TextView tv_temp = (TextView) vSelected;
                                            tv_temp.setPaintFlags( tv_temp.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

                                    view.startDrag(null, shadowBuilder, view, 0);
                                    view.setVisibility(View.INVISIBLE);
                                    ll_tools_size.setVisibility(View.GONE);
                                    ll_tools_color.setVisibility(View.INVISIBLE);
                                    ll_tools_size_image.setVisibility(View.VISIBLE);
                                    vSelected = view;
                                    ImageView iv_temp = (ImageView) view;
                                    tv_campos_nombre.setText("Editando: Imagen");
                                    int progressTemp = arrayImageSize[Integer.parseInt(iv_temp.getTag().toString())];
                                    tv_sb_text_size_image.setText(""+progressTemp);
                                    sbSize_image.setProgress(progressTemp);
                                    return true;
                                }
                                else {
                                    return false;
                                }
                            }
                        });
                    } else{
                        ll_tools_size.setVisibility(View.VISIBLE);
                        ll_tools_color.setVisibility(View.VISIBLE);
                        ll_tools_size_image.setVisibility(View.GONE);

                        TextView newView = new TextView(this);
                        newView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        String str = "";
                        if(campoId.contains("facebook")){str = "Face: ";}else if(campoId.contains("instagram")){str = "Inst: ";}else if(campoId.contains("twitter")){str = "Twit: ";}else if(campoId.contains("skype")){str = "Skype: ";}else if(campoId.contains("sitioweb")){str = "Web: ";}
                        // The text is the optional label prefix followed by the stored value.
                        newView.setText(str+responseDatos.get(0)[i]);
                        newView.setTextSize(textSizeInitial);
                        newView.setHint(getResources().getIdentifier("txt_"+campoId,"string", getPackageName()));
                        newView.setTag(i);
                        newView.setTextColor(getResources().getColor(R.color.txt_color_white_bkg));
                        // Text views go to index 0, and images are added on top.
                        ll_tarjeta.addView(newView,0);
                        newView.setOnTouchListener(new View.OnTouchListener() {
                            public boolean onTouch(View view, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    try{
                                        if(vSelected!=null){
                                            TextView tv_temp = (TextView) vSelected;
                                            tv_temp.setPaintFlags( tv_temp.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                                    view.startDrag(null, shadowBuilder, view, 0);
                                    view.setVisibility(View.INVISIBLE);
                                    ll_tools_size.setVisibility(View.VISIBLE);
                                    ll_tools_color.setVisibility(View.VISIBLE);
                                    ll_tools_size_image.setVisibility(View.GONE);
                                    vSelected = view;
                                    TextView tv_temp = (TextView) view;
                                    tv_campos_nombre.setText("Editando: "+tv_temp.getHint());

                                    v_color_seleccionado.setBackgroundColor(tv_temp.getCurrentTextColor());
                                    int progressTemp = arrayTextSize[Integer.parseInt(tv_temp.getTag().toString())];
                                    tv_sb_text_size.setText(""+progressTemp);
                                    sbSize.setProgress(progressTemp);
                                    tv_temp.setPaintFlags(tv_temp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    return true;
                                }
                                else {
                                    return false;
                                }
                            }
                        });
                    }
                    // One drop listener serves every field. It is reinstalled each pass and
                    // behaves like the one in cargarTarjeta.
                    ll_tarjeta.setOnDragListener(new View.OnDragListener() {
                        float positionX;
                        float positionY;

                        public boolean onDrag(View v, DragEvent event) {
                            final View draggedView = (View) event.getLocalState();
                            switch (event.getAction()) {
                                case DragEvent.ACTION_DRAG_STARTED:
                                    break;
                                case DragEvent.ACTION_DRAG_ENTERED:
                                    break;
                                case DragEvent.ACTION_DRAG_EXITED:
                                    draggedView.setBackgroundColor(Color.TRANSPARENT);
                                    break;
                                case DragEvent.ACTION_DROP: {
                                    // Make View visible again
                                    draggedView.setVisibility(View.VISIBLE);
                                    // Place at new coordinates.
                                    draggedView.setX(positionX - draggedView.getWidth() / 2);
                                    draggedView.setY(positionY - draggedView.getHeight() / 2);
                                    int indexCoor = Integer.parseInt(draggedView.getTag().toString());
                                    arrayX[indexCoor] = positionX - draggedView.getWidth() / 2;
                                    arrayY[indexCoor] =  positionY - draggedView.getHeight() / 2;
                                    break;


                                }
                                case DragEvent.ACTION_DRAG_LOCATION: {
                                    Log.d(TAG,"FIELD ACTION_DRAG_LOCATION");
                                    // store new position
                                    positionX = event.getX();
                                    positionY = event.getY();
                                    break;
                                }
                                case DragEvent.ACTION_DRAG_ENDED: {
                                    // Make View visible again
                                    if (!event.getResult()) {
                                        draggedView.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                draggedView.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        draggedView.setBackgroundColor(Color.TRANSPARENT);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            return true;
                        }
                    });

                }
            }else{
                // A null result leaves the card empty and cantidadCampos at 0.
                Log.i(TAG,msg+"cargarInfoCampos error gettingcampos from DB ");
            }
        }else{
            // With no stored datos rows, nothing is placed and the next button saves an empty
            // list.
            Log.i(TAG,msg+"cargarInfoCampos sin Datos grabados ");
        }
        // The database handle is closed whether or not any rows were found.
        miBD.closeDB();
    }

    /**
     * Dispatches the screen's buttons by view id: back, next (save layout and continue), change
     * color of the selected text, and delete the selected field.
     */
    public void clickEvent(View v){
        switch(v.getId()){
            case R.id.btn_anterior:
                finish();
                break;
            case R.id.btn_siguiente:
                // The card's current size is the divisor that turns pixel positions into the
                // fractions cargarTarjeta multiplies back by width and height.
                int widthTemp = ll_tarjeta.getWidth();
                int heightTemp = ll_tarjeta.getHeight();
                View v_temp;
                listCampos.clear();
                // Every tag handed out is visited. A tag whose view was deleted finds no view,
                // fails both instanceof checks, and is skipped, so the saved list holds only
                // fields still on the card.
                for (int i = 0; i < cantidadCampos; i++){
                    Log.i(TAG, msg + "arrayIdCampos:"+arrayIdCampos[i]);
                    // tagId[i] is the Integer i, and findViewWithTag matches it by equals against
                    // the Integer tags set when the views were created.
                    v_temp = ll_tarjeta.findViewWithTag(tagId[i]);
                    if (v_temp instanceof ImageView){
                        ImageView tempImageView = (ImageView) v_temp;
                        if (tempImageView!=null){
                            Log.i(TAG, msg+" es imagen");
                            Campo campoTemp = new Campo();
                            campoTemp.campoTextSize = ""+arrayImageSize[Integer.parseInt(tagId[i].toString())];
                            // Images store the marker "w" in place of a color, and their size
                            // comes from arrayImageSize.
                            campoTemp.campoColor = "w";
                            // positions are saved relative to the card size
                            float xTemp = tempImageView.getX()/widthTemp;
                            // For example, an image at x 270 on a 1080-wide card saves 0.25.
                            float yTemp = tempImageView.getY()/heightTemp;
                            campoTemp.campoX = ""+xTemp;
                            campoTemp.campoY = ""+yTemp;
                            campoTemp.campoId = arrayIdCampos[i];
                            listCampos.add(campoTemp);
                        }
                    }
                    else if (v_temp instanceof TextView){
                        TextView tempTextView = (TextView) v_temp;
                        if (tempTextView!=null){
                            Log.i(TAG, msg+" es text");
                            Campo campoTemp = new Campo();
                            campoTemp.campoTextSize = ""+arrayTextSize[Integer.parseInt(tagId[i].toString())];
                            // The color is saved as the decimal form of the current text color
                            // int, the same form cargarTarjeta parses with Integer.parseInt.
                            campoTemp.campoColor = tempTextView.getCurrentTextColor()+"";
                            float xTemp = tempTextView.getX()/widthTemp;
                            float yTemp = tempTextView.getY()/heightTemp;
                            campoTemp.campoX = ""+xTemp;
                            campoTemp.campoY = ""+yTemp;
                            // arrayIdCampos shares the tag index, so each Campo keeps the id of
                            // the field its view was built for.
                            campoTemp.campoId = arrayIdCampos[i];
                            listCampos.add(campoTemp);
                        }
                    }
                }
                // Clears the first-visit flag so the explanatory dialog in onCreate stops
                // appearing.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("usuarioabreporprimeravez",false);
                editor.commit();
                Intent intent = new Intent(ctx,ActivityMiTarjetaPasoD.class);
                intent.putExtra("camposseleccionados", stringCampos);
                intent.putExtra("patronseleccionado", idPatron);
                intent.putExtra("iddelatarjeta", idTarjeta);
                intent.putExtra("iddelnombredelperfil", idPerfilNombre);
                // The list of Campo objects travels as a single extra. The other extras carry this
                // screen's inputs on to the next step.
                intent.putExtra("propiedadesdecampos", listCampos);
                intent.putExtra("eselperfilpredeterminado",predeterminado);
                intent.putExtra("modoedicionactivado",modoEdicion);
                intent.putExtra("pathdelaudio",audioPath);
                startActivity(intent);
                break;
            case R.id.btn_cambiar_color:
                if(vSelected!=null){
                    // Only text fields can be recolored; the cast assumes the selection is a text
                    // view. The picker opens on the field's current color.
                    final TextView tvModificada = (TextView) ll_tarjeta.findViewWithTag(vSelected.getTag());
                    AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, tvModificada.getCurrentTextColor(), new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            // The chosen color is applied to the text and the swatch. clickEvent
                            // later reads it back through getCurrentTextColor when saving.
                            tvModificada.setTextColor(color);
                            v_color_seleccionado.setBackgroundColor(color);
                        }

                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {

                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.btn_delete:
                if(vSelected!=null){
                    // The view is resolved before the dialog opens, so the confirmation removes
                    // the field that was selected when the button was pressed.
                    final View vModificada = ll_tarjeta.findViewWithTag(vSelected.getTag());
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle(act.getResources().getString(R.string.dialog_titulo_editar_diseno_eliminar_campo));
                    builder.setMessage(act.getResources().getString(R.string.dialog_msj_editar_diseno_eliminar_campo));
                    builder.setPositiveButton(act.getResources().getString(R.string.dialog_si), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                            // Removing the view leaves its tag slot in place; the save loop then
                            // skips it. Clearing vSelected makes the tools ignore the deleted
                            // field.
                            ll_tarjeta.removeView(vModificada);
                            vSelected = null;
                        }
                    });
                    builder.setNegativeButton(act.getResources().getString(R.string.dialog_no), new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }
}
