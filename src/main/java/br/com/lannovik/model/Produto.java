package br.com.lannovik.model;

import java.util.List;

public class Produto {
	private String nome;
	private String descricao;
	private Double valor;
	private Double valorDe;
	private String urlImagem;
	private List<GrupoOpcoes> opcoes;
	/**
	 * Link back to the category, set by the menu list; transient so that Gson does not follow it.
	 */
	private transient CategoriaProduto categoria;

	public String getNome() {
		return nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public Double getValor() {
		return valor;
	}

	public Double getValorDe() {
		return valorDe;
	}

	public String getUrlImagem() {
		return urlImagem;
	}

	public List<GrupoOpcoes> getOpcoes() {
		return opcoes;
	}

	public void definirCategoria(CategoriaProduto categoria) {
		this.categoria = categoria;
	}

	public CategoriaProduto obterCategoria() {
		return categoria;
	}
}
