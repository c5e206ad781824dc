// Stand-in for the online-scores server the game's HighScores and uCraft talk to (a game's server, not rebuilt):
// a small HTTP server on loopback answering registration, get_session, auth, achievements, submit_scores and
// get_scores in the formats HighScores parses, from accounts, sessions and records it keeps in memory.
// Point the game at it with the settings URL_UCRAFT_API = <url()>/users/api,
// URL_UCRAFT_REGISTRATION = <url()>/users/api?action=register, URL_UCRAFT_GET_SESSION = <url()>/api/get_session,
// URL_UCRAFT_SCORES = <url()>/get_scores/? (a plain-text table for the browser).
package com.talvetro.scoreserver;

import com.dorredex.yumsters.talvetro.HighScores;
import com.dorredex.yumsters.talvetro.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.TreeSet;

public class ScoreServer implements HttpHandler {

	private static final int PROTOCOL_NUMBER = 4;
	private static final long DAY = 24L * 60 * 60 * 1000;

	private static class Record {
		int id, gameId, score;
		String table, player;
		long time;
	}

	private HttpServer server;
	/** login -> password, e-mail, phone */
	private final HashMap<String, String[]> accounts = new HashMap<String, String[]>();
	/** login -> the last session id given out */
	private final HashMap<String, String> sessions = new HashMap<String, String>();
	/** login + "/" + game id -> achievements */
	private final HashMap<String, byte[]> achievements = new HashMap<String, byte[]>();
	private final ArrayList<Record> records = new ArrayList<Record>();
	private final SecureRandom random = new SecureRandom();

	/** Starts listening on 127.0.0.1 (port 0 = any free one); returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void handle(HttpExchange ex) throws IOException {
		HashMap<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0; )
			body.write(buf, 0, n);
		parse(body.toString("UTF-8"), p);
		String action = ex.getRequestURI().getPath().endsWith("get_session") ? "get_session" : p.get("action");
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		boolean known = true;
		try {
			synchronized (this) {
				known = answer(action, p, out);
			}
		} catch (Exception e) {
			bout.reset();
			out.writeInt(HighScores.DATA_ERROR);
		}
		byte[] b = bout.toByteArray();
		ex.sendResponseHeaders(known ? 200 : 404, b.length > 0 ? b.length : -1);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static void parse(String s, HashMap<String, String> p) throws IOException {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			if (pair.length() == 0)
				continue;
			int i = pair.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static int num(HashMap<String, String> p, String key) {
		return Integer.parseInt(p.get(key));
	}

	private boolean answer(String action, HashMap<String, String> p, DataOutputStream out) throws IOException {
		String login = p.get("login");
		if ("get_session".equals(action)) {
			byte[] b = new byte[8];
			random.nextBytes(b);
			StringBuilder sid = new StringBuilder();
			for (byte x : b)
				sid.append(Integer.toHexString((x & 0xff) | 0x100).substring(1));
			sessions.put(login, sid.toString());
			out.write(sid.toString().getBytes());
		} else if ("register".equals(action)) {
			String password = p.get("password");
			if (login == null || login.length() == 0 || password == null || password.length() == 0)
				out.writeInt(HighScores.DATA_ERROR);
			else if (accounts.containsKey(login))
				out.writeInt(HighScores.LOGIN_EXISTS);
			else {
				accounts.put(login, new String[] {password, p.get("email"), p.get("phone")});
				out.writeInt(HighScores.OK);
			}
		} else if ("auth".equals(action)) {
			int res = check(p);
			out.writeInt(res);
			if (res == HighScores.OK) {
				byte[] a = achievements.get(login + "/" + p.get("game_id"));
				out.writeInt(a == null ? 0 : a.length);
				if (a != null)
					out.write(a);
			}
		} else if ("achievements".equals(action)) {
			int res = check(p);
			out.writeInt(res);
			if (res == HighScores.OK) {
				byte[] sent = Base64.getMimeDecoder().decode(p.get("achievements"));
				String key = login + "/" + p.get("game_id");
				byte[] a = achievements.get(key);
				a = a == null ? new byte[sent.length] : Arrays.copyOf(a, Math.max(a.length, sent.length));
				for (int i = 0; i < sent.length; i++) {
					if (sent[i] != 0)
						a[i] = sent[i];
				}
				achievements.put(key, a);
				out.writeInt(a.length);
				out.write(a);
			}
		} else if ("submit_scores".equals(action)) {
			submit(p, out);
		} else if ("get_scores".equals(action)) {
			int res = login != null ? check(p) : HighScores.OK;
			out.writeInt(res);
			if (res == HighScores.OK) {
				ArrayList<Record> table = table(num(p, "game_id"), p.get("table_id"));
				TreeSet<Integer> rows = rows(table, p);
				out.writeInt(rows.size());
				for (int i : rows) {
					Record r = table.get(i);
					out.writeUTF((i + 1) + "\\" + r.player + "\\" + r.score + "\\" + (r.id == num(p, "record_id") ? "1" : ""));
				}
			}
		} else if (action == null && p.containsKey("table")) {
			// the page HighScores.getScoreURL opens in the browser
			ArrayList<Record> table = table(num(p, "game_id"), p.get("table"));
			for (int i : rows(table, p)) {
				Record r = table.get(i);
				out.write(((i + 1) + ". " + r.player + " " + r.score + (r.id == num(p, "record_id") ? " *" : "") + "\n").getBytes("UTF-8"));
			}
		} else
			return false;
		return true;
	}

	/** The account's login and the password digest made with the last session id given to it. */
	private int check(HashMap<String, String> p) {
		String[] account = accounts.get(p.get("login"));
		if (account == null)
			return HighScores.LOGIN_ERROR;
		String sid = sessions.get(p.get("login"));
		if (sid == null || !Utils.getSecretString3(sid + account[0]).equals(p.get("password")))
			return HighScores.PASS_ERROR;
		return HighScores.OK;
	}

