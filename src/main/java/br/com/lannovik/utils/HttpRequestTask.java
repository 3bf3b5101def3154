/*
 * Builds one-off request tasks from a shared factory instance and runs each one on a new thread. A
 * task is set up by makeHttpRequestTask and given callbacks with onPostExecute and onError. It is
 * then started with execute; set the callbacks first, because the worker reads the success
 * runnable as soon as it starts. The worker stores the parsed reply in retorno, sets executou, and
 * then runs the success or failure runnable, so code that polls isExecutou finds the reply already
 * stored.
 */
package br.com.lannovik.utils;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request to the web service, run off the UI thread: a GET, or a POST of an object as JSON.
 * The reply is parsed as the given class; an HTTP error status counts as a failure. The
 * runnables are called on the request's own thread.
 */
public class HttpRequestTask {
	/**
	 * makeHttpRequestTask builds a fresh task on every call, so this shared object carries no
	 * request of its own.
	 */
	private static HttpRequestTask instance;

	private Class<?> classe;
	private String url;
	private Object envio;
	private String msgErro;
	private boolean exibirErro;
	private Runnable aoExecutar;
	private Runnable aoFalhar;
	/**
	 * retorno and executou are written by the worker thread and read by others; volatile makes the
	 * stored reply visible once executou reads true.
	 */
	private volatile Object retorno;
	private volatile boolean executou = false;

	public static HttpRequestTask getInstance() {
		if (instance == null) {
			instance = new HttpRequestTask();
		}
		return instance;
	}

	/**
	 * exibirErro: a failure is also shown to the user with msgErro.
	 */
	public HttpRequestTask makeHttpRequestTask(Class<?> classe, String url, String msgErro, boolean exibirErro) {
		// A null body makes the request a GET.
		return makeHttpRequestTask(classe, url, null, msgErro, exibirErro);
	}

	public HttpRequestTask makeHttpRequestTask(Class<?> classe, String url, Object envio, String msgErro, boolean exibirErro) {
		// Each call yields a new task, so tasks built from the same factory never share a body, a
		// reply or callbacks.
		HttpRequestTask task = new HttpRequestTask();
		task.classe = classe;
		task.url = url;
		task.envio = envio;
		task.msgErro = msgErro;
		task.exibirErro = exibirErro;
		return task;
	}

	public void onPostExecute(Runnable aoExecutar) {
		this.aoExecutar = aoExecutar;
	}

	public void onError(Runnable aoFalhar) {
		this.aoFalhar = aoFalhar;
	}

	public Object getRetorno() {
		return retorno;
	}

	public boolean isExecutou() {
		return executou;
	}

	public void execute() {
		new Thread() {
			public void run() {
				// The success runnable is chosen up front and is swapped for the failure one only
				// if requisitar throws; if the chosen runnable is null, nothing runs after the
				// request.
				Runnable fim = aoExecutar;
				try {
					retorno = requisitar();
				} catch (Exception ex) {
					ex.printStackTrace();
					// On failure retorno keeps its previous value, which is null for a fresh task,
					// and the message panel is requested before the failure runnable runs.
					fim = aoFalhar;
					if (exibirErro) {
						exibirErro();
					}
				}
				// executou is set on failure too, and before the callback, so a poller stops
				// waiting whether or not retorno holds a reply.
				executou = true;
				if (fim != null) {
					fim.run();
				}
			}
		}.start();
	}

	private Object requisitar() throws Exception {
		Gson gson = new Gson();
		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		// The request waits at most 10 s to connect and 20 s for each read; a timeout throws and
		// takes the failure path.
		conexao.setConnectTimeout(10000);
		conexao.setReadTimeout(20000);
		try {
			// A non-null body turns the request into a POST of its Gson JSON, encoded as UTF-8.
			if (envio != null) {
				conexao.setRequestMethod("POST");
				conexao.setDoOutput(true);
				conexao.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream saida = conexao.getOutputStream()) {
					saida.write(gson.toJson(envio).getBytes(StandardCharsets.UTF_8));
				}
			}
			// Any status of 400 or more counts as a failure; the exception text joins msgErro, the
			// word HTTP, the code and the URL, as in "msg HTTP 404: url".
			if (conexao.getResponseCode() >= 400) {
				throw new Exception(msgErro + " HTTP " + conexao.getResponseCode() + ": " + url);
			}
			try (InputStreamReader leitor = new InputStreamReader(conexao.getInputStream(), StandardCharsets.UTF_8)) {
				// Gson fills an instance of classe from the body, and the caller casts getRetorno
				// to that class.
				return gson.fromJson(leitor, classe);
			}
		} finally {
			// Runs on success and on every throw, so the connection is released either way.
			conexao.disconnect();
		}
	}

	private void exibirErro() {
		// When the main activity is null, as it is after onDestroy, the error is only logged and
		// no panel is shown.
		final Activity activity = ApplicationContext.getInstance().getActivityPrincipal();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// The OK button only closes the panel; any further reaction to the failure is
					// left to the onError runnable.
					PnlMensagem.getInstance().showMessage(msgErro, PnlMensagem.TIPO_MENSAGEM, new View.OnClickListener() {
						public void onClick(View v) {
							PnlMensagem.getInstance().close();
						}
					});
				}
			});
		}
	}
}
