/*
 * Holds the server base addresses and the request catalogue used by the app's network layer.
 * getHttpUrl picks the base at run time: the bradaria.server system property wins when it is set,
 * and otherwise App.SERVER_INDEX selects one of three fixed bases. CMD gives integer request codes
 * and SERVLET gives relative paths; many names appear in both, but nothing here links a code to a
 * path. The IMAGE, EBOOK, CONVERSATION and ABOOK prefixes point at a separate content host that
 * getHttpUrl never returns.
 */
package com.bradaria.app.net;

import com.bradaria.app.App;

/**
 * 存储全部URL字符串
 */
public class URL {
	/**
	 * Base host with no port; DOMAIN_ONLINE_TEST reuses it with a port appended, so changing this
	 * host moves both bases.
	 */
	private static final String DOMAIN_ONLINE = "http://203.0.113.116";
	public static final String DOMAIN_ONLINE_TEST = DOMAIN_ONLINE + ":8080";
	/**
	 * Unlike the other bases this one ends in a path segment, so any SERVLET path appended to it
	 * lands under that segment.
	 */
	public static final String DOMAIN_INTERNAL = "http://192.168.1.113:8080/ban";
	public static final String IMAGE_HOMEWORK_URL_PRE = "http://www.books.example/";
	/**
	 * Derived prefixes build on IMAGE_HOMEWORK_URL_PRE, which ends with a slash. The added
	 * segments therefore start without one, and each resulting prefix again ends with a slash,
	 * ready for a file name.
	 */
	public static final String IMAGE_URL_PRE = IMAGE_HOMEWORK_URL_PRE
			+ "kid/resource/images/";
	public static final String EBOOK_URL_PRE = "http://www.books.example/dialog/";
	/**
	 * An alias, so conversation and EBOOK content always share one prefix.
	 */
	public static final String CONVERSATION_URL_PRE = EBOOK_URL_PRE;
	public static final String ABOOK_URL_PRE = IMAGE_HOMEWORK_URL_PRE
			+ "kid/resource/flash/";

	/**
	 * 系统属性bradaria.server（如http://127.0.0.1:8080）给出时，使用该服务器
	 */
	public static String getHttpUrl() {
		// The property is read on every call, so setting it later redirects every call after that.
		// Its value is returned verbatim, and because SERVLET paths start with a slash, it should
		// carry no trailing slash.
		String ret = System.getProperty("bradaria.server");
		if (ret != null) {
			return ret;
		}
		// Index 0 gives the base without a port, 1 the internal base and 2 the base with a port;
		// any other index matches no case, and the method returns null.
		switch(App.SERVER_INDEX) {
		case 0:
			ret = DOMAIN_ONLINE;
			break;
		case 1:
			ret = DOMAIN_INTERNAL;
			break;
		case 2:
			ret = DOMAIN_ONLINE_TEST;
			break;
		}
		return ret;
	}

