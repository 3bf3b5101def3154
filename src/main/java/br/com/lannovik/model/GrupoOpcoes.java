/*
 * A group of product options together with the minimum number to pick, which may be null.
 */
package br.com.lannovik.model;

import java.util.List;

public class GrupoOpcoes {
	private List<OpcaoProduto> opcoes;
	private Integer quantidadeMinima;

	public List<OpcaoProduto> getOpcoes() {
		return opcoes;
	}

	public Integer getQuantidadeMinima() {
		return quantidadeMinima;
	}
}
