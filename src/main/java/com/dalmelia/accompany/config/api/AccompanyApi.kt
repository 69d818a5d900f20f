/*
 * Declares the Retrofit service for the app's backend, from which Retrofit builds an
 * implementation where each method call becomes one HTTP request to a path relative to the base
 * URL. Most methods POST a map that callers build as the body, a few use GET with an id or page in
 * the query string, and some take no arguments at all. Every method returns an RxJava Observable
 * of BaseResponse, and the declared data type decides how the reply is parsed, so one path can be
 * read as different types by different methods. With Retrofit's RxJava 2 adapter, nothing is sent
 * until the Observable is subscribed, and each new subscription sends the request again. The
 * interface holds no state and enforces no call order, and several paths are bound to more than
 * one method, so editing one annotation moves only that method.
 */
package com.dalmelia.accompany.config.api

import com.dalmelia.accompany.entity.Balance
import com.dalmelia.accompany.entity.BankCard
import com.dalmelia.accompany.entity.Bond
import com.dalmelia.accompany.entity.ChargeMemberTradeInfo
import com.dalmelia.accompany.entity.ChargeTradeInfo
import com.dalmelia.accompany.entity.CommentBean
import com.dalmelia.accompany.entity.GiftSelectable
import com.dalmelia.accompany.entity.GiftTradeInfo
import com.dalmelia.accompany.entity.Lable
import com.dalmelia.accompany.entity.Level
import com.dalmelia.accompany.entity.MemberInfo
import com.dalmelia.accompany.entity.MultiChoiceHistory
import com.dalmelia.accompany.entity.ReplyBean
import com.dalmelia.accompany.entity.SingleChoiceHistory
import com.dalmelia.accompany.entity.Task
import com.dalmelia.accompany.entity.TaskDetailInfo
import com.dalmelia.accompany.entity.TaskDetailsState
import com.dalmelia.accompany.entity.TaskTradeInfo
import com.dalmelia.accompany.entity.TopRank
import com.dalmelia.accompany.entity.VersionInfo
import com.dalmelia.accompany.entity.WithdrawalTradeInfo
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.accompany.vo.Category
import com.dalmelia.accompany.vo.Dynamic
import com.dalmelia.accompany.vo.Pageable
import com.dalmelia.accompany.vo.bean.Login
import com.dalmelia.accompany.vo.bean.Login2
import com.dalmelia.base_module.entity.User

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// Retrofit rejects wildcard parameter types, so the Map bodies must stay Map<String, Object> on the JVM
@JvmSuppressWildcards
interface AccompanyApi {


