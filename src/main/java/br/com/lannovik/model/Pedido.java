package br.com.lannovik.model;

/**
 * An order as the web service sends it; posted back when its status changes.
 */
public class Pedido {
	private long id;
	private Integer status;
	private String mensagem;
	private FormaPagamento formaPagamento;
	private Fornecedor fornecedor;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMensagem() {
		return mensagem;
	}

	public FormaPagamento getFormaPagamento() {
		return formaPagamento;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}
}
