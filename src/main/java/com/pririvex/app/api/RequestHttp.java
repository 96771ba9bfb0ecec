/*
 * Holds the server endpoint paths the app calls, as mutable static strings that each get
 * URL_PREFIX put in front when the class is initialized. The prefix is read only at the moment a
 * field is assigned. So code that changes URL_PREFIX must then call reEvaluate(), which reassigns
 * each prefixed field from the same literal suffix. Two path shapes occur: names listed after the
 * path and separated by semicolons, and query strings holding numbered placeholders such as {0}
 * that are left for later substitution. GET_DOMAIN is the one absolute address and is built
 * without the prefix.
 */
package com.pririvex.app.api;

public class RequestHttp {
	/**
	 * Starts as the empty string, so at first each endpoint is just its relative path, for example
	 * API_LOGOUT equals "/Home/Users/logout". Static fields initialize in textual order and this
	 * one comes first, so every concatenation below reads this value when the class loads.
	 * Assigning a new value later leaves the other fields unchanged until reEvaluate() runs. A
	 * null here would make Java string concatenation produce paths that begin with "null".
	 */
	public static String URL_PREFIX = "";

	// 发送信息
	public static String API_SENDMSG = URL_PREFIX
			+ "/Home/Sendmsg/sendSms;mobile;type";

	// 注册
	public static String API_REGISTERE = URL_PREFIX
			+ "/Home/Users/registered;telephone;password;verificationcode";

	// 登陆
	public static String API_LOGIN = URL_PREFIX
			+ "/Home/Users/login;telephone;password";

	// 短信登陆
	public static String API_LOGIN_SMS = URL_PREFIX
			+ "/Home/Users/authLogin;telephone;verificationcode";

	// 忘记密码步骤1
	public static String API_FORGET_PASSWORD_STEP_1 = URL_PREFIX
			+ "/Home/Users/forgetPasswordStep1;mobile;verificationcode;type";
	// 设置支付密码
	public static String API_SET_PAY_PASSWORD = URL_PREFIX
			+ "/Home/Users/setPayPassword;paypassword;type;tokens";
	// 忘记密码步骤2
	public static String API_FORGET_PASSWORD_STEP_2 = URL_PREFIX
			+ "/Home/Users/forgetPasswordStep2;newpassword;token";

	// 验证码
	public static String API_SENDPOPSMS = URL_PREFIX
			+ "/Home/Sendmsg/sendPopSms;telephone";

	// 修改密码
	public static String API_CHANG_PASSWORD = URL_PREFIX
			+ "/Home/Users/changPassword;password;newpassword;token";
	// 退出登录
	public static String API_LOGOUT = URL_PREFIX + "/Home/Users/logout";

	// 充值明细列表
	public static String API_RECHARGE_LIST = URL_PREFIX
			+ "/Home/Recharge/getRechargeList";

	// 活动
	public static String API_ACTIVITY_LIST = URL_PREFIX
			+ "/Home/News/activityList;cat_id;order;pageIndex;pageSize";
	// 精彩活动
	public static String API_WONDERFUL_LIST = URL_PREFIX
			+ "/Home/News/wonderfulList;pageIndex;pageSize";

	// 有意秀
	public static String XIU_YI_XIU_LIST = URL_PREFIX
			+ "/Home/Xiu/xiuList;pageIndex;pageSize";
	// 我的门票
	public static String MY_TICKET_LIST = URL_PREFIX
			+ "/Home/Ticket/myTicket";

	// 获取可获得的门票
	public static String GET_TICKET_LIST = URL_PREFIX
			+ "/Home/Ticket/getTicketList";

	// 首页
	public static String GET_HOME_INDEX = URL_PREFIX
			+ "/Home/Index/appIndex";

	// 消息类型
	public static String API_MESSAGE_TYPE = URL_PREFIX
			+ "/Home/Message/getMessageType;count";

	// 消息列表
	public static String API_MESSAGE_LIST = URL_PREFIX
			+ "/Home/Message/getMessageList;pageIndex;pageSize;id";

	// 消息详情
	public static String API_MESSAGE_INFO = URL_PREFIX
			+ "/Home/Message/messageInfo;id;token";

	// 账户信息
	public static String API_MEMBER_INFO = URL_PREFIX
			+ "/Home/Users/memberInfo;token";

