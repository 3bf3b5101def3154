/*
 * Flattens the categories into one product list in the constructor, and getView turns each product
 * into a menu row. Rows reuse a Viewholder kept as the recycled view's tag. For each row, getView
 * decides whether to show the category header by comparing the category with the row above. It
 * then moves the prices down to clear that header, shows or hides the thumbnail and shifts the
 * text to suit. For products with option groups it replaces the plain price with a computed "A
 * partir de" minimum. Every pixel offset goes through getPixel, which scales dp by the main
 * activity's screen density.
 */
package br.com.lannovik.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannovik.model.CategoriaProduto;
import br.com.lannovik.model.GrupoOpcoes;
import br.com.lannovik.model.OpcaoProduto;
import br.com.lannovik.model.Produto;
import br.com.sylalix.R;
import br.com.sylalix.view.PnlImagem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for a flat menu list, one row per product; a category header appears above the first row
 * of each category.
 */
public class MyAdapterCardapio extends BaseAdapter {
	private Context context;
	private List<Produto> produtos;	
    private List<CategoriaProduto> categorias;
	
	
	/**
	 * The nested loop keeps each category's products next to each other and in category order,
	 * which the header check in getView relies on.
	 */
	public MyAdapterCardapio(Context context, List<CategoriaProduto> categorias) {
		this.context = context;
		this.categorias = categorias;
		produtos = new ArrayList<Produto>();
		
		// Montar lista de produtos; para popular a reciclagem, em que cada item
		// corresponde a um produto
		for (CategoriaProduto categoria : this.categorias) {
			for (Produto produto : categoria.getProdutos()) {
				// Links each product back to its category so getView can read the header name and
				// compare it with the row above.
				produto.definirCategoria(categoria);
				this.produtos.add(produto);		
			}
		}
	}
	
	@Override
	public int getCount() {		
		return produtos.size();
	}

	@Override
	public Object getItem(int posicao) {
		return produtos.get(posicao);
	}

	@Override
	public long getItemId(int posicao) {
		return 0;
	}

