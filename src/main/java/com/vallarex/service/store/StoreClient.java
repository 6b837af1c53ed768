/*
 * Blocking HTTP client for the content server. Every call joins server with a relative path, reads
 * the whole reply as UTF-8 text and parses it with org.json into Channel, Video or Version
 * objects, while favorite only checks the status code. Because server is a mutable static,
 * changing it redirects every later call, and the tests use this to point the app at a local
 * server.
 */
package com.vallarex.service.store;

import com.vallarex.service.store.model.Channel;
import com.vallarex.service.store.model.Version;
import com.vallarex.service.store.model.Video;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 内容服务器接口，阻塞调用，须在后台线程中使用
 */
public class StoreClient {
	/** 服务器地址，以 / 结尾 **/
	public static String server = "http://localhost:8090/";

	/**
	 * GET 请求，返回响应码
	 */
	static int status(String path) throws IOException {
		// Connecting times out after 5 seconds and reading after 10. The connection is dropped in
		// finally even when reading the status code throws.
		HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	static String get(String path) throws IOException {
		InputStream in = new URL(server + path).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads in 4 KB chunks until read returns -1 at the end of the stream; the stream is
			// closed in finally on success or failure.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// Decodes as UTF-8 whatever charset the server declares.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	static Channel toChannel(JSONObject json) {
		Channel channel = new Channel();
		// optString with a null default leaves absent keys as null rather than empty strings.
		channel.setCid(json.optString("cid", null));
		channel.setCidName(json.optString("cidName", null));
		channel.setImg(json.optString("img", null));
		channel.setType(json.optString("type", null));
		return channel;
	}

	static ArrayList<Video> toVideos(String text) throws Exception {
		// Throws if the text is not a JSON array or an element is not an object; an empty array
		// gives an empty list.
		JSONArray array = new JSONArray(text);
		ArrayList<Video> videos = new ArrayList<Video>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			Video video = new Video();
			video.setItemId(json.optString("itemId", null));
			video.setTitle(json.optString("title", null));
			video.setSeconds(json.optString("seconds", null));
			video.setMemo(json.optString("memo", null));
			video.setSpic(json.optString("spic", null));
			video.setBpic(json.optString("bpic", null));
			video.setHtml(json.optString("html", null));
			video.setShareUrl(json.optString("shareUrl", null));
			// A video without a channel object keeps a null channel.
			JSONObject channel = json.optJSONObject("channel");
			if (channel != null) {
				video.setChannel(toChannel(channel));
			}
			videos.add(video);
		}
		return videos;
	}

	/**
	 * 频道列表：home、mychannel、recommend
	 */
	public static ArrayList<Channel> getChannels(String feed) throws Exception {
		// The feed name becomes a file path; for example, "home" reads home.json.
		JSONArray array = new JSONArray(get(feed + ".json"));
		ArrayList<Channel> channels = new ArrayList<Channel>();
		for (int i = 0; i < array.length(); i++) {
			channels.add(toChannel(array.getJSONObject(i)));
		}
		return channels;
	}

	public static ArrayList<Video> getVideos(String cid) throws Exception {
		// The channel id becomes part of the path; for example, cid "c1" reads channel/c1.json.
		return toVideos(get("channel/" + cid + ".json"));
	}

	public static ArrayList<Video> search(String word) throws Exception {
		// The word is URL-encoded so that spaces and non-ASCII text survive in the query string.
		return toVideos(get("search?word=" + URLEncoder.encode(word, "UTF-8")));
	}

	public static Version getVersion() throws Exception {
		// code is required and throws when missing; the other fields fall back to empty strings or
		// 0.
		JSONObject json = new JSONObject(get("version.json"));
		return new Version(json.getInt("code"), json.optString("title"), json.optString("content"),
				json.optInt("type"), json.optString("url"));
	}

	/**
	 * 收藏，服务器接受时返回 true
	 */
	public static boolean favorite(String itemId) throws IOException {
		// Any status other than 200 counts as refused, including other 2xx codes. Network errors
		// throw instead of returning false.
		return status("favorite?itemId=" + URLEncoder.encode(itemId, "UTF-8")) == 200;
	}
}
