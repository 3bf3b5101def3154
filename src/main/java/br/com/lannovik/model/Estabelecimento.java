package br.com.lannovik.model;

import java.util.List;

/**
 * An establishment with the categories of its menu.
 */
public class Estabelecimento {
	private long id;
	private List<CategoriaProduto> categorias;

	public long getId() {
		return id;
	}

	public List<CategoriaProduto> getCategorias() {
		return categorias;
	}
}
