/*
 * Keeps app settings and session values in SharedPreferences through SPUtils, and caches
 * Parcelable objects through CacheUtils. Each typed get/set pair maps to one fixed key and goes
 * through the generic put, getString and getBoolean helpers. The property forms call those same
 * functions and carry @JvmName, because otherwise their JVM getter and setter names would clash
 * with the explicit getX/setX functions. Parcelable reads and writes are wrapped in RxJava
 * Observables that do their cache work only when subscribed. Accessors that share a key see each
 * other's writes.
 */
package com.dalmelia.base_module.utils

import android.os.Parcelable
import com.blankj.utilcode.util.CacheUtils
import com.blankj.utilcode.util.SPUtils
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.entity.User
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

object DataManager {

    /**
     * These strings are the stored key names, so changing one makes values saved under the old
     * text unreachable; the city accessors, for instance, depend on the exact text of CIRY.
     */
    private const val COOKIE = "key cookie"
    private var UNKNOWN = "key unknown"
    private var USER = "key user"
    private var USER_ID = "key user id"
    private var LOCATION = "key location"
    private var WELCOME_IS_SHOWED = "welcome is showed"
    private var FAST_LOGIN_IS_SHOWED = "fast login is showed"
    private var USERNAME = "username"
    private var IS_LOGIN = "is login"
    private var ADDRESS = "address"
    private var NICKNAME = "nickname"
    private var LATITUDE = "latitude"
    private var LONGITUDE = "longitude"
    private var PROVINCE = "province"
    private var CIRY = "ciry"
    private var NIM_USER_TOKEN = "nim_user_token"
    private var NIM_USER_ACCOUNT = "nim_user_ACCOUNT"
    private var IS_CODE_LOGIN = "is_code_login"
    private var RELEASE_TASK_WARNING = "release_task_warning"
    private var RECEIVE_TASK_WARNING = "receive_task_warning"
    private var BOTTOMBAR_SHARE = "bottombar_share"
    private var MINE_SHARE = "mine_share"
    private var TOKEN = "token"
    private var LOCATION_TIME = "location_time"
    private var ADD_TIMEDIALOG_TIPS = "add_timedialog_tips"
    private var PASSWODR_FLAG = "password"
    private var CID = "cid"

    // Property forms of the accessors above, for the callers that use them as properties.
    val userId: Int @JvmName("userIdProperty") get() = getUserId()
    val userName: String @JvmName("userNameProperty") get() = getUserName()
    val token: String @JvmName("tokenProperty") get() = getToken()
    val isLogin: Boolean @JvmName("isLoginProperty") get() = getIsLogin()
    val bottomBarShare: Boolean @JvmName("bottomBarShareProperty") get() = getBottomBarShare()
    /**
     * codeLogin and isCodeLogin both read and write IS_CODE_LOGIN, so they are two names for one
     * stored flag.
     */
    var codeLogin: Boolean @JvmName("codeLoginProperty") get() = getCodeLogin() @JvmName("codeLoginProperty") set(v) = setCodeLogin(v)
    var isCodeLogin: Boolean @JvmName("isCodeLoginProperty") get() = getCodeLogin() @JvmName("isCodeLoginProperty") set(v) = setCodeLogin(v)
    var city: String @JvmName("cityProperty") get() = getCity() @JvmName("cityProperty") set(v) = setCity(v)
    var address: String @JvmName("addressProperty") get() = getAddress() @JvmName("addressProperty") set(v) = setAddress(v)
    var latitude: String @JvmName("latitudeProperty") get() = getLatitude() @JvmName("latitudeProperty") set(v) = setLatitude(v)
    var longitude: String @JvmName("longitudeProperty") get() = getLongitude() @JvmName("longitudeProperty") set(v) = setLongitude(v)
    var province: String @JvmName("provinceProperty") get() = getProvince() @JvmName("provinceProperty") set(v) = setProvince(v)
    var nickname: String @JvmName("nicknameProperty") get() = getNickname() @JvmName("nicknameProperty") set(v) = setNickname(v)
    var locationTime: String @JvmName("locationTimeProperty") get() = getLocationTime() @JvmName("locationTimeProperty") set(v) = setLocationTime(v)

