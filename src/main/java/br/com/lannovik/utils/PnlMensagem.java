/*
 * A single shared overlay that dims the whole screen and shows a message with an OK button.
 * showMessage sets the text and the button's listener, then puts the panel on top of the main
 * container. The panel never removes itself, so the listener has to call close. Positions use the
 * 480-wide design coordinates of LayoutUtils, scaled to the device.
 */
package br.com.lannovik.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.sylalix.R;

/**
 * Single full-screen overlay with a message and an OK button that runs the caller's listener.
 */
public class PnlMensagem extends PnlAbstractTela {
	public static final int TIPO_MENSAGEM = 0;

	/**
	 * FontFitTextView shrinks a long message until each of its lines fits the text width.
	 */
	public FontFitTextView txtTexto;
	public FontFitTextView botaoOk;
	protected static PnlMensagem instance;

	public void close() {
		// Removes the shared instance from the container; if it is not there, nothing happens.
		ApplicationContext.getInstance().getContainerPrincipal().removeView(instance);
	}

	public PnlMensagem showMessage(String texto, int tipo, View.OnClickListener aoConfirmar) {
		txtTexto.setText(texto);
		botaoOk.setOnClickListener(aoConfirmar);
		// Removing first keeps the panel from being added to the container twice.
		close();
		ApplicationContext.getInstance().getContainerPrincipal().addView(instance);
		return instance;
	}

	private PnlMensagem() {
		super();
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {//CLIQUE VAZIO PARA NÃO RECONHECER O BACKGROUND
			}
		});
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		// An alpha of 180 out of 255 dims the screen beneath while leaving it visible.
		setBackgroundColor(Color.argb(180, 0, 0, 0));

		RelativeLayout quadrado = new RelativeLayout(getContext());
		quadrado.setBackgroundResource(R.drawable.quadrado);
		// The box spans 250 to 550 of the design height; the text (260 to 440) and the button (460
		// to 530) both sit inside it.
		quadrado.setLayoutParams(LayoutUtils.getRelativeLayout(440, 300, 20, 250));

		txtTexto = new FontFitTextView(getContext());
		txtTexto.setLayoutParams(LayoutUtils.getRelativeLayout(420, 180, 30, 260));
		txtTexto.setTypeface(Typeface.DEFAULT_BOLD);
		txtTexto.setTextColor(Color.BLACK);
		txtTexto.setGravity(Gravity.CENTER);
		txtTexto.setTextSize(LayoutUtils.getFonteEscalada(16));

		botaoOk = new FontFitTextView(getContext());
		botaoOk.setBackgroundResource(R.drawable.bt_vazio_cinza);
		botaoOk.setTextColor(Color.WHITE);
		botaoOk.setText("OK");
		botaoOk.setTextSize(LayoutUtils.getFonteEscalada(26));
		botaoOk.setGravity(Gravity.CENTER);
		// A left margin of 100 plus a width of 280 leaves 100 on the right, which centres the
		// button on the 480-wide design.
		botaoOk.setLayoutParams(LayoutUtils.getRelativeLayout(280, 70, 100, 460));

		// The order of addView sets the stacking: the box goes first, so the text and the button
		// draw on top of it.
		addView(quadrado);
		addView(txtTexto);
		addView(botaoOk);
	}

	public static PnlMensagem getInstance() {
		if (instance == null) {
			instance = new PnlMensagem();
		}
		return instance;
	}
}
