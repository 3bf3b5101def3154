/*
 * Drives the phone-number message panel through a user's steps on the app started by TesteBase. It
 * shows the panel with a text and two numbers, then checks that the panel sits in the main
 * container and that an analytics hit was logged. Picking a number must start a dial intent and
 * close the panel, and on a second showing Cancel must close it too.
 */
package br.com.sylalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.PnlMensagemTelefone;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PnlMensagemTelefoneTest extends TesteBase {

	@Test
	public void mostraOsNumerosDiscaOEscolhidoECancelaFecha() {
		PnlMensagemTelefone painel = PnlMensagemTelefone.getInstance().showMessage("Ligue para a loja", "3333-1111", "3333-2222");
		assertSame(ApplicationContext.getInstance().getContainerPrincipal(), painel.getParent());
		assertEquals("Ligue para a loja", painel.txtTexto.getText().toString());
		assertEquals("3333-1111", painel.checkBox1.getText().toString());
		assertEquals("3333-2222", painel.checkBox2.getText().toString());
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("EasyTracker");
		// The EasyTracker stub logs each hit as a map, and the test reads the latest one, whose
		// event label must contain the message text followed by " : ,".
		assertTrue(hits.get(hits.size() - 1).msg.contains("&el=Ligue para a loja : ,"));

		painel.checkBox2.performClick();
		// The shadow hands back the intent the activity started, so a click that opened nothing
		// would give null here.
		Intent discar = shadowOf(app.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, discar.getAction());
		assertEquals("tel:3333-2222", discar.getDataString());
		assertNull(painel.getParent());

		// The return value is dropped, and the next lines check painel, so the test relies on
		// getInstance giving the same panel again.
		PnlMensagemTelefone.getInstance().showMessage("Ligue para a loja", "3333-1111", "3333-2222");
		painel.botaoCancelar.performClick();
		assertNull(painel.getParent());
	}
}
