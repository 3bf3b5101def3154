/*
 * One option of a product group: its price, which may be null, the int adicional and the
 * considerarMaiorValor flag.
 */
package br.com.lannovik.model;

public class OpcaoProduto {
	private Double valor;
	private int adicional;
	private boolean considerarMaiorValor;

	public Double getValor() {
		return valor;
	}

	public int getAdicional() {
		return adicional;
	}

	public boolean isConsiderarMaiorValor() {
		return considerarMaiorValor;
	}
}
