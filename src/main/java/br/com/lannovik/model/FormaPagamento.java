/*
 * A payment method of an order, carrying only its description text.
 */
package br.com.lannovik.model;

public class FormaPagamento {
	private String descricao;

	public String getDescricao() {
		return descricao;
	}
}
