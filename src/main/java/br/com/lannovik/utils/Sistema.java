package br.com.lannovik.utils;

/**
 * Settings: the web service's base address (the stand-in of stubs/ws on this machine) and the
 * establishment whose menu the app shows.
 */
public class Sistema {
	public static String urlBaseWs = "http://localhost:8089/";
	public static long idEstabelecimento = 1;
}
