package br.com.sylalix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.sylalix.view.PnlCardapio;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import servidorws.ServidorWs;

/**
 * The README's start command, not a test: the host's part only. Starts the web-service stand-in
 * on the port of Sistema.urlBaseWs, then MainActivity under Robolectric; once the menu is shown,
 * prints the texts on the screen and saves a screenshot to target/tela.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

	@Test
	public void iniciar() throws Exception {
		ServidorWs.main(new String[] {"8089", "target/test-classes/dados"});
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TesteBase.esperar(() -> PnlCardapio.getInstance().lista.getChildCount() > 0);
		long imagens = System.currentTimeMillis() + 1000;
		TesteBase.esperar(() -> System.currentTimeMillis() > imagens);

		View tela = activity.getWindow().getDecorView();
		imprimir(tela);
		Bitmap imagem = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
		tela.draw(new Canvas(imagem));
		try (FileOutputStream saida = new FileOutputStream("target/tela.png")) {
			imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
		}
		System.out.println("screenshot: target/tela.png");
	}

	private static void imprimir(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("| " + ((TextView) view).getText().toString().replace("\n", " "));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				imprimir(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
