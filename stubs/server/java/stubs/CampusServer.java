/*
 * Stand-in for the school's HTTP server (digitalCampusApp), which can't be had here. It answers the
 * app's form POSTs to /digitalCampusApp/<action>!<method> with the JSON that the result beans read,
 * every answer carrying testbean.result.code and message (1 is success). Its state is in memory,
 * loaded at start from stubs/seed.json; sessions come from userAction!login.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings("unchecked")
public class CampusServer {
	private final ObjectMapper mapper = new ObjectMapper();
	private final Map<String, Object> db;
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final HttpServer server;

	/** Starts on 127.0.0.1 at the given port (0 picks a free one), with the state of the seed file. */
	public CampusServer(int port, File seed) throws IOException {
		db = mapper.readValue(seed, Map.class);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/digitalCampusApp/", exchange -> handle(exchange));
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = ex.getRequestURI().getPath();
		Map<String, Object> answer;
		synchronized (this) {
			answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
		}
		byte[] out = mapper.writeValueAsBytes(answer);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** Thrown for a request that answers code 0 with its message. */
	static class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	private Map<String, Object> answer(String call, Map<String, String> f) {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		Map<String, Object> testbean = new LinkedHashMap<String, Object>();
		a.put("testbean", testbean);
		try {
			if ("userAction!login".equals(call)) {
				login(f, a, testbean);
			} else {
				Map<String, Object> me = sessionUser(f.get("sessionId"));
				testbean.put("mySession", f.get("sessionId"));
				testbean.put("people", people(me));
				testbean.put("result", result(1, dispatch(call, f, me, a)));
			}
		} catch (Refused e) {
			testbean.put("result", result(0, e.getMessage()));
		} catch (RuntimeException e) {
			testbean.put("result", result(0, "请求有误：" + e));
		}
		return a;
	}

	private void login(Map<String, String> f, Map<String, Object> a, Map<String, Object> testbean) {
		Map<String, Object> u = find("users", "no", f.get("userName"));
		if (u == null || !u.get("password").equals(f.get("password"))) {
			throw new Refused("用户名或密码错误");
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, (String) u.get("no"));
		testbean.put("mySession", session);
		testbean.put("people", people(u));
		testbean.put("result", result(1, "登录成功"));
		String type = (String) u.get("type");
		if ("t".equals(type) || "c".equals(type)) {
			List<Object> teach = new ArrayList<Object>();
			for (Map<String, Object> t : teachingOf(u)) {
				Map<String, Object> row = classNames(klass(t.get("classId")));
				row.put("classId", t.get("classId"));
				row.put("courseId", t.get("courseId"));
				row.put("courseName", courseName(t.get("courseId")));
				teach.add(row);
			}
			a.put("teach", teach);
		} else {
			Map<String, Object> child = "p".equals(type) ? find("users", "no", u.get("child")) : u;
			Map<String, Object> c = klass(child.get("classId"));
			Map<String, Object> classes = classNames(c);
			classes.put("id", c.get("id"));
			a.put("classes", classes);
			if ("p".equals(type)) {
				a.put("student", map("name", child.get("name")));
			}
		}
	}

	/** Runs one action for the session's user, fills the answer and returns the message. */
	private String dispatch(String call, Map<String, String> f, Map<String, Object> me, Map<String, Object> a) {
		String no = (String) me.get("no");
		switch (call) {
		case "userAction!updatePassWord":
			if (!me.get("password").equals(f.get("password"))) {
				throw new Refused("原密码错误");
			}
			me.put("password", f.get("newPassword"));
			return "密码修改成功";
		case "userAction!updateMessage":
			for (String k : new String[] { "telphone", "email", "address" }) {
				me.put(k, f.get(k));
				a.put(k, f.get(k));
			}
			return "修改成功";
		case "homeWorkAction!findHomeWork":
			List<Object> homeList = new ArrayList<Object>();
			Set<Object> classIds = classIdsOf(me);
			for (Map<String, Object> h : list("homework")) {
				if (classIds.contains(h.get("classId"))) {
					Map<String, Object> row = classNames(klass(h.get("classId")));
					row.putAll(h);
					row.put("homeworkId", String.valueOf(h.get("homeworkId")));
					homeList.add(row);
				}
			}
			a.put("homeList", homeList);
			return "共" + homeList.size() + "条作业";
		case "homeWorkAction!saveHomeWork":
			list("homework").add(homework(new LinkedHashMap<String, Object>(), f, f.get("pubDate")));
			return "作业布置成功";
		case "homeWorkAction!updateHomeWork":
			homework(existing("homework", "homeworkId", f.get("homeworkId")), f, f.get("pubdate"));
			return "作业修改成功";
		case "homeWorkAction!deleteHomework":
			list("homework").remove(existing("homework", "homeworkId", f.get("homeworkId")));
			return "作业已删除";
		case "noticeAction!searchNotice":
			a.put("noticesList", list("notices"));
			return "共" + list("notices").size() + "条通知";
		case "noticeAction!saveNotice":
			list("notices").add(entry("notices", "pubDate", today("yyyy-MM-dd"), f));
			return "通知发布成功";
		case "noticeAction!updateNotice":
			edit(existing("notices", "id", f.get("noticeId")), f);
			return "通知修改成功";
		case "noticeAction!deleteNotice":
			list("notices").remove(existing("notices", "id", f.get("noticeId")));
			return "通知已删除";
		case "workCheatAction!searchWorkCheat":
			List<Object> memos = new ArrayList<Object>();
			for (Map<String, Object> m : list("memos")) {
				if (no.equals(m.get("owner"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(m);
					row.remove("owner");
					memos.add(row);
				}
			}
			a.put("workCheatList", memos);
			return "共" + memos.size() + "条备忘";
		case "workCheatAction!saveWorkCheat":
			Map<String, Object> memo = entry("memos", "startTime", today("yyyy-MM-dd HH:mm"), f);
			memo.put("owner", no);
			list("memos").add(memo);
			return "备忘录保存成功";
		case "workCheatAction!updateMessage":
			edit(own(existing("memos", "id", f.get("id")), no), f);
			return "备忘录修改成功";
		case "workCheatAction!deleteWorkCheat":
			list("memos").remove(own(existing("memos", "id", f.get("id")), no));
			return "备忘录已删除";
		case "syllabusAction!findSyllabus":
			List<Object> days = new ArrayList<Object>();
			for (List<String> day : ((Map<String, List<List<String>>>) db.get("timetable")).get(f.get("classId"))) {
				List<Object> lessons = new ArrayList<Object>();
				for (int i = 0; i < day.size(); i++) {
					if (!day.get(i).isEmpty()) {
						lessons.add(map("pitchNumber", i + 1, "courseName", day.get(i)));
					}
				}
				days.add(lessons);
			}
			a.put("sylList", days);
			return "课程表";
		case "teacherScoresAction!searchTeacherExam":
			List<Object> exams = new ArrayList<Object>();
			Set<String> dates = new LinkedHashSet<String>();
			for (Map<String, Object> e : list("exams")) {
				if (("," + f.get("classIdList") + ",").contains("," + e.get("classId") + ",")) {
					Map<String, Object> row = classNames(klass(e.get("classId")));
					row.putAll(e);
					row.put("courseName", courseName(e.get("courseId")));
					row.put("startDate", ((String) e.get("startDate")).replace('-', '.'));
					exams.add(row);
					dates.add((String) row.get("startDate"));
				}
			}
			a.put("examDetailList", exams);
			a.put("dateList", dates);
			return "共" + exams.size() + "场考试";
		case "addExamAction!addExam":
			Map<String, Object> exam = new LinkedHashMap<String, Object>();
			exam.put("examId", nextId("exams", "examId"));
			list("exams").add(exam(exam, f));
			return "考试添加成功";
		case "addExamAction!updateExam":
			exam(existing("exams", "examId", f.get("examId")), f);
			return "考试修改成功";
		case "addExamAction!deleteExam":
			list("exams").remove(existing("exams", "examId", f.get("examId")));
			return "考试已删除";
		case "teacherScoresAction!searchStudentScores":
			Map<String, Object> theExam = null;
			for (Map<String, Object> e : list("exams")) {
				if (f.get("classId").equals(String.valueOf(e.get("classId"))) && f.get("courseId").equals(String.valueOf(e.get("courseId")))
						&& e.get("scoreType").equals(f.get("scoreType")) && e.get("startDate").equals(f.get("startDate").replace('.', '-'))) {
					theExam = e;
				}
			}
			if (theExam == null) {
				throw new Refused("考试不存在");
			}
			List<Object> scores = new ArrayList<Object>();
			for (Map<String, Object> s : list("users")) {
				if ("s".equals(s.get("type")) && theExam.get("classId").equals(s.get("classId"))) {
					Map<String, Object> score = score(theExam, s);
					scores.add(map("studentName", s.get("name"), "score", score.get("score"), "scoreId", String.valueOf(score.get("scoreId"))));
				}
			}
			a.put("teacherScoresList", scores);
			return "共" + scores.size() + "名学生";
		case "teacherScoresAction!updateStudentScores":
			existing("scores", "scoreId", f.get("scoresId")).put("score", f.get("score"));
			return "成绩修改成功";
		case "studentScoresAction!searchStudentScores":
			Map<String, Object> student = "p".equals(me.get("type")) ? find("users", "no", me.get("child")) : me;
			List<Object> own = new ArrayList<Object>();
			for (Map<String, Object> e : list("exams")) {
				if (e.get("classId").equals(student.get("classId"))) {
					own.add(map("score", score(e, student).get("score"), "courseName", courseName(e.get("courseId")),
							"startDate", e.get("startDate"), "scoreType", e.get("scoreType")));
				}
			}
			a.put("studentScoresList", own);
			return "共" + own.size() + "条成绩";
		case "contactsAction!getContacts":
			List<Object> mine = new ArrayList<Object>();
			for (String other : contactsOf(no)) {
				mine.add(contact(find("users", "no", other), no, null));
			}
			a.put("peopleContactsList", mine);
			return "共" + mine.size() + "位联系人";
		case "contactsAction!getContactsByNo":
		case "contactsAction!getParentsContacts":
		case "contactsAction!getStudentContacts":
		case "contactsAction!getTeacherContacts":
			List<Object> found = new ArrayList<Object>();
			for (Map<String, Object> u : list("users")) {
				Map<String, Object> teach = matches(call, u, f);
				if (teach != null && !no.equals(u.get("no"))) {
					found.add(contact(u, no, teach));
				}
			}
			a.put("peopleContactsList", found);
			return "找到" + found.size() + "人";
		case "contactsUpdateAction!updateContacts":
		case "contactsUpdateAction!deleteContacts":
			for (String other : f.get("userNameList").split(",")) {
				if (find("users", "no", other) == null) {
					throw new Refused("用户不存在");
				}
				contactsOf(no).remove(other);
				if (call.endsWith("updateContacts")) {
					contactsOf(no).add(other);
				}
			}
			return call.endsWith("updateContacts") ? "添加联系人成功" : "删除联系人成功";
		case "generalListAction!searchGradeList":
			List<Object> grades = new ArrayList<Object>();
			for (Object g : (List<Object>) db.get("grades")) {
				grades.add(map("grade", g));
			}
			a.put("gradeList", grades);
			return "年级列表";
		case "generalListAction!searchClassesList":
			List<Object> classes = new ArrayList<Object>();
			for (Map<String, Object> c : list("classes")) {
				if (c.get("grade").equals(f.get("grade"))) {
					Map<String, Object> row = classNames(c);
					row.put("id", c.get("id"));
					classes.add(row);
				}
			}
			a.put("classesList", classes);
			return "班级列表";
		case "generalListAction!searchCourseList":
			Set<String> courses = new LinkedHashSet<String>();
			for (Map<String, Object> t : list("teaching")) {
				if (klass(t.get("classId")).get("grade").equals(f.get("grade"))) {
					courses.add(courseName(t.get("courseId")));
				}
			}
			List<Object> courseList = new ArrayList<Object>();
			for (String c : courses) {
				courseList.add(map("courseName", c));
			}
			a.put("courseList", courseList);
			return "科目列表";
		default:
			throw new Refused("未知请求：" + call);
		}
	}

	// ---- searches over the users ----

	/** Whether u answers the search; for a teacher, the teaching row that matched. Null: no match. */
	private Map<String, Object> matches(String call, Map<String, Object> u, Map<String, String> f) {
		String type = (String) u.get("type");
		if (call.endsWith("getContactsByNo")) {
			return ((String) u.get("no")).contains(f.get("userName")) || ((String) u.get("name")).contains(f.get("userName")) ? u : null;
		}
		if (call.endsWith("getTeacherContacts")) {
			for (Map<String, Object> t : teachingOf(u)) {
				if (klass(t.get("classId")).get("grade").equals(f.get("grade")) && courseName(t.get("courseId")).equals(f.get("course"))) {
					return t;
				}
			}
			return null;
		}
		Map<String, Object> student = call.endsWith("getParentsContacts") ? ("p".equals(type) ? find("users", "no", u.get("child")) : null)
				: ("s".equals(type) ? u : null);
		if (student == null) {
			return null;
		}
		Map<String, Object> c = klass(student.get("classId"));
		return c.get("grade").equals(f.get("grade")) && c.get("name").equals(f.get("classes")) ? u : null;
	}

	/** A PeopleContacts row: u as the user no sees it; teach picks the class and course shown for a teacher. */
	private Map<String, Object> contact(Map<String, Object> u, String no, Map<String, Object> teach) {
		Map<String, Object> row = people(u);
		row.remove("classId");
		row.put("yn", contactsOf(no).contains(u.get("no")) ? 1 : 0);
		String type = (String) u.get("type");
		Map<String, Object> student = "p".equals(type) ? find("users", "no", u.get("child")) : u;
		if ("t".equals(type) || "c".equals(type)) {
			if (teach == null || teach == u) {
				teach = teachingOf(u).get(0);
			}
			row.putAll(classNames(klass(teach.get("classId"))));
			row.put("course", courseName(teach.get("courseId")));
		} else {
			row.putAll(classNames(klass(student.get("classId"))));
			if ("p".equals(type)) {
				row.put("stuName", student.get("name"));
			}
		}
		return row;
	}

	// ---- helpers over the state ----

	private Map<String, Object> sessionUser(String session) {
		String no = session == null ? null : sessions.get(session);
		if (no == null) {
			throw new Refused("会话已失效，请重新登录");
		}
		return find("users", "no", no);
	}

	private List<Map<String, Object>> list(String name) {
		return (List<Map<String, Object>>) db.get(name);
	}

	private Map<String, Object> find(String name, String key, Object value) {
		for (Map<String, Object> m : list(name)) {
			if (String.valueOf(m.get(key)).equals(String.valueOf(value))) {
				return m;
			}
		}
		return null;
	}

	private Map<String, Object> existing(String name, String key, Object value) {
		Map<String, Object> m = find(name, key, value);
		if (m == null) {
			throw new Refused("记录不存在");
		}
		return m;
	}

	private Map<String, Object> own(Map<String, Object> memo, String no) {
		if (!no.equals(memo.get("owner"))) {
			throw new Refused("记录不存在");
		}
		return memo;
	}

	private int nextId(String name, String key) {
		int max = 0;
		for (Map<String, Object> m : list(name)) {
			max = Math.max(max, ((Number) m.get(key)).intValue());
		}
		return max + 1;
	}

	private Map<String, Object> entry(String name, String dateKey, String date, Map<String, String> f) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", nextId(name, "id"));
		m.put(dateKey, date);
		return edit(m, f);
	}

	private Map<String, Object> edit(Map<String, Object> m, Map<String, String> f) {
		m.put("title", f.get("title"));
		m.put("content", f.get("content"));
		return m;
	}

	private Map<String, Object> homework(Map<String, Object> h, Map<String, String> f, String pubDate) {
		if (!h.containsKey("homeworkId")) {
			h.put("homeworkId", nextId("homework", "homeworkId"));
		}
		h.put("classId", Integer.valueOf(f.get("classId")));
		h.put("digest", f.get("digest"));
		h.put("pubDate", pubDate);
		return edit(h, f);
	}

	private Map<String, Object> exam(Map<String, Object> e, Map<String, String> f) {
		Map<String, Object> course = find("courses", "name", f.get("courseName"));
		if (course == null || klass(Integer.valueOf(f.get("classId"))) == null) {
			throw new Refused("班级或科目不存在");
		}
		e.put("classId", Integer.valueOf(f.get("classId")));
		e.put("courseId", course.get("id"));
		e.put("scoreType", f.get("scoreType"));
		e.put("startDate", f.get("startDate").replace('.', '-'));
		return e;
	}

	/** The score row of a student in an exam, made empty on first use. */
	private Map<String, Object> score(Map<String, Object> exam, Map<String, Object> student) {
		for (Map<String, Object> s : list("scores")) {
			if (s.get("examId").equals(exam.get("examId")) && s.get("student").equals(student.get("no"))) {
				return s;
			}
		}
		Map<String, Object> s = map("scoreId", nextId("scores", "scoreId"), "examId", exam.get("examId"), "student", student.get("no"), "score", null);
		list("scores").add(s);
		return s;
	}

	private List<String> contactsOf(String no) {
		Map<String, List<String>> contacts = (Map<String, List<String>>) db.get("contacts");
		if (!contacts.containsKey(no)) {
			contacts.put(no, new ArrayList<String>());
		}
		return contacts.get(no);
	}

	private List<Map<String, Object>> teachingOf(Map<String, Object> u) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : list("teaching")) {
			if (t.get("teacher").equals(u.get("no"))) {
				rows.add(t);
			}
		}
		return rows;
	}

	private Set<Object> classIdsOf(Map<String, Object> u) {
		Set<Object> ids = new LinkedHashSet<Object>();
		for (Map<String, Object> t : teachingOf(u)) {
			ids.add(t.get("classId"));
		}
		Map<String, Object> student = "p".equals(u.get("type")) ? find("users", "no", u.get("child")) : u;
		if (student.get("classId") != null) {
			ids.add(student.get("classId"));
		}
		return ids;
	}

	private Map<String, Object> klass(Object id) {
		return find("classes", "id", id);
	}

	private Map<String, Object> classNames(Map<String, Object> c) {
		return map("firstName", c.get("grade"), "secondName", c.get("name"));
	}

	private String courseName(Object id) {
		return (String) find("courses", "id", id).get("name");
	}

	private Map<String, Object> people(Map<String, Object> u) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "no", "type", "name", "email", "telphone", "address", "classId" }) {
			if (u.get(k) != null) {
				p.put(k, u.get(k));
			}
		}
		return p;
	}

	private static Map<String, Object> result(int code, String message) {
		return map("code", code, "message", message);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
