/*
 * The menu screen, a full-screen list whose content arrives later. Building the single instance
 * starts the request for the establishment set in Sistema. When the reply comes, the UI thread
 * stores it and hands its categories to MyAdapterCardapio. Until then the list stays empty, and if
 * the request fails it stays empty and the error panel is shown.
 */
package br.com.sylalix.view;

import android.graphics.Color;
import android.widget.ListView;

import br.com.lannovik.model.Estabelecimento;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.HttpRequestTask;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.MyAdapterCardapio;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.lannovik.utils.Sistema;

/**
 * The menu screen: loads the establishment named by Sistema with its menu and lists the menu.
 */
public class PnlCardapio extends PnlAbstractTela {
	private static PnlCardapio instance;

	public Estabelecimento estabelecimento;
	public ListView lista;

	private PnlCardapio() {
		super();
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		setBackgroundColor(Color.WHITE);
		lista = new ListView(getContext());
		lista.setLayoutParams(LayoutUtils.getLayoutFullScreen());
		addView(lista);

		// The URL ends in cliente/ObterEstabelecimento/ followed by Sistema.idEstabelecimento, so
		// it ends in /1 with the default id.
		final HttpRequestTask task = HttpRequestTask.getInstance().makeHttpRequestTask(Estabelecimento.class,
				Sistema.urlBaseWs + "cliente/ObterEstabelecimento/" + Sistema.idEstabelecimento, "Falha ao carregar o cardápio!", true);
		task.onPostExecute(new Runnable() {
			public void run() {
				// The callback runs on the request thread, so the views are touched only after
				// passing to the UI thread.
				ApplicationContext.getInstance().getActivityPrincipal().runOnUiThread(new Runnable() {
					public void run() {
						estabelecimento = (Estabelecimento) task.getRetorno();
						lista.setAdapter(new MyAdapterCardapio(getContext(), estabelecimento.getCategorias()));
					}
				});
			}
		});
		// The request runs once per process, because the constructor runs only on the first
		// getInstance.
		task.execute();
	}

	public static PnlCardapio getInstance() {
		if (instance == null) {
			instance = new PnlCardapio();
		}
		return instance;
	}
}
