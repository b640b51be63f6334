/*
 * Holds the app's shared constants: one base server address, a timeout value, key names for stored
 * or passed values, and endpoint URLs formed by appending a path to URL. Endpoints come in three
 * shapes: bare paths, paths ending in a parameter name and "=" for the caller to complete, and one
 * path ending in "?". Some names share a path (QIANDAO_CHAXUN_URL and QIANDAO_URL, FANKUI_URL and
 * HUOQU_FANKUI_YIJIAN_URL, PING_JIA and TIANJIA_PINJIA_URL), so editing one of a pair leaves the
 * other unchanged.
 */
package com.zaldelio.zscs.constant;

public class Constant {
	
	/**
	 * Plain int with no unit attached here; the code that reads it decides the unit, so check that
	 * code's expectation before changing the value.
	 */
	public static final int CONNECTION_TIMEOUT = 180000; 
	/**
	 * A key name, not a token itself; its text must stay identical wherever the value it labels is
	 * written and read.
	 */
	public static final String LOGIN_TOKEN = "LoginToken";
	/**
	 * If this key text changes, anything already stored under the old text would no longer be
	 * found.
	 */
	public static final String LIMIT = "limit";
	/**
	 * Every endpoint below is a compile-time constant built as URL + path, and Java inlines such
	 * strings into the classes that read them, so changing the server means editing this value and
	 * rebuilding every user.
	 */
	public static final String URL = "https://api.market.example";
	
	//推送
	public static final String TUI_SONG = "TuiSong";
	
	//省、市、县
	public static final String SHENG_FEN = URL + "/api/store/province";
	/**
	 * Ends in "pid=", so the caller appends the province id: CHENG_SHI + "12" gives URL +
	 * "/api/store/city?pid=12".
	 */
	public static final String CHENG_SHI = URL + "/api/store/city?pid=";
	/**
	 * Same pattern with "cid=": XIAN_QU + "5" yields URL + "/api/store/district?cid=5".
	 */
	public static final String XIAN_QU = URL + "/api/store/district?cid=";

