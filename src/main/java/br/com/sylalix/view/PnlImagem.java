/*
 * A shared full-screen viewer. show copies the drawable of a tapped ImageView into its own image,
 * fitted to the screen, and puts the panel on top of the main container. A tap on the panel
 * removes it.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;

/**
 * Shows an image large over the screen; a tap closes it.
 */
public class PnlImagem extends PnlAbstractTela {
	private static PnlImagem instance;

	public ImageView imagem;

	private PnlImagem() {
		super();
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		// An alpha of 220 out of 255 darkens the screen behind the picture almost fully.
		setBackgroundColor(Color.argb(220, 0, 0, 0));
		imagem = new ImageView(getContext());
		imagem.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imagem.setLayoutParams(LayoutUtils.getLayoutFullScreen());
		addView(imagem);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ApplicationContext.getInstance().getContainerPrincipal().removeView(PnlImagem.this);
			}
		});
	}

	public void show(ImageView imageView) {
		// The same Drawable object is reused rather than loaded again, so the picture appears at
		// once.
		imagem.setImageDrawable(imageView.getDrawable());
		// Removing before adding keeps the panel from being added twice and brings it back to the
		// top if it is already shown.
		ApplicationContext.getInstance().getContainerPrincipal().removeView(this);
		ApplicationContext.getInstance().getContainerPrincipal().addView(this);
	}

	public static PnlImagem getInstance() {
		if (instance == null) {
			instance = new PnlImagem();
		}
		return instance;
	}
}
