/*
 * Design step, where the user picks the card's background color and whether a bottom bar is drawn
 * on it, then hands both to ActivityMiTarjetaPersonalizarDiseno. The state is held in idPatron
 * (the color) and propiedadesBarras (the bar description, empty when there is no bar). sinPatron
 * and conPatron keep that string, the card's child views and the two radio buttons in step with
 * each other. Initial values come from Intent extras. On recreation, the values written by
 * onSaveInstanceState are applied afterwards and override them. The color wheel is hidden at start
 * and appears when btn_cambiar_color is pressed. Each wheel change is written straight to the card
 * background and idPatron.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.torronex.myidapp.Controllers.BaseDeDatos;
import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.Utils;

public class ActivityMiTarjetaSeleccionarDiseno extends Activity implements ColorPicker.OnColorChangedListener{

	private ColorPicker picker;
	private View v_color_seleccionado;
	private RelativeLayout ll_tarjeta;
	private RadioButton radio_patron_1;
	private RadioButton radio_patron_2;
	private LinearLayout ll_color_module,ll_btn_color;
	private BaseDeDatos miBD;
	private Context ctx;
	private int idPatron=0,idPerfilNombre=0;
	/**
	 * predeterminado is kept as a String here, defaulting to "no", and is forwarded as a String.
	 */
	private String stringCampos,audioPath="",predeterminado="no",nombrePerfil="",propiedadesBarras;
	private boolean modoEdicion;
	private String TAG="myid-app";
	private String msg="myidapp.selectFondo ";
	private String idTarjeta="0";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seleccionar_diseno);
		ctx=this;
		
		ll_tarjeta=(RelativeLayout) findViewById(R.id.ll_tarjeta_fondo);
		v_color_seleccionado=findViewById(R.id.v_color_seleccionado);
		ll_color_module=(LinearLayout) findViewById(R.id.ll_color_module);
		ll_btn_color=(LinearLayout) findViewById(R.id.ll_btn_color);
		radio_patron_1=(RadioButton) findViewById(R.id.radio_patron_1);
		radio_patron_2=(RadioButton) findViewById(R.id.radio_patron_2);
		
		picker = (ColorPicker) findViewById(R.id.colorPicker);
	    SVBar svBar = (SVBar) findViewById(R.id.svbar);
	    // Attaching the SVBar lets saturation and value adjustments feed into the picker's color.
	    picker.addSVBar(svBar);
		picker.getColor();
        picker.setOnColorChangedListener(this); 
        picker.setShowOldCenterColor(false);
        // The wheel module starts hidden behind the change-color button; btn_cambiar_color swaps
        // the two.
        ll_color_module.setVisibility(View.GONE);
        ll_btn_color.setVisibility(View.VISIBLE);
		
        Bundle extras = getIntent().getExtras();
    	if (extras != null) {
    		modoEdicion=extras.getBoolean("modoedicionactivado", false);
    		
    		idPerfilNombre=extras.getInt("iddelnombredelperfil", 0);
    		predeterminado=extras.getString("eselperfilpredeterminado", "no");
    		
    		idTarjeta=extras.getString("iddelatarjeta","0");
    		
    		this.stringCampos=extras.getString("camposseleccionados");
    		
    		this.propiedadesBarras=extras.getString("propiedadesdelasbarras");
    		
    		if(modoEdicion){//En caso de edicion llega el color y si tenia el marco
    			idPatron=extras.getInt("patronseleccionado", 0);//color de la tarjeta!
        		ll_tarjeta.setBackgroundColor(idPatron);
        		//Pregunto si tenia marco
        		if(Utils.notNull(this.propiedadesBarras)){
        			// Redraws the bar with the fixed bar color used throughout this class. This
        			// also rewrites propiedadesBarras to the "1/150/color" form.
        			conPatron(-1077952615);
        		}else{
        			sinPatron();
        		}
        		//Le pongo del lado un color si tenia 0 el idPatron
    			if(idPatron==0){
    				// The card has already been given the stored 0, so only idPatron and the
    				// picker fall back to yellow.
    				idPatron=Color.YELLOW;
    			}
        		
        	}else{
        		// A new card starts yellow with no bar.
        		idPatron=Color.YELLOW;
        		sinPatron();
        	}
    		//Ambos ponen esto
			picker.setColor(idPatron);
    	}
    	// Runs after the extras block, so saved values win on recreation, including a user color
    	// change made after launch.
    	if(savedInstanceState != null) { 
    		modoEdicion=savedInstanceState.getBoolean("modoedicionactivado");
    		idPerfilNombre=savedInstanceState.getInt("iddelnombredelperfil", 0);
    		predeterminado=savedInstanceState.getString("eselperfilpredeterminado", "no");
    		stringCampos=savedInstanceState.getString("camposseleccionados");
    		idPatron=savedInstanceState.getInt("patronseleccionado");//color de la tarjeta
    		idTarjeta=savedInstanceState.getString("iddelatarjeta","0");
    		propiedadesBarras=savedInstanceState.getString("propiedadesdelasbarras");
    		if(Utils.notNull(propiedadesBarras)){
    			conPatron(-1077952615);
    		}else{
    			sinPatron();
    		}
    		
    		// The background is re-applied after conPatron/sinPatron; those calls only change
    		// child views, not the card's own background.
    		ll_tarjeta.setBackgroundColor(idPatron);
			picker.setColor(idPatron);
		}
        	
	}
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	// Saves exactly the keys read back in onCreate, so a rotation keeps the color and the bar
    	// choice.
    	savedInstanceState.putBoolean("modoedicionactivado", modoEdicion);
    	savedInstanceState.putInt("iddelnombredelperfil", idPerfilNombre);
    	savedInstanceState.putString("eselperfilpredeterminado", predeterminado);
    	savedInstanceState.putString("camposseleccionados", stringCampos);
    	savedInstanceState.putInt("patronseleccionado", idPatron);
    	savedInstanceState.putString("iddelatarjeta", idTarjeta);
    	savedInstanceState.putString("propiedadesdelasbarras", propiedadesBarras);
    	super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		  super.onRestoreInstanceState(savedInstanceState);
		
		}
	

	public void clickEvent(View v){
		Intent i;
		switch(v.getId()){
			case R.id.btn_siguiente:
				
				// Forwards the chosen color and bar description together with the unchanged values
				// from the previous step.
				i = new Intent(ctx, ActivityMiTarjetaPersonalizarDiseno.class);
				i.putExtra("camposseleccionados", stringCampos);
				i.putExtra("patronseleccionado", idPatron);
				i.putExtra("modoedicionactivado", modoEdicion);
				i.putExtra("iddelnombredelperfil", idPerfilNombre);
				i.putExtra("iddelatarjeta", idTarjeta);
				i.putExtra("eselperfilpredeterminado", predeterminado);
				i.putExtra("propiedadesdelasbarras", this.propiedadesBarras);
				startActivity(i);
				
				break;
			case R.id.btn_anterior:
				finish();
				
				break;
			case R.id.btn_cambiar_color:
				// Reveals the wheel and hides the button that opened it.
				ll_color_module.setVisibility(View.VISIBLE);
				ll_btn_color.setVisibility(View.GONE);
				
				break;
			case R.id.btn_reset:
				// Reset sets white on the field, the swatch and the picker.
				idPatron=Color.WHITE;
				v_color_seleccionado.setBackgroundColor(idPatron);
				picker.setColor(idPatron);
				break;
			case R.id.radio_patron_1:
				sinPatron();
				
				break;
			case R.id.radio_patron_2:
				conPatron(-1077952615);
				
				break;
		}
		
	}
	
	/**
	 * Removes the bar view, checks the first radio button and clears the bar description to an
	 * empty string.
	 */
	public void sinPatron(){
		ll_tarjeta.removeAllViews();
		radio_patron_1.setChecked(true);
		radio_patron_2.setChecked(false);
		this.propiedadesBarras="";
	}
	
	public void conPatron(int colorBarra){
		// Clears any earlier bar, so repeated calls never stack bars.
		ll_tarjeta.removeAllViews();
		View newBarra= new View(this);
		newBarra.setBackgroundColor(colorBarra);
		// Full width, pinned to the bottom of the card by the rule below.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150);//150 es el alto de la barra
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		newBarra.setLayoutParams(lp);
		ll_tarjeta.addView(newBarra);
		
		radio_patron_2.setChecked(true);
		radio_patron_1.setChecked(false);
		
		// For example, colorBarra=-16777216 gives "1/150/-16777216": marker, bar height, bar
		// color.
		this.propiedadesBarras="1/150/"+colorBarra;//1 para el caso que haya algo, !="" con indicar el 1
	}

	@Override
	public void onColorChanged(int color) {
		// Each wheel change updates the card preview and the stored color.
		ll_tarjeta.setBackgroundColor(color);
		idPatron=color;
	}
	
	
}