	/**
	 * Request codes as static final ints, assigned mostly in ascending order with gaps such as 38,
	 * 58 and 64. As compile-time constants they are inlined into the code that uses them, so
	 * changing a value requires recompiling that code.
	 */
	public static final class CMD {
		/** 请求发一条短信 */
		public static final int send = 0;
		/** 请求登陆信息。登录类型，1 登录，2 注册 */
		public static final int login = 1;
		/** 注册账户 */
		public static final int register = 2;
		/** 验证手机号码 */
		public static final int checkmobile = 3;
		/** 请求幼儿园主页信息数据 */
		public static final int schoolprofile = 4;
		/** 幼儿园详细信息 */
		public static final int schoolDetail = 5;
		/** 幼儿园相册 */
		public static final int schoolPhotoWall = 6;
		/** 幼儿园老师列表 */
		public static final int teacherlist = 8;
		/** 课程详情 */
		public static final int classdetail = 7;
		/** 注册信息 */
		public static final int registerInfo = 9;
		/** 幼儿园列表 */
		public static final int schoolList = 10;
		/** 老师列表 */
		public static final int teacherList = 11;
		/** 幼儿园评论列表 */
		public static final int schoolReviewList = 12;
		/** 查看老师评论列表 */
		public static final int teacherReviewList = 13;
		/** 查看老师基本信息 */
		public static final int teacherDetail = 14;
		/** 课程技能 */
		public static final int course_cate = 15;
		/** 课程列表 */
		public static final int course = 16;
		/** 添加孩子 */
		public static final int addChild = 17;
		/** 消息列表 交 易通知 */
		public static final int messageList = 18;
		/** 消息列表 客户通知，公告消息 */
		public static final int noticeList = 19;
		/** 获得老师班级的所有成员 */
		public static final int kidList = 20;
		/** 孩子空间列表的推送消息通知 */
		public static final int kidspacelist = 21;
		/** 获得一个家长下的所有孩子列表 */
		public static final int parentKidList = 22;
		/** 获得家长个人信息 */
		public static final int parentDetail = 23;
		/** 孩子申请加入空间的列表 */
		public static final int childApplySpaceList = 24;
		/** 获取学校列表（通讯录中,关注的学校） */
		public static final int schoollist = 25;
		/**
		 * These three codes have no doc comment; their names match SERVLET.classSpaceList,
		 * SERVLET.teacher_list and SERVLET.focusSchool.
		 */
		public static final int classSpaceList = 26;
		public static final int teacher_list = 27;
		public static final int focusSchool = 28;
		/** 申请加入班级 */
		public static final int apply_space = 29;
		/** 老师通讯录 */
		public static final int classSpaceDetail = 30;
		/** 选择孩子 */
		public static final int chooseKidList = 31;
		/** 拒绝孩子加入空间申请 */
		public static final int refuseKidSpaceApply = 32;
		/** 老师信息 */
		public static final int teacherprofile = 33;
		/** 对幼儿园写评论 */
		public static final int addReviewToSchool = 34;
		/** 家长通讯录 */
		public static final int classforkid = 35;
		/** 对老师写评论 */
		public static final int addReviewToTeacher = 36;
		/** 选择班级 */
		public static final int choose_class = 37;
		/** 一个老师下所有的课程列表 */
		public static final int teacher_course = 39;
		/** 忘记密码 */
		public static final int forget = 40;
		/** 老师通讯录的删除 */
		public static final int delete_class = 41;
		/** 查看老师发表为你的所有评论 */
		public static final int teacherDetailProductionHouse = 42;
		/** 老师接口添加孩子到一个班级 */
		public static final int change_class = 43;
		/** 推荐老师 */
		public static final int recommendTeacher = 44;
		/** 新建班级 */
		public static final int new_class = 45;
		/** 获得幼儿园所有的相册 */
		public static final int schoolPhotoWallDetailList = 46;
		/**
		 * From here on the codes carry no doc comments; where a SERVLET entry exists, it has the
		 * same name.
		 */
		public static final int teacher_cate = 47;
		public static final int courseAudition = 48;
		public static final int class_detail = 49;
		public static final int spaceDetail = 50;
		public static final int courseSignUp = 50;
		public static final int school_preferential = 51;
		public static final int spaceLogList = 51;
		public static final int deleteChild = 52;
		public static final int spaceTimeLineFav = 52;
		public static final int school_notice = 53;
		public static final int updatePassword = 54;
		public static final int spaceTimeLineReview = 54;
		public static final int modifyParent = 55;
		public static final int modifyTeacher = 56;
		public static final int modifyChild = 57;
		public static final int choose_publish_to_who = 59;
		public static final int version = 60;
		public static final int publishProduction = 61;
		public static final int kidListForNote = 62;
		public static final int refuse = 63;
		public static final int deleteKid = 65;
		public static final int chooseClassRe = 67;
		public static final int teacherPublishProduction = 69;
		public static final int deleteProduction = 71;
		public static final int messageDetail = 72;
		public static final int showReviewContent = 73;
		public static final int noticeDetail = 73;
		public static final int allocateClientId = 74;
		public static final int schoolAssistant =76;
		public static final int getAdvertisement = 77;
		public static final int getDetailAdvertisement = 79;
		public static final int unfocusSchool =81;

	}

