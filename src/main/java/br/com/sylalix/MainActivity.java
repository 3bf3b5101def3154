package br.com.sylalix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.LayoutUtils;
import br.com.sylalix.view.PnlCardapio;

/**
 * The start: creates the main container, registers it in ApplicationContext and opens the menu.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout container = new RelativeLayout(this);
		setContentView(container);
		ApplicationContext.getInstance().setActivityPrincipal(this);
		ApplicationContext.getInstance().setContainerPrincipal(container);
		LayoutUtils.showScreen(PnlCardapio.getInstance());
	}

	@Override
	protected void onDestroy() {
		// With no main activity, EnviandoPedidoService knows the app is closed.
		ApplicationContext.getInstance().setActivityPrincipal(null);
		super.onDestroy();
	}
}