	private void submit(HashMap<String, String> p, DataOutputStream out) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(p.get("dat"))));
		int protocol = in.readInt();
		int gameId = in.readInt();
		String table = in.readUTF();
		String player = in.readUTF();
		int score = in.readInt();
		int recordId = in.readInt();
		String secret = in.readUTF();
		if (protocol != PROTOCOL_NUMBER || !secret.equals(Utils.getSecretString3(table + gameId + player + score + recordId))) {
			out.writeInt(HighScores.DATA_ERROR);
			return;
		}
		int res = p.get("login") != null ? check(p) : HighScores.OK;
		if (res != HighScores.OK) {
			out.writeInt(res);
			return;
		}
		Record r = null;
		for (Record x : records) {
			if (x.id == recordId && x.gameId == gameId && x.table.equals(table) && x.player.equals(player))
				r = x;
		}
		if (r == null) {
			r = new Record();
			r.id = records.size() + 1;
			r.gameId = gameId;
			r.table = table;
			r.player = player;
			records.add(r);
		}
		r.score = score;
		r.time = System.currentTimeMillis();
		out.writeInt(HighScores.OK);
		out.writeUTF(r.id + "|" + rank(r, 0) + "|" + rank(r, 30 * DAY) + "|" + rank(r, 7 * DAY));
	}

	/** The records of one table, best first (equal scores: the earlier first). */
	private ArrayList<Record> table(int gameId, String table) {
		ArrayList<Record> res = new ArrayList<Record>();
		for (Record r : records) {
			if (r.gameId == gameId && r.table.equals(table))
				res.add(r);
		}
		Collections.sort(res, new Comparator<Record>() {
			public int compare(Record a, Record b) {
				return a.score != b.score ? b.score - a.score : a.id - b.id;
			}
		});
		return res;
	}

	/** Place of r in its table among the records set within the last period ms (0 = all). */
	private int rank(Record r, long period) {
		int place = 1;
		for (Record x : table(r.gameId, r.table)) {
			if (x == r)
				break;
			if (period == 0 || r.time - x.time <= period)
				place++;
		}
		return place;
	}

	/** Rows to list: the top part, then the given record with the rows above and below it. */
	private static TreeSet<Integer> rows(ArrayList<Record> table, HashMap<String, String> p) {
		TreeSet<Integer> rows = new TreeSet<Integer>();
		int from = num(p, "top_offset");
		for (int i = from; i < Math.min(table.size(), from + num(p, "top_count")); i++)
			rows.add(i);
		int recordId = num(p, "record_id");
		for (int k = 0; k < table.size(); k++) {
			if (table.get(k).id == recordId) {
				for (int i = Math.max(0, k - num(p, "above_count")); i <= Math.min(table.size() - 1, k + num(p, "below_count")); i++)
					rows.add(i);
			}
		}
		return rows;
	}
}
