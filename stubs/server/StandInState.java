/*
 * Stands in for the app's HTTP server: the in-memory state and the answer to every action of
 * net/HttpRequest (the servlet name and the m= value). Replies carry the keys of the app's
 * response beans; resultCode follows Const (0 ok, 1 no account / taken, 2 bad password,
 * -2 no data, -3 parameter missing) and 3 for a wrong or old SMS code.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Tables of JSON rows keyed by id: schools, accounts (parents 10801, teachers 10802), cates,
 * courses, notices, ads (from the seed), kids, classes, requests, spaces, logs, reviews, messages.
 */
class StandInState {
	static final String PARENT = "10801", TEACHER = "10802", OPEN = "11902", PENDING = "11901";
	static final int OK = 0, NO_ACCOUNT = 1, TAKEN = 1, BAD_PASSWORD = 2, BAD_CODE = 3, NO_DATA = -2, MISSING = -3;
	private static final long CODE_LIFETIME = 10 * 60 * 1000;
	private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject r) -> textOrEmpty(r, "createdTime")).reversed();

	/** The file part of a multipart upload. */
	record Upload(String filename, byte[] data) {
	}

	/** Ends an action with a non-zero resultCode; the reply also holds an empty list for the list screens. */
	static class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int resultCode;

		Refusal(int resultCode) {
			super("resultCode " + resultCode, null, false, false);
			this.resultCode = resultCode;
		}
	}

	private final StandInServer server;
	private final Map<String, Map<String, JsonObject>> db = new HashMap<>();
	private final Set<String> follows = new HashSet<>(), recommends = new HashSet<>(), verified = new HashSet<>();
	/** accountId|noticeId of each notice an account has opened. */
	private final Set<String> reads = new HashSet<>();
	private final Map<String, String[]> codes = new HashMap<>();
	private final Map<String, String> clientIds = new HashMap<>();
	private final JsonObject version, labels;
	private final Random random = new Random();
	private long nextId = 1000, lastTime;

	StandInState(StandInServer server, JsonObject seed) {
		this.server = server;
		this.version = seed.getAsJsonObject("version");
		this.labels = seed.getAsJsonObject("labels");
		String[][] tables = {{"schools", "schools"}, {"accounts", "accounts"}, {"categories", "cates"},
				{"courses", "courses"}, {"notices", "notices"}, {"ads", "ads"}};
		for (String[] t : tables) {
			for (JsonElement e : seed.getAsJsonArray(t[0])) {
				rowsOf(t[1]).put(text(e.getAsJsonObject(), "id"), e.getAsJsonObject());
			}
		}
	}

	// ---- helpers ----

	/** A parameter or field as text; absent, null, "" and "null" are all "not given". */
	static String text(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		String v = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
		return v.isEmpty() || v.equals("null") ? null : v;
	}

	/** A field as text for a reply: "" when not given. */
	static String textOrEmpty(JsonObject o, String key) {
		return text(o, key, "");
	}

	static String text(JsonObject o, String key, String otherwise) {
		String v = text(o, key);
		return v == null ? otherwise : v;
	}

	static double number(JsonObject o, String key, double otherwise) {
		try {
			return Double.parseDouble(text(o, key, String.valueOf(otherwise)));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static int integer(JsonObject o, String key, int otherwise) {
		return (int) number(o, key, otherwise);
	}

	static String need(JsonObject p, String key) {
		return found(text(p, key), MISSING);
	}

	static <T> T found(T row, int otherwise) {
		if (row == null) {
			throw new Refusal(otherwise);
		}
		return row;
	}

	static <T> T found(T row) {
		return found(row, NO_DATA);
	}

	static void check(boolean ok, int otherwise) {
		if (!ok) {
			throw new Refusal(otherwise);
		}
	}

	static JsonObject obj(Object... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			String k = (String) keysAndValues[i];
			if (v == null) {
				o.add(k, JsonNull.INSTANCE);
			} else if (v instanceof JsonElement) {
				o.add(k, (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty(k, (Number) v);
			} else if (v instanceof Boolean) {
				o.addProperty(k, (Boolean) v);
			} else {
				o.addProperty(k, v.toString());
			}
		}
		return o;
	}

	static JsonObject ok(Object... keysAndValues) {
		JsonObject o = obj(keysAndValues);
		o.addProperty("resultCode", OK);
		return o;
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}

	static JsonObject list(List<JsonObject> rows, Object... more) {
		JsonObject o = ok(more);
		o.add("list", array(rows));
		return o;
	}

	/** Rows from pageIndex (a row offset) on, at most pageSize of them. */
	static List<JsonObject> page(List<JsonObject> rows, JsonObject p, int size) {
		int from = Math.min(Math.max(integer(p, "pageIndex", 0), 0), rows.size());
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(integer(p, "pageSize", size), 0))));
	}

	Map<String, JsonObject> rowsOf(String table) {
		return db.computeIfAbsent(table, k -> new LinkedHashMap<>());
	}

	JsonObject get(String table, String id) {
		return id == null ? null : rowsOf(table).get(id);
	}

	List<JsonObject> where(String table, String key, String value) {
		return rowsOf(table).values().stream().filter(r -> value != null && value.equals(text(r, key))).toList();
	}

	JsonObject insert(String table, Object... keysAndValues) {
		return insert(table, obj(keysAndValues));
	}

	JsonObject insert(String table, JsonObject row) {
		row.addProperty("id", String.valueOf(++nextId));
		row.addProperty("createdTime", now());
		rowsOf(table).put(text(row, "id"), row);
		return row;
	}

	/** A distinct createdTime per row, to the millisecond; the app's cursors are compared with it. */
	String now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(lastTime));
	}

	static String shown(String createdTime) {
		return createdTime == null ? "" : createdTime.substring(0, Math.min(16, createdTime.length()));
	}

	/** Rows inside the startId/endId cursors; a cursor in whole seconds (the app's "now") counts its own second as before it. */
	static List<JsonObject> between(List<JsonObject> rows, JsonObject p) {
		String start = text(p, "startId"), end = text(p, "endId");
		return rows.stream().filter(r -> start == null || cut(text(r, "createdTime"), start).compareTo(start) > 0)
				.filter(r -> end == null || (end.length() < 23 ? cut(text(r, "createdTime"), end).compareTo(end) <= 0
						: text(r, "createdTime").compareTo(end) < 0))
				.limit(integer(p, "pageSize", 10)).toList();
	}

	private static String cut(String time, String cursor) {
		return time.substring(0, Math.min(time.length(), cursor.length()));
	}

	String label(String table, String id) {
		JsonObject t = labels.getAsJsonObject(table);
		return id != null && t.has(id) ? t.get(id).getAsString() : "";
	}

	JsonObject account(String id) {
		return get("accounts", id);
	}

	JsonObject teacher(String id) {
		JsonObject a = account(id);
		return a != null && TEACHER.equals(text(a, "typeId")) ? a : null;
	}

	List<JsonObject> teachersOf(String schoolId) {
		return where("accounts", "schoolId", schoolId).stream().filter(a -> TEACHER.equals(text(a, "typeId"))).toList();
	}

	JsonObject byMobile(String mobile) {
		return where("accounts", "mobile", mobile).stream().findFirst().orElse(null);
	}

	List<JsonObject> openSpaces(String key, String value) {
		return where("spaces", key, value).stream().filter(sp -> OPEN.equals(text(sp, "statusId"))).toList();
	}

	/** Stores a logo param as a file; the old logo stays when none is sent. */
	void takeLogo(JsonObject row, JsonObject p) throws IOException {
		if (text(p, "logo") != null) {
			row.addProperty("logo", found(server.saveAvatar(text(p, "logo")), MISSING));
		}
	}

	/** Sets the given fields of the row; fields not given keep their value. */
	static void update(JsonObject row, JsonObject p, String... keys) {
		for (String k : keys) {
			if (text(p, k) != null) {
				row.addProperty(k, text(p, k));
			}
		}
	}

	String smsCode(String mobile) {
		String[] c = codes.get(mobile);
		return c == null ? null : c[0];
	}

	String clientId(String accountId) {
		return clientIds.get(accountId);
	}

	private void issueCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME)});
		server.sms(mobile, code);
	}

	private void useCode(String mobile, String code) {
		String[] c = codes.get(mobile);
		check(c != null && c[0].equals(code) && System.currentTimeMillis() < Long.parseLong(c[1]), BAD_CODE);
		codes.remove(mobile);
	}

	// ---- rows as the screens read them ----

	static JsonArray cates(List<JsonObject> cates) {
		return array(cates.stream().map(c -> obj("id", text(c, "id"), "name", text(c, "name"), "logo", textOrEmpty(c, "logo")))
				.toList());
	}

	static boolean teaches(JsonObject course, String teacherId) {
		return course.getAsJsonArray("teacherIds").contains(new JsonPrimitive(teacherId));
	}

	List<JsonObject> courses(Predicate<JsonObject> which) {
		return rowsOf("courses").values().stream().filter(which).collect(Collectors.toList());
	}

	/** The categories of the courses a teacher gives, each once. */
	List<JsonObject> teacherCates(String teacherId) {
		return courses(c -> teacherId != null && teaches(c, teacherId)).stream().map(c -> get("cates", text(c, "cateId")))
				.filter(c -> c != null).distinct().toList();
	}

	/** Courses sorted by category; the first of each category has isShowName (it gets the header). */
	JsonObject courseList(List<JsonObject> courses, JsonObject school) {
		courses.sort(Comparator.comparing(c -> textOrEmpty(c, "cateId")));
		List<JsonObject> rows = new ArrayList<>();
		for (int i = 0; i < courses.size(); i++) {
			rows.add(courseItem(courses.get(i)));
			rows.get(i).addProperty("isShowName", i == 0
					|| !textOrEmpty(courses.get(i), "cateId").equals(textOrEmpty(courses.get(i - 1), "cateId")));
		}
		return list(rows, "brochure", textOrEmpty(school, "brochure"));
	}

	JsonObject courseItem(JsonObject c) {
		return obj("id", text(c, "id"), "schoolId", text(c, "schoolId"), "cateId", text(c, "cateId"),
				"category", textOrEmpty(get("cates", text(c, "cateId")), "name"), "name", textOrEmpty(c, "name"), "intro", textOrEmpty(c, "intro"),
				"age", textOrEmpty(c, "age"), "fee", textOrEmpty(c, "fee"), "days", textOrEmpty(c, "days"), "isShowName", false);
	}

	JsonObject schoolItem(JsonObject school, String parentId, double lat, double lon) {
		String id = text(school, "id");
		int spaces = openSpaces("schoolId", id).size();
		double sLat = number(school, "latitude", 0), sLon = number(school, "longitude", 0);
		return obj("id", id, "name", textOrEmpty(school, "name"), "logo", textOrEmpty(school, "logo"),
				"appImage", textOrEmpty(school, "appImage"),
				"address", textOrEmpty(school, "address"), "tel", textOrEmpty(school, "tel"), "age", textOrEmpty(school, "age"),
				"content", textOrEmpty(school, "content"), "latitude", sLat, "longitude", sLon,
				"howFar", located(lat, lon) ? howFar(distance(lat, lon, sLat, sLon)) : "",
				"spaceCount", spaces, "inService", spaces > 0, "inFocus", follows.contains(parentId + "|" + id),
				"inSale", !notices(id, "10402").isEmpty(), "cate", cates(where("cates", "schoolId", id)));
	}

	/** The Baidu SDK reports 0 or 4.9E-324 while it has no fix. */
	static boolean located(double lat, double lon) {
		return Math.abs(lat) > 1e-6 || Math.abs(lon) > 1e-6;
	}

	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String howFar(double km) {
		return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
	}

	List<JsonObject> notices(String schoolId, String typeId) {
		return where("notices", "schoolId", schoolId).stream().filter(x -> typeId.equals(text(x, "typeId"))).toList();
	}

	/** A notice as the reader sees it: statusId 1 once that account has opened it. */
	JsonObject noticeItem(JsonObject x, String readerId) {
		return obj("id", text(x, "id"), "title", textOrEmpty(x, "title"), "content", textOrEmpty(x, "content"), "time", textOrEmpty(x, "time"),
				"statusId", reads.contains(readerId + "|" + text(x, "id")) ? "1" : "0", "logo", textOrEmpty(x, "logo"));
	}

	JsonObject messageItem(JsonObject m) {
		return obj("id", text(m, "id"), "title", textOrEmpty(m, "title"), "content", textOrEmpty(m, "content"),
				"time", shown(text(m, "createdTime")),
				"statusId", text(m, "statusId", "0"), "logo", textOrEmpty(m, "logo"));
	}

	/** A new message from the text pair named kind in the seed's labels. */
	void message(String accountId, String kind, String logo, Object... args) {
		JsonArray text = labels.getAsJsonArray(kind);
		insert("messages", "accountId", accountId, "title", text.get(0).getAsString(),
				"content", String.format(text.get(1).getAsString(), args), "statusId", "0", "logo", logo == null ? "" : logo);
	}

	/** A teacher's works: media logs marked isLogHouse=1, newest first, one per file. */
	List<JsonObject> works(String teacherId) {
		Set<String> seen = new HashSet<>();
		return rowsOf("logs").values().stream()
				.filter(l -> teacherId.equals(text(l, "accountId")) && "1".equals(text(l, "isLogHouse")) && integer(l, "type", 1) > 1)
				.sorted(NEWEST).filter(l -> seen.add(textOrEmpty(l, "content"))).toList();
	}

	static JsonObject workItem(JsonObject log) {
		return obj("id", text(log, "id"), "type", integer(log, "type", 2), "content", textOrEmpty(log, "content"),
				"time", shown(text(log, "createdTime")));
	}

	static JsonObject teacherItem(JsonObject a) {
		return obj("id", text(a, "id"), "name", textOrEmpty(a, "name"), "logo", textOrEmpty(a, "logo"), "intro", textOrEmpty(a, "intro"),
				"mobile", textOrEmpty(a, "mobile"));
	}

	JsonObject teacherListItem(JsonObject t, String parentId) {
		String id = text(t, "id");
		List<JsonObject> works = works(id);
		JsonObject last = works.isEmpty() ? null : works.get(0);
		return obj("id", id, "name", textOrEmpty(t, "name"), "logo", textOrEmpty(t, "logo"), "intro", textOrEmpty(t, "intro"),
				"schoolId", text(t, "schoolId"), "schoolName", textOrEmpty(get("schools", text(t, "schoolId")), "name"),
				"loveCount", recommendCount(id), "inFav", recommends.contains(parentId + "|" + id),
				"logCount", works.size(), "lastLogTime", last == null ? null : shown(text(last, "createdTime")),
				"lastLog", last == null ? null : workItem(last), "spaceCount", openSpaces("teacherId", id).size(),
				"courseCate", cates(teacherCates(id)));
	}

	int recommendCount(String teacherId) {
		return (int) recommends.stream().filter(r -> r.endsWith("|" + teacherId)).count();
	}

	JsonObject kidItem(JsonObject kid, JsonObject space) {
		if (space == null) {
			space = openSpaces("kidId", text(kid, "id")).stream().findFirst().orElse(null);
		}
		return obj("id", text(kid, "id"), "name", textOrEmpty(kid, "name"), "nickName", textOrEmpty(kid, "nickName"),
				"logo", textOrEmpty(kid, "logo"),
				"birthday", textOrEmpty(kid, "birthday"), "sexId", text(kid, "sexId"), "sex", label("sex", text(kid, "sexId")),
				"relationshipId", text(kid, "relationshipId"), "relationship", label("relationship", text(kid, "relationshipId")),
				"spaceId", textOrEmpty(space, "id"), "classId", textOrEmpty(space, "classId"));
	}

	List<JsonObject> kidsOf(List<JsonObject> spaces) {
		return spaces.stream().map(sp -> kidItem(get("kids", text(sp, "kidId")), sp)).toList();
	}

	JsonArray logos(List<JsonObject> spaces, int max) {
		return array(spaces.stream().limit(max).map(sp -> obj("logo", textOrEmpty(get("kids", text(sp, "kidId")), "logo")))
				.toList());
	}

	/** Logs of a space: its own and those posted to its whole class, newest first. */
	List<JsonObject> spaceLogs(JsonObject space) {
		String id = text(space, "id"), classId = text(space, "classId");
		return rowsOf("logs").values().stream().filter(l -> id.equals(text(l, "spaceId"))
				|| classId != null && classId.equals(text(l, "classId")))
				.sorted(NEWEST).toList();
	}

	JsonObject logItem(JsonObject log) {
		JsonObject author = account(text(log, "accountId"));
		List<JsonObject> favs = new ArrayList<>(), comments = new ArrayList<>();
		log.getAsJsonArray("favs").forEach(f -> favs.add(obj("name", textOrEmpty(account(f.getAsString()), "name"))));
		for (JsonElement e : log.getAsJsonArray("comments")) {
			JsonObject from = account(text(e.getAsJsonObject(), "fromId"));
			comments.add(obj("name", textOrEmpty(from, "name"), "logo", textOrEmpty(from, "logo"),
					"content", textOrEmpty(e.getAsJsonObject(), "content")));
		}
		return obj("id", text(log, "id"), "name", textOrEmpty(author, "name"), "logo", textOrEmpty(author, "logo"),
				"discription", textOrEmpty(log, "discription"), "type", integer(log, "type", 1), "content", textOrEmpty(log, "content"),
				"time", shown(text(log, "createdTime")), "createdTime", text(log, "createdTime"), "favList", array(favs), "logList", array(comments));
	}

	static String lastText(List<JsonObject> logs) {
		return logs.isEmpty() ? "" : text(logs.get(0), "discription", shown(text(logs.get(0), "createdTime")));
	}

	JsonObject classRow(JsonObject c) {
		List<JsonObject> spaces = openSpaces("classId", text(c, "id"));
		return obj("id", text(c, "id"), "name", textOrEmpty(c, "name"), "spaceId", text(c, "id"), "SpaceName", textOrEmpty(c, "name"),
				"spaceName", textOrEmpty(c, "name"), "classTime", text(c, "createdTime").substring(0, 10), "kidCount", String.valueOf(spaces.size()),
				"classLogo", logos(spaces, 4), "typeId", text(c, "cateId"), "cateId", text(c, "cateId"));
	}

	JsonObject spaceItem(JsonObject sp, boolean first) {
		JsonObject kid = get("kids", text(sp, "kidId")), teacher = account(text(sp, "teacherId"));
		JsonObject school = get("schools", text(sp, "schoolId")), klass = get("classes", text(sp, "classId"));
		List<JsonObject> cates = teacherCates(text(sp, "teacherId"));
		String name = klass != null ? textOrEmpty(klass, "name") : cates.isEmpty() ? "" : textOrEmpty(cates.get(0), "name");
		return obj("spaceId", text(sp, "id"), "spaceName", name, "kidId", text(kid, "id"), "kidName", textOrEmpty(kid, "name"),
				"kidLogo", textOrEmpty(kid, "logo"), "spaceImg", textOrEmpty(school, "appImage"), "statusId", text(sp, "statusId"),
				"schoolTeacher", (textOrEmpty(school, "name") + " " + textOrEmpty(teacher, "name")).trim(), "isShowName", first);
	}

	/** Image logs of the school's spaces and classes, newest first, then the school's own photos. */
	List<JsonObject> photos(String schoolId) {
		List<JsonObject> rows = rowsOf("logs").values().stream().filter(l -> integer(l, "type", 1) == 2).filter(l -> {
			JsonObject space = get("spaces", text(l, "spaceId")), klass = get("classes", text(l, "classId"));
			return schoolId.equals(space != null ? text(space, "schoolId") : text(account(text(klass, "teacherId")), "schoolId"));
		}).sorted(NEWEST).map(l -> obj("content", text(l, "content"))).collect(Collectors.toList());
		JsonObject school = get("schools", schoolId);
		if (school != null && school.has("photos")) {
			school.getAsJsonArray("photos").forEach(ph -> rows.add(obj("content", ph.getAsString())));
		}
		return rows;
	}

	JsonObject schoolDetail(JsonObject school) {
		String id = text(school, "id");
		JsonObject r = schoolItem(school, null, 0, 0);
		List<JsonObject> reviews = where("reviews", "targetId", id).stream().filter(x -> "school".equals(text(x, "targetType")))
				.toList();
		double score = reviews.stream().mapToDouble(x -> number(x, "score", 0)).filter(x -> x > 0).average().orElse(0);
		r.addProperty("score", Math.round(score * 10) / 10.0);
		r.addProperty("reviewCount", reviews.size());
		r.addProperty("focusCount", follows.stream().filter(f -> f.endsWith("|" + id)).count());
		r.addProperty("teacherCount", teachersOf(id).size());
		r.addProperty("brochure", textOrEmpty(school, "brochure"));
		return r;
	}

	void deleteSpace(JsonObject space) {
		new ArrayList<>(where("logs", "spaceId", text(space, "id"))).forEach(this::deleteLog);
		rowsOf("requests").values().removeIf(r -> text(space, "id").equals(text(r, "spaceId")) && !"refused".equals(text(r, "status")));
		rowsOf("spaces").remove(text(space, "id"));
	}

	void deleteLog(JsonObject log) {
		rowsOf("logs").remove(text(log, "id"));
		if (where("logs", "content", text(log, "content")).isEmpty()) {
			server.deleteUpload(text(log, "content"));
		}
	}

	JsonObject review(JsonObject p, String targetType, JsonObject target, boolean scored) {
		need(p, "id");
		found(account(need(p, "fromId")));
		insert("reviews", "targetType", targetType, "targetId", text(found(target), "id"), "fromId", text(p, "fromId"),
				"content", need(p, "content"), "score", scored ? (Object) number(p, "score", 0) : null);
		return ok();
	}

	JsonObject reviews(JsonObject p, String targetType) {
		String target = need(p, "id");
		List<JsonObject> all = where("reviews", "targetId", target).stream().filter(r -> targetType.equals(text(r, "targetType")))
				.sorted(NEWEST).toList();
		return list(between(all, p).stream().map(r -> {
			JsonObject from = account(text(r, "fromId"));
			return obj("id", text(r, "id"), "from", textOrEmpty(from, "name"), "logo", textOrEmpty(from, "logo"),
					"time", shown(text(r, "createdTime")),
					"createdTime", text(r, "createdTime"), "content", textOrEmpty(r, "content"),
					"score", text(r, "score") == null ? null : (float) number(r, "score", 0));
		}).toList(), "amount", all.size());
	}

	/** Stores the file once (types 2-4 need one) and a log for each id (comma-separated) of the given key. */
	JsonObject publish(JsonObject p, Upload upload, String key, String table, String isLogHouse) throws IOException {
		int type = integer(p, "type", 0);
		String accountId = need(p, "accountId");
		check(type >= 1 && type <= 4 && (type == 1 || upload != null && upload.data().length > 0), MISSING);
		found(account(accountId));
		List<String> ids = new ArrayList<>();
		for (String id : need(p, key).split(",")) {
			ids.add(text(found(get(table, id.trim())), "id"));
		}
		String content = type > 1 ? server.saveUpload(upload, type) : "";
		for (String id : ids) {
			insert("logs", key, id, "accountId", accountId, "type", type, "discription", textOrEmpty(p, "discription"), "content", content,
					"isLogHouse", isLogHouse, "favs", new JsonArray(), "comments", new JsonArray());
		}
		return ok("content", content);
	}

	JsonObject comment(JsonObject p) {
		JsonObject log = found(get("logs", need(p, "id")));
		found(account(need(p, "fromId")));
		log.getAsJsonArray("comments").add(obj("fromId", text(p, "fromId"), "content", need(p, "content")));
		return ok();
	}

	/** A trial lesson or sign-up: a message to the parent and one to each teacher of the course. */
	JsonObject courseRequest(JsonObject p, String kind) {
		JsonObject course = found(get("courses", need(p, "courseId"))), parent = found(account(need(p, "parentId")));
		JsonObject school = get("schools", text(p, "schoolId", text(course, "schoolId")));
		Object[] args = {textOrEmpty(parent, "name"), textOrEmpty(parent, "mobile"), textOrEmpty(course, "name"), textOrEmpty(school, "name")};
		message(text(parent, "id"), kind, text(school, "logo"), args);
		course.getAsJsonArray("teacherIds").forEach(t -> message(t.getAsString(), kind + "Teacher", text(parent, "logo"), args));
		return ok();
	}

	// ---- the actions ----

	/** The reply to servlet.m, or null when there is no such action; origin is the address the request came to. */
	JsonObject answer(String action, JsonObject p, Upload upload, String origin) {
		try {
			return act(action, p, upload, origin);
		} catch (Refusal r) {
			return obj("resultCode", r.resultCode, "list", new JsonArray());
		} catch (IOException e) {
			e.printStackTrace();
			return obj("resultCode", -1, "list", new JsonArray());
		}
	}

	private JsonObject act(String action, JsonObject p, Upload upload, String origin) throws IOException {
		String id = text(p, "id");
		switch (action) {
		case "sms.regist":
			check(byMobile(need(p, "mobile")) == null, TAKEN);
			issueCode(text(p, "mobile"));
			return ok();
		case "sms.send":
			found(byMobile(need(p, "mobile")), NO_ACCOUNT);
			issueCode(text(p, "mobile"));
			return ok();
		case "sms.verify":
			useCode(need(p, "mobile"), need(p, "code"));
			verified.add(text(p, "mobile"));
			return ok();
		case "account.regist": {
			String mobile = need(p, "mobile"), password = need(p, "password");
			check(byMobile(mobile) == null, TAKEN);
			check(verified.contains(mobile), BAD_CODE);
			JsonObject a = obj("typeId", PARENT, "mobile", mobile, "password", password, "name", text(p, "name"),
					"sexId", text(p, "sex"), "logo", "");
			takeLogo(a, p);
			verified.remove(mobile);
			insert("accounts", a);
			return ok("id", text(a, "id"), "typeId", PARENT, "name", text(a, "name"), "logo", textOrEmpty(a, "logo"), "mobile", mobile);
		}
		case "account.login": {
			String password = need(p, "password");
			JsonObject a = found(byMobile(need(p, "account")), NO_ACCOUNT);
			check(password.equals(text(a, "password")), BAD_PASSWORD);
			return ok("id", text(a, "id"), "typeId", text(a, "typeId"), "name", textOrEmpty(a, "name"),
					"logo", textOrEmpty(a, "logo"), "mobile", text(a, "mobile"));
		}
		case "account.forget": {
			String code = need(p, "code"), password = need(p, "password");
			JsonObject a = found(byMobile(need(p, "mobile")), NO_ACCOUNT);
			useCode(text(p, "mobile"), code);
			a.addProperty("password", password);
			return ok();
		}
		case "account.modifyPwd": {
			String password = need(p, "password"), newPassword = need(p, "newPassword");
			JsonObject a = found(account(need(p, "id")), NO_ACCOUNT);
			check(password.equals(text(a, "password")), BAD_PASSWORD);
			a.addProperty("password", newPassword);
			return ok();
		}
		case "account.allocateClientId":
			check(text(p, "accountId") == null || account(text(p, "accountId")) != null, NO_ACCOUNT);
			clientIds.put(textOrEmpty(p, "accountId"), need(p, "clientId"));
			return ok();
		case "parent.detail":
		case "teacher.detail": {
			String typeId = action.startsWith("parent") ? PARENT : text(p, "typeId", TEACHER);
			JsonObject a = found(account(need(p, "id")), NO_ACCOUNT);
			check(typeId.equals(text(a, "typeId")), NO_ACCOUNT);
			JsonObject r = ok("id", id, "typeId", typeId, "name", textOrEmpty(a, "name"), "logo", textOrEmpty(a, "logo"),
					"mobile", textOrEmpty(a, "mobile"), "sexId", textOrEmpty(a, "sexId"));
			if (typeId.equals(TEACHER)) {
				List<JsonObject> spaces = openSpaces("teacherId", id);
				r.addProperty("schoolId", text(a, "schoolId"));
				r.addProperty("school", textOrEmpty(get("schools", text(a, "schoolId")), "name"));
				r.addProperty("intro", textOrEmpty(a, "intro"));
				r.addProperty("appImg", textOrEmpty(a, "appImg"));
				r.addProperty("kidCount", spaces.size());
				r.addProperty("recommendCount", recommendCount(id));
				r.add("kids", logos(spaces, 8));
				r.add("cate", cates(teacherCates(id)));
			}
			return r;
		}
		case "parent.modify":
		case "teacher.modify": {
			JsonObject a = found(account(need(p, "id")), NO_ACCOUNT);
			check((action.startsWith("parent") ? PARENT : TEACHER).equals(text(a, "typeId")), NO_ACCOUNT);
			takeLogo(a, p);
			update(a, p, "name");
			return ok("name", textOrEmpty(a, "name"), "logo", textOrEmpty(a, "logo"));
		}

		case "school.list": {
			double lat = number(p, "lac", 0), lon = number(p, "lon", 0);
			List<JsonObject> rows = rowsOf("schools").values().stream().map(x -> schoolItem(x, text(p, "parentId"), lat, lon))
					.collect(Collectors.toList());
			if (located(lat, lon)) {
				rows.sort(Comparator.comparingDouble(r -> distance(lat, lon, number(r, "latitude", 0), number(r, "longitude", 0))));
			}
			return list(page(rows, p, 20));
		}
		case "school.select":
			return list(page(rowsOf("schools").values().stream().filter(x -> textOrEmpty(x, "name").contains(textOrEmpty(p, "name")))
					.map(x -> schoolItem(x, null, 0, 0)).toList(), p, 20));
		case "school.profile":
		case "school.detail": {
			JsonObject school = found(get("schools", need(p, "id")));
			JsonObject item = action.endsWith("detail") ? schoolDetail(school)
					: obj("name", textOrEmpty(school, "name"), "appImage", textOrEmpty(school, "appImage"), "content", textOrEmpty(school, "content"));
			JsonObject r = ok("item", item);
			item.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
			return r;
		}
		case "school.teacher":
			return list(page(teachersOf(id).stream().map(StandInState::teacherItem).toList(), p, 50));
		case "school.brochure": {
			JsonObject school = found(get("schools", need(p, "id")));
			return ok("brochure", textOrEmpty(school, "brochure"), "list", cates(where("cates", "schoolId", id)));
		}
		case "school.focus":
		case "school.unfocus": {
			String schoolId = need(p, "schoolId"), parentId = need(p, "parentId");
			found(get("schools", schoolId));
			found(account(parentId));
			if (action.endsWith(".focus")) {
				follows.add(parentId + "|" + schoolId);
			} else {
				follows.remove(parentId + "|" + schoolId);
			}
			return ok();
		}
		case "assistant.list":
			return list(teachersOf(need(p, "id")).stream().map(StandInState::teacherItem).toList());

		case "teacher.list":
			if (text(p, "schoolId") != null) {
				return list(teachersOf(text(p, "schoolId")).stream().map(StandInState::teacherItem).toList());
			}
			return list(page(where("accounts", "typeId", TEACHER).stream().map(a -> teacherListItem(a, text(p, "parentId")))
					.toList(), p, 20));
		case "teacher.toRecommend": {
			String teacherId = need(p, "teacherId"), accountId = need(p, "accountId");
			found(teacher(teacherId));
			found(account(accountId));
			recommends.add(accountId + "|" + teacherId);
			return ok("loveCount", recommendCount(teacherId));
		}
		case "logHouse.list": {
			List<JsonObject> works = works(need(p, "teacherId"));
			return list(page(works.stream().map(StandInState::workItem).toList(), p, 20), "amount", works.size());
		}

		case "course.detail": {
			JsonObject c = found(get("courses", need(p, "id")));
			List<JsonObject> teachers = new ArrayList<>();
			c.getAsJsonArray("teacherIds").forEach(t -> teachers.add(teacherItem(account(t.getAsString()))));
			JsonObject item = courseItem(c);
			item.addProperty("resultCode", OK);
			item.add("teachers", array(teachers));
			return ok("item", item);
		}
		case "course.school": {
			String schoolId = need(p, "schoolId"), cateId = text(p, "cateId");
			return courseList(courses(c -> schoolId.equals(text(c, "schoolId")) && (cateId == null || cateId.equals(text(c, "cateId")))),
					get("schools", schoolId));
		}
		case "course.teacher": {
			JsonObject t = found(teacher(need(p, "teacherId")));
			return courseList(courses(c -> teaches(c, text(t, "id"))), get("schools", text(t, "schoolId")));
		}

		case "comment.toSchool":
			return review(p, "school", get("schools", id), true);
		case "comment.toTeacher":
			return review(p, "teacher", teacher(id), false);
		case "comment.listSchool":
			return reviews(p, "school");
		case "comment.listTeacher":
			return reviews(p, "teacher");
		case "comment.add":
			return comment(p);

		case "kid.list":
			return list(where("kids", "parentId", need(p, "parentId")).stream().map(k -> kidItem(k, null)).toList());
		case "kid.add": {
			JsonObject kid = obj("parentId", text(found(account(need(p, "parentId")), NO_ACCOUNT), "id"), "name", need(p, "name"),
					"nickName", text(p, "nickName"), "logo", "", "birthday", text(p, "birthday"), "sexId", text(p, "sexId"),
					"relationshipId", text(p, "relationshipId"));
			takeLogo(kid, p);
			insert("kids", kid);
			return ok("id", text(kid, "id"), "logo", textOrEmpty(kid, "logo"));
		}
		case "kid.modify": {
			JsonObject kid = found(get("kids", need(p, "id")));
			takeLogo(kid, p);
			update(kid, p, "name", "nickName", "sexId", "relationshipId", "birthday");
			return ok("logo", textOrEmpty(kid, "logo"));
		}
		case "kid.delete":
			found(get("kids", need(p, "id")));
			where("spaces", "kidId", id).forEach(this::deleteSpace);
			rowsOf("requests").values().removeIf(r -> id.equals(text(r, "kidId")));
			rowsOf("kids").remove(id);
			return ok();

		case "spaceRequest.apply": {
			JsonObject kid = found(get("kids", need(p, "kidId"))), t = found(teacher(need(p, "teacherId")));
			check(where("spaces", "kidId", text(kid, "id")).stream().noneMatch(sp -> text(t, "id").equals(text(sp, "teacherId"))), TAKEN);
			JsonObject space = insert("spaces", "kidId", text(kid, "id"), "teacherId", text(t, "id"), "schoolId", text(t, "schoolId"),
					"statusId", PENDING, "share", 0);
			JsonObject r = insert("requests", "kidId", text(kid, "id"), "teacherId", text(t, "id"), "parentId", text(kid, "parentId"),
					"spaceId", text(space, "id"), "status", "pending");
			return ok("id", text(r, "id"), "spaceId", text(space, "id"));
		}
		case "spaceRequest.list":
			return list(where("requests", "teacherId", need(p, "teacherId")).stream().filter(r -> "pending".equals(text(r, "status")))
					.map(r -> {
						JsonObject kid = get("kids", text(r, "kidId")), parent = account(text(r, "parentId"));
						return obj("id", text(r, "id"), "kidId", text(kid, "id"), "kidName", textOrEmpty(kid, "name"), "kidLogo", textOrEmpty(kid, "logo"),
								"from", textOrEmpty(parent, "name"), "mobile", textOrEmpty(parent, "mobile"), "time", shown(text(r, "createdTime")));
					}).toList());
		case "spaceRequest.refuse": {
			JsonObject r = found(get("requests", need(p, "id")));
			check("pending".equals(text(r, "status")), NO_DATA);
			r.addProperty("status", "refused");
			JsonObject t = account(text(r, "teacherId"));
			if (get("spaces", text(r, "spaceId")) != null) {
				deleteSpace(get("spaces", text(r, "spaceId")));
			}
			message(text(r, "parentId"), "refused", text(t, "logo"), textOrEmpty(get("kids", text(r, "kidId")), "name"),
					textOrEmpty(t, "name"), "");
			return ok();
		}

		case "teacherClass.list":
			return list(where("classes", "teacherId", need(p, "teacherId")).stream().map(this::classRow).toList());
		case "teacherClass.select":
			return list(where("classes", "teacherId", need(p, "teacherId")).stream()
					.map(c -> obj("id", text(c, "id"), "name", textOrEmpty(c, "name"), "time", shown(text(c, "createdTime")))).toList());
		case "teacherClass.detail": {
			JsonObject r = classRow(found(get("classes", need(p, "classId"))));
			r.addProperty("resultCode", OK);
			return r;
		}
		case "teacherClass.add": {
			String teacherId = need(p, "teacherId");
			found(teacher(teacherId), NO_ACCOUNT);
			return ok("id", text(insert("classes", "teacherId", teacherId, "name", need(p, "name"), "cateId", text(p, "cateId")), "id"));
		}
		case "teacherClass.modify":
			found(get("classes", need(p, "id"))).addProperty("name", need(p, "name"));
			return ok();
		case "teacherClass.delete":
			found(get("classes", need(p, "id")));
			where("spaces", "classId", id).forEach(sp -> sp.remove("classId"));
			where("logs", "classId", id).forEach(this::deleteLog);
			rowsOf("classes").remove(id);
			return ok();
		case "teacherClass.courseCategory":
			return ok("list", cates(teacherCates(text(found(teacher(need(p, "teacherId"))), "id"))));
		case "teacherClass.toGroup": {
			JsonObject r = found(get("requests", need(p, "requestId"))), c = found(get("classes", need(p, "classId")));
			JsonObject space = found(get("spaces", text(r, "spaceId")));
			check("pending".equals(text(r, "status")), NO_DATA);
			r.addProperty("status", "accepted");
			space.addProperty("statusId", OPEN);
			space.addProperty("classId", text(c, "id"));
			JsonObject t = account(text(r, "teacherId"));
			message(text(r, "parentId"), "accepted", text(t, "logo"), textOrEmpty(get("kids", text(r, "kidId")), "name"),
					textOrEmpty(t, "name"), textOrEmpty(c, "name"));
			return ok();
		}
		case "teacherClass.reGroup": {
			JsonObject c = found(get("classes", need(p, "classId")));
			JsonObject space = id != null ? get("spaces", id) : openSpaces("kidId", text(p, "kidId")).stream()
					.filter(sp -> text(c, "teacherId").equals(text(sp, "teacherId"))).findFirst().orElse(null);
			found(space).addProperty("classId", text(c, "id"));
			return ok();
		}
		case "teacherClass.deleteKid": {
			JsonObject space = text(p, "spaceId") != null ? get("spaces", text(p, "spaceId")) : where("spaces", "kidId", need(p, "kidId"))
					.stream().filter(sp -> textOrEmpty(sp, "classId").equals(text(p, "classId"))).findFirst().orElse(null);
			deleteSpace(found(space));
			return ok();
		}
		case "teacherClass.kids":
			return list(kidsOf(openSpaces("teacherId", need(p, "teacherId"))));
		case "teacherClass.selectKid":
			return list(kidsOf(openSpaces("classId", need(p, "classId"))));
		case "teacherClass.logs": {
			JsonObject c = found(get("classes", need(p, "spaceId")));
			List<JsonObject> spaces = openSpaces("classId", text(c, "id"));
			Set<String> spaceIds = spaces.stream().map(sp -> text(sp, "id")).collect(Collectors.toSet());
			List<JsonObject> logs = rowsOf("logs").values().stream()
					.filter(l -> text(c, "id").equals(text(l, "classId")) || spaceIds.contains(text(l, "spaceId"))).sorted(NEWEST)
					.toList();
			List<JsonObject> rows = new ArrayList<>();
			rows.add(obj("type", "0", "spaceId", text(c, "id"), "kidName", textOrEmpty(c, "name"), "kidLogo", logos(spaces, 4),
					"lastSpaceLog", lastText(logs)));
			for (JsonObject sp : spaces) {
				rows.add(obj("type", "1", "spaceId", text(sp, "id"), "kidId", text(sp, "kidId"),
						"kidName", textOrEmpty(get("kids", text(sp, "kidId")), "name"),
						"kidLogo", logos(List.of(sp), 1), "lastSpaceLog", lastText(spaceLogs(sp))));
			}
			return list(rows);
		}

		case "space.list":
		case "space.selectList": {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject kid : where("kids", "parentId", need(p, "id"))) {
				for (JsonObject sp : action.equals("space.list") ? where("spaces", "kidId", text(kid, "id")) : openSpaces("kidId", text(kid, "id"))) {
					rows.add(spaceItem(sp, rows.isEmpty() || !text(kid, "id").equals(text(rows.get(rows.size() - 1), "kidId"))));
				}
			}
			check(!rows.isEmpty(), NO_DATA);
			return list(rows);
		}
		case "space.detail": {
			JsonObject sp = found(get("spaces", need(p, "id")));
			JsonObject kid = get("kids", text(sp, "kidId")), school = get("schools", text(sp, "schoolId"));
			return ok("id", id, "name", textOrEmpty(kid, "name"), "logo", textOrEmpty(kid, "logo"),
					"parentLogo", textOrEmpty(account(text(kid, "parentId")), "logo"), "teacherLogo", textOrEmpty(account(text(sp, "teacherId")), "logo"),
					"schoolLogo", textOrEmpty(school, "logo"), "schoolName", textOrEmpty(school, "name"),
					"cate", textOrEmpty(get("classes", text(sp, "classId")), "name"),
					"fav", spaceLogs(sp).stream().mapToInt(l -> l.getAsJsonArray("favs").size()).sum(), "share", integer(sp, "share", 0),
					"spaceCreateTime", shown(text(sp, "createdTime")), "img", textOrEmpty(school, "appImage"));
		}
		case "space.timeline": {
			List<JsonObject> all = spaceLogs(found(get("spaces", need(p, "id"))));
			return list(between(all, p).stream().map(this::logItem).toList(), "amount", all.size());
		}
		case "space.sendKidLog":
			return publish(p, upload, "spaceId", "spaces", "0");
		case "space.sendClassLog":
			return text(p, "classId") != null ? publish(p, upload, "classId", "classes", text(p, "isLogHouse", "0"))
					: publish(p, upload, "spaceId", "spaces", text(p, "isLogHouse", "0"));
		case "spaceLog.fav": {
			JsonObject log = found(get("logs", need(p, "spaceLogId")));
			JsonPrimitive me = new JsonPrimitive(text(found(account(need(p, "accountId"))), "id"));
			JsonArray favs = log.getAsJsonArray("favs");
			boolean liked = !favs.remove(me);
			if (liked) {
				favs.add(me);
			}
			return ok("fav", liked, "count", favs.size());
		}
		case "spaceLog.delete":
			deleteLog(found(get("logs", need(p, "id"))));
			return ok();
		case "spaceLog.photoWall":
		case "spaceLog.photoWallList": {
			List<JsonObject> all = photos(need(p, "schoolId"));
			return list(action.endsWith("List") ? page(all, p, 20) : all.subList(0, Math.min(8, all.size())));
		}

		case "notice.listSale":
		case "notice.listNotice": {
			List<JsonObject> rows = notices(need(p, "schoolId"), text(p, "typeId", action.endsWith("Sale") ? "10402" : "10401"));
			check(!rows.isEmpty(), NO_DATA);
			return list(rows.stream().map(x -> noticeItem(x, null)).toList());
		}
		case "notice.list": {
			JsonObject a = account(text(p, "accountId"));
			Set<String> schools = new HashSet<>();
			if (a == null) {
				schools.addAll(rowsOf("schools").keySet());
			} else if (TEACHER.equals(text(a, "typeId"))) {
				schools.add(text(a, "schoolId"));
			} else {
				follows.stream().filter(f -> f.startsWith(text(a, "id") + "|")).forEach(f -> schools.add(f.substring(f.indexOf('|') + 1)));
				where("kids", "parentId", text(a, "id")).forEach(k -> where("spaces", "kidId", text(k, "id"))
						.forEach(sp -> schools.add(text(sp, "schoolId"))));
			}
			return list(page(rowsOf("notices").values().stream().filter(x -> schools.contains(text(x, "schoolId")))
					.sorted(Comparator.comparing((JsonObject x) -> textOrEmpty(x, "time")).reversed()).map(x -> noticeItem(x, text(p, "accountId")))
					.toList(), p, 20));
		}
		case "notice.detail":
		case "message.detail": {
			boolean notice = action.startsWith("notice");
			JsonObject x = found(get(notice ? "notices" : "messages", need(p, "id")));
			if (!notice) {
				x.addProperty("statusId", "1");
			} else if (text(p, "accountId") != null) {
				reads.add(text(p, "accountId") + "|" + id);
			}
			JsonObject r = notice ? noticeItem(x, text(p, "accountId")) : messageItem(x);
			r.addProperty("resultCode", OK);
			return r;
		}
		case "message.list":
			return list(page(where("messages", "accountId", need(p, "accountId")).stream().sorted(NEWEST).map(this::messageItem)
					.toList(), p, 20));
		case "message.audition":
			return courseRequest(p, "audition");
		case "message.signUp":
			return courseRequest(p, "signUp");

		case "image.list": {
			JsonObject ad = found(rowsOf("ads").values().stream().findFirst().orElse(null));
			return ok("id", text(ad, "id"), "name", textOrEmpty(ad, "name"), "imagePath", textOrEmpty(ad, "imagePath"));
		}
		case "image.detail": {
			JsonObject ad = found(get("ads", need(p, "id")));
			return ok("id", id, "name", textOrEmpty(ad, "name"), "content", textOrEmpty(ad, "content"), "imagePath", textOrEmpty(ad, "imagePath"));
		}
		case "app.android":
			return ok("version", textOrEmpty(version, "version"), "url", origin);
		default:
			return null;
		}
	}
}
