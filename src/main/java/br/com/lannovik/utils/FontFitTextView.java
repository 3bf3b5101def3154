package br.com.lannovik.utils;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text until each of its lines fits its width; the size set before
 * the first fit is the largest it takes.
 */
public class FontFitTextView extends TextView {
	private float tamanhoMaximo;

	public FontFitTextView(Context context) {
		super(context);
	}

	private void ajustar() {
		int largura = getWidth() - getPaddingLeft() - getPaddingRight();
		if (largura <= 0) {
			return;
		}
		if (tamanhoMaximo == 0) {
			tamanhoMaximo = getTextSize();
		}
		Paint paint = new Paint(getPaint());
		float tamanho = tamanhoMaximo;
		paint.setTextSize(tamanho);
		for (String linha : getText().toString().split("\n")) {
			while (tamanho > 1 && paint.measureText(linha) > largura) {
				tamanho--;
				paint.setTextSize(tamanho);
			}
		}
		if (tamanho != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanho);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		ajustar();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		ajustar();
	}
}