	// 账户设置修改用户
	public static String API_UPDATE_USERNAME = URL_PREFIX
			+ "/Home/Users/uploadUsers;token;username";
	/**
	 * Shares the uploadUsers path with API_UPDATE_USERNAME and the fields below it, and differs
	 * only in the names listed after token. One server path therefore serves several profile
	 * edits, each sending a single value or a small group of values.
	 */
	public static String API_UPDATE_SEX = URL_PREFIX
			+ "/Home/Users/uploadUsers;token;sex";
	/**
	 * The date goes as three separately named parts, birthyear, birthmonth and birthdate, not as
	 * one combined value.
	 */
	public static String API_UPDATE_BIRTHDATE = URL_PREFIX
			+ "/Home/Users/uploadUsers;token;birthyear;birthmonth;birthdate";
	/**
	 * Two names, provinces then city, travel together in this one living-area edit.
	 */
	public static String API_UPDATE_LIVINGAREA = URL_PREFIX
			+ "/Home/Users/uploadUsers;token;provinces;city";
	public static String API_UPDATE_ARRIVALDATE = URL_PREFIX
			+ "/Home/Users/uploadUsers;token;arrivalDate";
	public static String API_UPDATE_TRANSPORT = URL_PREFIX
			+ "/Home/Users/uploadUsers;token;transport";

	// 购物车数量
	public static String GET_CART_COUNT = URL_PREFIX
			+ "/Home/Cart/getCartCount";

	// 添加购物车
	public static String INSERT_CART = URL_PREFIX
			+ "/Home/Cart/insertCart;ID;Class;Name;SellingPrice;tickettype;number;sceneid;Date";

	// 添加收藏
	public static String ADD_COLLECTION = URL_PREFIX
			+ "/Home/Collection/addCollection;pid;product_type";

	// 门票收藏
	public static String ADD_COLLECTION_TICKET = URL_PREFIX
			+ "/Home/Collection/addCollection;pid;product_type;SellingPrice";

	// 购物车列表
	public static String GET_CARTINFO = URL_PREFIX + "/Home/Cart/getCartInfo";

	// 删除购物车中产品
	public static String DEL_CARTPRODUCT = URL_PREFIX
			+ "/Home/Cart/delCartProduct?cartids={0}";

	// 确认订单信息
	public static String CONFIRM_ORDERINFO = URL_PREFIX
			+ "/Home/Order/confirmOrderInfo?cartids={0}&codestrs={1}";

	// 我的收藏
	public static String API_MY_COLLECTION = URL_PREFIX
			+ "/Home/Collection/myCollection;product_type;pageIndex;pageSize";

	// 我的账户
	public static String API_MY_ACCOUNT = URL_PREFIX
			+ "/Home/Users/myAccount";
	// 平台币交易记录
	public static String API_BALANCE_LIST = URL_PREFIX
			+ "/Home/Users/getBalanceList?token={0}&status={1}&pageIndex={2}&pageSize={3}";

	// 我的游记
	public static String API_MY_EXPERIENCE = URL_PREFIX
			+ "/Home/Users/myExperience?token={0}&pageIndex={1}&pageSize={2}";

	// 更新购物车
	public static String UPDATE_CART_NUM = URL_PREFIX
			+ "/Home/Cart/updateCartNum?cartid={0}&number={1}";

	// 奇遇
	public static String GET_PROFESSION_LIST = URL_PREFIX
			+ "/Home/Index/getProfessionList?status={0}&pageIndex={1}&pageSize={2}";
	// 奇遇详情
	public static String GET_PROFESSION_INFO = URL_PREFIX
			+ "/Home/Index/getProfessionCont?id={0}";

	// 奇遇评论
	public static String GET_PROFESSION_COMMENT = URL_PREFIX
			+ "/Home/Index/getCommentForProfession?id={0}&pageIndex={1}&pageSize={2}&status={3}";

	// 删除收藏
	public static String DEL_COLLECTION = URL_PREFIX
			+ "/Home/Collection/delCollection;pid;product_type";

	// 获取平台币账户信息
	public static String GET_MEM_ACCOUNT = URL_PREFIX
			+ "/Home/Account/getMemAccount";

	// 我的礼包
	public static String API_MYPACKAGE = URL_PREFIX
			+ "/Home/Users/myPackage?status={0}&pageIndex={1}&pageSize={2}";