	/** 请求访问的域名服务器的路径 */
	public static final class SERVLET {
		/**
		 * Each path starts with a slash and already holds a query string that picks the method
		 * through m, so any extra parameter must be joined with & rather than ?. Example: a base
		 * plus login gives that base followed by /api/account.do?m=login.
		 */
		public static final String send = "/api/sms.do?m=send";
		public static final String login = "/api/account.do?m=login";
		public static final String register = "/api/sms.do?m=regist";
		public static final String checkmobilcode = "/api/sms.do?m=verify";
		public static final String profile = "/api/school.do?m=profile";
		public static final String schoolDetail = "/api/school.do?m=detail";
		public static final String teacherlist = "/api/school.do?m=teacher";
		public static final String classdetail = "/api/course.do?m=detail";

		public static final String schoolList = "/api/school.do?m=list";
		public static final String teacherList = "/api/teacher.do?m=list";
		public static final String course_cate = "/api/school.do?m=brochure";
		public static final String course = "/api/course.do?m=school";
		public static final String registerInfo = "/api/account.do?m=regist";

		/** 一个老师下所有的课程列表 */
		public static final String teacher_course = "/api/course.do?m=teacher";

		/** 幼儿园详细信息里面的相册 */
		public static final String schoolPhotoWall = "/api/spaceLog.do?m=photoWall";
		/** 所有相册的详细信息 */
		public static final String schoolPhotoWallDetailList = "/api/spaceLog.do?m=photoWallList";

		/** 学校对应的评论列表 */
		public static final String schoolReviewList = "/api/comment.do?m=listSchool";
		/** 老师对应的评论列表 */
		public static final String teacherReviewList = "/api/comment.do?m=listTeacher";
		/** 老师信息 */
		public static final String teacherprofile = "/api/teacher.do?m=detail";
		/** 添加孩子 */
		public static final String addChild = "/api/kid.do?m=add";
		/** 信息列表 */
		public static final String messageList = "/api/message.do?m=list";
		/**
		 * Detail calls sit on the same resource as their list calls and differ only in m, as
		 * messageDetail does from messageList.
		 */
		public static final String messageDetail = "/api/message.do?m=detail";
		/** 获得老师班级里面所有的孩子 */
		public static final String kidList = "/api/teacherClass.do?m=kids";
		/** 孩子的空间推送消息列表 */
		public static final String kidspacelist = "/api/space.do?m=list";
		/** 公告消息列表 */
		public static final String noticeList = "/api/notice.do?m=list";
		/**
		 * noticeDetail pairs with noticeList; school_preferential and school_notice reach the same
		 * notice resource through other m values.
		 */
		public static final String noticeDetail = "/api/notice.do?m=detail";

		/** 获得一个家长名下所有的孩子 */
		public static final String parentKidList = "/api/kid.do?m=list";
		/** 获得一个家长 */
		public static final String parentDetail = "/api/parent.do?m=detail";
		/** 获得孩子发送的空间的申请列表 */
		public static final String childApplySpaceList = "/api/spaceRequest.do?m=list";

