package com.telsavan.songtondrivernote.util

/**
 * 应用常量配置
 * 包含应用基础常量、颜色配置、配置键名等
 */
object AppConstants {

    // ==================== 应用基本信息 ====================

    /** 应用名称 */
    const val APP_NAME = ""

    /** 应用版本 */
    const val APP_VERSION = "1.0.0"

    /** 数据库名称 */
    const val DB_NAME = "jiaqingsongshuiti.db"

    /** 数据库版本号 */
    const val DB_VERSION = 3

    /**
     * SQLite 导入脚本在 assets 中的路径
     */
    const val SQL_IMPORT_ASSET = "database/sqlite_import.sql"

    /** 品牌公司名称 */
    const val COMPANY_NAME = "示例公司"

    /** ICP备案号 */
    const val ICP_NUMBER = ""

    /** 服务器API地址 */
    const val BASE_URL = "https://api.example/prod-api/"

    /** H5 页面地址 */
    const val H5_BASE_URL = "https://api.example/h5/driving"

    /**
     * 交通标识资源包文件名
     */
    const val TRAFFIC_LOGO_ZIP = "traffic_logo.zip"

    /** 反馈等接口主机 */
    const val FEEDBACK_API_BASE = "https://feedback.example/"

    /** API路径 - 登录 */
    const val API_LOGIN = "/api/user/login"

    /** API路径 - 注册 */
    const val API_REGISTER = "/api/user/register"

    // 平台常量
    const val CLIENT_ID = "1110"
    const val PLATFORM_CODE = "HARMONYOS"

    /** 内购/订阅商品 ID */
    const val PRODUCT_ID = ""

    /** 请求超时时间（毫秒） */
    const val REQUEST_TIMEOUT = 30000L

    /** 闪屏页停留时间（毫秒） */
    const val SPLASH_DURATION = 2000L

    // ==================== 主题颜色配置 ====================

    /** 主题色 */
    const val THEME_COLOR = ""

    /** 主色调 */
    const val COLOR_PRIMARY = ""

    /** 主题暗色调 */
    const val COLOR_PRIMARY_DARK = ""

    /** 主题亮色调 */
    const val COLOR_PRIMARY_LIGHT = ""

    /** 辅助色 */
    const val COLOR_SECONDARY = ""

    /** 错误色 */
    const val COLOR_ERROR = ""

    /** 警告色 */
    const val COLOR_WARNING = ""

    /** 成功色 */
    const val COLOR_SUCCESS = ""

    /** 信息色 */
    const val COLOR_INFO = ""

    // ==================== 配置键名 ====================

    /** 用户ID键名 */
    const val PREF_USER_ID = "user_id"

    /** 用户名键名 */
    const val PREF_USER_NAME = "user_name"

    /** 用户手机号 */
    const val PREF_USER_PHONE = "user_phone"

    /** 用户头像键名 */
    const val PREF_USER_AVATAR = "user_avatar"

    /** 用户令牌键名 */
    const val PREF_USER_TOKEN = "user_token"

    /** 登录状态 */
    const val PREF_LOGIN_STATUS = "login_status"

    /** 首次启动标志 */
    const val PREF_FIRST_LAUNCH = "first_launch"

    /** 总学习题目数量 */
    const val PREF_TOTAL_QUESTIONS = "total_questions"

    /** 总答题时间 */
    const val PREF_TOTAL_STUDY_TIME = "total_study_time"

    /** 正确率 */
    const val PREF_CORRECT_RATE = "correct_rate"

    /** 学习天数 */
    const val PREF_STUDY_DAYS = "study_days"

    /** 反馈接口地址 */
    const val PREF_FEEDBACK_URL = "feedback_url"

    // ==================== 合规与法律 ====================
    /** 隐私政策页面地址 */
    const val PRIVACY_POLICY_URL = ""

    /**
     * 用户协议页面地址
     */
    const val USER_AGREEMENT_URL = ""
}
