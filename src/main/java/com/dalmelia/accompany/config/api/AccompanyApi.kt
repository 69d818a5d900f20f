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

import io.reactivex.u9b1au8836u77e1u7cf4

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
     * become the request field names. Map<String, Any> cannot hold null values, so absent fields
     * must be left out rather than set to null.
     */
    @POST("updatedatum")
    fun updateData(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("agreeOpenTask")
    fun agreeOpenTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("queryTaskByTitle")
    fun queryTaskByTitle(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<Task>>>

    @POST("viewtaskpermissions")
    fun viewTaskPermissions(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Int>>

    @POST("queryBlacklist")
    fun queryBlacklist(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<User>>>

    /**
     * The path "queryyue" is bound to queryBondAmount and parsed as Bond. cancelTaskMessage also
     * returns Bond.
     */
    @POST("queryyue")
    fun queryBondAmount(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Bond>>

    @POST("listDetailForVipRecharge")
    fun listVipRechargeDetails(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<ChargeMemberTradeInfo>>>

    @POST("userSetTips")
    fun setUserTips(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("payTaskBystate")
    fun payTaskByState(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("agreeOvertime")
    fun agreeOvertime(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("deleteBankNumberByPrimaryKey")
    fun deleteBankCard(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("queryTjsTasks")
    fun queryTjsTasks(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<TaskDetailInfo>>>

    @POST("queryTaskStateDetails")
    fun queryTaskStateDetails(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<TaskDetailsState>>

    @POST("insertGoodNum")
    fun insertGoodNum(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("querySecondBond")
    fun querySecondBond(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    /**
     * This returns paged entity Task items. Compare queryNearbyTaskList, whose path differs only
     * by a trailing "s".
     */
    @POST("nearbyTask")
    fun queryNearbyTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Pageable<Task>>>

    @POST("getProfitAllById")
    fun getProfitAllById(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<TaskTradeInfo>>>

    @POST("getrichCity")
    fun getRichCity(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<TopRank>>>

    @POST("insertComment")
    fun insertComment(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("queryTask")
    fun queryTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<TaskDetailInfo>>>

    @POST("updateAvatarById")
    fun updateAvatarById(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("getUserInfo")
    fun getUserInfo(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<User>>

    @POST("selectUserExperience")
    fun selectUserExperience(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<Level>>>

    @POST("openTaskById")
    fun openTaskById(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("queryFriendsDetails")
    fun queryFriendsDetails(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Dynamic>>

    @POST("deleteVideo")
    fun deleteVideo(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<String>>

    @POST("giveProp")
    fun giveProp(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("deleteImage")
    fun deleteImage(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<String>>

    @POST("insertFriendsCircle")
    fun insertFriendsCircle(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<CommentBean>>

    @POST("cancelTask")
    fun cancelTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("selectBalance")
    fun selectBalance(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<Balance>>>

    @POST("insertWithdrawPassword")
    fun insertWithdrawPassword(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("historyHotCategories")
    fun queryHotCategoriesHistory(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<MultiChoiceHistory>>>

    @POST("listUserWithdrawalDetail")
    fun listUserWithdrawalDetails(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<WithdrawalTradeInfo>>>

    @POST("getrichProvince")
    fun getRichProvince(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<TopRank>>>

    @POST("setIpassword")
    fun setIPassword(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("updateTaskSetState")
    fun updateTaskSetState(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("insertBlacklist")
    fun insertBlacklist(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("insertGiveGift")
    fun insertGiveGift(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("queryPropList")
    fun queryPropList(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<GiftSelectable>>>

    @POST("getPrivilegedAll")
    fun getPrivilegedAll(): u9b1au8836u77e1u7cf4<BaseResponse<List<MemberInfo>>>

    /**
     * This is a GET with the id in the query string, so id = 42 requests deleteTaskOfficer?id=42
     * relative to the base URL.
     */
    @GET("deleteTaskOfficer")
    fun deleteTaskOfficer(@Query("id") id: Int): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("getCityHot")
    fun getCityHot(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<TopRank>>>

    /**
     * The type is fully qualified because the imported Task is the entity type, and this endpoint
     * is parsed into the vo one.
     */
    @POST("conductTask")
    fun conductTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<com.dalmelia.accompany.vo.Task>>>

    @POST("overTimeTask")
    fun overTimeTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("dischargeTask")
    fun dischargeTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("selectAttentionUser")
    fun selectAttentionUser(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<User>>>

    @GET("getHotCategoriesNumber")
    fun getHotCategoriesNumber(): u9b1au8836u77e1u7cf4<BaseResponse<List<Category>>>

    /**
     * page goes into the query string, so page = 2 gives getHotCategories?page=2. The Pageable
     * element is the entity Category, not the imported vo Category that getHotCategoriesNumber and
     * getHotCategoriesByWord return.
     */
    @GET("getHotCategories")
    fun getHotCategories(@Query("page") page: Int): u9b1au8836u77e1u7cf4<BaseResponse<Pageable<com.dalmelia.accompany.entity.Category>>>

    @POST("gethot")
    fun getHot(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<TopRank>>>

    @POST("deleteFriendsCircle")
    fun deleteFriendsCircle(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<String>>

    /**
     * The type is written out in full because the imported Dynamic is the vo type, which
     * queryFriendsDetails returns instead.
     */
    @POST("queryFriends")
    fun queryFriends(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Pageable<com.dalmelia.accompany.entity.Dynamic>>>

    @POST("insertTask")
    fun insertTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("insertAttention")
    fun insertAttention(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    /**
     * The path string is sent verbatim and differs from the method name. Only the method name is
     * free to change.
     */
    @POST("insertWithdrawalMassage")
    fun insertWithdrawalMessage(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("deleteBlacklist")
    fun deleteBlacklist(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    /**
     * Unlike querySecondBond, this is a GET with no parameters, and its data stays untyped.
     */
    @GET("queryBond")
    fun queryBond(): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("getrich")
    fun getRich(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<TopRank>>>

    /**
     * The path is sent exactly as written and need not match the method name. The method can be
     * renamed freely, but the string must be kept.
     */
    @POST("inserIntoBond")
    fun insertIntoBond(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    /**
     * This path is the same one getUserGiftTrades posts to. The two methods differ only in how the
     * response data is parsed: here it is left untyped as Any, so callers must inspect it
     * themselves.
     */
    @POST("getUserGift")
    fun getUserGiftRecord(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("insertBlackTask")
    fun insertBlackTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("validateNo")
    fun validateNo(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("cancelTaskMessage")
    fun cancelTaskMessage(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Bond>>

    @POST("endTask")
    fun endTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    /**
     * This uses the same "getUserGift" endpoint as getUserGiftRecord, but the converter maps the
     * data into a list of GiftTradeInfo. Changing the path on one method does not change the
     * other.
     */
    @POST("getUserGift")
    fun getUserGiftTrades(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<GiftTradeInfo>>>

    @POST("updatepassword")
    fun updatePassword(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("insertOvertime")
    fun insertOvertime(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    /**
     * This returns Login2, a different response type from the Login returned by messageLogin.
     */
    @POST("loginmeinian")
    fun secondaryLogin(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Login2>>

    /**
     * This is also a body-less POST, like getPrivilegedAll, and the request is sent with an empty
     * body.
     */
    @POST("getGiftAll")
    fun getGiftAll(): u9b1au8836u77e1u7cf4<BaseResponse<List<GiftSelectable>>>

    /**
     * The id goes into the query string the same way as in deleteTaskOfficer.
     */
    @GET("deleteTask")
    fun deleteTask(@Query("id") id: Int): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("getProvinceHot")
    fun getProvinceHot(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<TopRank>>>

    @POST("insertFriends")
    fun insertFriends(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("queryUserDetails")
    fun queryUserDetails(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<User>>

    @POST("jsTask")
    fun jsTask(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("insertReplyContent")
    fun insertReplyContent(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<ReplyBean>>

    @POST("insertReport")
    fun insertReport(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<String>>

    /**
     * "nearbyTasks" differs from the "nearbyTask" path of queryNearbyTask by one letter. This one
     * returns a plain list of vo.Task, while the other returns a Pageable of the imported entity
     * Task.
     */
    @POST("nearbyTasks")
    fun queryNearbyTaskList(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<com.dalmelia.accompany.vo.Task>>>

    @POST("queryAppapkdetails")
    fun queryAppVersion(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<VersionInfo>>

    @POST("deleteAttention")
    fun deleteAttention(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("getHotCategoriesByWord")
    fun getHotCategoriesByWord(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<Category>>>

    @POST("payByisVerified")
    fun payByVerified(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("insertProp")
    fun insertProp(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("user")
    fun getUser(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<User>>

    @POST("updatenickname")
    fun updateNickname(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("setcoordinate")
    fun setCoordinate(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("deleteFriends")
    fun deleteFriends(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("messageLogin")
    fun messageLogin(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Login>>

    @POST("listOrderForPeiBi")
    fun listOrderForPeiBi(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<ChargeTradeInfo>>>

    @POST("queryTaskDetails")
    fun queryTaskDetails(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<TaskDetailInfo>>

    /**
     * The path string is sent verbatim and differs from the method name. Only the method name is
     * free to change.
     */
    @POST("selectAllUserBankBayUserId")
    fun selectAllUserBankByUserId(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<BankCard>>>

    @POST("queryTaskHistory")
    fun queryTaskHistory(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<TaskDetailInfo>>

    @POST("payment")
    fun payment(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("insertUserBankMessage")
    fun insertUserBankMessage(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<BankCard>>

    @POST("openTaskByBoss")
    fun openTaskByBoss(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("message")
    fun sendMessage(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<Any>>

    @POST("historyHot")
    fun queryHotHistory(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<SingleChoiceHistory>>>

    @POST("queryCommentLabel")
    fun queryCommentLabel(@Body body: Map<String, Any>): u9b1au8836u77e1u7cf4<BaseResponse<List<Lable>>>
}
