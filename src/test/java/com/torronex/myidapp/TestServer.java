/*
 * Points the app's WebAccess.serverUrl at a local HTTP server for the tests in one of three ways.
 * useCardServer uses CardServer, which runs for the whole JVM. answerAlways serves one fixed body
 * for the length of a block. answerNever uses a socket that never replies, for the length of a
 * block. answerNever and answerAlways leave serverUrl pointing at a closed port, so a later test
 * must call useCardServer again first.
 */
package com.torronex.myidapp;

import com.sun.net.httpserver.HttpServer;
import com.torronex.myidapp.Utilities.StaticData;
import com.torronex.myidapp.Utilities.WebAccess;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import server.CardServer;

/** Points the app at the card service stand-in, started once on a free port, or at a fixed answer. */
public final class TestServer {

	/**
	 * Kept for the whole JVM and never stopped, so accounts made by earlier tests remain on it.
	 */
	private static HttpServer cards;

	private TestServer() {
	}

	/** The app's WebAccess now talks to the running stand-in. */
	public static void useCardServer() throws IOException {
		if (cards == null)
			cards = CardServer.start(0, "stubs/server/events.json");
		StaticData.init(RuntimeEnvironment.getApplication());
		WebAccess.serverUrl = "http://127.0.0.1:" + cards.getAddress().getPort() + "/";
	}

	/** Runs the checks while the app's WebAccess waits on a server that takes its requests and never answers. */
	public static void answerNever(Runnable checks) throws IOException {
		// A backlog of 1 lets the connection be accepted by the operating system, but nothing ever
		// reads it, so requests hang until the client gives up. The socket is closed when the
		// checks end.
		try (ServerSocket mudo = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			WebAccess.serverUrl = "http://127.0.0.1:" + mudo.getLocalPort() + "/";
			checks.run();
		}
	}

	/** Runs the checks while the app's WebAccess gets this body for every request. */
	public static void answerAlways(final String body, Runnable checks) throws IOException {
		HttpServer fixed = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		// The handler is bound to "/", so every path and method gets the same 200 answer.
		fixed.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length sent is the UTF-8 byte count, not the String length, since characters
			// such as é take two bytes.
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		});
		fixed.start();
		StaticData.init(RuntimeEnvironment.getApplication());
		WebAccess.serverUrl = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
		try {
			checks.run();
		} finally {
			// finally stops the server even when a check fails; stop(0) does not wait for
			// exchanges still in progress.
			fixed.stop(0);
		}
	}
}
