/*
 * Singleton full-screen overlay that offers two phone numbers under a heading. getInstance builds
 * the views once. showMessage logs an analytics event, fills in the text and listeners, lays out
 * the box and attaches the shared instance to the main container. close detaches it. Checking
 * either number opens the dialer with it and closes the panel, and setNull drops the instance so
 * the next getInstance builds a new one.
 */
package br.com.lannovik.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import br.com.sylalix.R;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class PnlMensagemTelefone extends PnlAbstractTela {

	private int textColor = Color.BLACK;	
	/**
	 * Set to true only after showMessage has added the panel, and back to false at the start of
	 * close.
	 */
	boolean showing = false;
	
	public FontFitTextView txtTexto;	
	RelativeLayout quadrado;		
	public FontFitTextView botaoCancelar;
	public CompoundButton checkBox1;
	public CompoundButton checkBox2;
	protected static PnlMensagemTelefone instance;
	
	
	public boolean isShowing() {
		return showing;
	}
	
	public void setShowing(boolean showing) {
		this.showing = showing;
	}
	
	/**
	 * The colour is stored and also applied to txtTexto at once, so the constructor must already
	 * have created the view.
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;		
		
		this.txtTexto.setTextColor(textColor);
	
	}
		
	public int getTextColor() {
		return this.textColor;
	}
	
	public void setNull() {
		instance = null;
	}
	
	/**
	 * Hides the soft keyboard for this panel's window and then removes the shared instance from
	 * the main container; any exception is printed and not passed on.
	 */
	public void close() {				
		try {
			showing = false;			
		    InputMethodManager imm = (InputMethodManager) ApplicationContext.getInstance().getActivityPrincipal().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(getWindowToken(), 0);
		
		   ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The category is sent as the event action and, with the logged-in client's id or an empty
	 * string appended, as the label.
	 */
	public PnlMensagemTelefone showMessage(String categoria, final String telefone1, final String telefone2) {
		try {
			
			String id = "";
			if (ApplicationContext.getInstance().getClienteLogado() != null) {
				id = ApplicationContext.getInstance().getClienteLogado().getId() + "";
			}
			EasyTracker.getInstance(ApplicationContext.getInstance().getActivityPrincipal())
			.send(MapBuilder.createEvent("&ec",      // Event category (required)
					categoria,  // Event action (required)
					categoria + " : " + id, // Event label
					1l)        // Event value
					.build());
			
			txtTexto.setText(categoria);
			checkBox1.setText(telefone1);
			checkBox2.setText(telefone2);
			
			// Listeners are replaced on every call, so each one dials the number passed to the
			// latest showMessage.
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Uri uri = Uri.parse("tel:" + telefone1);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					ApplicationContext.getInstance().getActivityPrincipal().startActivity(it);
					checkBox1.setChecked(false);
					close();
				}
			});
			
			checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Uri uri = Uri.parse("tel:" + telefone2);
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					ApplicationContext.getInstance().getActivityPrincipal().startActivity(it);
					checkBox2.setChecked(false);
					close();
				}
			});						
			
			// These layout params replace the constructor's defaults for the box and heading,
			// giving room for the two number options and the cancel button.
			quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440,340,20,170));
			
			txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420,60,30,175));
			
			checkBox1.setLayoutParams(LayoutUtils.getRelativeLayout(307,50,20,235));
			
			checkBox2.setLayoutParams(LayoutUtils.getRelativeLayout(307,50,20,295));
			
			botaoCancelar.setLayoutParams(LayoutUtils.getRelativeLayout(280,70,100,420));
			
			// Removing any earlier attachment first stops addView from being called on a view that
			// already has a parent, which Android rejects with an exception.
			close();
						
			ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
			
			showing = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return instance;
	}
		

	/**
	 * The constructor is private, so the panel is created only through getInstance. The empty
	 * click listener consumes taps on the dimmed backdrop so they do not reach the views beneath.
	 */
	private PnlMensagemTelefone() {
		
		super();
		setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {//CLIQUE VAZIO PARA NÃO RECONHECER O BACKGROUND							
			}
		});		
		
		this.botaoCancelar = new FontFitTextView(getContext());
		this.botaoCancelar.setBackgroundResource(R.drawable.bt_vazio_cinza);
		this.botaoCancelar.setTextColor(Color.WHITE);

		this.botaoCancelar.setText("Cancelar");
		this.botaoCancelar.setTextSize(LayoutUtils.getFonteEscalada(26));
		this.botaoCancelar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		this.botaoCancelar.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {				
				close();
			}
		});
								
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		
		quadrado = new RelativeLayout(getContext());		
		quadrado.setBackgroundResource(R.drawable.quadrado);
		
		// Black at alpha 180 of 255 dims the screen behind the box.
		setBackgroundColor(Color.argb(180, 0, 0, 0));			      
   
		txtTexto = new FontFitTextView(getContext());
		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440,220,20,290));
		
		txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420,130,30,295));	
		txtTexto.setTypeface(Typeface.DEFAULT_BOLD);
		txtTexto.setTextColor(Color.BLACK);
		txtTexto.setGravity(Gravity.CENTER);
		txtTexto.setTextSize(LayoutUtils.getFonteEscalada(16));
		
		// Both options are RadioButtons held as CompoundButton; showMessage attaches their check
		// listeners.
		checkBox1 = new RadioButton(getContext());
		checkBox1.setTextSize(LayoutUtils.getFonteEscalada(14));
		checkBox1.setGravity(Gravity.CENTER_VERTICAL);
		checkBox1.setTextColor(Color.BLACK);
		
		checkBox2 = new RadioButton(getContext());
		checkBox2.setTextSize(LayoutUtils.getFonteEscalada(14));
		checkBox2.setGravity(Gravity.CENTER_VERTICAL);
		checkBox2.setTextColor(Color.BLACK);
				
		// Views are drawn in the order added, so the box goes first and the heading, the options
		// and the cancel button appear on top of it.
		addView(quadrado);
		addView(txtTexto);		
		addView(checkBox1);
		addView(checkBox2);
		addView(botaoCancelar);

	}
	
	/**
	 * The panel is built lazily on the first call and then shared until setNull clears it.
	 */
	public static PnlMensagemTelefone getInstance() {
		if (instance == null) {
			instance = new PnlMensagemTelefone();
		}
		return instance;
	}
	
}
