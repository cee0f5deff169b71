/*
 * Stand-in for the fleet's .NET SOAP web service (ASMX, namespace http://tempuri.org/), which
 * cannot be had here. It answers every method the app calls over HTTP on this machine, each reply
 * computed from the plain data file beside it (fleet-data.txt). Fix times there are minutes before
 * the service started.
 *
 * Run with the JDK alone: java stubs/service/fleetservice/DemoWebService.java [port [data file]]
 */
package fleetservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DemoWebService {

	static final String TEMPURI = "http://tempuri.org/";
	static final String DEFAULT_DATA = "stubs/service/fleetservice/fleet-data.txt";
	/** The list screens parse their dates in this form, English month names. */
	static final DateTimeFormatter LIST_TIME = DateTimeFormatter.ofPattern("MMMM d yyyy hh:mma", Locale.ENGLISH);
	static final DateTimeFormatter REPORT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** The forms send "yyyy-M-d HH:mm", the reports tab "yyyy/M/d H:m". */
	static final DateTimeFormatter REQUEST_TIME = DateTimeFormatter.ofPattern("yyyy-M-d H:m");

	static class Client {
		String id, name;
		List<String> reportTypes, graphTypes;
	}

	static class User {
		String id, client, name, password, displayName;
		boolean active;
	}

	static class Vehicle {
		String id, client, regno, model, sim, driver, contact;
		List<String> columns;
		final List<Fix> fixes = new ArrayList<>();

		Fix latest() {
			return fixes.get(fixes.size() - 1);
		}

		/** The reading of a sensor column, or null when the vehicle has no such column. */
		String reading(Fix fix, String column) {
			return columns.contains(column) ? fix.readings.get(column) : null;
		}
	}

	static class Fix {
		LocalDateTime time;
		double latitude, longitude;
		int speed, course;
		String engine, location;
		final Map<String, String> readings = new HashMap<>();
	}

	final LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
	final Map<String, Client> clients = new LinkedHashMap<>();
	final List<User> users = new ArrayList<>();
	final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
	private HttpServer server;

	public DemoWebService(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "client":
				Client c = new Client();
				c.id = f[1];
				c.name = f[2];
				c.reportTypes = list(f[3]);
				c.graphTypes = list(f[4]);
				clients.put(c.id, c);
				break;
			case "user":
				User u = new User();
				u.id = f[1];
				u.client = f[2];
				u.name = f[3];
				u.password = f[4];
				u.active = Boolean.parseBoolean(f[5]);
				u.displayName = f[6];
				users.add(u);
				break;
			case "vehicle":
				Vehicle v = new Vehicle();
				v.id = f[1];
				v.client = f[2];
				v.regno = f[3];
				v.model = f[4];
				v.sim = f[5];
				v.driver = f[6];
				v.contact = f[7];
				v.columns = list(f[8]);
				vehicles.put(v.id, v);
				break;
			case "fix":
				Fix x = new Fix();
				x.time = now.minusMinutes(Long.parseLong(f[2]));
				x.latitude = Double.parseDouble(f[3]);
				x.longitude = Double.parseDouble(f[4]);
				x.speed = Integer.parseInt(f[5]);
				x.course = Integer.parseInt(f[6]);
				x.engine = f[7];
				x.location = f[8];
				for (String reading : list(f[9])) {
					String[] kv = reading.split("=", 2);
					x.readings.put(kv[0], kv[1]);
				}
				vehicles.get(f[1]).fixes.add(x);
				break;
			default:
				throw new IOException("unknown record: " + line);
			}
		}
	}

	private static List<String> list(String field) {
		return field.isEmpty() ? new ArrayList<>() : Arrays.asList(field.split(","));
	}

	/** Starts answering on this machine's loopback and any other address; 0 picks a free port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			Element call = firstElement(firstElement(DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
					.getDocumentElement(), "Body"), null);
			Map<String, String> parameters = new HashMap<>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					// Parameters are matched by local name whatever their namespace; an ASP.NET
					// web service binds only parameters qualified with its own namespace and
					// leaves the others at their default value.
					parameters.put(n.getLocalName(), n.getTextContent());
				}
			}
			// The method is taken from the Body's first element and the SOAPAction header is not
			// read; an ASP.NET web service routes a request by that header by default.
			String method = call.getLocalName();
			String result = answer(method, parameters);
			if (result == null) {
				status = 500;
				body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown method "
						+ escape(method) + "</faultstring></soap:Fault>";
			} else {
				body = "<" + method + "Response xmlns=\"" + TEMPURI + "\"><" + method + "Result>" + escape(result)
						+ "</" + method + "Result></" + method + "Response>";
			}
		} catch (Exception e) {
			// Every failure, one in this service's own code included, comes back as a soap:Client
			// fault carrying the exception's text; ASP.NET reports an exception thrown inside a
			// web method as a soap:Server fault.
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The first child element, of the given local name when one is given. */
	private static Element firstElement(Element parent, String name) throws IOException {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IOException("no " + (name == null ? "method" : name) + " element");
	}

	/** The method's JSON array text, or null for a method this service does not have. */
	String answer(String method, Map<String, String> p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		switch (method) {
		case "AuthenticateUser":
			for (User u : users) {
				if (u.name.equals(p.get("username")) && u.password.equals(p.get("password"))) {
					rows.add(row("User_Is_Active", u.active, "User_Client_ID", u.client, "User_ID", u.id,
							"User_Name", u.displayName));
				}
			}
			break;
		case "LVP":
		case "GetVehicleLVP":
			String part = p.getOrDefault("regno", "").toLowerCase(Locale.ROOT);
			for (Vehicle v : clientVehicles(p.get("clientID"))) {
				if (v.regno.toLowerCase(Locale.ROOT).contains(part)) {
					rows.add(latestPosition(v));
				}
			}
			break;
		case "GetLatLongV1":
			Vehicle one = vehicles.get(p.get("vehid"));
			if (one != null) {
				rows.add(fixRow(one));
			}
			break;
		case "GetLVPFromColumnNames":
			Vehicle own = vehicles.get(p.get("vehid"));
			if (own != null && own.client.equals(p.get("clientID"))) {
				Map<String, Object> r = fixRow(own);
				for (String column : own.columns) {
					r.put(column, column.equals("LVP_Driver_Name") ? own.driver : own.reading(own.latest(), column));
				}
				rows.add(r);
			}
			break;
		case "GetAllLatLong":
			for (Vehicle v : clientVehicles(p.get("clientID"))) {
				Fix f = v.latest();
				rows.add(row("LVP_Veh_Reg_No", v.regno, "LVP_DateTime", LIST_TIME.format(f.time), "LVP_Location",
						f.location, "LVP_Engine", f.engine, "LVP_Latitude", f.latitude, "LVP_Longitude", f.longitude,
						"LVP_Course", f.course, "Veh_Model", v.model));
			}
			break;
		case "GetVehicleNo":
			for (Vehicle v : clientVehicles(p.get("clientID"))) {
				rows.add(row("Reg_no", v.regno));
			}
			break;
		case "GetReportType":
		case "GetGraphType":
			Client c = clients.get(p.get("clientID"));
			boolean reports = method.equals("GetReportType");
			for (String type : c == null ? List.<String>of() : reports ? c.reportTypes : c.graphTypes) {
				rows.add(row(reports ? "Report_Type_Name" : "Graph_Type_Name", type));
			}
			break;
		case "GetTrackingReport2":
			double km = 0;
			Fix previous = null;
			for (Fix f : fixesInRange(p, null)) {
				km += previous == null ? 0 : greatCircleKm(previous, f);
				previous = f;
				rows.add(row("VehPos_R_DateTime", REPORT_TIME.format(f.time), "VehPos_Location", f.location,
						"VehPos_Speed", f.speed, "Distance", Math.round(km * 100) / 100.0));
			}
			break;
		case "GetEngineReport":
		case "GetACReport":
			rows = runs(p, method.equals("GetACReport") ? "LVP_AC" : null);
			break;
		case "GetTemperatureReport":
		case "GetTemperature2Report":
		case "GetTemperatureGraph":
			String column = method.equals("GetTemperature2Report") ? "LVP_Temperature2" : "LVP_Temperature";
			for (Fix f : fixesInRange(p, column)) {
				if (f.readings.get(column) == null) {
					continue;
				}
				double value = Double.parseDouble(f.readings.get(column));
				rows.add(method.equals("GetTemperatureGraph") ? row("Temperature", String.valueOf(value))
						: row("VehProp_DateTime", REPORT_TIME.format(f.time), "VehPos_Location", f.location,
								"VehProp_Property_Value", value));
			}
			break;
		default:
			return null;
		}
		return json(rows);
	}

	private List<Vehicle> clientVehicles(String clientId) {
		List<Vehicle> list = new ArrayList<>();
		for (Vehicle v : vehicles.values()) {
			if (v.client.equals(clientId)) {
				list.add(v);
			}
		}
		return list;
	}

	private Vehicle byRegno(String regno) {
		for (Vehicle v : vehicles.values()) {
			if (v.regno.equalsIgnoreCase(regno)) {
				return v;
			}
		}
		return null;
	}

	/** A row of the vehicle lists: the latest fix with every column, null where it has none. */
	private Map<String, Object> latestPosition(Vehicle v) {
		Fix f = v.latest();
		Map<String, Object> r = row("LVP_Veh_Reg_No", v.regno, "LVP_Driver_Name", v.driver, "LVP_DateTime1",
				LIST_TIME.format(f.time), "LVP_Location", f.location, "LVP_Engine", f.engine, "LVP_Speed", f.speed,
				"LVP_Veh_ID", Integer.parseInt(v.id), "Cur_Date", LIST_TIME.format(now), "VehModel", v.model,
				"VehSim", v.sim);
		for (String column : new String[] { "LVP_Bonnet", "LVP_Boot", "LVP_Battery", "LVP_Power", "LVP_Temperature",
				"LVP_AC", "LVP_Generator", "LVP_Seatbelt", "LVP_Door", "LVP_Temperature4" }) {
			r.put(column, v.reading(f, column));
		}
		if (!v.contact.isEmpty()) {
			r.put("Drivername", v.driver);
			r.put("DriverContact", v.contact);
		}
		return r;
	}

	private Map<String, Object> fixRow(Vehicle v) {
		Fix f = v.latest();
		return row("LVP_Latitude", f.latitude, "LVP_Longitude", f.longitude, "LVP_Veh_Reg_No", v.regno,
				"LVP_Location", f.location, "LVP_DateTime", LIST_TIME.format(f.time), "LVP_Speed", f.speed,
				"LVP_Course", f.course, "Veh_Model", v.model);
	}

	/**
	 * The fixes of the vehicle "regno" from startDate to endDate; none when the dates don't parse
	 * or the vehicle lacks the sensor column (null: none needed).
	 */
	private List<Fix> fixesInRange(Map<String, String> p, String column) {
		List<Fix> list = new ArrayList<>();
		Vehicle v = byRegno(p.get("regno"));
		if (v == null || column != null && !v.columns.contains(column)) {
			return list;
		}
		try {
			LocalDateTime from = parseTime(p.get("startDate")), to = parseTime(p.get("endDate"));
			for (Fix f : v.fixes) {
				if (!f.time.isBefore(from) && !f.time.isAfter(to)) {
					list.add(f);
				}
			}
		} catch (DateTimeParseException | NullPointerException e) {
			list.clear();
		}
		return list;
	}

	static LocalDateTime parseTime(String text) {
		return LocalDateTime.parse(text.trim().replace('/', '-'), REQUEST_TIME);
	}

	/** The ON and OFF runs of the engine (column null) or of a sensor column, with their totals. */
	private List<Map<String, Object>> runs(Map<String, String> p, String column) {
		List<Fix> fixes = fixesInRange(p, column);
		List<Object[]> runs = new ArrayList<>();
		Duration on = Duration.ZERO, off = Duration.ZERO;
		for (int i = 0; i < fixes.size();) {
			String status = state(fixes.get(i), column);
			int j = i + 1;
			while (j < fixes.size() && state(fixes.get(j), column).equals(status)) {
				j++;
			}
			LocalDateTime start = fixes.get(i).time, end = fixes.get(j < fixes.size() ? j : j - 1).time;
			Duration length = Duration.between(start, end);
			if (status.equals("ON")) {
				on = on.plus(length);
			} else {
				off = off.plus(length);
			}
			runs.add(new Object[] { start, end, length, status });
			i = j;
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Object[] run : runs) {
			rows.add(row("Start_Time", REPORT_TIME.format((LocalDateTime) run[0]), "End_Time",
					REPORT_TIME.format((LocalDateTime) run[1]), "Duration", hours((Duration) run[2]), "Status", run[3],
					"TotalONTime", hours(on), "TotalOFFTime", hours(off)));
		}
		return rows;
	}

	private static String state(Fix f, String column) {
		return "ON".equalsIgnoreCase(column == null ? f.engine : f.readings.get(column)) ? "ON" : "OFF";
	}

	private static String hours(Duration d) {
		return String.format("%02d:%02d", d.toHours(), d.toMinutesPart());
	}

	static double greatCircleKm(Fix a, Fix b) {
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.sqrt(h));
	}

	private static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			r.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return r;
	}

	static String json(List<Map<String, Object>> rows) {
		StringBuilder out = new StringBuilder("[");
		for (Map<String, Object> r : rows) {
			out.append(out.length() > 1 ? ",{" : "{");
			String comma = "";
			for (Map.Entry<String, Object> e : r.entrySet()) {
				out.append(comma).append(quote(e.getKey())).append(':');
				Object value = e.getValue();
				out.append(value == null || value instanceof Number || value instanceof Boolean ? String.valueOf(value)
						: quote(value.toString()));
				comma = ",";
			}
			out.append('}');
		}
		return out.append(']').toString();
	}

	private static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				out.append('\\').append(ch);
			} else if (ch < 0x20) {
				out.append(String.format("\\u%04x", (int) ch));
			} else {
				out.append(ch);
			}
		}
		return out.append('"').toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		DemoWebService service = new DemoWebService(Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
		port = service.start(port);
		System.out.println("Fleet web service stand-in on http://127.0.0.1:" + port
				+ "/Android/DemoWebService.asmx (methods of namespace " + TEMPURI + ")");
	}
}
