/*
 * Helpers for splitting a list into fixed-size pages and for moving one element to a new position
 * in place.
 */
package com.dalmelia.accompany.util

import java.util.Collections

/**
 * 列表相关工具
 */
object ListUtils {
    /**
     * 将目标集合按照指定数目分页
     * @param target 目标列表
     * @param size 每页的数量
     * @return 分页后的数据，如无数据则返回空列表
     */
    fun <T> chunk(target: List<T>, size: Int): List<List<T>> {

        // Ceiling division: 5 items with size 2 gives 2 full pages plus 1, so 3 pages, and an
        // empty target gives 0 pages and an empty result. A size of 0 throws ArithmeticException
        // here.
        val pageSize = if (target.size % size == 0) {
            target.size / size
        } else {
            target.size / size + 1
        }

        val result = ArrayList<List<T>>()
        for (page in 0 until pageSize) {
            val startIndex = page * size
            val endIndex = (page + 1) * size
            val indices = startIndex until endIndex

            // Only the last page can run past the end: for 5 items and size 2, page 2 covers
            // indices 4 and 5, and the filter keeps only 4.
            val pageResult = indices.filter {
                it <= (target.size - 1)
            }.map {
                target[it]
            }

            result.add(pageResult)
        }
        return result
    }

    /**
     * 移动列表里的某个元素的位置到另一个位置
     */
    fun <T> moveElement(list: List<T>?, fromPosition: Int, toPosition: Int) {
        if (list == null) {
            throw IllegalStateException("The list can not be empty...")
        }
        // Adjacent swaps shift the element one step at a time, so the items in between move back
        // by one: [a,b,c,d] from 1 to 3 becomes [a,c,d,b]. The list must be mutable at runtime, or
        // Collections.swap throws.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(list, i, i + 1)
            }
        }
        if (fromPosition > toPosition) {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(list, i, i - 1)
            }
        }
    }
}
