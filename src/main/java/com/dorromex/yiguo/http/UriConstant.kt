/*
 * Keeps the server base addresses and the request URLs as compile-time string constants in a
 * single object, together with one page-size number and one mutable Int. Each endpoint constant is
 * formed by concatenating BASE_URL_INDWEX with a path string, so all endpoints share that one
 * prefix. Because const val values are inlined into the code that reads them when that code is
 * compiled, editing a base address reaches callers only after they are recompiled. The URL
 * constants hold no query parameters; those travel separately, as the HttpParams arguments in the
 * contracts allow.
 */
package com.dorromex.yiguo.http

/**
 * Kotlin object, so there is exactly one instance, created on first access. Every member except
 * isJump is const val, and const values are inlined at their use sites, so reading them does not
 * even initialize the object.
 */
object UriConstant {

    //外网
    /**
     * 正式版地址
     * */
    const val WX_ID = "YOUR_WX_APP_ID"

    /**
     * Root address ending in a slash. No constant in this object is built from it, so changing it
     * alone does not move any of the endpoints below.
     */
    const val BASE_URL = "https://api.app.example/"
    /**
     * Written out as a literal rather than as BASE_URL plus a suffix, so an edit to one host
     * string does not carry over to the other. Paths are joined verbatim with no separator logic.
     * getVersion is this base followed directly by "Api/Public/version", while a path such as
     * "/Api/Public/login" keeps its own leading slash next to the base's trailing one.
     */
    const val BASE_URL_INDWEX = "https://api.app.example/index.php/"
    /**
     * Ends in a slash, so a relative object path can be appended directly. It sits on a different
     * host from the two API bases.
     */
    const val IMAGE_OSS = "https://img.app.example/"
    /**
     * Holds the same string as IMAGE_OSS, so the two compare equal and either name yields
     * identical concatenations.
     */
    const val PHOTO_URL = "https://img.app.example/"
    /**
     * Differs from IMAGE_OSS in its host, not only in its path, so the two are not interchangeable
     * prefixes.
     */
    const val IMAGE_OSS2 = "https://oss.app.example/"

    //app通用
    const val COUNT_SIZE = 20


    //版本
    const val getVersion = BASE_URL_INDWEX + "Api/Public/version"

    //获取一键登录取号
    const val one_click_login = BASE_URL_INDWEX + "/Api/Public/one_click_login"

    //正常登陆
    const val account_login = BASE_URL_INDWEX + "/Api/Public/account_login"

    /**
     * 公共模块相关接口
     */
    //短信验证码
    const val smsCode = BASE_URL_INDWEX + "/Api/Public/get_sms_code"

    //邀请码验证
    const val check_invitation_code = BASE_URL_INDWEX + "/Api/User/check_invitation_code"

    //获取果币价值
    const val get_fruit_value = BASE_URL_INDWEX + "/Api/Public/get_fruit_value"

    //获取收益类型列表
    const val get_show_type_list = BASE_URL_INDWEX + "/Api/Public/get_show_type_list"

    //获取筛选礼物列表
    const val get_filter_gift_list = BASE_URL_INDWEX + "/Api/Public/get_filter_gift_list"

    //获取礼物列表
    const val get_gift_list = BASE_URL_INDWEX + "/Api/Public/get_gift_list"

    //获取登录注册提示
    const val get_index_tips = BASE_URL_INDWEX + "/Api/Index/get_index_tips"

    //获取身高列表
    const val get_height_list = BASE_URL_INDWEX + "/Api/Public/get_height_list"

    //获取年薪列表
    const val get_annual_income_list = BASE_URL_INDWEX + "/Api/Public/get_annual_income_list"

    //获取体重列表
    const val get_weight_list = BASE_URL_INDWEX + "/Api/Public/get_weight_list"

    //获取体形列表
    const val get_body_list = BASE_URL_INDWEX + "/Api/Public/get_body_list"

    //获取工作列表
    const val get_work_list = BASE_URL_INDWEX + "/Api/Public/get_work_list"