		/** 通讯录中的学校列表 */
		public static final String schoollist = "/api/school.do?m=select";
		/** 获得老师的班级列表 */
		public static final String classSpaceList = "/api/teacherClass.do?m=list";
		/** 申请加入班级 */
		public static final String apply_space = "/api/spaceRequest.do?m=apply";
		/** 老师的通讯录 */
		public static final String classSpaceDetail = "/api/teacherClass.do?m=logs";
		/** 选择孩子 */
		public static final String chooseKidList = "/api/kid.do?m=list";
		/** 拒绝孩子加入空间的申请 */
		public static final String refuseKidSpaceApply = "/api/spaceRequest.do?m=refuse";
		/** 给幼儿园写评论 */
		public static final String addReviewToSchool = "/api/comment.do?m=toSchool";
		/** 提交评论 */
		public static final String showReviewContent = "/api/comment.do?m=add";
		/** 给老师写评论 */
		public static final String addReviewToTeacher = "/api/comment.do?m=toTeacher";
		/** 家长通讯录 */
		public static final String classforkid = "/api/teacherClass.do?m=select";
		/** 选择班级 */
		public static final String choose_class = "/api/teacherClass.do?m=toGroup";
		/** 忘记密码 */
		public static final String forget = "/api/account.do?m=forget";
		/**
		 * Many teacherClass operations share one resource and differ only in m: delete here, and
		 * modify, add, selectKid, deleteKid, reGroup and detail elsewhere.
		 */
		public static final String delete_class = "/api/teacherClass.do?m=delete";
		/** 空间动态时间线 */
		public static final String spaceLogList = "/api/space.do?m=timeline";
		/** 点赞动态 */
		public static final String spaceTimeLineFav = "/api/spaceLog.do?m=fav";
		/** 评论动态 */
		public static final String spaceTimeLineReview = "/api/spaceLog.do?m=comment";
		/** 孩子加入到班级 */
		public static final String change_class = "/api/teacherClass.do?m=modify";
		/** 查寻一个学校下面的优惠列表 */
		public static final String school_preferential = "/api/notice.do?m=listSale";
		/** 查寻学校下面的公告 */
		public static final String school_notice = "/api/notice.do?m=listNotice";
		/** 贴出推荐入口 */
		public static final String recommendTeacher = "/api/teacher.do?m=toRecommend";
		/** 更新密码 */
		public static final String updatePasswod = "/api/account.do?m=modifyPwd";
		/** 申请新班级 */
		public static final String new_class = "/api/teacherClass.do?m=add";
		/** 修改家长信息 */
		public static final String modifyParent = "/api/parent.do?m=modify";
		/** 修改老师信息 */
		public static final String modifyTeacher = "/api/teacher.do?m=modify";
		/** 修改孩子 */
		public static final String modifyChild = "/api/kid.do?m=modify";
		/** 老师发布班级日志 */
		public static final String teacherPublishProduction = "/api/space.do?m=sendClassLog";

		/** 接收家长的推送 */
		public static final String choose_publish_to_who = "/api/space.do?m=selectList";
		/** 老师发表给这个孩子的评论 */
		public static final String teacherDetailProductionHouse = "/api/logHouse.do?m=list";
		/** 版本更新 */
		public static final String version = "/api/app.do?m=android";
		/** 老师发表一个日志 家长和老师之间通信 */
		public static final String publishProduction = "/api/space.do?m=sendKidLog";
		/**
		 * Paths without doc comments follow the same resource-plus-m form, and each one's name
		 * matches a CMD code of the same name.
		 */
		public static final String kidListForNote = "/api/teacherClass.do?m=selectKid";
		public static final String refuse = "/api/spaceRequest.do?m=refuse";
		public static final String deleteKid = "/api/teacherClass.do?m=deleteKid";
		public static final String chooseClassRe = "/api/teacherClass.do?m=reGroup";
		public static final String deleteProduction = "/api/spaceLog.do?m=delete";
		public static final String allocateClientId = "/api/account.do?m=allocateClientId";
		public static final String schoolAssistant = "/api/assistant.do?m=list";
		/**
		 * getAdvertisement and getDetailAdvertisement form another list and detail pair, on the
		 * image resource.
		 */
		public static final String getAdvertisement = "/api/image.do?m=list";
		public static final String getDetailAdvertisement = "/api/image.do?m=detail";
		public static final String class_detail = "/api/teacherClass.do?m=detail";

		/**
		 * deleteChild uses the kid resource like addChild and modifyChild, differing only in m.
		 */
		public static final String deleteChild = "/api/kid.do?m=delete";
		public static final String teacher_list = "/api/teacher.do?m=list";

		/**
		 * focusSchool and unfocusSchool differ only in m on the school resource.
		 */
		public static final String focusSchool = "/api/school.do?m=focus";

		public static final String unfocusSchool = "/api/school.do?m=unfocus";

		/**
		 * teacher_cate reaches the courseCategory method of teacherClass, not the school brochure
		 * method that course_cate uses.
		 */
		public static final String teacher_cate = "/api/teacherClass.do?m=courseCategory";

		/**
		 * courseAudition and courseSignUp go to the message resource, not the course resource.
		 */
		public static final String courseAudition = "/api/message.do?m=audition";
		/**
		 * spaceDetail shares the space resource with kidspacelist, spaceLogList and the paths that
		 * send class and kid logs.
		 */
		public static final String spaceDetail = "/api/space.do?m=detail";

		public static final String courseSignUp = "/api/message.do?m=signUp";

	}
}
