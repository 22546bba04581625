/*
 * Turns each campus server action (login, homework, memos, contacts, grade/class/course lists,
 * exams and scores, notices, syllabus, user profile) into one HTTP POST and maps the JSON reply
 * onto a result bean. Every method follows the same path. It builds the action URL and collects
 * form pairs, nearly always led by the session id read through getSessionId. It logs the request
 * and hands it to doPost, which delegates to WebConnection. It then logs the raw reply and parses
 * it with a fresh Jackson ObjectMapper. Login alone sends no session id; every other call sends
 * whatever UserInfo.sessionId holds when it runs. A null reply or any parse failure yields null
 * rather than an exception.
 */
package com.melrario.schoolmanagement.net;

import com.melrario.schoolmanagement.bean.AddExam4TeachResult;
import com.melrario.schoolmanagement.bean.ClassScoreResult;
import com.melrario.schoolmanagement.bean.ContactsActionResult;
import com.melrario.schoolmanagement.bean.ContactsUpdateActionResult;
import com.melrario.schoolmanagement.bean.Exam4TeListResult;
import com.melrario.schoolmanagement.bean.GeneralListActionResult;
import com.melrario.schoolmanagement.bean.HomeWorkActionResult;
import com.melrario.schoolmanagement.bean.NoticeActionResult;
import com.melrario.schoolmanagement.bean.StudentScoreResult;
import com.melrario.schoolmanagement.bean.SyllabusActionResult;
import com.melrario.schoolmanagement.bean.UserActionResult;
import com.melrario.schoolmanagement.bean.UserInfo;
import com.melrario.schoolmanagement.bean.WorkCheatActionResult;
import com.melrario.schoolmanagement.util.L;
import com.melrario.schoolmanagement.util.MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds no request state of its own: each call builds its own pair list and ObjectMapper, so
 * nothing carries over between calls, and the only shared input is the static session id read
 * through getSessionId.
 */
public class ConnectionDaoImpl implements ConnectionDao {

	/**
	 * Tag handed to L.i for every request and reply line this class logs.
	 */
	private String TAG = "ConnectionDaoImpl";

	/**
	 * 登录
	 */
	@Override
	public UserActionResult Login(String userName, String password) {
		// Login is the only call here that posts no sessionId. The password is hashed with
		// MD5.toMD5 before it joins the form, and the log line prints *** in its place. Example:
		// Login("t01", "pw") posts userName=t01 and password=MD5.toMD5("pw"), and logs
		// url=...userAction!login?userName=t01&password=***.
		String url = "https://campus.example/digitalCampusApp/userAction!login";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userName", userName));
		nameValuePairs.add(new BasicNameValuePair("password", MD5.toMD5(password)));
		// The logged query string is built separately from the pair list, so adding or renaming a
		// parameter in any method means editing both the pair list and this log line.
		L.i(TAG, "url=" + url + "?userName=" + userName + "&password=***");
		String responseString = doPost(url, nameValuePairs);
		// data starts as null and is assigned only by a successful readValue, so every failure
		// path falls through to returning null.
		UserActionResult data = null;
		// A null reply skips parsing entirely and the method returns null, so a caller cannot tell
		// a failed request from a reply that did not parse; both arrive as null.
		if (responseString != null) {
			// The raw reply is logged before parsing, so a body that later fails to map onto the
			// bean is still visible in the log.
			L.i(TAG, responseString);
			// A new ObjectMapper is created on every call; with its default settings, a JSON field
			// the target bean does not declare makes readValue throw, which here also ends in a
			// null result.
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				// JsonParseException and JsonMappingException both extend IOException, so they
				// have to be caught before it or the code would not compile; all three branches
				// only print the stack trace and leave data null.
				data = objectMapper.readValue(responseString, UserActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Callers must null-check the result before reading any of its fields.
		return data;
	}

	/**
	 * 获取作业列表
	 */
	@Override
	public HomeWorkActionResult getHomeworkList() {
		// Only the session id is posted, so the homework returned depends solely on the session
		// the server associates with it.
		String url = "https://campus.example/digitalCampusApp/homeWorkAction!findHomeWork";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId());
		String responseString = doPost(url, nameValuePairs);
		HomeWorkActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, HomeWorkActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;

	}

	/**
	 * 更新作业
	 */
	@Override
	public HomeWorkActionResult updateHomeWork(String homeworkId, String title, String digest, String content, String pubdate, String classId) {
		// homeworkId selects the record, and every editable field is sent on each update; this
		// method has no way to send only the fields that changed.
		String url = "https://campus.example/digitalCampusApp/homeWorkAction!updateHomeWork";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("homeworkId", homeworkId));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		nameValuePairs.add(new BasicNameValuePair("digest", digest));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		// The key here is pubdate in lower case, while insertHomework sends pubDate; each string
		// is a separate form key, so they are not interchangeable.
		nameValuePairs.add(new BasicNameValuePair("pubdate", pubdate));
		nameValuePairs.add(new BasicNameValuePair("classId", classId));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&homeworkId=" + homeworkId + "&title=" + title + "&digest=" + digest + "&content=" + content + "&pubdate=" + pubdate + "&classId=" + classId);
		String responseString = doPost(url, nameValuePairs);
		HomeWorkActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, HomeWorkActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;

	}

