/*
 * Wraps a single order status, held as a nullable Integer.
 */
package br.com.lannovik.model;

public class StatusPedido {
	private Integer status;

	public Integer getStatus() {
		return status;
	}
}
