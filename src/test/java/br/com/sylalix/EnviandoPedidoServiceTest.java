/*
 * Robolectric tests that follow an order through PnlTelaEnviandoPedido and EnviandoPedidoService,
 * using order JSON files under dados. Each test hands an order over, starts the service from the
 * recorded intent and waits until the service stops itself and sets ultimoPedido to 0. It then
 * checks the screen or the message panel, the notification titles and the status written back to
 * the file. The cases cover an accepted order, orders that end with a message, a closed app and
 * fetches that fail before the file exists.
 */
package br.com.sylalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannovik.model.Pedido;
import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.PnlMensagem;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlTelaEnviandoPedido;
import br.com.sylalix.view.PnlTelaRealizarPedidoDelivery;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EnviandoPedidoServiceTest extends TesteBase {

	private static File arquivoPedido(long id) {
		return new File(dados, "pedido/" + id + ".json");
	}

	private static String ler(long id) throws Exception {
		return new String(Files.readAllBytes(arquivoPedido(id).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The status kept in the order's file; for order 101 it goes from 1 to 2 once the order is
	 * accepted.
	 */
	private static int statusGuardado(long id) throws Exception {
		return JsonParser.parseString(ler(id)).getAsJsonObject().get("status").getAsInt();
	}

	private static SharedPreferences preferencias() {
		// Uses the same preferences name as acompanharPedido, so ultimoPedido can be read and
		// preset here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("appdelivery", Context.MODE_PRIVATE);
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static List<String> notificacoes() {
		List<String> titulos = new ArrayList<String>();
		for (Notification notificacao : shadowOf(notificationManager()).getAllNotifications()) {
			titulos.add(notificacao.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		}
		return titulos;
	}

	/**
	 * The host's part: Robolectric only records startService, so the recorded service is started here.
	 */
	private static EnviandoPedidoService iniciarServico(Intent intent) {
		// Creates the service and delivers one start command with flags 0 and start id 1;
		// appFechado passes a null intent.
		return Robolectric.buildService(EnviandoPedidoService.class, intent).create().startCommand(0, 1).get();
	}

	/**
	 * The order placed elsewhere, as the web service holds it, handed to the screen of a sent order.
	 */
	private static EnviandoPedidoService enviar(Pedido pedido) {
		// Clears earlier notifications so that the later comparison sees only this order's.
		notificationManager().cancelAll();
		PnlTelaEnviandoPedido.getInstance().acompanharPedido(pedido);
		assertEquals(pedido.getId(), preferencias().getLong("ultimoPedido", 0));
		return iniciarServico(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	private static EnviandoPedidoService enviar(long id) throws Exception {
		return enviar(new Gson().fromJson(ler(id), Pedido.class));
	}

	private static void esperarFim(final EnviandoPedidoService servico) throws Exception {
		// The default of -1 keeps a missing key from passing; only a 0 written by the service
		// counts as finished.
		esperar(() -> shadowOf(servico).isStoppedBySelf() && preferencias().getLong("ultimoPedido", -1) == 0);
	}

	@Test
	public void pedidoAceitoComAppAberto() throws Exception {
		assertEquals(1, statusGuardado(101));
		EnviandoPedidoService servico = enviar(101);
		esperarFim(servico);
		assertEquals("Pedido nº 101 aceito!\nAgora é só aguardar a entrega.",
				PnlTelaEnviandoPedido.getInstance().txtSituacao.getText().toString());
		assertEquals(2, statusGuardado(101));
		assertEquals(Arrays.asList("Pedido aceito!"), notificacoes());
	}

	private void encerrado(long id, String mensagem, List<String> notificacoes, View telaSeguinte) throws Exception {
		EnviandoPedidoService servico = enviar(id);
		esperar(() -> PnlMensagem.getInstance().getParent() != null);
		esperarFim(servico);
		assertEquals(mensagem, PnlMensagem.getInstance().txtTexto.getText().toString());
		assertEquals(notificacoes, notificacoes());
		// After OK the container must hold exactly one view, the next screen, so the panel and the
		// order screen are both gone.
		PnlMensagem.getInstance().botaoOk.performClick();
		ViewGroup container = ApplicationContext.getInstance().getContainerPrincipal();
		assertEquals(1, container.getChildCount());
		assertSame(telaSeguinte, container.getChildAt(0));
	}

	@Test
	public void pedidoCanceladoRecusadoOuExpiradoComAppAberto() throws Exception {
		// Each case pairs an order file with its message, its notification titles and its next
		// screen. A cancellation returns to the menu with no notification; a refused card and an
		// unanswered request lead to the order screen with a notification.
		encerrado(102, "Uma solicitação de cancelamento para o pedido foi registrada.",
				Collections.<String>emptyList(), PnlCardapio.getInstance());
		encerrado(103, "O cartão foi recusado pela operadora.",
				Arrays.asList("Pagamento não aprovado"), PnlTelaRealizarPedidoDelivery.getInstance());
		encerrado(104, "Nenhum Funcionário atendeu sua solicitação.\nEntre em contato com um responsável pelo estabelecimento.",
				Arrays.asList("Nenhum Funcionário atendeu sua solicitação."), PnlTelaRealizarPedidoDelivery.getInstance());
	}

	@Test
	public void appFechado() throws Exception {
		// Destroying the activity sets activityPrincipal to null, so what follows runs as if the
		// app were closed.
		app.pause().stop().destroy();

		// With no stored ultimoPedido the service stops without creating a request; the 200 ms
		// pause gives a late request time to appear before the null check.
		EnviandoPedidoService servico = iniciarServico(null);
		esperar(() -> shadowOf(servico).isStoppedBySelf());
		Thread.sleep(200);
		assertNull(servico.httpRequestTask);

		// With the app closed, the result is reported only through notifications: 104 ends with
		// the unanswered title, and 106 is accepted and its status becomes 2.
		preferencias().edit().putLong("ultimoPedido", 104).commit();
		esperarFim(iniciarServico(null));
		assertEquals(Arrays.asList("Nenhum Funcionário atendeu sua solicitação."), notificacoes());

		notificationManager().cancelAll();
		preferencias().edit().putLong("ultimoPedido", 106).commit();
		esperarFim(iniciarServico(null));
		assertEquals(2, statusGuardado(106));
		assertEquals(Arrays.asList("Pedido aceito!"), notificacoes());
	}

	@Test
	public void requisicaoFalhaEOServicoContinuaPerguntando() throws Exception {
		// Without the file, the fetch of order 199 fails; the task still reports executou, with a
		// null reply.
		arquivoPedido(199).delete();
		final EnviandoPedidoService servico = enviar(new Gson().fromJson("{\"id\": 199}", Pedido.class));
		esperar(() -> servico.httpRequestTask != null && servico.httpRequestTask.isExecutou());
		assertNull(servico.httpRequestTask.getRetorno());

		// Once the file exists with status -4, a later fetch succeeds and the service ends with
		// the unanswered notification, so a failed fetch does not stop the polling.
		Files.write(arquivoPedido(199).toPath(), "{\"id\": 199, \"status\": -4}".getBytes(StandardCharsets.UTF_8));
		esperarFim(servico);
		assertEquals(Arrays.asList("Nenhum Funcionário atendeu sua solicitação."), notificacoes());

		// confirming an accepted order: its first fetch fails, and it is fetched again
		arquivoPedido(198).delete();
		// The first fetch for 198 fails; a second later the file appears with status 1, and then
		// the screen and the stored status both show the order accepted.
		servico.confirmarVisualizacao(new Gson().fromJson("{\"id\": 198}", Pedido.class));
		Thread.sleep(1000);
		Files.write(arquivoPedido(198).toPath(), "{\"id\": 198, \"status\": 1}".getBytes(StandardCharsets.UTF_8));
		esperar(() -> PnlTelaEnviandoPedido.getInstance().txtSituacao.getText().toString().startsWith("Pedido nº 198 aceito!"));
		assertEquals(2, statusGuardado(198));
	}
}