	/**
	 * Ends in a bare "?", so the caller supplies the whole query, parameter names and "&"
	 * separators included.
	 */
	public static final String DINGWEI = URL + "/api/store/storexy?";
	//小区
	public static final String XIAO_QU = URL + "/api/store/store?did=";
	//小区详情
	public static final String XQZT_URL = URL + "/api/store/getstore?storeid=";
	//登录
	public static final String LOGIN_URL = URL + "/api/user/logincheck";
	//家政保洁列表
	public static final String JZBJ_USERLIST = URL + "/api/jzbj/listuser";
	//向用户发送短信验证码
	public static final String MSG_URL_SEND = URL + "/api/user/sendcode";
	//获取大类ID
	public static final String CATEGORY_URL = URL + "/api/store/category";
	//获得小区分类下的所有大类商品
	public static final String CATEGORY_GOODS_URL = URL + "/api/store/categorygoods";
	//评价
	public static final String PING_JIA = URL + "/api/user/assess";
	//支付宝通知
	public static final String ZHIFUBAO_TONGZHI_URL = URL + "/api/notify/alipay";
	//更新版本
	public static final String GXBB_URL = URL + "/api/android/client";
	//生成订单
	public static final String TIAN_JIA_ORDER = URL + "/api/store/order";
	//生成家政保洁订单
	public static final String ADD_JIAZHENGBAOJIE_ORDER = URL + "/api/jzbj/add";
	//获取用户订单详情
	public static final String CHAXUN_ORDER_URL = URL + "/api/store/userorder";
	//热销商品
	public static final String HOME_HOT_URL = URL + "/api/store/hotgoods";
	//特价商品
	public static final String HOME_TE_JIA = URL + "/api/store/offergoods?storeid=";
	//常买商品
	public static final String HOME_CHANG_MAI = URL + "/api/store/longbuygoods?phone=";
	//达人推荐
	public static final String HOME_PROPOSE_GOODS_URL = URL + "/api/store/proposegoods";
	//取消订单
	public static final String QUXIAO_ORDER = URL + "/api/store/cancelorder";
	//闪送订单列表
	public static final String SS_DING_DAN = URL + "/api/sendflash/listuser";
	//坐标
	public static final String XY_ZUOBIAO = "ZuoBiaoXY";
	//查询签到用户
	public static final String QIANDAO_CHAXUN_URL = URL + "/api/user/signin";
	//小区编号
	public static final String XIAO_QU_BIANHAO = "userinfo_1";
	//搜索小区
	public static final String SOUSUO_XIAO_QU = URL + "/api/store/storename?name=";
	//商品名关键字
	public static final String GUAN_JIAN_ZI = URL + "/api/store/goodsname?storeid=";
	//获取公告
	public static final String HUO_QU_GONGGAO_URL = URL + "/api/store/placard";
	//经纬度
	public static final String JING_WEI = "jingwei_du";
	//商品json
	public static final String SHAREDPREFERENCES_JSON = "shangpin_json";
	//sharedpreferences名字
	public static final String SHAREDPREFERENCES_NAME = "user_message_pref_zscs";
	//签到
	public static final String QIANDAO_URL = URL + "/api/user/signin";
	//领取优惠券
	public static final String YOU_HUI_QUAN = URL + "/api/user/couponall?phone=";
	//优惠券可用类型
	public static final String YOU_HUI_QUAN_KEYONG = URL + "/api/user/couponuse_new";
	//优惠券状态
	public static final String YOU_HUI_QUAN_ZHUANGTAI = URL + "/api/user/coupon?phone=";
	//兑换优惠券
	public static final String DUIHUAN_COUPON = URL + "/api/cashcoupon/cash";
	//社区反馈
	public static final String FANKUI_URL = URL + "/api/store/feedback";
	//添加闪送
	public static final String SHAN_SONG = URL + "/api/sendflash/add";
	//送货地址名称
	public static final String SHOUHUO_ADDRESS_NAME = "shouhuo_address";
	//确认收货
	public static final String QUEREN_SHOUHUO_URL = URL + "/api/store/confirmreceipt";
	//保存地址
	public static final String SAVE_ADDRESS_URL = URL + "/api/user/addshippingaddress";
	//默认地址
	public static final String HUOQU_MOREN_ADDRESS_URL = URL + "/api/user/shippingaddress";
	//修改头像
	public static final String UPDATE_PHOTO_URL = URL + "/api/user/setuserphoto";
	//修改昵称
	public static final String XIUGAINICK_URL = URL + "/api/user/setnickname";
	//修改性别
	public static final String XIUGAISEX_URL = URL + "/api/user/setgender";
	//获取反馈意见(我的)
	public static final String HUOQU_FANKUI_YIJIAN_URL = URL + "/api/store/feedback";
	//获取代收快递(我的)
	public static final String HUOQU_DAISHOU_KUAIDI = URL + "/api/express/usercurrget";
	//获取代收快递历史(我的)
	public static final String HUOQU_KUAIDI_HISTORY_URL = URL + "/api/express/userhisget";
	//提交收货时间(我的)
	public static final String TIJIAO_SHIJIAN_URL = URL + "/api/express/setushdate";
	//申请开店
	public static final String SHENG_QING_KD_URL = URL + "/api/store/applyshop";
	//抢打折券
	public static final String DAZHE_QUAN = URL + "/api/store/grabcoupon";
	//打折券配置
	public static final String DAZHEQUAN_QIANG = URL + "/api/store/couponconfig";
	//提交评价
	public static final String TIANJIA_PINJIA_URL = URL + "/api/user/assess";
	//家政保洁类型
	public static final String JZBJ_TYPE = URL + "/api/jzbj/typelist";
	//商店信息
		public static final String STORE_CHAT_DATA = URL + "/api/store/info";
}
