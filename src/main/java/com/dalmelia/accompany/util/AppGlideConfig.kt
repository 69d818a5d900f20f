package com.dalmelia.accompany.util

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide配置
 */
@GlideModule
class AppGlideConfig : AppGlideModule()
