package br.com.sylalix.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import br.com.lannovik.model.Pedido;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlAbstractTela;
import br.com.sylalix.EnviandoPedidoService;

/**
 * The screen of a sent order while EnviandoPedidoService follows it until the shop answers.
 */
public class PnlTelaEnviandoPedido extends PnlAbstractTela {
	private static PnlTelaEnviandoPedido instance;

	public static boolean processando = false;
	public static boolean acabouDePedir = false;
	public Pedido pedido;
	public TextView txtSituacao;

	private PnlTelaEnviandoPedido() {
		super();
		setLayoutParams(LayoutUtils.getLayoutFullScreen());
		setBackgroundColor(Color.WHITE);
		txtSituacao = new TextView(getContext());
		txtSituacao.setLayoutParams(LayoutUtils.getRelativeLayout(440, 300, 20, 200));
		txtSituacao.setGravity(Gravity.CENTER);
		txtSituacao.setTextColor(Color.BLACK);
		txtSituacao.setTextSize(LayoutUtils.getFonteEscalada(22));
		addView(txtSituacao);
	}

	/**
	 * Where a sent order comes in: keeps it, stores its id as "ultimoPedido" for when the app is
	 * closed, shows this screen and starts EnviandoPedidoService, which follows the order.
	 */
	public void acompanharPedido(Pedido pedido) {
		this.pedido = pedido;
		Context context = getContext();
		context.getSharedPreferences("appdelivery", Context.MODE_PRIVATE).edit()
				.putLong("ultimoPedido", pedido.getId()).apply();
		acabouDePedir = true;
		LayoutUtils.showScreen(this);
		context.startService(new Intent(context, EnviandoPedidoService.class));
	}

	public void localizandoDistribuidor() {
		txtSituacao.setText("Localizando um estabelecimento...");
	}

	public void distribuidorLocalizado(boolean pagamentoCartao) {
		txtSituacao.setText("Estabelecimento localizado!\n"
				+ (pagamentoCartao ? "Confirmando o pagamento com cartão..." : "Aguardando a confirmação..."));
	}

	public void pedidoAceitoDistribuidor(Pedido pedido) {
		processando = false;
		acabouDePedir = false;
		txtSituacao.setText("Pedido nº " + pedido.getId() + " aceito!\nAgora é só aguardar a entrega.");
	}

	public static PnlTelaEnviandoPedido getInstance() {
		if (instance == null) {
			instance = new PnlTelaEnviandoPedido();
		}
		return instance;
	}
}