	// 我的优惠券
	public static String API_MYCOUPON = URL_PREFIX
			+ "/Home/Users/myCoupon?status={0}&pageIndex={1}&pageSize={2}";
	// 各产品添加评论
	public static String API_ADD_COMMENT = URL_PREFIX
			+ "/Home/Comment/addComment;obj_id;obj_type;comment_content;star_level;experice_data;is_anonymity";

	// 我的游记详情
	public static String API_MY_EXPERIENCECONT = URL_PREFIX
			+ "/Home/Users/myExperienceCont?token={0}&ProductID={1}&diamonds={2}&expericeDate={3}";

	// 获取成长游戏列表
	public static String GET_GROWGAME_LIST = URL_PREFIX
			+ "/Home/Index/getGrowGameList?pageIndex={0}&pageSize={1}&status={2}";

	// 余额支付
	public static String PAY_BALANCE = URL_PREFIX
			+ "/Home/Pay/balance;cartids;couponstrs;proTotalfee;couponReduce;account;paypassword";
	// 公共信息
	public static String COMMONINFO = URL_PREFIX + "/Home/Common/commonInfo";

	// 意见反馈-类型
	public static String FEED_BACK_TYPE = URL_PREFIX
			+ "/Home/FeedBack/feedBackType";

	// 添加意见反馈
	public static String ADD_FEEDBACK = URL_PREFIX
			+ "/Home/FeedBack/addFeedBack;content;feedbackKey";
	// 我的订单列表
	public static String MY_ORDER = URL_PREFIX
			+ "/Home/Order/myOrder?userid={0}&status={1}&pageIndex={2}&pageSize={3}";

	// 订单付款
	public static String PAY_ORDER = URL_PREFIX
			+ "/Home/Recharge/payOrder;orderid;pay_type";

	// 检查支付密码
	public static String CHECK_OLDPAY_PASSWORD = URL_PREFIX
			+ "/Home/Users/checkOldPaypassword;paypassword";

	// 我的图片
	public static String MY_PICTURE = URL_PREFIX
			+ "/Home/Users/myPicture?pageIndex={0}&pageSize={1}";

	// 上传图片
	public static String UPLOADIMG = URL_PREFIX
			+ "/Home/Comment/uploadImg;test";

	// 待评价列表
	public static String NEED_COMMENT = URL_PREFIX
			+ "/Home/Comment/needComment;pageIndex;pageSize";

	// 删除订单
	public static String DEL_ORDER = URL_PREFIX
			+ "/Home/Order/delOrder?orderids={0}";
	// 分享
	public static String API_SHARE = URL_PREFIX
			+ "/Home/Index/publicShare?obj_id={0}&obj_type={1}";

	// 常见问题分类
	public static String API_QUESTION = URL_PREFIX
			+ "/Home/Common/faqType;parent_id";

	// 订单详情
	public static String ORDER_INFOR = URL_PREFIX
			+ "/Home/Order/orderCont?orderId={0}";

	// 体验照片分类
	public static String MY_PICTURE_LIST = URL_PREFIX
			+ "/Home/Users/myPictureList?ProductID={0}&expericeDate={1}&pageIndex={2}&pageSize={3}";

	// 发送推送
	public static String BAIDU_PUSH = URL_PREFIX
			+ "/Home/Message/baiduPush";

	// 点击充值
	public static String SUBMIT_RECHARGE = URL_PREFIX
			+ "/Home/Recharge/submitRecharge;rechargeClass;ID;SellingPrice";

	// 取消订单
	public static String CANCEL_ORDER = URL_PREFIX
			+ "/Home/Order/cancelOrder?orderId={0}";

	// 绑定卡
	public static String BIND_MYCARD = URL_PREFIX
			+ "/Home/Users/bindMyCard?cardid={0}&token={1}";

	// 版本检查
	public static String CHECK_VERSION_NUM = URL_PREFIX
			+ "/Home/Checkversion/checkversionNum;versioncode";

	// 优惠券验证
	public static String YANZHENG = URL_PREFIX
			+ "/Home/Order/checkCoupon?cartids={0}&codestrs={1}";

	// 直接购买
	public static String DIRECT_BUY = URL_PREFIX
			+ "/Home/Order/directbuy?ID={0}&Class={1}&Name={2}&SellingPrice={3}&tickettype={4}&number={5}&sceneid={6}&Date={7}";

