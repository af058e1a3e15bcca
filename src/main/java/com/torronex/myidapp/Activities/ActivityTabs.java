/*
 * Builds the home tab bar by inflating one tabs_bg view per entry of three parallel arrays, each
 * with its icon, title and click listener. A click, and the first creation of the screen, both go
 * through abrirPestana, which marks that tab selected and starts its activity. The application
 * context is stored in StaticData before anything else runs.
 */
package com.torronex.myidapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torronex.myidapp.R;
import com.torronex.myidapp.Utilities.StaticData;

/**
 * Inicio de la aplicación: la barra de pestañas Mi tarjeta, Directorio y Menú. Cada pestaña abre
 * su actividad; al iniciar se abre la primera.
 */
public class ActivityTabs extends Activity {

	private static final int[] TITULOS = {R.string.title_section1, R.string.title_section2, R.string.title_section3};
	private static final int[] ICONOS = {R.drawable.tab_mistarjetas_selector, R.drawable.tab_directorio_selector, R.drawable.tab_extra_selector};
	private static final Class<?>[] ACTIVIDADES = {ActivityMiTarjeta.class, ActivityMiDirectorio.class, ActivityMenu.class};

	private LinearLayout tabsLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		StaticData.init(this);
		tabsLayout = (LinearLayout) findViewById(R.id.tabsLayout);
		LayoutInflater inflater = LayoutInflater.from(this);
		// TITULOS, ICONOS and ACTIVIDADES are read at the same index, so all three must keep the
		// same length and order.
		for (int i = 0; i < TITULOS.length; i++) {
			// Inflating with the parent but attachToRoot false applies the bar's layout parameters
			// without attaching the view, and addView below adds it once.
			View tab = inflater.inflate(R.layout.tabs_bg, tabsLayout, false);
			((ImageView) tab.findViewById(R.id.imagetab)).setImageResource(ICONOS[i]);
			((TextView) tab.findViewById(R.id.tabtext)).setText(TITULOS[i]);
			final int posicion = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abrirPestana(posicion);
				}
			});
			tabsLayout.addView(tab);
		}
		// The first tab opens only on a fresh start. After a recreation the saved state is not
		// null, so the tab activity is not started again.
		if (savedInstanceState == null)
			abrirPestana(0);
	}

	/**
	 * Descripción: marca la pestaña como seleccionada y abre su actividad
	 * @param posicion índice de la pestaña
	 * */
	private void abrirPestana(int posicion) {
		// setSelected drives the selector drawables, so only the chosen tab shows as active.
		for (int i = 0; i < tabsLayout.getChildCount(); i++)
			tabsLayout.getChildAt(i).setSelected(i == posicion);
		startActivity(new Intent(this, ACTIVIDADES[posicion]));
	}
}
