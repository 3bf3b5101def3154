package br.com.lannovik.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.URL;

/**
 * Screens and panels are drawn for a screen 480 pixels wide; these calls scale that to the real one.
 */
public class LayoutUtils {

	private static DisplayMetrics getMetricas() {
		return ApplicationContext.getInstance().getActivityPrincipal().getResources().getDisplayMetrics();
	}

	private static int escalar(int pixels) {
		return pixels * getMetricas().widthPixels / 480;
	}

	/**
	 * Puts the screen alone in the main container.
	 */
	public static void showScreen(View screen) {
		ViewGroup container = ApplicationContext.getInstance().getContainerPrincipal();
		container.removeAllViews();
		container.addView(screen);
	}

	public static RelativeLayout.LayoutParams getRelativeLayout(int largura, int altura, int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(escalar(largura), escalar(altura));
		params.leftMargin = escalar(x);
		params.topMargin = escalar(y);
		return params;
	}

	/**
	 * A text size for setTextSize (sp) that keeps the size drawn in pixels on the 480-pixel screen.
	 */
	public static float getFonteEscalada(int tamanho) {
		return tamanho * getMetricas().widthPixels / 480f / getMetricas().scaledDensity;
	}

	public static RelativeLayout.LayoutParams getLayoutFullScreen() {
		return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Loads the picture at url (relative ones against Sistema.urlBaseWs) into the ImageView, off
	 * the UI thread.
	 */
	public static void imageViewTeste(final String url, final ImageView imageView) {
		final Activity activity = ApplicationContext.getInstance().getActivityPrincipal();
		new Thread() {
			public void run() {
				try (InputStream entrada = new URL(new URL(Sistema.urlBaseWs), url).openStream()) {
					final Bitmap imagem = BitmapFactory.decodeStream(entrada);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							imageView.setImageBitmap(imagem);
						}
					});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}.start();
	}
}