    /**
     * The flag is stored as its decimal string and read back as that string, so passing 1 makes
     * getPasswordFlag return "1".
     */
    fun setPasswodrFlag(flag: Int) {
        put(PASSWODR_FLAG, flag.toString())
    }

    fun getPasswordFlag(): String {
        return getString(PASSWODR_FLAG)
    }

    fun setCid(cid: String) {
        put(CID, cid)
    }

    fun getCid(): String {
        return getString(CID)
    }

    fun setLocationTime(locationTime: String) {
        put(LOCATION_TIME, locationTime)
    }

    fun getLocationTime(): String {
        return getString(LOCATION_TIME)
    }

    fun setToken(token: String) {
        put(TOKEN, token)
    }

    fun getToken(): String {
        return getString(TOKEN)
    }

    /**
     * The no-argument setters here and below can only set their flag to true; only remove with the
     * key or clear turns one back to false.
     */
    fun setBottomBarShare() {
        put(BOTTOMBAR_SHARE, true)
    }

    fun getBottomBarShare(): Boolean {
        return getBoolean(BOTTOMBAR_SHARE, false)
    }

    fun setMineShare() {
        put(MINE_SHARE, true)
    }

    fun getMineShare(): Boolean {
        return getBoolean(MINE_SHARE, false)
    }

    fun setReleaseTaskWarning() {
        put(RELEASE_TASK_WARNING, true)
    }

    fun getReleaseTaskWarning(): Boolean {
        return getBoolean(RELEASE_TASK_WARNING, false)
    }

    fun setReceiveTaskWarning() {
        put(RECEIVE_TASK_WARNING, true)
    }

    fun getReceiveTaskWarning(): Boolean {
        return getBoolean(RECEIVE_TASK_WARNING, false)
    }

    fun setCity(city: String) {
        put(CIRY, city)
    }

    fun getCity(): String {
        return getString(CIRY)
    }

    /**
     * Backs both the codeLogin and isCodeLogin properties.
     */
    fun setCodeLogin(isCodeLogin: Boolean) {
        put(IS_CODE_LOGIN, isCodeLogin)
    }

    fun getCodeLogin(): Boolean {
        return getBoolean(IS_CODE_LOGIN, false)
    }

    fun setUserToken(userToken: String) {
        put(NIM_USER_TOKEN, userToken)
    }

    fun getUserToken(): String {
        return getString(NIM_USER_TOKEN)
    }

    fun setUserAccount(account: String) {
        put(NIM_USER_ACCOUNT, account)
    }

    fun getUserAccount(): String {
        return getString(NIM_USER_ACCOUNT)
    }

    fun setNickname(nickname: String) {
        put(NICKNAME, nickname)
    }

    fun getNickname(): String {
        return getString(NICKNAME)
    }


    fun setLatitude(latitude: String) {
        put(LATITUDE, latitude)
    }

    fun getLatitude(): String {
        return getString(LATITUDE)
    }

    fun setLongitude(longitude: String) {
        put(LONGITUDE, longitude)
    }

    fun getLongitude(): String {
        return getString(LONGITUDE)
    }

    fun setProvince(province: String) {
        put(PROVINCE, province)
    }

    fun getProvince(): String {
        return getString(PROVINCE)
    }

    fun setAddress(address: String) {
        put(ADDRESS, address)
    }

    fun getAddress(): String {
        return getString(ADDRESS)
    }

    fun setIsLogin(isLogin: Boolean) {
        put(IS_LOGIN, isLogin)
    }

    fun getIsLogin(): Boolean {
        return getBoolean(IS_LOGIN, false)
    }

    fun setUserName(userName: String) {
        put(USERNAME, userName)
    }

    fun getUserName(): String {
        return getString(USERNAME)
    }

    /**
     * The no-argument overload reads the flag, and the Boolean overload writes it.
     */
    fun welcomeIsShowed(): Boolean {
        return getBoolean(WELCOME_IS_SHOWED, false)
    }

    fun fastLoginIsShowed(): Boolean {
        return getBoolean(FAST_LOGIN_IS_SHOWED, false)
    }

    fun welcomeIsShowed(is_showed: Boolean) {
        put(WELCOME_IS_SHOWED, is_showed)
    }

    fun fastLoginIsShowed(is_showed: Boolean) {
        put(FAST_LOGIN_IS_SHOWED, is_showed)
    }