    /**
     * The paths have no leading slash, so Retrofit resolves them against the base URL's own path,
     * which must end in "/". Each body map is serialized by the configured converter, and its keys
     * become the request field names. Entries whose value is null are left out of the body by the
     * converter.
     */
    @POST("updatedatum")
    fun updateUserInfo(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This posts to agreeOpenTask. The path string, not the method name, picks the endpoint, and
     * submitOvertime posts to the separate agreeOvertime.
     */
    @POST("agreeOpenTask")
    fun replyOvertime(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * The data is a plain List of the imported entity Task with no Pageable wrapper, so the
     * response type carries no page metadata.
     */
    @POST("queryTaskByTitle")
    fun searchTasks(@Body body: Map<String, Any?>): Observable<BaseResponse<List<Task>>>

    /**
     * Unlike most calls here, the data is typed as a bare Int, so callers read a number straight
     * from BaseResponse with no model class.
     */
    @POST("viewtaskpermissions")
    fun getTaskMessage(@Body body: Map<String, Any?>): Observable<BaseResponse<Int>>

    /**
     * Blacklisted users are parsed as the base_module User, the same type that getConcerned,
     * getUserInfo and register return.
     */
    @POST("queryBlacklist")
    fun getBlackList(@Body body: Map<String, Any?>): Observable<BaseResponse<List<User>>>

    /**
     * The path "queryyue" is bound to getBond and parsed as Bond. cancelTaskMessage also
     * returns Bond.
     */
    @POST("queryyue")
    fun getBond(@Body body: Map<String, Any?>): Observable<BaseResponse<Bond>>

    /**
     * Like taskTrades, withdrawalTrades, giftTrades and chargeTrades, this types its data as
     * MutableList, while most other list calls use a read-only List.
     */
    @POST("listDetailForVipRecharge")
    fun memberChargeTrades(@Body body: Map<String, Any?>): Observable<BaseResponse<MutableList<ChargeMemberTradeInfo>>>

    @POST("userSetTips")
    fun saveTips(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This posts to payTaskBystate and leaves the data as Any, so callers must cast whatever the
     * converter produced.
     */
    @POST("payTaskBystate")
    fun getNumber(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("agreeOvertime")
    fun submitOvertime(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("deleteBankNumberByPrimaryKey")
    fun deleteBankCard(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * Map<String, Any> stops Kotlin callers from putting null values in at compile time, unlike
     * the Map<String, Any?> bodies elsewhere. deleteVideo, setIPassword, overTimeTask,
     * cancelTaskMessage, insertProp, updateNickname and queryTaskHistory declare the same type.
     */
    @POST("queryTjsTasks")
    fun queryTjsTasks(@Body body: Map<String, Any>): Observable<BaseResponse<List<TaskDetailInfo>>>

    /**
     * getTaskDetailsState, getTaskState and getTaskDetails all post to queryTaskStateDetails with
     * the same types, so they send identical requests, and a path change must be made on each one.
     */
    @POST("queryTaskStateDetails")
    fun getTaskDetailsState(@Body body: Map<String, Any?>): Observable<BaseResponse<TaskDetailsState>>

    @POST("queryTaskStateDetails")
    fun getTaskState(@Body body: Map<String, Any?>): Observable<BaseResponse<TaskDetailsState>>

    @POST("insertGoodNum")
    fun likeUser(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This posts to querySecondBond with untyped data, while money reads a different path,
     * queryBond, by GET.
     */
    @POST("querySecondBond")
    fun queryMemberInfo(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This returns paged entity Task items. Compare getNearbyTasks, whose path differs only
     * by a trailing "s".
     */
    @POST("nearbyTask")
    fun getCategoryDetail(@Body body: Map<String, Any?>): Observable<BaseResponse<Pageable<Task>>>

    @POST("getProfitAllById")
    fun taskTrades(@Body body: Map<String, Any?>): Observable<BaseResponse<MutableList<TaskTradeInfo>>>

    /**
     * The city, province and country rich ranks differ only by path (getrichCity, getrichProvince
     * and getrich), and each is parsed as a list of TopRank.
     */
    @POST("getrichCity")
    fun getCityRichRank(@Body body: Map<String, Any?>): Observable<BaseResponse<List<TopRank>>>

    @POST("insertComment")
    fun submitAppraise(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * The elements are TaskDetailInfo, the same type queryTjsTasks returns. getTaskDetail and
     * queryTaskHistory return a single TaskDetailInfo instead.
     */
    @POST("queryTask")
    fun getTaskList(@Body body: Map<String, Any?>): Observable<BaseResponse<List<TaskDetailInfo>>>

    @POST("updateAvatarById")
    fun updateHgnameUrl(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("getUserInfo")
    fun getUserInfo(@Body body: Map<String, Any?>): Observable<BaseResponse<User>>

    @POST("selectUserExperience")
    fun getLevels(@Body body: Map<String, Any?>): Observable<BaseResponse<List<Level>>>

    @POST("openTaskById")
    fun startTask(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This returns the imported vo Dynamic as a single object, while getDynamics pages the entity
     * Dynamic, so the two results are different classes to callers.
     */
    @POST("queryFriendsDetails")
    fun getDynamicDetail(@Body body: Map<String, Any?>): Observable<BaseResponse<Dynamic>>

    /**
     * deleteVideo, deleteImage, deleteComment and reportContent type their data as String, so the
     * reply is read as a string rather than an object.
     */
    @POST("deleteVideo")
    fun deleteVideo(@Body body: Map<String, Any>): Observable<BaseResponse<String>>

    @POST("giveProp")
    fun sendPropRequest(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("deleteImage")
    fun deleteImage(@Body body: Map<String, Any?>): Observable<BaseResponse<String>>

    /**
     * Unlike most insert calls here, addComment and addReply parse the reply data into a model,
     * CommentBean and ReplyBean.
     */
    @POST("insertFriendsCircle")
    fun addComment(@Body body: Map<String, Any?>): Observable<BaseResponse<CommentBean>>

    /**
     * This overload posts a body to cancelTask. The Int overload further down is a GET to
     * deleteTask, and Kotlin picks between them by argument type, so cancelTask(5) and
     * cancelTask(mapOf(...)) reach different endpoints.
     */
    @POST("cancelTask")
    fun cancelTask(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * getBalance and queryBalance send the same request to selectBalance, with the same
     * List<Balance> type.
     */
    @POST("selectBalance")
    fun getBalance(@Body body: Map<String, Any?>): Observable<BaseResponse<List<Balance>>>

    @POST("selectBalance")
    fun queryBalance(@Body body: Map<String, Any?>): Observable<BaseResponse<List<Balance>>>

    @POST("insertWithdrawPassword")
    fun resetWithdrawPassword(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("historyHotCategories")
    fun multiChoiceHistory(@Body body: Map<String, Any?>): Observable<BaseResponse<List<MultiChoiceHistory>>>

    @POST("listUserWithdrawalDetail")
    fun withdrawalTrades(@Body body: Map<String, Any?>): Observable<BaseResponse<MutableList<WithdrawalTradeInfo>>>

    @POST("getrichProvince")
    fun getProvinceRichRank(@Body body: Map<String, Any?>): Observable<BaseResponse<List<TopRank>>>

    @POST("setIpassword")
    fun setIPassword(@Body body: Map<String, Any>): Observable<BaseResponse<Any>>

    /**
     * The body type allows null keys, as does publishTask's, while every other map body here
     * declares String keys, so only these two accept a Map<String?, Any?> from Kotlin callers.
     */
    @POST("updateTaskSetState")
    fun submitTask(@Body body: Map<String?, Any?>): Observable<BaseResponse<Any>>

    /**
     * addBlack and addBlacklist both post to insertBlacklist. removeBlack and removeBlackUser post
     * to deleteBlacklist.
     */
    @POST("insertBlacklist")
    fun addBlack(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("insertBlacklist")
    fun addBlacklist(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("insertGiveGift")
    fun sendGiftRequest(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("queryPropList")
    fun getProps(@Body body: Map<String, Any?>): Observable<BaseResponse<List<GiftSelectable>>>

    @POST("getPrivilegedAll")
    fun getMemberPrivileges(): Observable<BaseResponse<List<MemberInfo>>>

    /**
     * The id is appended as a query parameter, so receiveTask(12) requests
     * deleteTaskOfficer?id=12, resolved against the base URL.
     */
    @GET("deleteTaskOfficer")
    fun receiveTask(@Query("id") id: Int): Observable<BaseResponse<Any>>

    @POST("getCityHot")
    fun getCityHotRank(@Body body: Map<String, Any?>): Observable<BaseResponse<List<TopRank>>>

    /**
     * The return type is written as the full vo.Task because the imported Task is the entity
     * class. getNearbyTasks uses the same vo type.
     */
    @POST("conductTask")
    fun getUserTasks(@Body body: Map<String, Any?>): Observable<BaseResponse<List<com.dalmelia.accompany.vo.Task>>>

    @POST("overTimeTask")
    fun overTimeTask(@Body body: Map<String, Any>): Observable<BaseResponse<Any>>

    @POST("dischargeTask")
    fun cancelPublish(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * getConcerned and getConcernedUsers post the same request and differ only in List versus
     * MutableList.
     */
    @POST("selectAttentionUser")
    fun getConcerned(@Body body: Map<String, Any?>): Observable<BaseResponse<List<User>>>

    @POST("selectAttentionUser")
    fun getConcernedUsers(@Body body: Map<String, Any?>): Observable<BaseResponse<MutableList<User>>>

    /**
     * This no-argument overload calls getHotCategoriesNumber and yields the imported vo Category,
     * while the Int overload below calls getHotCategories with a page.
     */
    @GET("getHotCategoriesNumber")
    fun getCategories(): Observable<BaseResponse<List<Category>>>

    /**
     * page goes into the query string, so page = 2 gives getHotCategories?page=2. The Pageable
     * element is the entity Category, not the imported vo Category that the no-argument getCategories and
     * searchCategories return.
     */
    @GET("getHotCategories")
    fun getCategories(@Query("page") page: Int): Observable<BaseResponse<Pageable<com.dalmelia.accompany.entity.Category>>>

    /**
     * gethot backs both getCountryHotRank and getHotRanks, which differ only in List versus
     * MutableList of TopRank. The city and province hot ranks use getCityHot and getProvinceHot.
     */
    @POST("gethot")
    fun getCountryHotRank(@Body body: Map<String, Any?>): Observable<BaseResponse<List<TopRank>>>

    @POST("gethot")
    fun getHotRanks(@Body body: Map<String, Any?>): Observable<BaseResponse<MutableList<TopRank>>>

    @POST("deleteFriendsCircle")
    fun deleteComment(@Body body: Map<String, Any?>): Observable<BaseResponse<String>>

    /**
     * The type is written out in full because the imported Dynamic is the vo type, which
     * getDynamicDetail returns instead.
     */
    @POST("queryFriends")
    fun getDynamics(@Body body: Map<String, Any?>): Observable<BaseResponse<Pageable<com.dalmelia.accompany.entity.Dynamic>>>

    @POST("insertTask")
    fun publishTask(@Body body: Map<String?, Any?>): Observable<BaseResponse<Any>>

    /**
     * follow, followUser and attentionUser all post to insertAttention with the same types.
     */
    @POST("insertAttention")
    fun follow(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("insertAttention")
    fun followUser(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("insertAttention")
    fun attentionUser(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("insertWithdrawalMassage")
    fun withdraw(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("deleteBlacklist")
    fun removeBlack(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("deleteBlacklist")
    fun removeBlackUser(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * Unlike queryMemberInfo, this is a GET with no parameters, and its data stays untyped.
     */
    @GET("queryBond")
    fun money(): Observable<BaseResponse<Any>>

    /**
     * getCountryRichRank and getRichRanks share getrich and differ only in List versus
     * MutableList.
     */
    @POST("getrich")
    fun getCountryRichRank(@Body body: Map<String, Any?>): Observable<BaseResponse<List<TopRank>>>

    @POST("getrich")
    fun getRichRanks(@Body body: Map<String, Any?>): Observable<BaseResponse<MutableList<TopRank>>>

    /**
     * The data is untyped Any. getBond and cancelTaskMessage are the calls here that parse a Bond.
     */
    @POST("inserIntoBond")
    fun createDeposit(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This path is the same one getGiftTrades posts to, and its data is parsed the same way.
     */
    @POST("getUserGift")
    fun giftTrades(@Body body: Map<String, Any?>): Observable<BaseResponse<MutableList<GiftTradeInfo>>>

    @POST("insertBlackTask")
    fun removeTask(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("validateNo")
    fun verifyIdentity(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This parses the reply as Bond, like getBond, and its body map takes non-null values only.
     */
    @POST("cancelTaskMessage")
    fun cancelTaskMessage(@Body body: Map<String, Any>): Observable<BaseResponse<Bond>>

    /**
     * finishTask and confirmTask send the same request to endTask.
     */
    @POST("endTask")
    fun finishTask(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("endTask")
    fun confirmTask(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This uses the same "getUserGift" endpoint as giftTrades, and the converter maps the data
     * into a list of GiftTradeInfo. Changing the path on one method does not change the other.
     */
    @POST("getUserGift")
    fun getGiftTrades(@Body body: Map<String, Any?>): Observable<BaseResponse<List<GiftTradeInfo>>>

    /**
     * resetPassword and bindPhone both post to updatepassword, so the server can tell them apart
     * only by the body keys callers supply.
     */
    @POST("updatepassword")
    fun resetPassword(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("updatepassword")
    fun bindPhone(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * saveOvertime and addOverTime both post to insertOvertime with the same types.
     */
    @POST("insertOvertime")
    fun saveOvertime(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("insertOvertime")
    fun addOverTime(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This returns Login2, a different response type from the Login returned by codeLogin.
     */
    @POST("loginmeinian")
    fun login(@Body body: Map<String, Any?>): Observable<BaseResponse<Login2>>

    /**
     * This is also a body-less POST, like getMemberPrivileges, and the request is sent with an empty
     * body.
     */
    @POST("getGiftAll")
    fun getGiftList(): Observable<BaseResponse<List<GiftSelectable>>>

    /**
     * The id goes into the query string the same way as in receiveTask.
     */
    @GET("deleteTask")
    fun cancelTask(@Query("id") id: Int): Observable<BaseResponse<Any>>

    @POST("getProvinceHot")
    fun getProvinceHotRank(@Body body: Map<String, Any?>): Observable<BaseResponse<List<TopRank>>>

    @POST("insertFriends")
    fun publishDynamic(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * payResult posts to queryUserDetails and leaves the data untyped.
     */
    @POST("queryUserDetails")
    fun payResult(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("jsTask")
    fun applyForTask(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("insertReplyContent")
    fun addReply(@Body body: Map<String, Any?>): Observable<BaseResponse<ReplyBean>>

    /**
     * The reply data is read as a String, like the delete calls above.
     */
    @POST("insertReport")
    fun reportContent(@Body body: Map<String, Any?>): Observable<BaseResponse<String>>

    /**
     * "nearbyTasks" differs from the "nearbyTask" path of getCategoryDetail by one letter. This one
     * returns a plain list of vo.Task, while the other returns a Pageable of the imported entity
     * Task.
     */
    @POST("nearbyTasks")
    fun getNearbyTasks(@Body body: Map<String, Any?>): Observable<BaseResponse<List<com.dalmelia.accompany.vo.Task>>>

    /**
     * The version data is parsed into VersionInfo, and the body map sets whatever query fields the
     * server reads.
     */
    @POST("queryAppapkdetails")
    fun checkVersion(@Body body: Map<String, Any?>): Observable<BaseResponse<VersionInfo>>

    /**
     * unfollow, unfollowUser, cancelAttention and toggleAttention all post to deleteAttention with
     * the same types, so toggleAttention sends the delete request whatever state the caller is in.
     */
    @POST("deleteAttention")
    fun unfollow(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("deleteAttention")
    fun unfollowUser(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("deleteAttention")
    fun cancelAttention(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("deleteAttention")
    fun toggleAttention(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * Search results use the imported vo Category, as the no-argument getCategories does, not the
     * entity Category of the paged overload.
     */
    @POST("getHotCategoriesByWord")
    fun searchCategories(@Body body: Map<String, Any?>): Observable<BaseResponse<List<Category>>>

    @POST("payByisVerified")
    fun certify(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("insertProp")
    fun insertProp(@Body body: Map<String, Any>): Observable<BaseResponse<Any>>

    /**
     * Registration posts to the path "user" and parses the reply as the base_module User.
     */
    @POST("user")
    fun register(@Body body: Map<String, Any?>): Observable<BaseResponse<User>>

    @POST("updatenickname")
    fun updateNickname(@Body body: Map<String, Any>): Observable<BaseResponse<Any>>

    /**
     * getTaskPage posts to setcoordinate and leaves the data untyped.
     */
    @POST("setcoordinate")
    fun getTaskPage(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("deleteFriends")
    fun deleteDynamic(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * The data is parsed as Login, while login on loginmeinian parses Login2, so code that reads a
     * login result must know which call produced it.
     */
    @POST("messageLogin")
    fun codeLogin(@Body body: Map<String, Any?>): Observable<BaseResponse<Login>>

    @POST("listOrderForPeiBi")
    fun chargeTrades(@Body body: Map<String, Any?>): Observable<BaseResponse<MutableList<ChargeTradeInfo>>>

    @POST("queryTaskDetails")
    fun getTaskDetail(@Body body: Map<String, Any?>): Observable<BaseResponse<TaskDetailInfo>>

    @POST("queryTaskStateDetails")
    fun getTaskDetails(@Body body: Map<String, Any?>): Observable<BaseResponse<TaskDetailsState>>

    /**
     * getBankCardList and getBankCards send the same request to selectAllUserBankBayUserId.
     */
    @POST("selectAllUserBankBayUserId")
    fun getBankCardList(@Body body: Map<String, Any?>): Observable<BaseResponse<List<BankCard>>>

    @POST("selectAllUserBankBayUserId")
    fun getBankCards(@Body body: Map<String, Any?>): Observable<BaseResponse<List<BankCard>>>

    /**
     * Though named like a history list, this parses the data as one TaskDetailInfo, not a list.
     */
    @POST("queryTaskHistory")
    fun queryTaskHistory(@Body body: Map<String, Any>): Observable<BaseResponse<TaskDetailInfo>>

    /**
     * createChargeOrder and pay both post to payment, and their data stays untyped.
     */
    @POST("payment")
    fun createChargeOrder(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("payment")
    fun pay(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * This returns the stored BankCard, and deleteBankCard removes a card through
     * deleteBankNumberByPrimaryKey.
     */
    @POST("insertUserBankMessage")
    fun bindBankCard(@Body body: Map<String, Any?>): Observable<BaseResponse<BankCard>>

    @POST("openTaskByBoss")
    fun startPublish(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * sendSmsCode and sendCode send the same request to message.
     */
    @POST("message")
    fun sendSmsCode(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    @POST("message")
    fun sendCode(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>

    /**
     * singleChoiceHistory reads historyHot and multiChoiceHistory reads historyHotCategories, each
     * with its own element type.
     */
    @POST("historyHot")
    fun singleChoiceHistory(@Body body: Map<String, Any?>): Observable<BaseResponse<List<SingleChoiceHistory>>>

    @POST("queryCommentLabel")
    fun getCommentLabels(@Body body: Map<String, Any?>): Observable<BaseResponse<List<Lable>>>

    /**
     * This posts to updateShareState and leaves the data untyped, so callers get only the
     * BaseResponse wrapper fields in typed form.
     */
    @POST("updateShareState")
    fun updateShareState(@Body body: Map<String, Any?>): Observable<BaseResponse<Any>>
}