	@Override
	public View getView(int posicao, View convertView, ViewGroup parent) {
		
		// efetua as consultas necessárias
		final Produto produto = produtos.get(posicao);				
		
		final boolean categoriaVisivel;
		// A header is shown only above the first product of its category, whatever the order
		// rows are drawn in.
		if (posicao > 0 && produtos.get(posicao - 1).obterCategoria() == produto.obterCategoria()) {
			categoriaVisivel = false;
		} else {
			categoriaVisivel = true;
		} 
	
		
		// reciclagem normal do ListView 
		final Viewholder viewholder;
		View view = null;
		// Views are looked up and styled only when a new row is inflated; recycled rows keep that
		// styling, so everything that differs per product is set again on every call below.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.activity_cardapio, null);
			
			viewholder = new Viewholder();
			viewholder.preco = (TextView) view.findViewById(R.id.preco);
			viewholder.preco.setTextSize(LayoutUtils.getFonteEscalada(12));
			viewholder.preco.setTextColor(ApplicationContext.getInstance().getCorPreco());			
		
			viewholder.valorDe = (TextView) view.findViewById(R.id.valorDe);
			viewholder.valorDe.setTextSize(LayoutUtils.getFonteEscalada(12));
			viewholder.valorDe.setTextColor(Color.RED);
			// The struck-through old price starts hidden and is shown only for products with a
			// positive getValorDe.
			viewholder.valorDe.setVisibility(TextView.INVISIBLE);
			viewholder.valorDe.setPaintFlags(viewholder.valorDe.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			
			viewholder.produto = (TextView) view.findViewById(R.id.produto);
			viewholder.produto.setTextSize(LayoutUtils.getFonteEscalada(15));
			viewholder.produto.setTextColor(ApplicationContext.getInstance().getCorTitulosLabelPadrao());
			viewholder.produto.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			  
			viewholder.descricao = (TextView) view.findViewById(R.id.descricao);
			viewholder.descricao.setTextSize(LayoutUtils.getFonteEscalada(14));
			viewholder.descricao.setTextColor(ApplicationContext.getInstance().getCorSubtitulos());
			
			viewholder.categoria = (TextView) view.findViewById(R.id.categoria);
			// This header text comes from whichever product first inflated the view; it is
			// overwritten whenever the header is made visible.
			viewholder.categoria.setText(produto.obterCategoria().getNome().toUpperCase());
			viewholder.categoria.setTextSize(LayoutUtils.getFonteEscalada(16));
			viewholder.categoria.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			viewholder.categoria.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
			viewholder.categoria.setTextColor(Color.WHITE);
			viewholder.categoria.setVisibility(TextView.GONE);
			
			viewholder.imagemProduto = (ImageView) view.findViewById(R.id.imagemProduto);			
		
			// Storing the holder as the tag lets a recycled view hand it back without repeating
			// the findViewById calls.
			view.setTag(viewholder);
			System.out.println("Não Apareceu Holder");
		} else {
			viewholder = (Viewholder) convertView.getTag();
			view = convertView;
			System.out.println("Apareceu Holder");
		}					
		
		
		//Só visualiza o TextView se a categoria mudar.				
		if (categoriaVisivel) {
			viewholder.categoria.setText(produto.obterCategoria().getNome().toUpperCase());
			if(produto.getValorDe()!=null && produto.getValorDe() > 0){
				viewholder.valorDe.setText("R$ "+ new DecimalFormat("0.00").format(produto.getValorDe()));
				viewholder.valorDe.setVisibility(TextView.VISIBLE);
				viewholder.valorDe.setPadding(0, getPixel(35), 0, 0);
				viewholder.preco.setPadding(0, getPixel(35) + getPixel(16), 0, 0);
			}else{
				viewholder.preco.setPadding(0, getPixel(35), 0, 0);
				viewholder.valorDe.setVisibility(TextView.GONE);
			}
			viewholder.categoria.setVisibility(TextView.VISIBLE);
		}
		else {
			viewholder.categoria.setVisibility(TextView.GONE);
			if(produto.getValorDe()!=null && produto.getValorDe() > 0){
				viewholder.valorDe.setText("R$ "+ new DecimalFormat("0.00").format(produto.getValorDe()));
				viewholder.valorDe.setVisibility(TextView.VISIBLE);
				viewholder.valorDe.setPadding(0, getPixel(0), 0, 0);
				viewholder.preco.setPadding(0, getPixel(0) + getPixel(16), 0, 0);
			}else{
				viewholder.preco.setPadding(0, getPixel(0), 0, 0);
				viewholder.valorDe.setVisibility(TextView.GONE);
			}
		}
		
		//Implementação de imagens.	
		if (produto.getUrlImagem() != null && !produto.getUrlImagem().isEmpty()) {
			
			viewholder.imagemProduto.setVisibility(ImageView.VISIBLE);
			LayoutUtils.imageViewTeste(produto.getUrlImagem(), viewholder.imagemProduto);
			
			// Tapping the thumbnail hands that ImageView to the PnlImagem singleton.
			viewholder.imagemProduto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PnlImagem.getInstance().show((ImageView) v);
				}
			});
			//MÉTODO DEFINE MARGEM ESQUERDA DA CAIXA QUE CONTEM O PRODUTO E A DESCRIÇÃO			
			viewholder.produto.setPadding(getPixel(70), 0, 0, 0);		
			viewholder.descricao.setPadding(getPixel(70), 0, 0, 0);
			

		} else {
			viewholder.produto.setPadding(getPixel(10), 0, 0, 0);
			viewholder.descricao.setPadding(getPixel(10), 0, 0, 0);
			
			viewholder.imagemProduto.setVisibility(ImageView.GONE);			
		}
		
		//Estilo da linha de separação de categoria
		if(ApplicationContext.getInstance().getTextPesquisaColor() !=-2 && 
				ApplicationContext.getInstance().getTextPesquisaColor() !=-1) {			
			viewholder.categoria.setBackgroundColor(ApplicationContext.getInstance().getTextPesquisaColor());
		} else {
			viewholder.categoria.setBackgroundColor(ApplicationContext.getInstance().getCorTextoDestaque());
		}
		
		viewholder.produto.setText(produto.getNome());

		if (produto.getNome().contains("FAMILIA")) {
		}
		
		//Adição da formatação do preço dos produtos
		if (produto.getValor() != null && produto.getValor() != 0) {	
			viewholder.preco.setText("R$ "+ new DecimalFormat("0.00").format(produto.getValor()));
		} else {
			viewholder.preco.setText("");
		}
		
		//Calcula o menor preço possível do produto a partir das opções
		if (produto.getOpcoes() != null && produto.getOpcoes().size() > 0) {
			List<Double> adicionais = new ArrayList<Double>();
			List<GrupoOpcoes> grupoOpcoes = produto.getOpcoes();
			Double maiorValor = 0d;
			int quantidade;
			boolean maisCaro = false;
			
			Double valor = 0d;
			
			if (produto.getValor() != null && produto.getValor() > 0) {
				valor = produto.getValor();				
			}else{
				valor = 0d;
			}
			for (GrupoOpcoes grupoOpcao : grupoOpcoes) {
				List<OpcaoProduto> opcoesProduto = grupoOpcao.getOpcoes();
				
				// The group's minimum quantity is the number of priced choices that get added
				// under the adicional 1 rule and the multiplier under rules 2 and 3.
				if (grupoOpcao.getQuantidadeMinima() != null) {
					quantidade = grupoOpcao.getQuantidadeMinima();
				} else {
					quantidade = 0;
				}

				if (opcoesProduto.isEmpty()){
					break;
				}
				
				
				// Values with a non-zero adicional are collected only when the group has a minimum
				// above 0; adicional 0 values are always collected and force quantidade to 1.
				// maisCaro ends up holding the flag of the group's last option.
				for (OpcaoProduto opcaoProduto : opcoesProduto) {
					maisCaro = opcaoProduto.isConsiderarMaiorValor();					
					
					if (opcaoProduto.getValor() != null) {
						if (quantidade > 0 && opcaoProduto.getAdicional() != 0) {
							adicionais.add(opcaoProduto.getValor());
						} else if (opcaoProduto.getAdicional() == 0) {
							adicionais.add(opcaoProduto.getValor());
							quantidade = 1;
						}
					}									
				}
				
				// Ascending sort puts the cheapest collected value at index 0, which every rule
				// below reads.
				Collections.sort(adicionais);
			
				// Rule 0 replaces the total with the cheapest positive option, treating it as the
				// full price; base 20 with options 25 and 30 gives 25.
				if (opcoesProduto.get(0).getAdicional() == 0) { //NÃO			
					if (adicionais.size() > 0 && adicionais.get(0) > 0) {
						valor = adicionais.get(0);
					}
				} else if (maisCaro) {
					if (adicionais.size() > 0 && adicionais.get(0) > maiorValor) {
					
						Double valorProduto = 0d;
						if (produto.getValor() != null) {
							 valorProduto = produto.getValor();
						}
						
						// Swaps the previous most expensive choice, or the base price the first
						// time, for this one. Base 10, cheapest 15: 10 - 10 + 15 = 15; then a
						// group whose cheapest is 18: 15 - 15 + 18 = 18.
						valor = valor - (maiorValor > 0 ? maiorValor : valorProduto) + 	adicionais.get(0);	
						
						
						maiorValor = adicionais.size() > 0 ? adicionais.get(0) : 0;
						if (opcoesProduto.get(0).getAdicional() == 1) {
							adicionais.remove(0);
						}
					}
				} else if (opcoesProduto.get(0).getAdicional() == 1) { //SIM
					// The cheapest values are added one at a time, up to the minimum; base 20,
					// minimum 2, options 3, 5 and 7 gives 20 + 3 + 5 = 28.
					for (int j = 0; j < quantidade; j++) {							
						if (adicionais.size() > 0) {							
							valor = valor + adicionais.get(0);
							if (opcoesProduto.get(0).getAdicional() == 1) {
								adicionais.remove(0);
							}
						}
					}
						
				} else if(opcoesProduto.get(0).getAdicional() == 2 ||
						opcoesProduto.get(0).getAdicional() == 3){//SIM, GRATUITO, SIM multiplicados		
					
						// The cheapest value is charged once per required unit; cheapest 4 with
						// minimum 3 adds 12.
						valor = (valor + (adicionais.size() > 0 ? adicionais.get(0)*quantidade:0));
				}else{
					valor = valor +  (adicionais.size() > 0 ? adicionais.get(0) : 0);
				}
				// Clearing the list keeps one group's values from leaking into the next group's
				// choice.
				adicionais.clear();
			}
			// A zero total shows no price at all; otherwise the label spans two lines, the prefix
			// above the amount.
			if(valor != 0d){
				viewholder.preco.setText("A partir de \nR$ "+ new DecimalFormat("0.00").format(valor));
			}else{
				viewholder.preco.setText("");
			}			
		}
		
		// INVISIBLE rather than GONE keeps the description's space, so rows without one keep the
		// same layout.
		if (produto.getDescricao() == null || produto.getDescricao().isEmpty()) {
			viewholder.descricao.setVisibility(TextView.INVISIBLE);
		} else {
			viewholder.descricao.setVisibility(TextView.VISIBLE);
			viewholder.descricao.setText(produto.getDescricao());		
		}
		
		System.out.println("Position Pro: " + posicao);
		System.out.println("Size Pro: " + produtos.size());
		
		
		
		return view;
	}
	
	/**
	 * Holds one row's views, looked up once when the layout is inflated.
	 */
	private class Viewholder {
		TextView produto;
		TextView descricao;
		TextView preco;
		TextView valorDe;
		TextView categoria;
		ImageView imagemProduto;
	}
	
	/**
	 * The result is truncated to whole pixels; 35 dp at density 1.5 gives 52 px.
	 */
	private int getPixel(int dp) {
		
		Resources r = ApplicationContext.getInstance().getActivityPrincipal().getResources();
		
		return (int) (dp * r.getDisplayMetrics().density);
	}
}
