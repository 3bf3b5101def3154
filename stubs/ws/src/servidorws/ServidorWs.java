/*
 * Stand-in for the shop's web service, which can't be had here: a small HTTP server that serves
 * the calls the app makes from the JSON files of a data folder (estabelecimento/{id}.json,
 * pedido/{id}.json, imagens/), and stores the status that is posted for an order.
 * Arguments: port and data folder. A missing file or a bad request answers 404.
 */
package servidorws;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ServidorWs {

	public static void main(String[] args) throws IOException {
		iniciar(Integer.parseInt(args[0]), new File(args[1]));
	}

	public static HttpServer iniciar(int porta, final File pasta) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.createContext("/", troca -> {
			byte[] resposta;
			try {
				resposta = responder(pasta, troca);
				troca.sendResponseHeaders(200, resposta.length);
			} catch (Exception ex) {
				resposta = String.valueOf(ex).getBytes(StandardCharsets.UTF_8);
				troca.sendResponseHeaders(404, resposta.length);
			}
			try (OutputStream saida = troca.getResponseBody()) {
				saida.write(resposta);
			}
		});
		servidor.start();
		System.out.println("ServidorWs: http://localhost:" + servidor.getAddress().getPort() + "/ serving " + pasta);
		return servidor;
	}

	private static byte[] responder(File pasta, HttpExchange troca) throws IOException {
		// /cliente/{call}/{id}, /cliente/AtualizarStatusPedido or /imagens/{file}
		String[] caminho = troca.getRequestURI().getPath().split("/");
		if (caminho[1].equals("imagens")) {
			return Files.readAllBytes(new File(pasta, "imagens/" + caminho[2]).toPath());
		}
		switch (caminho[2]) {
			case "ObterEstabelecimento":
				return ler(new File(pasta, "estabelecimento/" + caminho[3] + ".json")).toString().getBytes(StandardCharsets.UTF_8);
			case "ObterPedido":
				return ler(arquivoPedido(pasta, caminho[3])).toString().getBytes(StandardCharsets.UTF_8);
			case "ObterStatusPedido":
				JsonObject status = new JsonObject();
				status.add("status", ler(arquivoPedido(pasta, caminho[3])).get("status"));
				return status.toString().getBytes(StandardCharsets.UTF_8);
			case "AtualizarStatusPedido":
				JsonObject enviado = JsonParser.parseReader(
						new InputStreamReader(troca.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
				File arquivo = arquivoPedido(pasta, enviado.get("id").getAsString());
				JsonObject guardado = ler(arquivo);
				guardado.add("status", enviado.get("status"));
				byte[] json = guardado.toString().getBytes(StandardCharsets.UTF_8);
				Files.write(arquivo.toPath(), json);
				return json;
			default:
				throw new IOException("unknown call " + troca.getRequestURI());
		}
	}

	private static File arquivoPedido(File pasta, String id) {
		return new File(pasta, "pedido/" + Long.parseLong(id) + ".json");
	}

	private static JsonObject ler(File arquivo) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
	}
}