    //补全资料首页
    const val get_improve_first = BASE_URL_INDWEX + "/Api/User/get_improve_first"

    //获取期望对象列表
    const val get_expected_object_list = BASE_URL_INDWEX + "/Api/Public/get_expected_object_list"

    /**
     * 用户注册
     */
    //处理补全资料-第一步
    const val improve_first = BASE_URL_INDWEX + "/Api/User/improve_first"

    //处理第二步
    const val improve_second = BASE_URL_INDWEX + "/Api/User/improve_second"

    //处理补全资料第3步
    const val improve_three = BASE_URL_INDWEX + "/Api/User/improve_three"

    /**
     * 个人中心相关接口
     */

    //获取个人中心数据
    const val personal_center = BASE_URL_INDWEX + "/Api/User/personal_center"

    /**
     * Index模块相关接口
     */
    //获取首页数据
    const val get_index_data = BASE_URL_INDWEX + "Api/Index/get_index_data"

    //获取首页排行
    const val get_home_rank = BASE_URL_INDWEX + "Api/Index/get_home_rank"

    //获取会员动态列表
    const val get_home_member_dynamic_list = BASE_URL_INDWEX + "Api/Index/get_home_member_dynamic_list"

    //首页会员详情
    const val home_page_member_detail = BASE_URL_INDWEX + "Api/Index/home_page_member_detail"

    //会员评论列表(包含动态评论和个人认证评论)
    const val member_chat_comment = BASE_URL_INDWEX + "Api/Index/member_chat_comment"

    //获取会员相册列表
    const val get_member_album_list = BASE_URL_INDWEX + "/Api/Index/get_member_album_list"

    //解锁会员
    const val unlock_member = BASE_URL_INDWEX + "/Api/Index/unlock_member"

    //解锁会员相册
    const val unlock_member_photo = BASE_URL_INDWEX + "/Api/Index/unlock_member_photo"

    //搜索列表
    const val get_search_list = BASE_URL_INDWEX + "/Api/Index/get_search_list"

    //举报备注
    const val get_complaint_type = BASE_URL_INDWEX + "/Api/Index/get_complaint_type"

    //添加举报
    const val add_complaint = BASE_URL_INDWEX + "/Api/Index/add_complaint"

    //添加会员见面申请
    const val add_member_visit_apply = BASE_URL_INDWEX + "/Api/Index/add_member_visit_apply"


    /**
     * Push模块相关接口
     */
    //获取消息推送配置
    const val get_setting_info = BASE_URL_INDWEX + "/Api/Push/get_setting_info"

    //修改设置
    const val edit_setting = BASE_URL_INDWEX + "/Api/Push/edit_setting"

    /*
    获取评论请求
       api/push/get_apply_list_woman
   */
    const val get_apply_list_woman = BASE_URL_INDWEX + "/Api/Push/get_apply_list_woman"

    /*

获取收到邀请评论请求
    api/push/get_apply_list_man
*/
    const val get_apply_list_man = BASE_URL_INDWEX + "/Api/Push/get_apply_list_man"

/*

 同意
    api/push/agree_apply
*/
    const val agree_apply = BASE_URL_INDWEX + "/Api/Push/agree_apply"

    /*

拒绝
    api/push/del_apply
*/
    const val del_apply = BASE_URL_INDWEX + "/Api/Push/del_apply"
    /*

  评论我的
    api/push/get_comment_list_man
*/

    const val get_comment_list_man = BASE_URL_INDWEX + "/Api/Push/get_comment_list_man"

    /*

评论男用户的
    api/push/get_comment_list_woman
*/

    const val get_comment_list_woman = BASE_URL_INDWEX + "/Api/Push/get_comment_list_woman"


    /*

推送军刀
    api/push/get_push_data
*/

    const val get_push_data = BASE_URL_INDWEX + "/Api/Push/get_push_data"

    /*

点赞推送
    api/push/get_like_push_list
*/

