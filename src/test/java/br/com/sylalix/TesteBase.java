package br.com.sylalix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.lannovik.utils.PnlMensagem;
import br.com.lannovik.utils.PnlMensagemTelefone;
import br.com.lannovik.utils.Sistema;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlImagem;
import br.com.sylalix.view.PnlTelaEnviandoPedido;
import br.com.sylalix.view.PnlTelaRealizarPedidoDelivery;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import servidorws.ServidorWs;

/**
 * Starts the app as a user would, against the web-service stand-in on a free port, with the
 * screens' singletons new (under Robolectric they outlive a test), and waits for the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public abstract class TesteBase {
	protected static final File dados = new File("target/test-classes/dados");
	private static HttpServer servidor;
	protected ActivityController<MainActivity> app;

	@Before
	public void iniciarApp() throws Exception {
		if (servidor == null) {
			servidor = ServidorWs.iniciar(0, dados);
		}
		Sistema.urlBaseWs = "http://localhost:" + servidor.getAddress().getPort() + "/";
		for (Class<?> tela : new Class<?>[] {PnlCardapio.class, PnlImagem.class, PnlTelaEnviandoPedido.class,
				PnlTelaRealizarPedidoDelivery.class, PnlMensagem.class, PnlMensagemTelefone.class}) {
			Field instance = tela.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		app = Robolectric.buildActivity(MainActivity.class).setup();
		esperar(() -> PnlCardapio.getInstance().lista.getChildCount() > 0);
	}

	/**
	 * Runs the UI thread until the condition holds, while the app's own threads go on.
	 */
	public static void esperar(BooleanSupplier condicao) throws InterruptedException {
		long limite = System.currentTimeMillis() + 15000;
		while (!condicao.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < limite);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
