package br.com.lannovik.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import br.com.lannovik.model.Cliente;

/**
 * What the screens share while the app runs: the main activity (null once it is destroyed), the
 * container that screens and panels are added to, the logged-in client and the colours.
 */
public class ApplicationContext {
	private static ApplicationContext instance;

	private Activity activityPrincipal;
	private ViewGroup containerPrincipal;
	private Cliente clienteLogado;
	/**
	 * -1 or -2 means no colour is chosen, and the category header takes corTextoDestaque.
	 */
	private int textPesquisaColor = -1;

	public static ApplicationContext getInstance() {
		if (instance == null) {
			instance = new ApplicationContext();
		}
		return instance;
	}

	public Activity getActivityPrincipal() {
		return activityPrincipal;
	}

	public void setActivityPrincipal(Activity activityPrincipal) {
		this.activityPrincipal = activityPrincipal;
	}

	public ViewGroup getContainerPrincipal() {
		return containerPrincipal;
	}

	public void setContainerPrincipal(ViewGroup containerPrincipal) {
		this.containerPrincipal = containerPrincipal;
	}

	public Cliente getClienteLogado() {
		return clienteLogado;
	}

	public int getCorPreco() {
		return Color.rgb(0x2E, 0x7D, 0x32);
	}

	public int getCorTitulosLabelPadrao() {
		return Color.rgb(0x21, 0x21, 0x21);
	}

	public int getCorSubtitulos() {
		return Color.rgb(0x61, 0x61, 0x61);
	}

	public int getCorTextoDestaque() {
		return Color.rgb(0xC6, 0x28, 0x28);
	}

	public int getTextPesquisaColor() {
		return textPesquisaColor;
	}
}
