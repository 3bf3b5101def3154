/*
 * The supplier of an order, carrying only its name.
 */
package br.com.lannovik.model;

public class Fornecedor {
	private String nome;

	public String getNome() {
		return nome;
	}
}