	// 分享成功
	public static String SHARE_OK = URL_PREFIX
			+ "/Home/Index/shareOk;shareStatus;obj_id;obj_type";

	// 添加图片到购物车
	public static String ADD_PIC_CART = URL_PREFIX
			+ "/Home/Cart/addpiccart;ID;Name;Date";

	// 直接购买图片
	public static String PIC_DIRECT_BUY = URL_PREFIX
			+ "/Home/Order/picdirectbuy?ID={0}&Name={1}&Date={2}";

	// 进入摇一摇
	public static String ENTER_SHAKE = URL_PREFIX
			+ "/Home/Shake/entershake";

	// 摇奖
	public static String SHAKE = URL_PREFIX + "/Home/Shake/shake;number";

	// 获取domain对象
	public static String GET_DOMAIN = "http://www.service.example/appserverapi/index";

	// Rebuilds every endpoint after URL_PREFIX has changed
	public static void reEvaluate() {
		API_SENDMSG = URL_PREFIX + "/Home/Sendmsg/sendSms;mobile;type";
		API_REGISTERE = URL_PREFIX + "/Home/Users/registered;telephone;password;verificationcode";
		API_LOGIN = URL_PREFIX + "/Home/Users/login;telephone;password";
		API_LOGIN_SMS = URL_PREFIX + "/Home/Users/authLogin;telephone;verificationcode";
		API_FORGET_PASSWORD_STEP_1 = URL_PREFIX + "/Home/Users/forgetPasswordStep1;mobile;verificationcode;type";
		API_SET_PAY_PASSWORD = URL_PREFIX + "/Home/Users/setPayPassword;paypassword;type;tokens";
		API_FORGET_PASSWORD_STEP_2 = URL_PREFIX + "/Home/Users/forgetPasswordStep2;newpassword;token";
		API_SENDPOPSMS = URL_PREFIX + "/Home/Sendmsg/sendPopSms;telephone";
		API_CHANG_PASSWORD = URL_PREFIX + "/Home/Users/changPassword;password;newpassword;token";
		API_LOGOUT = URL_PREFIX + "/Home/Users/logout";
		// Paths such as logout and the recharge list carry no listed names, so after this runs the
		// field is just URL_PREFIX plus the bare path.
		API_RECHARGE_LIST = URL_PREFIX + "/Home/Recharge/getRechargeList";
		API_ACTIVITY_LIST = URL_PREFIX + "/Home/News/activityList;cat_id;order;pageIndex;pageSize";
		API_WONDERFUL_LIST = URL_PREFIX + "/Home/News/wonderfulList;pageIndex;pageSize";
		XIU_YI_XIU_LIST = URL_PREFIX + "/Home/Xiu/xiuList;pageIndex;pageSize";
		MY_TICKET_LIST = URL_PREFIX + "/Home/Ticket/myTicket";
		GET_TICKET_LIST = URL_PREFIX + "/Home/Ticket/getTicketList";
		GET_HOME_INDEX = URL_PREFIX + "/Home/Index/appIndex";
		API_MESSAGE_TYPE = URL_PREFIX + "/Home/Message/getMessageType;count";
		API_MESSAGE_LIST = URL_PREFIX + "/Home/Message/getMessageList;pageIndex;pageSize;id";
		API_MESSAGE_INFO = URL_PREFIX + "/Home/Message/messageInfo;id;token";
		API_MEMBER_INFO = URL_PREFIX + "/Home/Users/memberInfo;token";
		// Six assignments here rebuild the same uploadUsers path, and only the trailing name lists
		// tell them apart. Keep each list identical to its initializer, or two edits could end up
		// sending the same fields.
		API_UPDATE_USERNAME = URL_PREFIX + "/Home/Users/uploadUsers;token;username";
		API_UPDATE_SEX = URL_PREFIX + "/Home/Users/uploadUsers;token;sex";
		API_UPDATE_BIRTHDATE = URL_PREFIX + "/Home/Users/uploadUsers;token;birthyear;birthmonth;birthdate";
		API_UPDATE_LIVINGAREA = URL_PREFIX + "/Home/Users/uploadUsers;token;provinces;city";
		API_UPDATE_ARRIVALDATE = URL_PREFIX + "/Home/Users/uploadUsers;token;arrivalDate";
		API_UPDATE_TRANSPORT = URL_PREFIX + "/Home/Users/uploadUsers;token;transport";
		GET_CART_COUNT = URL_PREFIX + "/Home/Cart/getCartCount";
		INSERT_CART = URL_PREFIX + "/Home/Cart/insertCart;ID;Class;Name;SellingPrice;tickettype;number;sceneid;Date";
		ADD_COLLECTION = URL_PREFIX + "/Home/Collection/addCollection;pid;product_type";
		ADD_COLLECTION_TICKET = URL_PREFIX + "/Home/Collection/addCollection;pid;product_type;SellingPrice";
		GET_CARTINFO = URL_PREFIX + "/Home/Cart/getCartInfo";
		// Only the prefix is prepended here, and the placeholders stay literal. With the prefix
		// "", DEL_CARTPRODUCT remains "/Home/Cart/delCartProduct?cartids={0}", and {0} still has
		// to be filled in wherever the string is used.
		DEL_CARTPRODUCT = URL_PREFIX + "/Home/Cart/delCartProduct?cartids={0}";
		// CONFIRM_ORDERINFO and YANZHENG further down use the same two keys, cartids as {0} and
		// codestrs as {1}, so the same pair of values fits both templates.
		CONFIRM_ORDERINFO = URL_PREFIX + "/Home/Order/confirmOrderInfo?cartids={0}&codestrs={1}";
		API_MY_COLLECTION = URL_PREFIX + "/Home/Collection/myCollection;product_type;pageIndex;pageSize";
		API_MY_ACCOUNT = URL_PREFIX + "/Home/Users/myAccount";
		// Placeholders {0} to {3} run in the same left-to-right order as their keys: token,
		// status, pageIndex, pageSize.
		API_BALANCE_LIST = URL_PREFIX + "/Home/Users/getBalanceList?token={0}&status={1}&pageIndex={2}&pageSize={3}";
		API_MY_EXPERIENCE = URL_PREFIX + "/Home/Users/myExperience?token={0}&pageIndex={1}&pageSize={2}";
		UPDATE_CART_NUM = URL_PREFIX + "/Home/Cart/updateCartNum?cartid={0}&number={1}";
		// The paging templates do not agree on where the page fields sit. Here status is {0} and
		// paging follows, but GET_GROWGAME_LIST puts pageIndex at {0} and status at {2}, so each
		// call has to follow its own template.
		GET_PROFESSION_LIST = URL_PREFIX + "/Home/Index/getProfessionList?status={0}&pageIndex={1}&pageSize={2}";
		GET_PROFESSION_INFO = URL_PREFIX + "/Home/Index/getProfessionCont?id={0}";
		GET_PROFESSION_COMMENT = URL_PREFIX + "/Home/Index/getCommentForProfession?id={0}&pageIndex={1}&pageSize={2}&status={3}";
		DEL_COLLECTION = URL_PREFIX + "/Home/Collection/delCollection;pid;product_type";
		GET_MEM_ACCOUNT = URL_PREFIX + "/Home/Account/getMemAccount";
		API_MYPACKAGE = URL_PREFIX + "/Home/Users/myPackage?status={0}&pageIndex={1}&pageSize={2}";
		API_MYCOUPON = URL_PREFIX + "/Home/Users/myCoupon?status={0}&pageIndex={1}&pageSize={2}";
		// The add-comment endpoint lists six names, obj_id through is_anonymity. API_SHARE and
		// SHARE_OK use the same obj_id and obj_type pair, one as placeholders and one as a
		// semicolon list.
		API_ADD_COMMENT = URL_PREFIX + "/Home/Comment/addComment;obj_id;obj_type;comment_content;star_level;experice_data;is_anonymity";
		API_MY_EXPERIENCECONT = URL_PREFIX + "/Home/Users/myExperienceCont?token={0}&ProductID={1}&diamonds={2}&expericeDate={3}";
		GET_GROWGAME_LIST = URL_PREFIX + "/Home/Index/getGrowGameList?pageIndex={0}&pageSize={1}&status={2}";
		// PAY_BALANCE lists cartids and couponstrs after the semicolons, while CONFIRM_ORDERINFO
		// uses cartids and codestrs as placeholders. The same order data therefore appears in both
		// path shapes.
		PAY_BALANCE = URL_PREFIX + "/Home/Pay/balance;cartids;couponstrs;proTotalfee;couponReduce;account;paypassword";
		COMMONINFO = URL_PREFIX + "/Home/Common/commonInfo";
		FEED_BACK_TYPE = URL_PREFIX + "/Home/FeedBack/feedBackType";
		ADD_FEEDBACK = URL_PREFIX + "/Home/FeedBack/addFeedBack;content;feedbackKey";
		// MY_ORDER takes userid as {0}, while API_BALANCE_LIST takes token in that position. The
		// same placeholder number carries different data depending on the endpoint.
		MY_ORDER = URL_PREFIX + "/Home/Order/myOrder?userid={0}&status={1}&pageIndex={2}&pageSize={3}";
		PAY_ORDER = URL_PREFIX + "/Home/Recharge/payOrder;orderid;pay_type";
		CHECK_OLDPAY_PASSWORD = URL_PREFIX + "/Home/Users/checkOldPaypassword;paypassword";
		MY_PICTURE = URL_PREFIX + "/Home/Users/myPicture?pageIndex={0}&pageSize={1}";
		// UPLOADIMG's suffix lists the single name test, copied exactly as in its initializer.
		UPLOADIMG = URL_PREFIX + "/Home/Comment/uploadImg;test";
		NEED_COMMENT = URL_PREFIX + "/Home/Comment/needComment;pageIndex;pageSize";
		DEL_ORDER = URL_PREFIX + "/Home/Order/delOrder?orderids={0}";
		API_SHARE = URL_PREFIX + "/Home/Index/publicShare?obj_id={0}&obj_type={1}";
		API_QUESTION = URL_PREFIX + "/Home/Common/faqType;parent_id";
		ORDER_INFOR = URL_PREFIX + "/Home/Order/orderCont?orderId={0}";
		MY_PICTURE_LIST = URL_PREFIX + "/Home/Users/myPictureList?ProductID={0}&expericeDate={1}&pageIndex={2}&pageSize={3}";
		// BAIDU_PUSH is relative like the rest and gets the prefix. GET_DOMAIN is not reassigned
		// in this method and keeps its absolute address whatever URL_PREFIX holds.
		BAIDU_PUSH = URL_PREFIX + "/Home/Message/baiduPush";
		SUBMIT_RECHARGE = URL_PREFIX + "/Home/Recharge/submitRecharge;rechargeClass;ID;SellingPrice";
		CANCEL_ORDER = URL_PREFIX + "/Home/Order/cancelOrder?orderId={0}";
		BIND_MYCARD = URL_PREFIX + "/Home/Users/bindMyCard?cardid={0}&token={1}";
		// The version check lists one name, versioncode, after the path.
		CHECK_VERSION_NUM = URL_PREFIX + "/Home/Checkversion/checkversionNum;versioncode";
		YANZHENG = URL_PREFIX + "/Home/Order/checkCoupon?cartids={0}&codestrs={1}";
		// DIRECT_BUY's placeholders {0} to {7} name the same eight keys, in the same order, that
		// INSERT_CART lists after semicolons: ID, Class, Name, SellingPrice, tickettype, number,
		// sceneid, Date. A buy-now request and an add-to-cart request carry the same item fields
		// in the two different shapes.
		DIRECT_BUY = URL_PREFIX + "/Home/Order/directbuy?ID={0}&Class={1}&Name={2}&SellingPrice={3}&tickettype={4}&number={5}&sceneid={6}&Date={7}";
		SHARE_OK = URL_PREFIX + "/Home/Index/shareOk;shareStatus;obj_id;obj_type";
		// The picture pair matches in the same way: ADD_PIC_CART lists ID, Name and Date, and
		// PIC_DIRECT_BUY takes those three keys as {0}, {1} and {2}.
		ADD_PIC_CART = URL_PREFIX + "/Home/Cart/addpiccart;ID;Name;Date";
		PIC_DIRECT_BUY = URL_PREFIX + "/Home/Order/picdirectbuy?ID={0}&Name={1}&Date={2}";
		ENTER_SHAKE = URL_PREFIX + "/Home/Shake/entershake";
		// An endpoint added to the field list above also needs its own line in this method.
		// Without it, that endpoint keeps the prefix that was in place when the class loaded.
		SHAKE = URL_PREFIX + "/Home/Shake/shake;number";
	}
}
