/*
 * Holds the endpoint addresses the app calls, as string constants. Most point at API paths on one
 * host, grouped by resource (userInfo, sms, taskInfo, userTask, msgCount and so on).
 * USER_REGISTER_URL and USER_PRIVATE_AGREEMENT are hash-routed web pages rather than API paths.
 * The last five are http pages on a second host. Nothing here sends a request; the values fit the
 * url argument that every NetHelper method takes.
 */
package com.brarotra.juejinren.network;

/**
 * Every field of an interface is implicitly public static final, so each constant is read as
 * MyUrl.NAME without implementing the interface, and the explicit public modifiers change nothing.
 */
public interface MyUrl {
    //用户注册
    public String REGISTER = "https://app.example/api/userInfo/add";

    //用户登录
    public String LOGIN = "https://app.example/api/userInfo/login";

    //使用验证码登录
    public String LOGIN_BY_CODE = "https://app.example/api/userInfo/login_code";

    //获取验证码接口
    public String GET_CODE = "https://app.example/api/sms/get_code";
    /**
     * A second SMS-code endpoint under the same sms path as GET_CODE, sharing its comment; the two
     * differ only in the last path segment.
     */
    public String GET_CODE_NEW = "https://app.example/api/sms/get_multiCode";

    //查询个人信息
    public String USER_DETAIL = "https://app.example/api/userInfo/detail";

    //发布任务
    public String PUBLISH_TASK = "https://app.example/api/userIssueTask/add";

    //咨询反馈提交列表
    public String FEEDBACK = "https://app.example/api/adviceFeedback/add";

    //首页产品列表接口
    public String HOME_LIST = "https://app.example/api/product/list";

    //首页任务列表接口
    public String TASK_LIST_APP = "https://app.example/api/taskInfo/listApp";

    //任务详情
    public String TASK_DETAIL_APP = "https://app.example/api/taskInfo/getTaskDetail";

    //常见问题
    public String COMMON_PROBLEM = "https://app.example/api/commonQuestion/list";

    //新手必看
    public String NEW_USER = "https://app.example/api/newPersionRead/list";
    /**
     * Pairs with NEW_USER: that one uses the list path of the same resource, while this one uses
     * the get path for a single entry.
     */
    public String NEW_USER_GET = "https://app.example/api/newPersionRead/get";  // 获取新手必看单挑数据

    //轮播图
    public String BANNER_LIST = "https://app.example/api/bannerInfo/list";

    //微信公众号
    public String WECHAT_ACCOUNT = "https://app.example/api/serviceInfo/get";

    //用户登录注册协议
    public String USER_REGISTER_URL = "https://app.example/#/service";

    //用户隐私协议
    public String USER_PRIVATE_AGREEMENT = "https://app.example/#/privacy";

    //刷新返回用户详情
    public String REFRESH = "https://app.example/api/userInfo/refresh";

    //修改登陆密码
    public String CHANGE_PASSWORD = "https://app.example/api/userInfo/updatePwd";

    //完善用户信息
    public String UPDATE_USERINFO = "https://app.example/api/userInfo/update";

    //用户提交认证
    public String USER_AUTH = "https://app.example/api/userAuth/add";

    //用户信息推送列表
    public String INFORMATION_PUSH = "https://app.example/api/informPush/list";

    /**
     * Has no comment; going by its path, it asks the versionControl resource for its newest entry.
     */
    public String NEW_VERSION = "https://app.example/api/versionControl/getNew";
    /**
     * Has no comment; going by its path, it queries the homePopup resource.
     */
    public String HOME_DIALOG = "https://app.example/api/homePopup/query";

    //首页轮播
    public String USER_TASK = "https://app.example/api/userTask/list";

    /**
     * Shares the userTask path with USER_TASK above, using add instead of list; USER_TASK's
     * comment mentions a carousel, but its path is the userTask list, and banner data comes from
     * BANNER_LIST.
     */
    public String USER_TASK_ADD = "https://app.example/api/userTask/add";

    //用户接取接口
    public String USER_TASK_UV = "https://app.example/api/taskUv/add";

    //忘记密码
    public String FORGET_PASSWORD = "https://app.example/api/userInfo/modify_Pwd";

    //关于我们
    public String ABOUT_US_GET = "https://app.example/api/aboutUs/get";

    //用户查询消息条数
    public String MESSAGE_COUNT = "https://app.example/api/msgCount/query";

    //全部已读
    public String READ_ALL = "https://app.example/api/msgCount/allRead";

    //开关设置
    public String SWITCH_CONTROL = "https://app.example/api/switchControl/query";

    //统计注册接口
    public String REGISTER_VISIT = "https://app.example/api/runStatis/add";


    //产品点击
    public String PRODUCT_VISIT = "https://app.example/api/productVisit/add";


    //国美优刻适配
    public String GUO_MEI = "http://h5.example/gmyk/#/guoMei/index";

    //萤火虫适配
    public String FIREFLY_URL = "http://h5.example/#/h5/glowworm/index";

    //钟元小贷适配
    public String ZHONG_YUAN_XIAO = "http://h5.example/loans/#/zyxf/index";

    //够花适配
    public String GOU_HUA = "http://h5.example/haier/#/Haier/index";

    //安逸花适配
    public String AN_YI_HUA = "http://h5.example/ayh/#/anYiHua/index";

}
