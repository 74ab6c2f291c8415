/*
 * Stand-in for the remote source system behind federation. It holds the source objects a run
 * registers (id, name, number, attributes, content links) and answers the tasks of a federated
 * service over HTTP on the address the setting wt.federation.service.<name> gives: an object's
 * master, its attributes, its content links, and navigation to the objects whose ids are the
 * values of one of its attributes. Answers are serialized JDK tables and lists; a task on an
 * object the source does not hold is answered 404.
 */
package wt.federation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import wt.util.WTProperties;

public class SourceSystemStandIn {
	private final HttpServer server;
	private final Map<String, SourceObject> objects = new ConcurrentHashMap<String, SourceObject>();

	/** Serves the source of the named federated service at the address its setting gives. */
	public static SourceSystemStandIn start(String serviceName) throws IOException {
		URI address = URI.create(WTProperties.getLocalProperties().getProperty("wt.federation.service." + serviceName).trim());
		return new SourceSystemStandIn(address);
	}

	private SourceSystemStandIn(URI address) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address.getHost()), address.getPort()), 0);
		server.createContext(address.getPath() + "/", this::answer);
		server.start();
	}

	/** Holds the object, replacing one of the same id; contents map each link's URL to its name. */
	public void register(String id, String name, String number, Map<String, List<String>> attributes, Map<String, String> contents) {
		objects.put(id, new SourceObject(id, name, number, attributes, contents));
	}

	public void remove(String id) {
		objects.remove(id);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> args = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int equals = pair.indexOf('=');
			args.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		SourceObject object = objects.get(String.valueOf(args.get("sourceObjectId")));
		Serializable answer = object == null ? null : answer(path.substring(path.lastIndexOf('/') + 1), object, args);
		byte[] body = new byte[0];
		if (answer != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(answer);
			}
			body = bytes.toByteArray();
		}
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Serializable answer(String task, SourceObject object, Map<String, String> args) {
		switch (task) {
		case "com.lorlevik.retrieveAssociatedMaster":
			return object.record(args.get("masterClass"));
		case "com.lorlevik.retrieveAttributes":
			Hashtable<String, Vector<String>> attributes = new Hashtable<String, Vector<String>>();
			for (Map.Entry<String, List<String>> attribute : object.attributes.entrySet())
				attributes.put(attribute.getKey(), new Vector<String>(attribute.getValue()));
			return attributes;
		case "com.lorlevik.retrieveContents":
			Vector<Hashtable<String, String>> links = new Vector<Hashtable<String, String>>();
			for (Map.Entry<String, String> content : object.contents.entrySet()) {
				Hashtable<String, String> link = new Hashtable<String, String>();
				link.put("group", "ContentLinks");
				link.put("urlLocation", content.getKey());
				link.put("displayName", content.getValue());
				links.add(link);
			}
			return links;
		case "com.lorlevik.navigate":
			Vector<Hashtable<String, String>> related = new Vector<Hashtable<String, String>>();
			for (String id : object.attributes.getOrDefault(args.get("connectorName"), List.of()))
				if (objects.containsKey(id))
					related.add(objects.get(id).record(args.get("targetClass")));
			return related;
		default:
			return null;
		}
	}

	static class SourceObject {
		final String id;
		final String name;
		final String number;
		final Map<String, List<String>> attributes;
		final Map<String, String> contents;

		SourceObject(String id, String name, String number, Map<String, List<String>> attributes, Map<String, String> contents) {
			this.id = id;
			this.name = name;
			this.number = number;
			this.attributes = new LinkedHashMap<String, List<String>>(attributes);
			this.contents = new LinkedHashMap<String, String>(contents);
		}

		/** The object as a record of the group the caller asks for. */
		Hashtable<String, String> record(String group) {
			Hashtable<String, String> record = new Hashtable<String, String>();
			record.put("group", String.valueOf(group));
			record.put("sourceObjectId", id);
			if (name != null) {
				record.put("sourceName", name);
				record.put("name", name);
			}
			if (number != null) {
				record.put("sourceNumber", number);
				record.put("number", number);
			}
			return record;
		}
	}
}
