/*
 * Collects the server endpoints the app calls and the operations a network layer must provide for
 * them. The HTTP endpoints are built by string concatenation when the interface is loaded: first a
 * base URL from the host and project path, then one action!method suffix per endpoint. The
 * WebSocket address stands on its own. Each abstract method returns a result bean typed to one
 * area (users, notices, homework, contacts, exams, scores, memos), so callers get parsed objects
 * rather than raw responses. The shown code fixes no order between these calls.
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
import com.melrario.schoolmanagement.bean.WorkCheatActionResult;

public interface ConnectionDao {
	public static final String PROJECT_NAME="digitalCampusApp/";
	public static final String IP_ADDRESS="http://school.example/";
	/**
	 * Both parts end in '/', so each endpoint below adds its suffix with no separator, and
	 * changing the host here moves every HTTP endpoint at once.
	 */
	public static final String URL=IP_ADDRESS+PROJECT_NAME;
	/**
	 * Not built from URL, so a change to IP_ADDRESS does not reach the WebSocket address; it has
	 * to be edited separately.
	 */
	public static final String WEBSOCKETURL="ws://203.0.113.10:1337/";
	/**
	 * Every endpoint from here down is URL plus an action!method suffix, and endpoints that share
	 * the part before '!' differ only in the part after it.
	 */
	public static final String LOGIN = URL + "userAction!login";// 登陆
	public static final String MEMO_LIST = URL + "workCheatAction!searchWorkCheat";// 备忘录列表
	public static final String UPDATE_PASSWORD = URL + "userAction!updatePassWord";// 修改密码
	public static final String SUBJECT_LIST = URL + "syllabusAction!findSyllabus";// 请求学生或教师课程列表
	public static final String UPDATE_USERINFO = URL + "userAction!updateMessage";// 修改个人信息
	public static final String NOTFICATION_LIST = URL + "noticeAction!searchNotice";// 请求通知列表
	public static final String COUSER_LIST = URL + "generalListAction!searchCourseList";// 请求课程列表
	public static final String HOMEWORK_LIST = URL + "homeWorkAction!findHomeWork";// 请求作业列表
	public static final String HOMEWORK_ADD = URL + "homeWorkAction!saveHomeWork";// 提交作业
	public static final String CLASSES_LIST = URL + "generalListAction!searchClassesList";// 请求班级列表
	public static final String GRADE_LIST = URL + "generalListAction!searchGradeList";// 获取年级列表
	public static final String SEARCHER_FOR_CLASSMATE= URL + "contactsAction!getStudentContacts";// 查询同学
	public static final String SEARCHER_FOR_PARENT = URL + "contactsAction!getParentsContacts";// 查询父母联系方式
	public static final String SEARCHER_FOR_TEACHER = URL + "contactsAction!getTeacherContacts";// 查询老师联系方式
	public static final String SEARCHER_FOR_USERNAME = URL + "contactsAction!getContactsByNo";// 按姓名查询用户
	public static final String NOTFICATION_ADD = URL + "noticeAction!saveNotice";// 服务端添加通知
	public static final String NOTFICATION_UPDATE = URL + "noticeAction!updateNotice";// 服务端编辑通知
	public static final String NOTFICATION_DELETE = URL + "noticeAction!deleteNotice";// 服务端删除通知
	public static final String DELETE_HOMEWORK = URL + "homeWorkAction!deleteHomework";// 服务端删除作业
	public static final String UPDATE_HOMEWORK = URL + "homeWorkAction!updateHomeWork";// 服务端修改作业
	public static final String CONTACTS_LIST = URL + "contactsAction!getContacts";// 获取用户自定义通讯录内容请求
	public static final String CONTACTS_DEL = URL + "contactsUpdateAction!deleteContacts";// 删除自定义通讯录联系人
	public static final String CONTACTS_ADD = URL + "contactsUpdateAction!updateContacts";// 添加自定义通讯录联系人
	public static final String ADD_EXAM_FOR_TEACH = URL+"addExamAction!addExam";//添加考 试接口
	/**
	 * Has the same method suffix, searchStudentScores, as GET_SCORE_FOR_TEACHER_BY_CLASS, but
	 * under studentScoresAction, so the two are distinct endpoints.
	 */
	public static final String GET_EXAMLIST_FOR_STUDENT = URL+"studentScoresAction!searchStudentScores";//获取学生考试信息
	public static final String GET_EXAMLIST_FOR_TEACHER = URL+"teacherScoresAction!searchTeacherExam";//获取老师考试信息
	public static final String GET_SCORE_FOR_TEACHER_BY_CLASS = URL+"teacherScoresAction!searchStudentScores";//根据考试ID和班级ID获取学生该次考试的成绩
	public static final String UPDATE_SCORE_FOR_STUDENT_BY_TEACHER = URL+"teacherScoresAction!updateStudentScores";//教师修改学生成绩
	public static final String REMOVE_EXAM_FOR_TEACH = URL+"addExamAction!deleteExam";//删除考试信息
	public static final String UPDATE_EXAM_FOR_TEACH = URL+"addExamAction!updateExam";//修改考试信息
	public static final String MEMO_INSERT = URL+"workCheatAction!saveWorkCheat";//备忘录提交
	/**
	 * Uses updateMessage under workCheatAction, while UPDATE_USERINFO uses the same suffix under
	 * userAction, so only the action part tells them apart.
	 */
	public static final String UPDATE_MEMO = URL+"workCheatAction!updateMessage";//备忘录更新
	public static final String DELETE_MEMO = URL+"workCheatAction!deleteWorkCheat";//备忘录删除
	
	
	/**
	 * These methods carry only signatures. Each returns its area's result bean, and the
	 * implementing class decides how the parameters become request fields.
	 */
	UserActionResult Login(String username, String password);

	UserActionResult updatePassword(String name, String new_password);

	SyllabusActionResult getSubjectList(String identify);

	UserActionResult updateUserInfo(String uid, String tel, String email);

	NoticeActionResult getNotificationList();

	GeneralListActionResult getCourseList(String classId);

	HomeWorkActionResult getHomeworkList();

	HomeWorkActionResult insertHomework(String courseId, String title, String content, String dueDate, String className);

	GeneralListActionResult getClassesList(String gradeId);

	GeneralListActionResult getGradeList();

	ContactsActionResult getSearchForTeacher(String subjectId, String gradeId);

	ContactsActionResult getSearchForParent(String classId, String studentId);

	ContactsActionResult getSearchForClassMate(String gradeId, String actionId);

	ContactsActionResult getSearchForName(String nameStr);

	NoticeActionResult insertNotice(String title, String content);

	NoticeActionResult updateNotice(String title, String content, String id);

	NoticeActionResult deleteNotice(String id);

	HomeWorkActionResult deleteHomework(String id);

	HomeWorkActionResult updateHomeWork(String course, String title, String date, String content, String homeWorkId, String homeId);

	ContactsActionResult getContactsList();

	ContactsUpdateActionResult delContactsPeople(String uid);

	ContactsUpdateActionResult addContactsPeople(String uid);

	/**
	 * The add, remove and update exam operations all return AddExam4TeachResult, so one result
	 * type serves all three.
	 */
	AddExam4TeachResult addExam4Teach(String examTile, String course, String examDate, String gradeId);

	StudentScoreResult getExamForStudent();

	Exam4TeListResult getExamForTeacher(String teacherId);

	ClassScoreResult getClassScoreForTeacher(String classId, String coursePlanId, String examId, String status);

	/**
	 * Scores are passed as one prebuilt JSON string rather than as separate fields, so the caller
	 * must serialize them before calling. The reply uses the same ClassScoreResult as the class
	 * score query.
	 */
	ClassScoreResult updateStudentsExamScore(String examId,String scoreJsonStr);

	AddExam4TeachResult removeExam4Teach(String examId);

	AddExam4TeachResult updateExam4Teach(String examTile, String course, String examDate, String gradeId, String examId);

	WorkCheatActionResult getMemoList();

	WorkCheatActionResult insertMemo(String context, String type);

	/**
	 * Update and delete take a creatorTime string and no separate id, so that string is the only
	 * key passed to identify the memo.
	 */
	WorkCheatActionResult updateMemo(String creatorTime, String context, String type);

	WorkCheatActionResult deleteMemo(String creatorTime);

}
