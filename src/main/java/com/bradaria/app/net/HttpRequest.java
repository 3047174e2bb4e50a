/*
 * Wraps each server API call of the app in its own method. Each method puts its arguments into a
 * new HttpParameters under fixed key names, then hands that object to request, or to uploadFile
 * for the three publishing methods, along with a relative path and the caller's Handler. The m
 * query value inside each path selects the operation, so the path string, not a parameter, decides
 * what the server does. No method keeps state between calls; the shared state is the lazily
 * created instance from getInstance, plus App.id, which noticeDetail reads. Several methods send
 * an argument under a key that differs from its parameter name, so the key strings, not the Java
 * names, define what goes out.
 */
package com.bradaria.app.net;

import android.os.Handler;

import com.bradaria.app.App;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest extends BaseHttpRequest {
	/**
	 * Stays null until the first getInstance call creates the object; every later call returns
	 * that same object.
	 */
	private static HttpRequest instance = null;
	public static HttpRequest getInstance() {
        // Only the first call constructs an object. The constructor is public, so code that calls
        // new HttpRequest() directly gets a separate object that getInstance never returns.
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }
	public HttpRequest() {
	}
	/**
	 * 用户登录
	 * @param account
	 * @param password
	 * @param handler
	 */
	public void login(String account, String password, Handler handler)
	{
		// The integer given to HttpParameters is passed straight to its constructor, and nothing
		// in this class reads it back. Each method here builds a fresh parameters object, so
		// nothing carries over from one call to the next.
		HttpParameters parameter = new HttpParameters(1);
		parameter.add("account", account);
		parameter.add("password", password);
		
		// The operation is picked by m=login in the path string. The handler is passed on to
		// request unchanged, and whatever reply the caller sees arrives through it.
		request("/api/account.do?m=login", parameter, handler);
	}
	
	
	/**
	 * 注册发送短信
	 * @param mobile
	 * @param handler
	 */
	public void register(String mobile, Handler handler)
	{
		HttpParameters parameter = new HttpParameters(2);
		parameter.add("mobile", mobile);
		
		// This sms path gets only the mobile number. The account itself is created by
		// registerInfo, which posts to /api/account.do?m=regist instead.
		request("/api/sms.do?m=regist", parameter, handler);
	}
	
	/**
	 * 发送短信
	 * @param mobile
	 * @param handler
	 */
	public void send(String mobile, Handler handler)
	{
		HttpParameters parameter = new HttpParameters(0);
		parameter.add("mobile", mobile);
		
		// Same single mobile key as register, but the path's m value is send instead of regist.
		request("/api/sms.do?m=send", parameter, handler);
	}
	/**
	 * 找回密码
	 * @param code
	 * @param mobile
	 * @param password
	 * @param handler
	 */

	public void forget(String code,String mobile, String password, Handler handler)
	{
		// The keys match checkMobilCode, which sends the same three fields to the sms verify path
		// rather than to account.do.
		HttpParameters parameter = new HttpParameters(40);
		parameter.add("code", code);
		parameter.add("mobile", mobile);
		parameter.add("password", password);
		
		request("/api/account.do?m=forget", parameter, handler);
	}
	
	/**
	 * 短信验证
	 * @param code
	 * @param mobile
	 * @param password
	 * @param handler
	 */

	public void checkMobilCode(String code,String mobile, String password, Handler handler)
	{
		// All three values are forwarded as given, password included. No method in this class
		// checks its inputs, so a null argument reaches add unchanged.
		HttpParameters parameter = new HttpParameters(3);
		parameter.add("code", code);
		parameter.add("mobile", mobile);
		parameter.add("password", password);
		
		request("/api/sms.do?m=verify", parameter, handler);
	}
	
	/**
	 * 修改密码
	 * @param accountid
	 * @param password
	 * @param newPassword
	 * @param handler
	 */

	public void updatePassword(String accountid,String password, String newPassword, Handler handler)
	{
		// accountid goes out under the key id, and the current password travels in the same call
		// as newPassword.
		HttpParameters parameter = new HttpParameters(54);
		parameter.add("id", accountid);
		parameter.add("password", password);
		parameter.add("newPassword", newPassword);
		
		request("/api/account.do?m=modifyPwd", parameter, handler);
	}
	/**
	 * 个人信息
	 * @param accountId
	 * @param handler
	 */
	public void profile(String accountId, Handler handler)
	{
		// Despite the name and its doc comment, this call targets the school.do path with
		// m=profile, sending the account id under id.
		HttpParameters parameter = new HttpParameters(4);
		parameter.add("id", accountId);
		request("/api/school.do?m=profile", parameter, handler);
	}
	
	/**
	 * 学校介绍
	 * @param schoolId
	 * @param handler
	 */

	public void schoolDetail(String schoolId, Handler handler) {
		HttpParameters parameter = new HttpParameters(5);
		parameter.add("id", schoolId);
		request("/api/school.do?m=detail", parameter, handler);
	}
	
	/**
	 * 学校照片墙
	 * @param schoolId
	 * @param handler
	 */

	public void schoolPhotoWall(String schoolId, Handler handler) {

		HttpParameters parameter = new HttpParameters(6);
		// The key here is schoolId, whereas schoolDetail just above sends the same kind of value
		// under id.
		parameter.add("schoolId", schoolId);
		request("/api/spaceLog.do?m=photoWall", parameter, handler);
	}

	/**
	 * Fetches a course by sending courseId under the key id to /api/course.do?m=detail.
	 */
	public void detail(String courseId, Handler handler) {

		HttpParameters parameter = new HttpParameters(7);
		parameter.add("id", courseId);
		request("/api/course.do?m=detail", parameter, handler);
	}

	/**
	 * beginIndex goes out under the key pageIndex, and lat goes out under the key lac. The server
	 * sees only the key names, not the argument names.
	 */
	public void schoolList(String accountId, int beginIndex, int pageSize, double lat ,double lon,  Handler handler) {

		// All five values are added as they arrive. Nothing here checks the coordinate ranges, so
		// a zero or out-of-range latitude is sent as is.
		HttpParameters parameter = new HttpParameters(10);
		parameter.add("parentId", accountId);
		parameter.add("pageIndex", beginIndex);
		parameter.add("pageSize", pageSize);
		parameter.add("lac", lat);
		parameter.add("lon", lon);
		request("/api/school.do?m=list", parameter, handler);
	}


	/**
	 * 根据学校查询老师
	 * @param beginIndex
	 * @param pageSize
	 * @param accountId
	 * @param handler
	 */
	public void teacherList(int beginIndex, int pageSize, String accountId,Handler handler) {

		// Uses the same path as getTeacherlist, /api/teacher.do?m=list, but sends parentId plus
		// paging keys instead of schoolId. The two calls differ only in the keys they send.
		HttpParameters parameter = new HttpParameters(11);
		parameter.add("pageIndex", beginIndex);
		parameter.add("pageSize", pageSize);
		parameter.add("parentId", accountId);
		request("/api/teacher.do?m=list", parameter, handler);
	}
	/**
	 * 注册
	 * @param logo
	 * @param name
	 * @param sexId
	 * @param mobile
	 * @param password
	 * @param handler
	 */
	public void registerInfo(String logo, String name, String sexId,
			String mobile, String password, Handler handler) {

		HttpParameters parameter = new HttpParameters(9);
		
		// This if governs the whole try/catch below it. A null logo adds no logo key at all, while
		// a non-null logo is form-encoded first; for example, "a b/c" becomes "a+b%2Fc".
		if(logo != null)
		try {
			parameter.add("logo", URLEncoder.encode(logo, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this catch exists only
			// because the exception is checked. If it ever ran, the logo key would be left out and
			// the request below would still be sent.
			e.printStackTrace();
		}
		
		parameter.add("name", name);
		// sexId goes out under the key sex here, whereas addChild and modifyChild send their sex
		// value under sexId.
		parameter.add("sex", sexId);
		parameter.add("mobile", mobile);
		parameter.add("password", password);
		
		
		request("/api/account.do?m=regist", parameter, handler);
		
	}
	
	
	/**
	 * 学校老师列表
	 * @param schoolId
	 * @param beginIndex
	 * @param pageSize
	 * @param handler
	 */
	public void getTeacherList(String schoolId,int beginIndex ,int pageSize,Handler handler){
		// The school id goes under id together with pageIndex and pageSize, and the call targets
		// school.do?m=teacher rather than teacher.do.
		HttpParameters parameter = new HttpParameters(8);
		parameter.add("id",schoolId);
		parameter.add("pageIndex", beginIndex);
		parameter.add("pageSize", pageSize);
		request("/api/school.do?m=teacher", parameter, handler);
	}
	
	
	/**
	 * 学校评论列表
	 * @param schoolId
	 * @param nextId
	 * @param prevId
	 * @param handler
	 */
	
	public void schoolReviewList(String schoolId,String nextId,String prevId,Handler handler){
		HttpParameters parameter = new HttpParameters(12);
		parameter.add("id",schoolId);
		// nextId is sent as startId and prevId as endId, so callers must pass the bounds in that
		// order.
		parameter.add("startId", nextId);
		parameter.add("endId", prevId);		
		request("/api/comment.do?m=listSchool", parameter, handler);

	}
	/**
	 * 老师评论列表
	 * @param teacherId
	 * @param nextId
	 * @param prevId
	 * @param handler
	 */
	public void teacherReviewList(String teacherId,String nextId,String prevId,Handler handler){
		HttpParameters parameter = new HttpParameters(13);
		// Same key layout as schoolReviewList; only the path's m value differs.
		parameter.add("id",teacherId);
		parameter.add("startId", nextId);
		parameter.add("endId", prevId);
		request("/api/comment.do?m=listTeacher", parameter, handler);
	}
	
	/**
	 * 老师详情
	 * @param teacherId
	 * @param handler
	 */
	public void teacherDetail(String teacherId,Handler handler){
		HttpParameters parameter = new HttpParameters(14);
		parameter.add("id",teacherId);
		request("/api/teacher.do?m=detail", parameter, handler);
	}
	/**
	 * 学校类目列表
	 * @param schoolId
	 * @param handler
	 */
	public void getCourseCate(String schoolId,Handler handler){
		HttpParameters parameter = new HttpParameters(15);
		// The category list comes from school.do?m=brochure, with the school id under id.
		parameter.add("id", schoolId);
		request("/api/school.do?m=brochure", parameter, handler);
	}
	
	/**
	 * 学校课程列表
	 * @param schoolId
	 * @param cateId
	 * @param handler
	 */
	public void getCourse(String schoolId,String cateId,Handler handler){
		// schoolId and cateId are both sent under their own names to course.do?m=school.
		HttpParameters parameter = new HttpParameters(16);
		parameter.add("schoolId", schoolId);
		parameter.add("cateId", cateId);
		request("/api/course.do?m=school", parameter, handler);
	}
	/**
	 * 老师下的孩子列表
	 * @param id
	 * @param handler
 	*/
	public void getKidList(String id,Handler handler){
		HttpParameters parameter = new HttpParameters(20);
		// The id argument is sent as teacherId.
		parameter.add("teacherId", id);
		request("/api/teacherClass.do?m=kids", parameter, handler);
	}
	
	/**
	 * 老师下的班级内的孩子列表
	 * @param classId
	 * @param handler
	 */
	public void getKidListForNote(String classId,Handler handler){
		// Unlike getKidList, this call narrows the list to one class by classId and uses
		// m=selectKid.
		HttpParameters parameter = new HttpParameters(62);
		parameter.add("classId", classId);
		request("/api/teacherClass.do?m=selectKid", parameter, handler);
	}
	/**
	 * 添加孩子
	 * @param parentId
	 * @param name
	 * @param nickName
	 * @param logo
	 * @param sexId
	 * @param birthday
	 * @param relationshipId
	 * @param handler
	 */
	public void addChild(String parentId ,String name ,String nickName ,String logo,String sexId,String birthday,String relationshipId,Handler handler){
		HttpParameters parameter = new HttpParameters(17);
		parameter.add("parentId", parentId);
		parameter.add("name", name);
		parameter.add("nickName", nickName);

		
		// Same rule as in registerInfo: a null logo leaves the key out, and any other value is
		// form-encoded before it is added.
		if(logo != null)
		try {
			parameter.add("logo", URLEncoder.encode(logo, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// birthday and relationshipId are added as the strings given; no date or value format is
		// enforced here.
		parameter.add("birthday", birthday);
		parameter.add("sexId", sexId);
		parameter.add("relationshipId", relationshipId);
		request("/api/kid.do?m=add", parameter, handler);
	}
	/**
	 * 删除孩子
	 * @param childId
	 * @param handler
	 */
	public void deleteChild(String childId,Handler handler){
		// Removes a child through kid.do?m=delete with only its id. deleteKid, by contrast, takes
		// classId, kidId and spaceId on the teacherClass path.
		HttpParameters parameter = new HttpParameters(52);
		parameter.add("id", childId);
		request("/api/kid.do?m=delete", parameter, handler);
	}
	/**
	 * 修改家长信息
	 * @param id
	 * @param logo
	 * @param name
	 * @param handler
	 */
	public void modifyParent(String id,String logo,String name,Handler handler){
		HttpParameters parameter = new HttpParameters(55);
		// name is handed to add whatever its value, while logo below is only added when it is
		// non-null.
		parameter.add("id",id);
		parameter.add("name",name);
		if(logo != null)
			try {
				parameter.add("logo", URLEncoder.encode(logo, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		request("/api/parent.do?m=modify", parameter, handler);
	}
	/**
	 * 修改老师详情
	 * @param id
	 * @param logo
	 * @param name
	 * @param handler
	 */
	public void modifyTeacher(String id,String logo,String name,Handler handler){
		// Same shape as modifyParent, but it posts to teacher.do?m=modify.
		HttpParameters parameter = new HttpParameters(56);
		parameter.add("id",id);
		parameter.add("name",name);
		if(logo != null)
		try {
			parameter.add("logo", URLEncoder.encode(logo, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request("/api/teacher.do?m=modify", parameter, handler);
	}
	/**
	 * 修改孩子信息
	 * @param id
	 * @param name
	 * @param nickName
	 * @param sexId
	 * @param relationshipId
	 * @param birthday
	 * @param logo
	 * @param handler
	 */
	public void modifyChild(String id,String name,String nickName,String sexId,String relationshipId,String birthday,String logo,Handler handler){
		// The argument order differs from addChild: here sexId and relationshipId come before
		// birthday, and logo comes last. Callers moving between the two methods must not swap
		// these string arguments.
		HttpParameters parameter = new HttpParameters(57);
		parameter.add("id", id);
		parameter.add("name", name);
		parameter.add("nickName", nickName);
		parameter.add("sexId", sexId);
		parameter.add("relationshipId", relationshipId);
		parameter.add("birthday", birthday);
		if(logo != null)
			try {
				parameter.add("logo", URLEncoder.encode(logo, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		request("/api/kid.do?m=modify", parameter, handler);
	}

	public void messageList(String accountId, int beginIndex, int pageSize, Handler handler) {
		HttpParameters parameter=new HttpParameters(18);
		parameter.add("accountId", accountId);
		// beginIndex is sent as pageIndex, the same key the other paged lists use.
		parameter.add("pageIndex", beginIndex);
		parameter.add("pageSize", pageSize);
		request("/api/message.do?m=list", parameter, handler);
	}

	public void messageDetail(String messageId, Handler handler) {
		HttpParameters parameter=new HttpParameters(72);
		// The message id goes out under id.
		parameter.add("id", messageId);
		request("/api/message.do?m=detail", parameter, handler);
	}

	public void noticeList(String accountId, int beginIndex, int pageSize, Handler handler) {
		HttpParameters parameter=new HttpParameters(19);
		// Same key set as messageList, sent to the notice path.
		parameter.add("accountId", accountId);
		parameter.add("pageIndex", beginIndex);
		parameter.add("pageSize", pageSize);
		request("/api/notice.do?m=list", parameter, handler);
	}

	public void noticeDetail(String noticeId, Handler handler) {
		HttpParameters parameter=new HttpParameters(73);
		parameter.add("id", noticeId);
		// The reading account (none for a guest), so that the notice is marked read for it alone.
		parameter.add("accountId", App.id);
		// App.id is read at call time, so a later change to it does not affect a request already
		// built.
		request("/api/notice.do?m=detail", parameter, handler);
	}
	/**
	 * 
	 * @param schoolName
	 * @param beginIndex
	 * @param pageSize
	 * @param handler
	 */
	public void getShoollist(String schoolName,int beginIndex ,int pageSize,Handler handler){
		HttpParameters parameter = new HttpParameters(25);
		// The school name filter goes under name. An empty or null name is passed to add without a
		// check.
		parameter.add("name", schoolName);
		parameter.add("pageIndex", beginIndex);
		parameter.add("pageSize", pageSize);
		request("/api/school.do?m=select", parameter, handler);
	}

	/**
	 * 获得儿童空间列表
	 * @param accountId
	 * @param handler
	 */
	public void getSpaceList(String accountId, Handler handler) {
		HttpParameters parameter=new HttpParameters(21);
		// accountId goes out under the key id.
		parameter.add("id", accountId);
		request("/api/space.do?m=list", parameter, handler);
	}
	/**
	 * 获得家长下的孩子列表
	 * @param accountId
	 * @param handler
	 */
	public void parentKidList(String accountId, Handler handler) {
		HttpParameters parameter=new HttpParameters(22);
		// Same path and key as getChooseKidList; the two methods send identical parameters.
		parameter.add("parentId", accountId);
		request("/api/kid.do?m=list", parameter, handler);
	}
	/**
	 * 获得家长配置信息
	 * @param accountId
	 * @param handler
	 */
	public void parentDetail(String accountId, Handler handler) {
		HttpParameters parameter=new HttpParameters(23);
		parameter.add("id", accountId);
		// typeId is fixed to the string 10801 on every call. TeacherProfile sends 10802 under the
		// same key.
		parameter.add("typeId", "10801");
		request("/api/parent.do?m=detail", parameter, handler);
	}
	/**
	 * 获得学校详情老师列表
	 * @param schoolId
	 * @param handler
	 */
	public void getTeacherlist(String schoolId, Handler handler) {
		HttpParameters parameter = new HttpParameters(27);
		// Shares its path with teacherList, but identifies the list by schoolId only, with no
		// paging keys.
		parameter.add("schoolId", schoolId);
		request("/api/teacher.do?m=list", parameter, handler);
	}
	public void SpaceApplyChildList(String accountId, Handler handler) {
		HttpParameters parameter = new HttpParameters(24);
		// The caller's account id is sent as teacherId to spaceRequest.do?m=list.
		parameter.add("teacherId", accountId);
		request("/api/spaceRequest.do?m=list", parameter, handler);
		
	}
	public void SpaceClassList(String accountId, Handler handler) {
		HttpParameters parameter = new HttpParameters(26);
		parameter.add("teacherId", accountId);
		request("/api/teacherClass.do?m=list", parameter, handler);
		
	}
	public void getRequest(String kidId, String teacherId, Handler handler) {
		// Despite its name, this call issues the apply operation, sending kidId and teacherId to
		// spaceRequest.do.
		HttpParameters parameter=new HttpParameters(29);
		parameter.add("kidId", kidId);
		parameter.add("teacherId", teacherId);
		request("/api/spaceRequest.do?m=apply", parameter, handler);
		
	}
	public void getChooseKidList(String accountId, Handler handler) {
		HttpParameters parameter = new HttpParameters(31);
		parameter.add("parentId", accountId);
		request("/api/kid.do?m=list", parameter, handler);
	}
	public void TeacherProfile(String accountId, Handler handler) {
		HttpParameters parameter = new HttpParameters(33);
		parameter.add("id", accountId);
		// Shares the teacher.do?m=detail path with teacherDetail, but also adds the fixed typeId
		// 10802.
		parameter.add("typeId", "10802");
		request("/api/teacher.do?m=detail", parameter, handler);
	}
	public void classSpaceDetail(String spaceId, Handler handler) {
		HttpParameters parameter = new HttpParameters(30);
		// The space id goes out under spaceId, whereas spaceDetail sends its value under id.
		parameter.add("spaceId", spaceId);
		request("/api/teacherClass.do?m=logs", parameter, handler);
	}
	public void getClassForKid(String accountId, Handler handler) {
		HttpParameters parameter = new HttpParameters(35);
		// The account id is sent as teacherId to teacherClass.do?m=select.
		parameter.add("teacherId", accountId);
		request("/api/teacherClass.do?m=select", parameter, handler);
		
	}
	public void ChooseClass(String requestId, String classId, Handler handler) {
		HttpParameters parameter = new HttpParameters(37);
		// The arguments arrive as requestId then classId, but classId is added first. The order of
		// add calls does not change which key each value carries.
		parameter.add("classId", classId);
		parameter.add("requestId", requestId);
		request("/api/teacherClass.do?m=toGroup", parameter, handler);
	}
	public void getTeacherCourse(String accountId, Handler handler) {
		HttpParameters parameter = new HttpParameters(39);
		// The teacher's account id is sent as teacherId to course.do?m=teacher.
		parameter.add("teacherId", accountId);
		request("/api/course.do?m=teacher", parameter, handler);
	}
	/**
	 * 关注学校
	 * @param schoolId
	 * @param accountId
	 * @param handler
	 */
	public void focusSchool(String schoolId, String accountId, Handler handler) {
		HttpParameters parameter=new HttpParameters(28);
		parameter.add("schoolId", schoolId);
		// accountId is sent as parentId. unfocusSchool mirrors this call exactly, except that its
		// path uses m=unfocus.
		parameter.add("parentId", accountId);
		request("/api/school.do?m=focus", parameter, handler);
		
	}
	public void unfocusSchool(String schoolId, String accountId, Handler handler) {
		HttpParameters parameter = new HttpParameters(81);
		parameter.add("schoolId", schoolId);
		parameter.add("parentId", accountId);
		request("/api/school.do?m=unfocus", parameter, handler);
	}
	/**
	 * 家长品论学校
	 * @param schoolId
	 * @param accountId
	 * @param content
	 * @param score
	 * @param handler
	 */
	public void addReviewToSchool(String schoolId, String accountId, String content, float score, Handler handler) {
		HttpParameters parameter = new HttpParameters(34);
		parameter.add("id", schoolId);
		parameter.add("fromId", accountId);
		parameter.add("content", content);
		// score is a float, the only float parameter in this class; addReviewToTeacher sends no
		// score at all.
		parameter.add("score", score);
		request("/api/comment.do?m=toSchool", parameter, handler);
	}
	public void addReviewToTeacher(String teacherId, String accountId, String content, Handler handler) {
		HttpParameters parameter = new HttpParameters(36);
		parameter.add("id", teacherId);
		// Same id, fromId and content keys as addReviewToSchool, sent to m=toTeacher.
		parameter.add("fromId", accountId);
		parameter.add("content", content);
		request("/api/comment.do?m=toTeacher", parameter, handler);
	}
	/**
	 * 删除班级
	 * @param id
	 * @param handler
	 */
	public void DeleteClass(String id, Handler handler) {
		HttpParameters parameter=new HttpParameters(41);
		// The class id goes out under id to teacherClass.do?m=delete.
		parameter.add("id", id);
		request("/api/teacherClass.do?m=delete", parameter, handler);
	}
	public void ChangeClass(String id, String newName, Handler handler) {
		HttpParameters parameter = new HttpParameters(43);
		parameter.add("id", id);
		// newName is sent under the key name.
		parameter.add("name", newName);
		request("/api/teacherClass.do?m=modify", parameter, handler);
	}
	public void NewClass(String className, String teacherId, String cateId,
			Handler handler) {
		HttpParameters parameter=new HttpParameters(45);
		// The arguments come as name, teacherId, cateId, but they are added as name, cateId,
		// teacherId; only the key names matter.
		parameter.add("name", className);
		parameter.add("cateId", cateId);
		parameter.add("teacherId", teacherId);
		request("/api/teacherClass.do?m=add", parameter, handler);
	}
	public void TeacherCate(String accountId, Handler handler) {
		HttpParameters parameter=new HttpParameters(47);
		// The teacher's account id is sent as teacherId to teacherClass.do?m=courseCategory.
		parameter.add("teacherId", accountId);
		request("/api/teacherClass.do?m=courseCategory", parameter, handler);
	}
	public void spaceDetail(String spaceId, Handler handler) {
		HttpParameters parameter = new HttpParameters(50);
		parameter.add("id", spaceId);
		request("/api/space.do?m=detail", parameter, handler);
	}
	public void spaceLogList(String startId, String endId, int pageSize, String id, Handler handler) {
		HttpParameters parameter=new HttpParameters(51);
		// This list is bounded by startId and endId rather than by pageIndex. pageSize is added
		// with them, and the space id goes last under id.
		parameter.add("startId", startId);
		parameter.add("endId", endId);
		parameter.add("pageSize", pageSize);
		parameter.add("id", id);
		request("/api/space.do?m=timeline", parameter, handler);
	}
	public void teacherDetailProductionHouse(String teacherId, int pageSize,
			int pageIndex, Handler handler) {
		HttpParameters parameter=new HttpParameters(42);
		// The signature takes pageSize before pageIndex, the reverse of messageList and
		// noticeList. A call with the two ints swapped would send the page size as pageIndex.
		parameter.add("teacherId", teacherId);
		parameter.add("pageIndex", pageIndex);
		parameter.add("pageSize", pageSize);
		request("/api/logHouse.do?m=list", parameter, handler);
	}
	public void getSchoolPreferential(String schoolId,String typeId,Handler handler) {
		HttpParameters parameter=new HttpParameters(51);
		// Only the path's m value, listSale here versus listNotice in getSchoolNotice, separates
		// the two methods. Both pass typeId straight from the caller.
		parameter.add("schoolId", schoolId);
		parameter.add("typeId", typeId);
		request("/api/notice.do?m=listSale", parameter, handler);
	}
	public void getSchoolNotice(String schoolId, String typeId,Handler handler) {
		HttpParameters parameter=new HttpParameters(53);	
		parameter.add("schoolId", schoolId);
		parameter.add("typeId", typeId);
		request("/api/notice.do?m=listNotice", parameter, handler);
	}
	public void getClassDetail(String classId, Handler handler) {
		HttpParameters parameter=new HttpParameters(49);		
		// The class id goes out under classId to teacherClass.do?m=detail.
		parameter.add("classId", classId);
		request("/api/teacherClass.do?m=detail", parameter, handler);
	}
	public void recommendTeacher(String recommendId, String accountId, Handler handler) {
		HttpParameters parameter=new HttpParameters(44);
		// recommendId is sent as teacherId, and accountId under its own name.
		parameter.add("teacherId", recommendId);
		parameter.add("accountId", accountId);
		request("/api/teacher.do?m=toRecommend", parameter, handler);
	}
	/**
	 * 学校照片墙列表
	 * @param schoolId
	 * @param pageSize
	 * @param pageIndex
	 * @param handler
	 */
	public void schoolPhotoDetailList(String schoolId, int pageSize,
			int pageIndex, Handler handler) {
		HttpParameters parameter=new HttpParameters(46);
		parameter.add("schoolId", schoolId);
		// pageSize comes before pageIndex in the signature, as in teacherDetailProductionHouse.
		parameter.add("pageIndex", pageIndex);
		parameter.add("pageSize", pageSize);
		request("/api/spaceLog.do?m=photoWallList", parameter, handler);
	}
	public void getKidNameAndSpaceName(String accountId, Handler handler) {
		HttpParameters parameter=new HttpParameters(59);
		// accountId goes out under id to space.do?m=selectList.
		parameter.add("id", accountId);
		request("/api/space.do?m=selectList", parameter, handler);
	}
	public void publishProduction(String spaceId,String kidId, Long taskTypeId,String discription,Map<String, File> files,Handler handler) {
		HttpParameters parameter = new HttpParameters(61);
		parameter.add("spaceId", spaceId);
		// kidId is sent under accountId, and taskTypeId goes out as the Long value of type. The
		// description key is spelled discription.
		parameter.add("accountId", kidId);
		parameter.add("type", taskTypeId);
		parameter.add("discription", discription);
		// This goes through uploadFile instead of request, so the files map travels with the
		// fields. A null or empty map is handed on as it is.
		uploadFile("/api/space.do?m=sendKidLog", parameter,files,handler);
	}

	public void version(Handler handler) {
		// No keys are added, yet a parameters object is still built, so request always receives a
		// non-null one.
		HttpParameters parameter = new HttpParameters(60);
		request("/api/app.do?m=android", parameter, handler);
	}
	/**
	 * 课程试听
	 * @param courseid
	 * @param schoolId
	 * @param accid
	 * @param handler
	 */
	public void courseAudition(String courseid,String schoolId,String accid,Handler handler) {
		HttpParameters parameter=new HttpParameters(48);
		parameter.add("courseId", courseid);
		parameter.add("schoolId", schoolId);
		// accid is sent as parentId. courseSignUp sends the same three keys and differs only in
		// m=signUp.
		parameter.add("parentId", accid);
		request("/api/message.do?m=audition", parameter, handler);
	}
	/**
	 * 课程报名
	 * @param courseid
	 * @param schoolId
	 * @param accid
	 * @param handler
	 */
	
	public void courseSignUp(String courseid,String schoolId,String accid,Handler handler) {
		HttpParameters parameter=new HttpParameters(50);
		parameter.add("courseId", courseid);
		parameter.add("schoolId", schoolId);
		parameter.add("parentId", accid);
		// Same keys as courseAudition; the path's m value is signUp.
		request("/api/message.do?m=signUp", parameter, handler);
	}

	public void refuse(String id, Handler handle) {
		HttpParameters parameter=new HttpParameters(63);
		parameter.add("id", id);
		// The Handler parameter is named handle here and is passed to request like the others.
		request("/api/spaceRequest.do?m=refuse", parameter, handle);
	}

	public void deleteKid(String classId, String kidId, String spaceId,Handler handle) {
		HttpParameters parameter=new HttpParameters(65);
		parameter.add("classId", classId);
		parameter.add("kidId", kidId);
		// All three ids are needed to remove a kid on this path, unlike deleteChild, which takes a
		// single id.
		parameter.add("spaceId", spaceId);
		request("/api/teacherClass.do?m=deleteKid", parameter, handle);
	}

	public void chooseClassRe(String id, String newKidId, String newClassId,Handler handle) {
		HttpParameters parameter = new HttpParameters(67);
		// newClassId becomes classId and newKidId becomes kidId, while id keeps its own name on
		// teacherClass.do?m=reGroup.
		parameter.add("classId", newClassId);
		parameter.add("kidId", newKidId);
		parameter.add("id", id);

		request("/api/teacherClass.do?m=reGroup", parameter, handle);

	}
	public void teacherPublishProduction(String spaceIds, String accountId,
			Long taskTypeId, String content, Map<String, File> files,
			String isLogHouse, Handler handler) {
		HttpParameters parameter = new HttpParameters(69);
		// spaceIds is a single String, added under spaceId without any splitting.
		parameter.add("spaceId", spaceIds);
		parameter.add("accountId", accountId);
		parameter.add("type", taskTypeId);
		// isLogHouse is passed through without any check.
		parameter.add("isLogHouse", isLogHouse);
		parameter.add("discription", content);
		uploadFile("/api/space.do?m=sendClassLog", parameter,files,handler);
	}
	public void teacherPublishToClass(String classId, String accountId,
			Long taskTypeId, String content, Map<String, File> files,
			String isLogHouse, Handler handler) {
		HttpParameters parameter = new HttpParameters(69);
		// Posts to the same sendClassLog path as teacherPublishProduction, but addresses the log
		// by classId instead of spaceId.
		parameter.add("classId", classId);
		parameter.add("accountId", accountId);
		parameter.add("type", taskTypeId);
		parameter.add("isLogHouse", isLogHouse);
		parameter.add("discription", content);
		
		uploadFile("/api/space.do?m=sendClassLog", parameter,files,handler);
		
	}
	/**
	 * 点赞
	 * @param accountId
	 * @param spaceLogId
	 * @param handler
	 */

	public void spaceTimeLineFav(String accountId,String spaceLogId, Handler handler) {
		HttpParameters parameter=new HttpParameters(52);
		parameter.add("accountId",accountId);
		// accountId and spaceLogId are sent under their own names to spaceLog.do?m=fav.
		parameter.add("spaceLogId", spaceLogId);
		request("/api/spaceLog.do?m=fav", parameter, handler);
	}
	/**
	 * 评论、
	 * @param spaceLogId
	 * @param accountId
	 * @param content
	 * @param handler
	 */

	public void spaceTimeLineReview(String spaceLogId,String accountId,String content,Handler handler) {
		// accountId is sent as fromId.
		HttpParameters parameter=new HttpParameters(54);
		parameter.add("spaceLogId",spaceLogId);
		parameter.add("fromId", accountId);
		parameter.add("content", content);
		// This differs from showReviewContent, which sends the log id as id to comment.do?m=add;
		// here the key is spaceLogId and the path is spaceLog.do?m=comment.
		request("/api/spaceLog.do?m=comment", parameter, handler);
	}

	public void deleteProduction(String spaceLogId, Handler handler) {
		HttpParameters parameter=new HttpParameters(71);
		// The log id goes out under id to spaceLog.do?m=delete.
		parameter.add("id", spaceLogId);
		request("/api/spaceLog.do?m=delete", parameter, handler);
	}

	/**
	 * spaceLogId is sent under the key id, and accountId is sent as fromId.
	 */
	public void showReviewContent(String spaceLogId,String accountId,String content,Handler handler) {
		HttpParameters parameter=new HttpParameters(73);
		parameter.add("id",spaceLogId);
		parameter.add("fromId", accountId);
		parameter.add("content", content);
		// This posts to the general comment path, not to the spaceLog path that
		// spaceTimeLineReview uses.
		request("/api/comment.do?m=add", parameter, handler);
	}

	public void allocateClientId(String accountId,String clientId, Handler handler) {
		HttpParameters parameter=new HttpParameters(74);
		parameter.add("accountId",accountId);
		// Both values go under their own names. clientId is whatever string the caller supplies,
		// since nothing here generates it.
		parameter.add("clientId", clientId);
		request("/api/account.do?m=allocateClientId", parameter, handler);
	}

	public void assistant(String schoolId, Handler handler) {
		HttpParameters parameter=new HttpParameters(76);
		// The school id goes out under id to assistant.do?m=list.
		parameter.add("id",schoolId);
		request("/api/assistant.do?m=list", parameter, handler);
	}
	/**
	 * 广告
	 * @param handler
	 */
	public void getAdvertisement(Handler handler) {
		// Like version, this builds a parameters object with no keys added before calling request.
		HttpParameters parameter=new HttpParameters(77);
		request("/api/image.do?m=list", parameter, handler);
	}
	/**
	 * 广告接口
	 * @param advertisementId
	 * @param handler
	 */
	public void getDetailAdvertisement(String advertisementId,Handler handler) {
		HttpParameters parameter=new HttpParameters(79);
		// The advertisement id goes out under id to image.do?m=detail.
		parameter.add("id",advertisementId);
		request("/api/image.do?m=detail", parameter, handler);
	}

}
