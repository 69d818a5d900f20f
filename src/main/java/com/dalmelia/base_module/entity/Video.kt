/*
 * Holds a video's name and path, exposing the path read-only as url.
 */
package com.dalmelia.base_module.entity

/**
title: 视频模型
 */
class Video {
    private var videoPath: String = ""
    var videoName: String = ""
        private set

    val url: String
        get() = videoPath
}
