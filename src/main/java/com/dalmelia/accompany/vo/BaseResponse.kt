package com.dalmelia.accompany.vo

/**
 * 请求返回值的通用结构：code、message 与 data
 */
data class BaseResponse<T>(var code: Int, var message: String,var data: T?)
