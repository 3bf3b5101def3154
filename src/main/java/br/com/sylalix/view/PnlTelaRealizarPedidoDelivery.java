package br.com.sylalix.view;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;

/**
 * The screen where a delivery order is placed; its order form is not part of this code, so it
 * shows its title.
 */
public class PnlTelaRealizarPedidoDelivery extends PnlAbstractTela {
	private static PnlTelaRealizarPedidoDelivery instance;

	private PnlTelaRealizarPedidoDelivery() {
		super();
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		setBackgroundColor(Color.WHITE);
		TextView titulo = new TextView(getContext());
		titulo.setLayoutParams(LayoutUtils.getRelativeLayout(440, 80, 20, 20));
		titulo.setGravity(Gravity.CENTER);
		titulo.setTextColor(Color.BLACK);
		titulo.setTextSize(LayoutUtils.getFonteEscalada(24));
		titulo.setText("Realizar pedido");
		addView(titulo);
	}

	public static PnlTelaRealizarPedidoDelivery getInstance() {
		if (instance == null) {
			instance = new PnlTelaRealizarPedidoDelivery();
		}
		return instance;
	}
}
