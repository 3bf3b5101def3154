/*
 * A client identified only by its numeric id, read through getId.
 */
package br.com.lannovik.model;

public class Cliente {
	private long id;

	public long getId() {
		return id;
	}
}