    /**
     * The user id is stored as an Int directly, not through the String helpers, and getUserId
     * returns 0 when nothing has been stored.
     */
    fun putUserId(userId: Int) {
        SPUtils.getInstance().put(USER_ID, userId)
    }

    fun getUserId(): Int {
        return SPUtils.getInstance().getInt(USER_ID, 0)
    }

    fun setAddTimeDialogTips() {
        put(ADD_TIMEDIALOG_TIPS, true)
    }

    fun getAddTimeDialogTips(): Boolean {
        return getBoolean(ADD_TIMEDIALOG_TIPS, false)
    }

    /**
     * These helpers all use the default SPUtils instance, so every key in this object shares one
     * preferences file.
     */
    fun put(key: String, value: Set<String>) {
        SPUtils.getInstance().put(key, value)
    }

    fun getStringSet(key: String): Set<String>? {
        return SPUtils.getInstance().getStringSet(key)
    }

    fun put(key: String, value: Boolean) {
        SPUtils.getInstance().put(key, value)
    }

    fun put(key: String, value: String) {
        SPUtils.getInstance().put(key, value)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return SPUtils.getInstance().getBoolean(key, defValue)
    }

    /**
     * A key that was never written yields the library's default string, not null.
     */
    fun getString(key: String): String {
        return SPUtils.getInstance().getString(key)
    }

    /**
     * The Observable is cold, so nothing is written until someone subscribes, and each
     * subscription writes again. On success it emits true and completes. If the cache call throws,
     * Observable.create passes the exception to onError.
     */
    fun <T : Parcelable> put(key: String, value: T): Observable<Boolean> {
        return Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            CacheUtils.getInstance().put(key, value)
            emitter.onNext(true)
            emitter.onComplete()
        })
    }

    /**
     * Emits the cached object only when one is found. A missing or unreadable entry completes with
     * no items, because RxJava does not allow null in onNext.
     */
    operator fun <T : Parcelable> get(key: String, creator: Parcelable.Creator<T>): Observable<T> {
        return Observable.create(ObservableOnSubscribe { emitter ->
            val t = CacheUtils.getInstance().getParcelable(key, creator)
            if (t != null) {
                emitter.onNext(t)
            }
            emitter.onComplete()
        })
    }

    /**
     * The key is the runtime class name of the value, so storing a User instance uses User's fully
     * qualified name.
     */
    fun <T : Parcelable> put(value: T): Observable<Boolean> {
        return Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            CacheUtils.getInstance().put(value.javaClass.name, value)
            emitter.onNext(true)
            emitter.onComplete()
        })
    }

    /**
     * The key is the creator's class name cut at the first '$'. A creator declared inside the
     * Parcelable class, such as a class named pkg.User$1, becomes pkg.User, which matches what
     * put(value) used. This lines up only when the Parcelable's own class name has no '$' and the
     * creator is nested in that class.
     */
    operator fun <T : Parcelable> get(creator: Parcelable.Creator<T>): Observable<T> {
        return Observable.create(ObservableOnSubscribe { emitter ->
            val t = CacheUtils.getInstance().getParcelable(creator.javaClass.name.split("\$").toTypedArray()[0], creator)
            if (t != null) {
                emitter.onNext(t)
            }
            emitter.onComplete()
        })
    }

    private fun <T : Parcelable> getKey(creator: Parcelable.Creator<T>): String {
        val cls = Class.forName(creator.javaClass.name.split("\$").toTypedArray()[0])
        return cls.name
    }


    private fun getKey(clazz: Class<*>): String {
        when (clazz) {
            User::class.java -> return USER
            MyLocation::class.java -> return LOCATION
            else -> return UNKNOWN
        }
    }

    /**
     * This removes only the preference entry; objects in CacheUtils are untouched.
     */
    fun remove(key: String) {
        SPUtils.getInstance().remove(key)
    }

    /**
     * Uses the same '$'-trimmed key that get(User.CREATOR) reads. It removes the entry at once
     * rather than through an Observable.
     */
    fun cleanUser() {
        CacheUtils.getInstance().remove(User.CREATOR.javaClass.getName().toString().split("\$")[0])
    }

    /**
     * This wipes every preference key, including the login and share flags, but leaves CacheUtils
     * objects such as the cached User; call cleanUser to drop that one.
     */
    fun clear() {
        SPUtils.getInstance().clear()
    }
}
