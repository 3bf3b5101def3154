package br.com.sylalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lannovik.utils.ApplicationContext;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlImagem;

import org.junit.Test;

public class CardapioTest extends TesteBase {

	private View linha(int posicao) {
		return PnlCardapio.getInstance().lista.getChildAt(posicao);
	}

	/**
	 * The visible text of a view of the row, "-" when it is hidden.
	 */
	private String texto(int posicao, int id) {
		TextView campo = linha(posicao).findViewById(id);
		return campo.getVisibility() == View.VISIBLE ? campo.getText().toString() : "-";
	}

	@Test
	public void listaProdutosComCabecalhoPrecoValorDeEDescricao() {
		assertEquals(9, PnlCardapio.getInstance().lista.getChildCount());
		assertEquals("BEBIDAS", texto(0, R.id.categoria));
		assertEquals("Refrigerante", texto(0, R.id.produto));
		assertEquals("Lata 350 ml", texto(0, R.id.descricao));
		assertEquals("R$ 5.00", texto(0, R.id.preco));
		assertEquals("R$ 6.50", texto(0, R.id.valorDe));
		TextView valorDe = linha(0).findViewById(R.id.valorDe);
		assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, valorDe.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

		assertEquals("-", texto(1, R.id.categoria));
		assertEquals("Água", texto(1, R.id.produto));
		assertEquals("-", texto(1, R.id.descricao));
		assertEquals("R$ 3.00", texto(1, R.id.preco));
		assertEquals("-", texto(1, R.id.valorDe));

		assertEquals("PIZZAS", texto(2, R.id.categoria));
		assertEquals("-", texto(3, R.id.categoria));
		assertEquals("LANCHES", texto(5, R.id.categoria));
	}

	@Test
	public void menorPrecoAPartirDeEmCadaRegraDasOpcoes() {
		// first option adicional 0: the cheapest option replaces the price
		assertEquals("A partir de \nR$ 35.00", texto(2, R.id.preco));
		// considerarMaiorValor in both halves: the dearer half's cheapest option takes the place of the base price
		assertEquals("A partir de \nR$ 18.00", texto(3, R.id.preco));
		// no minimum, then an empty group that stops the count: a zero total clears the price
		assertEquals("", texto(4, R.id.preco));
		// adicional 1: base plus the two cheapest options
		assertEquals("A partir de \nR$ 18.00", texto(5, R.id.preco));
		// adicional 2: base plus the cheapest option times the minimum
		assertEquals("A partir de \nR$ 22.00", texto(6, R.id.preco));
		// any other adicional: base plus the cheapest option
		assertEquals("A partir de \nR$ 12.00", texto(7, R.id.preco));
	}

	@Test
	public void cabecalhoEPrecoNaoDependemDaOrdemNemDaLinhaReciclada() {
		ListView lista = PnlCardapio.getInstance().lista;
		ListAdapter adapter = lista.getAdapter();
		// scrolling back up draws a category's second row before its first
		assertEquals(View.GONE, adapter.getView(1, null, lista).findViewById(R.id.categoria).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(0, null, lista).findViewById(R.id.categoria).getVisibility());
		// a row that showed a price, reused for a product with no price and no options
		TextView preco = adapter.getView(8, adapter.getView(0, null, lista), lista).findViewById(R.id.preco);
		assertEquals("", preco.getText().toString());
	}

	@Test
	public void toqueNaImagemDoProdutoAbrePnlImagem() throws Exception {
		final ImageView imagem = linha(2).findViewById(R.id.imagemProduto);
		esperar(() -> imagem.getDrawable() != null);
		imagem.performClick();
		assertSame(ApplicationContext.getInstance().getContainerPrincipal(), PnlImagem.getInstance().getParent());
		assertSame(imagem.getDrawable(), PnlImagem.getInstance().imagem.getDrawable());
		PnlImagem.getInstance().performClick();
		assertNull(PnlImagem.getInstance().getParent());
	}
}
