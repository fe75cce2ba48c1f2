/*
 * Stand-in for the company's PHP JSON API (the server that com.project.util.URL names), which can't
 * be had here. It serves every endpoint the app calls on 127.0.0.1, from an in-memory store loaded
 * from a plain JSON seed file (stubs/api/seed.json); saves add to the store, so lists show them.
 * Requests are POSTed forms; a list reply nests its rows as {"KEY":[{"data":[rows]}]}, a save reply
 * is {"KEY":[{"status":"1","message":"..."}]}, with status "0" and a message when it refuses.
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	public static final int PORT = 18765;
	private final HttpServer server;
	private final File seed;
	private JSONObject store;

	public ApiServer(int port, File seed) throws IOException, JSONException {
		this.seed = seed;
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	/** Serves on 127.0.0.1 until stopped: arguments are the port and the seed file. */
	public static void main(String[] args) throws IOException, JSONException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		File seed = new File(args.length > 1 ? args[1] : "stubs/api/seed.json");
		new ApiServer(port, seed).start();
		System.out.println("API stand-in on http://127.0.0.1:" + port + "/apps_api/");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Drops every save: the store is the seed file again. */
	public synchronized void reset() throws IOException, JSONException {
		store = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
	}

	/** What the store holds in one table: the seed rows and every save. */
	public synchronized JSONArray rows(String table) throws JSONException {
		return new JSONArray(table(table).toString());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> form = parseForm(exchange.getRequestBody());
		JSONObject reply;
		int status = 200;
		try {
			synchronized (this) {
				reply = answer(endpoint, form);
			}
			if (reply == null) {
				status = 404;
			}
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			reply = null;
			status = 500;
		}
		byte[] body = (reply == null ? "{}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parseForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private JSONObject answer(String endpoint, Map<String, String> form) throws JSONException {
		switch (endpoint) {
		case "login":
			return login(form.get("username"), form.get("password"));
		case "depot_list":
			return list("depot_list", titles("depots", null, null));
		case "region_list":
			String depotId = field(form, "depot_id");
			return list("region_list", depotId.isEmpty() ? titles("regions", null, null) : titles("regions", "depot_id", depotId));
		case "area_list":
			return list("area_list", titles("areas", "region_id", field(form, "region_id")));
		case "base_list":
			return list("base_list", titles("bases", "area_id", field(form, "area_id")));
		case "tour_plan_base_list":
			return list("base_list", titles("bases", "area_id", field(form, "area_id")));
		case "market_list":
			return list("market_list", titles("markets", "base_id", field(form, "territory_id")));
		case "clinic_list":
			return list("clinic_list", titles("clinics", "market_id", field(form, "market_id")));
		case "doctor_list":
			return doctorsOfClinic(field(form, "clinic_id"), field(form, "market_id"), field(form, "type"));
		case "visit_type_list":
			return list("visit_type_list", titles("visit_types", null, null));
		case "get_doctor_type":
			return list("list", titles("doctor_types", null, null));
		case "get_doctor_service_type":
			return list("list", titles("service_types", null, null));
		case "get_general_visit_type":
			return list("list", titles("general_visit_types", null, null));
		case "get_designtion_list":
			return designations(field(form, "designation_id"));
		case "get_visitor_list":
			return visitors(field(form, "depot_id"), field(form, "region_id"), field(form, "area_id"));
		case "get_tour_visitor_list":
			return visitors("0", field(form, "region_id"), "0");
		case "get_mpo_by_area":
			return mpos(field(form, "area_id"));
		case "get_doctor_list":
			return doctorsOfUser(field(form, "user_id"));
		case "add_doctor":
			return addDoctor(form);
		case "add_doctor_visit":
			return addDoctorVisit(form);
		case "doctor_visit_list":
			return doctorVisits(form);
		case "add_general_visit":
			return addGeneralVisit(form);
		case "get_general_visit_list":
			return generalVisits(field(form, "user_id"));
		case "doctor_honorarium_list":
			return honorariums(form);
		case "get_honorarium_details":
			return honorariumDetails(field(form, "id"));
		case "update_doctor_honorarium":
			return updateHonorarium(form);
		case "add_attendance":
			return addAttendance(form);
		case "get_attendance_list":
			return attendance(form);
		case "add_tour_plan":
			return addTourPlan(field(form, "user_id"), field(form, "data"));
		case "tour_plan_list":
			return tourPlans(form);
		default:
			return null;
		}
	}

	// ---- store access ----

	private static String field(Map<String, String> form, String name) {
		String value = form.get(name);
		return value == null ? "" : value.trim();
	}

	private JSONArray table(String name) throws JSONException {
		if (!store.has(name)) {
			store.put(name, new JSONArray());
		}
		return store.getJSONArray(name);
	}

	private JSONObject find(String table, String id) throws JSONException {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString("id").equals(id)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** A field of the row with that id, or "" when there is no such row. */
	private String lookup(String table, String id, String name) throws JSONException {
		JSONObject row = find(table, id);
		return row == null ? "" : row.optString(name);
	}

	private JSONObject insert(String table, JSONObject row) throws JSONException {
		JSONArray rows = table(table);
		int max = 0;
		for (int i = 0; i < rows.length(); i++) {
			max = Math.max(max, Integer.parseInt(rows.getJSONObject(i).getString("id")));
		}
		row.put("id", String.valueOf(max + 1));
		rows.put(row);
		return row;
	}

	private static JSONObject list(String key, JSONArray rows) throws JSONException {
		return new JSONObject().put(key, new JSONArray().put(new JSONObject().put("data", rows)));
	}

	private static JSONObject saved(String key, boolean ok, String message) throws JSONException {
		return new JSONObject().put(key, new JSONArray().put(new JSONObject()
				.put("status", ok ? "1" : "0").put("message", message)));
	}

	/** {id, title} of the rows whose parent field holds the given id; all rows with no parent field. */
	private JSONArray titles(String table, String parentField, String parentId) throws JSONException {
		JSONArray rows = table(table), out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (parentField == null || row.optString(parentField).equals(parentId)) {
				out.put(new JSONObject().put("id", row.getString("id")).put("title", row.getString("title")));
			}
		}
		return out;
	}

	private static boolean inRange(String date, String from, String to) {
		return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
	}

	private static String today() {
		return LocalDate.now().toString();
	}

	// ---- users ----

	private JSONObject login(String username, String password) throws JSONException {
		JSONArray users = table("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.getString("username").equals(username) && user.getString("password").equals(password)) {
				JSONObject data = new JSONObject()
						.put("user_id", user.getString("id"))
						.put("username", user.getString("name"))
						.put("designation", lookup("designations", user.getString("designation_id"), "title"))
						.put("designation_id", user.getString("designation_id"))
						.put("depot_id", user.getString("depot_id"))
						.put("region_id", user.getString("region_id"))
						.put("area_id", user.getString("area_id"));
				return new JSONObject().put("login", new JSONArray().put(new JSONObject()
						.put("status", "1").put("message", "Login successful").put("data", data)));
			}
		}
		return saved("login", false, "Invalid username or password");
	}

	/** The given designation and those above it: who may accompany a visit or give an honorarium. */
	private JSONObject designations(String designationId) throws JSONException {
		JSONArray rows = titles("designations", null, null), out = new JSONArray();
		int own = designationId.isEmpty() ? 0 : Integer.parseInt(designationId);
		for (int i = 0; i < rows.length(); i++) {
			if (Integer.parseInt(rows.getJSONObject(i).getString("id")) >= own) {
				out.put(rows.getJSONObject(i));
			}
		}
		return list("designation_list", out);
	}

	/** The users under the lowest level chosen ("0" or "" is not chosen); every user when none is. */
	private JSONObject visitors(String depotId, String regionId, String areaId) throws JSONException {
		String level = "", id = "";
		if (!areaId.isEmpty() && !areaId.equals("0")) {
			level = "area_id";
			id = areaId;
		} else if (!regionId.isEmpty() && !regionId.equals("0")) {
			level = "region_id";
			id = regionId;
		} else if (!depotId.isEmpty() && !depotId.equals("0")) {
			level = "depot_id";
			id = depotId;
		}
		JSONArray users = table("users"), out = new JSONArray();
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (level.isEmpty() || user.getString(level).equals(id)) {
				out.put(new JSONObject().put("id", user.getString("id")).put("title", user.getString("name")));
			}
		}
		return list("visitor_list", out);
	}

	private JSONObject mpos(String areaId) throws JSONException {
		JSONArray users = table("users"), out = new JSONArray();
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (user.getString("designation_id").equals("2") && user.getString("area_id").equals(areaId)) {
				out.put(new JSONObject().put("id", user.getString("id")).put("name", user.getString("name")));
			}
		}
		return list("mpo_list", out);
	}

	// ---- doctors ----

	private boolean hasHonorarium(String doctorId) throws JSONException {
		JSONArray rows = table("honorariums");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("doctor_id").equals(doctorId)) {
				return true;
			}
		}
		return false;
	}

	/** Type "2" (the honorarium screen) keeps only the doctors with honorarium records. */
	private JSONObject doctorsOfClinic(String clinicId, String marketId, String type) throws JSONException {
		JSONArray doctors = table("doctors"), out = new JSONArray();
		for (int i = 0; i < doctors.length(); i++) {
			JSONObject doctor = doctors.getJSONObject(i);
			if (doctor.getString("clinic_id").equals(clinicId) && doctor.getString("market_id").equals(marketId)
					&& (!type.equals("2") || hasHonorarium(doctor.getString("id")))) {
				out.put(new JSONObject().put("id", doctor.getString("id")).put("name", doctor.getString("name")));
			}
		}
		return list("doctor_list", out);
	}

	/** The doctors in the user's area; all of them for a user with no area. */
	private JSONObject doctorsOfUser(String userId) throws JSONException {
		String areaId = lookup("users", userId, "area_id");
		JSONArray doctors = table("doctors"), out = new JSONArray();
		for (int i = 0; i < doctors.length(); i++) {
			JSONObject doctor = doctors.getJSONObject(i);
			String baseArea = lookup("bases", doctor.getString("base_id"), "area_id");
			if (areaId.isEmpty() || areaId.equals(baseArea)) {
				out.put(new JSONObject().put("id", doctor.getString("id"))
						.put("name", doctor.getString("name"))
						.put("doctor_code", doctor.getString("code"))
						.put("degree", doctor.getString("degree"))
						.put("contact_number", doctor.getString("contact"))
						.put("territory", lookup("bases", doctor.getString("base_id"), "title"))
						.put("area_name", lookup("areas", baseArea, "title")));
			}
		}
		return list("doctor_list", out);
	}

	private JSONObject addDoctor(Map<String, String> form) throws JSONException {
		if (field(form, "name").isEmpty() || find("clinics", field(form, "clinic_id")) == null) {
			return saved("add_doctor", false, "Doctor name and clinic are required");
		}
		JSONObject doctor = insert("doctors", new JSONObject()
				.put("name", field(form, "name"))
				.put("degree", field(form, "degree"))
				.put("contact", field(form, "contact_number"))
				.put("address", field(form, "address"))
				.put("clinic_id", field(form, "clinic_id"))
				.put("market_id", field(form, "market_id"))
				.put("base_id", field(form, "base_id"))
				.put("depot_id", field(form, "depot_id"))
				.put("type_id", field(form, "type_id"))
				.put("service_type_id", field(form, "service_type_id"))
				.put("created_by", field(form, "user_id")));
		doctor.put("code", String.format("D%04d", Integer.parseInt(doctor.getString("id"))));
		return saved("add_doctor", true, "Doctor added successfully");
	}

	// ---- doctor visits ----

	private JSONObject addDoctorVisit(Map<String, String> form) throws JSONException {
		if (find("doctors", field(form, "doctor_id")) == null) {
			return saved("add_doctor_visit", false, "Doctor not found");
		}
		JSONObject visit = new JSONObject().put("visit_date", today());
		for (String name : new String[] {"user_id", "doctor_id", "visit_type_id", "remarks", "lat_long", "market_id",
				"service_type_id", "is_invoice_check", "invoice_amount", "due_amount", "reasons"}) {
			visit.put(name, field(form, name));
		}
		insert("doctor_visits", visit);
		return saved("add_doctor_visit", true, "Doctor visit added successfully");
	}

	/** The visits of visitor_id when given, else of user_id, narrowed by doctor and dates. */
	private JSONObject doctorVisits(Map<String, String> form) throws JSONException {
		String userId = field(form, "visitor_id").isEmpty() ? field(form, "user_id") : field(form, "visitor_id");
		String doctorId = field(form, "doctor_id");
		JSONArray visits = table("doctor_visits"), out = new JSONArray();
		for (int i = 0; i < visits.length(); i++) {
			JSONObject visit = visits.getJSONObject(i);
			if (visit.getString("user_id").equals(userId)
					&& (doctorId.isEmpty() || visit.getString("doctor_id").equals(doctorId))
					&& inRange(visit.getString("visit_date"), field(form, "date_from"), field(form, "date_to"))) {
				JSONObject doctor = find("doctors", visit.getString("doctor_id"));
				String baseId = doctor.getString("base_id");
				out.put(new JSONObject().put("id", visit.getString("id"))
						.put("visit_date", visit.getString("visit_date"))
						.put("remarks", visit.getString("remarks"))
						.put("doctor_name", doctor.getString("name"))
						.put("doctor_code", doctor.getString("code"))
						.put("base_name", lookup("bases", baseId, "title"))
						.put("area_name", lookup("areas", lookup("bases", baseId, "area_id"), "title"))
						.put("clinic_name", lookup("clinics", doctor.getString("clinic_id"), "title")));
			}
		}
		return list("doctor_visit_list", out);
	}

	// ---- general visits ----

	private JSONObject addGeneralVisit(Map<String, String> form) throws JSONException {
		if (find("bases", field(form, "territory_id")) == null
				|| find("general_visit_types", field(form, "visit_type_id")) == null) {
			return saved("add_general_visit", false, "Base and visit type are required");
		}
		JSONObject visit = new JSONObject().put("date", today());
		for (String name : new String[] {"user_id", "territory_id", "visit_type_id", "amount", "lat_long", "remarks"}) {
			visit.put(name, field(form, name));
		}
		insert("general_visits", visit);
		return saved("add_general_visit", true, "General visit added successfully");
	}

	private JSONObject generalVisits(String userId) throws JSONException {
		JSONArray visits = table("general_visits"), out = new JSONArray();
		for (int i = 0; i < visits.length(); i++) {
			JSONObject visit = visits.getJSONObject(i);
			if (visit.getString("user_id").equals(userId)) {
				String baseId = visit.getString("territory_id");
				out.put(new JSONObject().put("id", visit.getString("id"))
						.put("date", visit.getString("date"))
						.put("remarks", visit.getString("remarks"))
						.put("amount", visit.getString("amount"))
						.put("base_name", lookup("bases", baseId, "title"))
						.put("area_name", lookup("areas", lookup("bases", baseId, "area_id"), "title"))
						.put("type", lookup("general_visit_types", visit.getString("visit_type_id"), "title")));
			}
		}
		return list("doctor_visit_list", out);
	}

	// ---- honorariums ----

	/** A doctor's honorariums, narrowed by base and by processing date. */
	private JSONObject honorariums(Map<String, String> form) throws JSONException {
		String doctorId = field(form, "doctor_id"), baseId = field(form, "base_id");
		JSONArray rows = table("honorariums"), out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			JSONObject doctor = find("doctors", row.getString("doctor_id"));
			if ((doctorId.isEmpty() || doctorId.equals(doctor.getString("id")))
					&& (baseId.isEmpty() || baseId.equals(doctor.getString("base_id")))
					&& inRange(row.getString("processing_date"), field(form, "date_from"), field(form, "date_to"))) {
				out.put(new JSONObject().put("id", row.getString("id"))
						.put("year", row.getString("year"))
						.put("month", row.getString("month"))
						.put("payment_date", row.getString("payment_date"))
						.put("amount", row.getString("amount"))
						.put("doctor_name", doctor.getString("name"))
						.put("base", lookup("bases", doctor.getString("base_id"), "title"))
						.put("mode", lookup("payment_modes", row.getString("mode_id"), "title"))
						.put("clinic_name", lookup("clinics", doctor.getString("clinic_id"), "title")));
			}
		}
		return list("doctor_honorarium_list", out);
	}

	private JSONObject honorariumDetails(String id) throws JSONException {
		JSONObject row = find("honorariums", id);
		if (row == null) {
			return new JSONObject().put("get_honorarium_details", new JSONArray());
		}
		JSONObject doctor = find("doctors", row.getString("doctor_id"));
		String baseId = doctor.getString("base_id");
		String areaId = lookup("bases", baseId, "area_id");
		String regionId = lookup("areas", areaId, "region_id");
		JSONObject data = new JSONObject()
				.put("depot_name", lookup("depots", lookup("regions", regionId, "depot_id"), "title"))
				.put("region_name", lookup("regions", regionId, "title"))
				.put("area_name", lookup("areas", areaId, "title"))
				.put("base_name", lookup("bases", baseId, "title"))
				.put("clinic_name", lookup("clinics", doctor.getString("clinic_id"), "title"))
				.put("doctor_name", doctor.getString("name"))
				.put("year", row.getString("year"))
				.put("month", row.getString("month"))
				.put("mode_name", lookup("payment_modes", row.getString("mode_id"), "title"))
				.put("mode_id", row.getString("mode_id"))
				.put("processing_date", row.getString("processing_date"))
				.put("amount", row.getString("amount"))
				.put("given_by", row.getString("given_by"))
				.put("payment_date", row.getString("payment_date"))
				.put("confirmation_date", row.getString("confirmation_date"));
		return new JSONObject().put("get_honorarium_details", new JSONArray().put(new JSONObject().put("data", data)));
	}

	/** A date sent empty keeps the stored one. */
	private JSONObject updateHonorarium(Map<String, String> form) throws JSONException {
		JSONObject row = find("honorariums", field(form, "id"));
		if (row == null) {
			return saved("update_doctor_honorarium", false, "Honorarium not found");
		}
		for (String date : new String[] {"payment_date", "confirmation_date"}) {
			if (!field(form, date).isEmpty()) {
				row.put(date, field(form, date));
			}
		}
		row.put("given_by", field(form, "given_by"))
				.put("lat_long", field(form, "lat_long"))
				.put("is_visit", field(form, "is_visit"))
				.put("updated_by", field(form, "user_id"));
		return saved("update_doctor_honorarium", true, "Honorarium updated successfully");
	}

	// ---- attendance ----

	/** mpoList is a map's toString, such as "{12=Half Day, 15=Full Day}": one row per MPO. */
	private JSONObject addAttendance(Map<String, String> form) throws JSONException {
		String mpoList = field(form, "mpoList").replaceAll("^\\{|\\}$", "").trim();
		if (field(form, "date").isEmpty() || mpoList.isEmpty()) {
			return saved("add_attendance", false, "Select date and attendance");
		}
		for (String entry : mpoList.split(",")) {
			String[] pair = entry.split("=", 2);
			insert("attendance", new JSONObject().put("mpo_id", pair[0].trim()).put("type", pair[1].trim())
					.put("date", field(form, "date")).put("created_by", field(form, "created_by")));
		}
		return saved("add_attendance", true, "Attendance saved successfully");
	}

	/** That MPO's rows, or those of the area's MPOs when mpo_id is empty, within the dates. */
	private JSONObject attendance(Map<String, String> form) throws JSONException {
		String mpoId = field(form, "mpo_id"), areaId = field(form, "area_id");
		JSONArray rows = table("attendance"), out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			JSONObject mpo = find("users", row.getString("mpo_id"));
			if (mpo != null && (mpoId.isEmpty() ? mpo.getString("area_id").equals(areaId) : mpoId.equals(mpo.getString("id")))
					&& inRange(row.getString("date"), field(form, "date_from"), field(form, "date_to"))) {
				out.put(new JSONObject().put("id", row.getString("id"))
						.put("name", mpo.getString("name"))
						.put("base", lookup("bases", mpo.optString("base_id"), "title"))
						.put("type", row.getString("type"))
						.put("date", row.getString("date")));
			}
		}
		return list("attendance_list", out);
	}

	// ---- tour plans ----

	/** data is a JSON array, one object a day: date, and the base ids and remark that were picked. */
	private JSONObject addTourPlan(String userId, String data) throws JSONException {
		JSONArray days = data.isEmpty() ? new JSONArray() : new JSONArray(data);
		if (days.length() == 0) {
			return saved("add_tour_plan", false, "Pick the dates of the tour plan");
		}
		for (int i = 0; i < days.length(); i++) {
			JSONObject day = days.getJSONObject(i);
			insert("tour_plans", new JSONObject().put("user_id", userId).put("date", day.getString("date"))
					.put("morning", day.optString("morning")).put("evening", day.optString("evening"))
					.put("morning2", day.optString("morning2")).put("evening2", day.optString("evening2"))
					.put("remark", day.optString("remark")));
		}
		return saved("add_tour_plan", true, "Tour plan saved successfully");
	}

	/** Every user's plans when user_id is empty; base titles, or JSON null where none was picked. */
	private JSONObject tourPlans(Map<String, String> form) throws JSONException {
		String userId = field(form, "user_id");
		JSONArray rows = table("tour_plans"), out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if ((userId.isEmpty() || row.getString("user_id").equals(userId))
					&& inRange(row.getString("date"), field(form, "date_from"), field(form, "date_to"))) {
				JSONObject plan = new JSONObject().put("id", row.getString("id")).put("date", row.getString("date"));
				for (String time : new String[] {"morning", "evening"}) {
					JSONObject base = find("bases", row.getString(time));
					plan.put(time, base == null ? JSONObject.NULL : base.getString("title"));
				}
				out.put(plan);
			}
		}
		return list("plan_list", out);
	}
}