	/**
	 * 删除作业
	 */
	@Override
	public HomeWorkActionResult deleteHomework(String homeworkId) {
		// Deletion needs only the session id and homeworkId; the reply is parsed into the same
		// HomeWorkActionResult bean used by the list, insert and update calls.
		String url = "https://campus.example/digitalCampusApp/homeWorkAction!deleteHomework";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("homeworkId", homeworkId));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&homeworkId=" + homeworkId);
		String responseString = doPost(url, nameValuePairs);
		HomeWorkActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, HomeWorkActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;

	}

	/**
	 * 添加作业
	 */
	@Override
	public HomeWorkActionResult insertHomework(String title, String digest, String content, String pubDate, String classId) {
		// Insert sends no homeworkId; it posts the same fields as updateHomeWork minus the id,
		// with the date under the camel-case key pubDate.
		String url = "https://campus.example/digitalCampusApp/homeWorkAction!saveHomeWork";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		nameValuePairs.add(new BasicNameValuePair("digest", digest));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("pubDate", pubDate));
		nameValuePairs.add(new BasicNameValuePair("classId", classId));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&title=" + title + "&digest=" + digest + "&content=" + content + "&pubDate=" + pubDate + "&classId=" + classId);
		String responseString = doPost(url, nameValuePairs);
		HomeWorkActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, HomeWorkActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 更改密码
	 */
	@Override
	public UserActionResult updatePassword(String oldPwd, String newPwd) {
		// Both the old and the new password are hashed with MD5.toMD5, the same hashing Login
		// applies, and both are masked as *** in the log; the session id is sent alongside them.
		String url = "https://campus.example/digitalCampusApp/userAction!updatePassWord";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("password", MD5.toMD5(oldPwd)));
		nameValuePairs.add(new BasicNameValuePair("newPassword", MD5.toMD5(newPwd)));
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		L.i(TAG, "url=" + url + "?password=***&newPassword=***&sessionId=" + getSessionId());
		String responseString = doPost(url, nameValuePairs);
		UserActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, UserActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 添加备忘录
	 */
	@Override
	public WorkCheatActionResult insertMemo(String title, String content) {
		// Memos use the workCheatAction endpoints and the WorkCheatActionResult bean for insert,
		// list, update and delete alike; insert sends title and content, with the session id added
		// last.
		String url = "https://campus.example/digitalCampusApp/workCheatAction!saveWorkCheat";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("title", title));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		L.i(TAG, "url=" + url + "?title=" + title + "&content=" + content + "&sessionId=" + getSessionId());
		String responseString = doPost(url, nameValuePairs);
		WorkCheatActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, WorkCheatActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 获取备忘录列表
	 */
	@Override
	public WorkCheatActionResult getMemoList() {
		// Only the session id is posted, so the memo list comes back for whatever session that id
		// stands for.
		String url = "https://campus.example/digitalCampusApp/workCheatAction!searchWorkCheat";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId());
		String responseString = doPost(url, nameValuePairs);
		WorkCheatActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, WorkCheatActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 更改备忘录
	 */
	@Override
	public WorkCheatActionResult updateMemo(String id, String title, String content) {
		// The memo is picked by the key id; the action called is workCheatAction!updateMessage,
		// which is distinct from userAction!updateMessage used by updateUserInfo.
		String url = "https://campus.example/digitalCampusApp/workCheatAction!updateMessage";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&id=" + id + "&title=" + title + "&content=" + content);
		String responseString = doPost(url, nameValuePairs);
		WorkCheatActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, WorkCheatActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 删除备忘录
	 */
	@Override
	public WorkCheatActionResult deleteMemo(String id) {
		// Posts the memo id under the key id, the same key updateMemo uses to pick a record.
		String url = "https://campus.example/digitalCampusApp/workCheatAction!deleteWorkCheat";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&id=" + id);
		String responseString = doPost(url, nameValuePairs);
		WorkCheatActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, WorkCheatActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 获取联系人列表
	 */
	@Override
	public ContactsActionResult getContactsList() {
		// Fetches contacts with the session id alone; the search methods below post to other
		// contactsAction endpoints but parse into the same ContactsActionResult bean.
		String url = "https://campus.example/digitalCampusApp/contactsAction!getContacts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId());
		String responseString = doPost(url, nameValuePairs);
		ContactsActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, ContactsActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 获取年级列表
	 */
	@Override
	public GeneralListActionResult getGradeList() {
		// The grade list takes no filter beyond the session; getClassesList and getCourseList each
		// take a grade string and post it unchanged under the key grade.
		String url = "https://campus.example/digitalCampusApp/generalListAction!searchGradeList";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId());
		String responseString = doPost(url, nameValuePairs);
		GeneralListActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, GeneralListActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 获取班级列表
	 */
	@Override
	public GeneralListActionResult getClassesList(String grade) {
		// The grade argument is posted as given, with no check for null or empty values.
		String url = "https://campus.example/digitalCampusApp/generalListAction!searchClassesList";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("grade", grade));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&grade=" + grade);
		String responseString = doPost(url, nameValuePairs);
		GeneralListActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, GeneralListActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * 获取课程列表
	 */
	@Override
	public GeneralListActionResult getCourseList(String grade) {
		// Same form as getClassesList; only the action differs, searchCourseList instead of
		// searchClassesList, and both parse into GeneralListActionResult.
		String url = "https://campus.example/digitalCampusApp/generalListAction!searchCourseList";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("grade", grade));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&grade=" + grade);
		String responseString = doPost(url, nameValuePairs);
		GeneralListActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, GeneralListActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 通讯录里按用户名查找
	 */
	@Override
	public ContactsActionResult getSearchForName(String userName) {
		// The name goes to the getContactsByNo action under the key userName.
		String url = "https://campus.example/digitalCampusApp/contactsAction!getContactsByNo";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("userName", userName));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&userName=" + userName);
		String responseString = doPost(url, nameValuePairs);
		ContactsActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, ContactsActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 通讯录里获取家长
	 */
	@Override
	public ContactsActionResult getSearchForParent(String grade, String classes) {
		// Parents are looked up by grade and classes; both strings are posted as given, without
		// any check here.
		String url = "https://campus.example/digitalCampusApp/contactsAction!getParentsContacts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("grade", grade));
		nameValuePairs.add(new BasicNameValuePair("classes", classes));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&grade=" + grade + "&classes=" + classes);
		String responseString = doPost(url, nameValuePairs);
		ContactsActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, ContactsActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 老师获取考试列表
	 */
	@Override
	public Exam4TeListResult getExamForTeacher(String classes) {
		// The classes argument is posted under the key classIdList as one string; this method does
		// no splitting or joining, so the caller decides its format.
		String url = "https://campus.example/digitalCampusApp/teacherScoresAction!searchTeacherExam";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("classIdList", classes));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&classIdList=" + classes);
		String responseString = doPost(url, nameValuePairs);
		Exam4TeListResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, Exam4TeListResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 获取学生分数
	 */
	@Override
	public StudentScoreResult getExamForStudent() {
		// Unlike the teacher score calls, this request names no class or course; the session id is
		// the only form value.
		String url = "https://campus.example/digitalCampusApp/studentScoresAction!searchStudentScores";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId());
		String responseString = doPost(url, nameValuePairs);
		StudentScoreResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, StudentScoreResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 通讯录里获取同学
	 */
	@Override
	public ContactsActionResult getSearchForClassMate(String grade, String classes) {
		// Same grade and classes form as getSearchForParent, sent to getStudentContacts instead of
		// getParentsContacts.
		String url = "https://campus.example/digitalCampusApp/contactsAction!getStudentContacts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("grade", grade));
		nameValuePairs.add(new BasicNameValuePair("classes", classes));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&grade=" + grade + "&classes=" + classes);
		String responseString = doPost(url, nameValuePairs);
		ContactsActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, ContactsActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 通讯录里获取老师
	 */
	@Override
	public ContactsActionResult getSearchForTeacher(String grade, String course) {
		// Teachers are filtered by grade and course rather than by classes; the second argument
		// goes out under the key course.
		String url = "https://campus.example/digitalCampusApp/contactsAction!getTeacherContacts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("grade", grade));
		nameValuePairs.add(new BasicNameValuePair("course", course));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&grade=" + grade + "&course=" + course);
		String responseString = doPost(url, nameValuePairs);
		ContactsActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, ContactsActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 老师获取班级分数
	 */
	@Override
	public ClassScoreResult getClassScoreForTeacher(String classid, String courseid, String scoreType, String startDate) {
		// The Java parameters classid and courseid are sent as classId and courseId. scoreType and
		// startDate pass through as plain strings, so their format is set entirely by the caller.
		String url = "https://campus.example/digitalCampusApp/teacherScoresAction!searchStudentScores";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("classId", classid));
		nameValuePairs.add(new BasicNameValuePair("courseId", courseid));
		nameValuePairs.add(new BasicNameValuePair("scoreType", scoreType));
		nameValuePairs.add(new BasicNameValuePair("startDate", startDate));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&classId=" + classid + "&courseId=" + courseid + "&scoreType=" + scoreType + "&startDate=" + startDate);
		String responseString = doPost(url, nameValuePairs);
		ClassScoreResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, ClassScoreResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 删除联系人
	 */
	@Override
	public ContactsUpdateActionResult delContactsPeople(String id) {
		// The id argument is posted under the key userNameList as one string; this method does no
		// splitting or joining of names.
		String url = "https://campus.example/digitalCampusApp/contactsUpdateAction!deleteContacts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("userNameList", id));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&userNameList=" + id);
		String responseString = doPost(url, nameValuePairs);
		ContactsUpdateActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, ContactsUpdateActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 添加联系人
	 */
	@Override
	public ContactsUpdateActionResult addContactsPeople(String id) {
		// Adding posts to the updateContacts action with the same userNameList form as
		// delContactsPeople; both parse into ContactsUpdateActionResult.
		String url = "https://campus.example/digitalCampusApp/contactsUpdateAction!updateContacts";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("userNameList", id));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&userNameList=" + id);
		String responseString = doPost(url, nameValuePairs);
		ContactsUpdateActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, ContactsUpdateActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 通知列表
	 */
	@Override
	public NoticeActionResult getNotificationList() {
		// Only the session id is posted; the reply is parsed into NoticeActionResult, the bean
		// shared by all four notice calls.
		String url = "https://campus.example/digitalCampusApp/noticeAction!searchNotice";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId());
		String responseString = doPost(url, nameValuePairs);
		NoticeActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, NoticeActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 添加通知
	 */
	@Override
	public NoticeActionResult insertNotice(String title, String content) {
		// Notices follow the same insert, update and delete pattern as memos, but update and
		// delete pick the record by noticeId instead of id.
		String url = "https://campus.example/digitalCampusApp/noticeAction!saveNotice";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&title=" + title + "&content=" + content);
		String responseString = doPost(url, nameValuePairs);
		NoticeActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, NoticeActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 编辑通知
	 */
	@Override
	public NoticeActionResult updateNotice(String noticeId, String title, String content) {
		// noticeId selects the notice, and both title and content are sent on every update.
		String url = "https://campus.example/digitalCampusApp/noticeAction!updateNotice";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("noticeId", noticeId));
		nameValuePairs.add(new BasicNameValuePair("title", title));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&noticeId=" + noticeId + "&title=" + title + "&content=" + content);
		String responseString = doPost(url, nameValuePairs);
		NoticeActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, NoticeActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 删除通知
	 */
	@Override
	public NoticeActionResult deleteNotice(String noticeId) {
		// Deletion needs only noticeId besides the session id.
		String url = "https://campus.example/digitalCampusApp/noticeAction!deleteNotice";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("noticeId", noticeId));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&noticeId=" + noticeId);
		String responseString = doPost(url, nameValuePairs);
		NoticeActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, NoticeActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 课程表
	 */
	@Override
	public SyllabusActionResult getSubjectList(String classId) {
		// The syllabus for one class is requested by classId and parsed into SyllabusActionResult.
		String url = "https://campus.example/digitalCampusApp/syllabusAction!findSyllabus";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("classId", classId));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId());
		String responseString = doPost(url, nameValuePairs);
		SyllabusActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, SyllabusActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 老师添加考试
	 */
	@Override
	public AddExam4TeachResult addExam4Teach(String classId, String courseName, String scoreType, String startDate) {
		// Adding an exam identifies the course by name under courseName, whereas
		// getClassScoreForTeacher identifies it by courseId.
		String url = "https://campus.example/digitalCampusApp/addExamAction!addExam";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("classId", classId));
		nameValuePairs.add(new BasicNameValuePair("courseName", courseName));
		nameValuePairs.add(new BasicNameValuePair("scoreType", scoreType));
		nameValuePairs.add(new BasicNameValuePair("startDate", startDate));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&classId=" + classId + "&courseName=" + courseName + "&scoreType=" + scoreType + "&startDate=" + startDate);
		String responseString = doPost(url, nameValuePairs);
		AddExam4TeachResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, AddExam4TeachResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 老师修改考试
	 */
	@Override
	public AddExam4TeachResult updateExam4Teach(String examId, String classId, String courseName, String scoreType, String startDate) {

		// examId picks the exam, followed by the same four fields addExam4Teach sends; add, update
		// and remove all parse into AddExam4TeachResult.
		String url = "https://campus.example/digitalCampusApp/addExamAction!updateExam";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("examId", examId));
		nameValuePairs.add(new BasicNameValuePair("classId", classId));
		nameValuePairs.add(new BasicNameValuePair("courseName", courseName));
		nameValuePairs.add(new BasicNameValuePair("scoreType", scoreType));
		nameValuePairs.add(new BasicNameValuePair("startDate", startDate));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&classId=" + classId + "&courseName=" + courseName + "&scoreType=" + scoreType + "&startDate=" + startDate);
		String responseString = doPost(url, nameValuePairs);
		AddExam4TeachResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, AddExam4TeachResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;

	}

	/**
	 * 老师删除考试
	 */
	@Override
	public AddExam4TeachResult removeExam4Teach(String examId) {
		// Removal needs only examId besides the session id.
		String url = "https://campus.example/digitalCampusApp/addExamAction!deleteExam";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("examId", examId));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&examId=" + examId);
		String responseString = doPost(url, nameValuePairs);
		AddExam4TeachResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, AddExam4TeachResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 老师更改分数
	 */
	@Override
	public ClassScoreResult updateStudentsExamScore(String scoresId, String score) {
		// A single score record is changed by scoresId. The score travels as a string, so no
		// numeric range is checked here. The reply is parsed as ClassScoreResult, the same bean
		// the class score query returns.
		String url = "https://campus.example/digitalCampusApp/teacherScoresAction!updateStudentScores";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("scoresId", scoresId));
		nameValuePairs.add(new BasicNameValuePair("score", score));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&scoresId=" + scoresId + "&score=" + score);
		String responseString = doPost(url, nameValuePairs);
		ClassScoreResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, ClassScoreResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;

	}

	/**
	 * 修改用户信息
	 */
	@Override
	public UserActionResult updateUserInfo(String telphone, String email, String address) {
		// telphone, email and address are all sent on every call. The form key is spelled
		// telphone, so renaming the Java parameter is harmless, but editing that string changes
		// what is sent.
		String url = "https://campus.example/digitalCampusApp/userAction!updateMessage";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("sessionId", getSessionId()));
		nameValuePairs.add(new BasicNameValuePair("telphone", telphone));
		nameValuePairs.add(new BasicNameValuePair("email", email));
		nameValuePairs.add(new BasicNameValuePair("address", address));
		L.i(TAG, "url=" + url + "?sessionId=" + getSessionId() + "&telphone=" + telphone + "&phone=" + email + "&address=" + address);
		String responseString = doPost(url, nameValuePairs);
		UserActionResult data = null;
		if (responseString != null) {
			L.i(TAG, responseString);
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				data = objectMapper.readValue(responseString, UserActionResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Reads the static UserInfo.sessionId on every call instead of caching it, so a value set
	 * after this object was created is still picked up; if the field is null, every pair built
	 * from it holds null.
	 */
	private String getSessionId() {
		return UserInfo.sessionId;
	}

	/**
	 * functionName is in fact the full action URL; this wrapper passes it and the pairs straight
	 * to WebConnection.doPost, whose result, possibly null, each caller checks before parsing.
	 */
	private String doPost(String functionName, List<NameValuePair> nameValuePairs) {
		return WebConnection.doPost(functionName, nameValuePairs);
	}

}