    const val get_like_push_list = BASE_URL_INDWEX + "/Api/Push/get_like_push_list"
    /*

 推送
    api/push/get_push_list
*/

    const val get_push_list = BASE_URL_INDWEX + "/Api/Push/get_push_list"


    //查看数量
    const val get_push_number = BASE_URL_INDWEX + "/Api/Push/get_push_number"

    /*

评论推送
    api/push/get_comment_push_list
*/
    const val get_comment_push_list = BASE_URL_INDWEX + "/Api/Push/get_comment_push_list"

    /**
     * 秀模块相关接口
     */
    //秀的城市筛选
    const val get_filter_city_list = BASE_URL_INDWEX + "/Api/Show/get_filter_city_list"

    //用户浏览秀图
    const val browse_photo = BASE_URL_INDWEX + "/Api/Show/browse_photo"

    /**
     * 关注模块相关接口
     */
    //获取关注列表
    const val get_follow_list = BASE_URL_INDWEX + "/Api/Follow/get_follow_list"

    //获取粉丝列表
    const val get_fans_list = BASE_URL_INDWEX + "/Api/Follow/get_fans_list"

    /**
     * 注册登陆
     */
    //新版登录
    const val login = BASE_URL_INDWEX + "/Api/Public/login"

    /**
     * 我关注的关注、取消关注
     */
    const val follow = BASE_URL_INDWEX + "/Api/Follow/follow"

    /**
     * 拉黑用户
     * 取消拉黑用户
     */
    const val black = BASE_URL_INDWEX + "/Api/User/black"

    /*
反馈
    api/feedback/feedback
*/
    const val feedback = BASE_URL_INDWEX + "/Api/Feedback/feedback"

    /*

 获取招呼语
    api/index/get_comment_tag
*/
    const val get_comment_tag = BASE_URL_INDWEX + "/Api/Index/get_comment_tag"
    /*

发送邀请(评论别人)
    api/push/invite_comment
*/
    const val invite_comment = BASE_URL_INDWEX + "/Api/Push/invite_comment"

    /*
对话框
    api/chat/dialog_box
*/
    const val dialog_box = BASE_URL_INDWEX + "/Api/Chat/dialog_box"
    /*
点赞
    api/dynamic/create_dynamic_like
*/
    const val add_like = BASE_URL_INDWEX + "/Api/Dynamic/create_dynamic_like"

    //GPS地址转换
    const val get_district_code = BASE_URL_INDWEX + "/Api/Region/get_district_code"

    /*

用户聊天 获取聊天框信息
    api/chat/get_object_info

*/
    const val get_object_info = BASE_URL_INDWEX + "/Api/Chat/get_object_info"
    /*

 礼物
    api/chat/gifts
*/
    const val gifts = BASE_URL_INDWEX + "/Api/Chat/gifts"
    /*

 聊天发送信息
    api/chat/send_message
*/
    const val send_message = BASE_URL_INDWEX + "/Api/Chat/send_message"

    /*

约会
    api/appointment/create_appointment
*/
    const val create_appointment = BASE_URL_INDWEX + "/Api/Appointment/create_appointment"

    /*
请求约会(多人)的信息
    api/appointment/get_appointment_data
*/
    const val get_appointment_data = BASE_URL_INDWEX + "/Api/Appointment/get_appointment_data"
    /*
更新用户在线时间
    api/user/save_user_online_time
*/
    const val save_user_online_time = BASE_URL_INDWEX + "Api/User/save_user_online_time"

    /*

申请烧照
    api/push/burning_photo_apply
*/
    const val burning_photo_apply = BASE_URL_INDWEX + "/Api/Push/burning_photo_apply"

    /**
     * The only mutable member of the object: a plain var initialized to 0 when the object is first
     * loaded. It lives as long as the process, so whatever one caller writes is what every later
     * reader of UriConstant.isJump sees. Unlike the const members, reading it does initialize the
     * object.
     */
    var isJump: Int = 0

}
