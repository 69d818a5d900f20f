/*
 * Holds one user's ranking entry (follow flag, profile, gift counts, levels and per-region heat
 * values) and makes it Parcelable so it can travel between Android components. The Parcel
 * constructor reads eighteen fields in exactly the order writeToParcel writes them, and CREATOR
 * builds instances through that constructor. The class is open, and RankList extends it to add a
 * list view type while reusing this parceling.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class Rank() : Parcelable {

    var id: Int = 0

    var isfollow: Int = 0

    var nickname: String? = null

    var avatar: String? = null

    var receivedGifts: Int = 0

    var city: String? = null

    var vipLevel:Int = 0

    var level: Int = 0

    var hotRank: Int = 0

    var hotRankLevel: Int = 0

    var richRankLevel: Int = 0

    var givenGifts: Int = 0

    var hotForNation: Int = 0

    var hotForProvince: Int = 0

    var hotForCity: Int = 0

    var hotForRich: Int = 0

    var userlevel:Int = 0

    var vipType:Int = 0

    /**
     * The parcel code neither reads nor writes this field, so an instance rebuilt from a Parcel
     * starts at HOT_RANK whatever the sender held.
     */
    var ranktype: RankType = RankType.HOT_RANK

    /**
     * Any new field must be read here and written in writeToParcel at the same position. A
     * mismatch shifts every later value, for example a String read where an Int was written.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        isfollow = parcel.readInt()
        nickname = parcel.readString()
        avatar = parcel.readString()
        receivedGifts = parcel.readInt()
        city = parcel.readString()
        vipLevel = parcel.readInt()
        level = parcel.readInt()
        hotRank = parcel.readInt()
        hotRankLevel = parcel.readInt()
        richRankLevel = parcel.readInt()
        givenGifts = parcel.readInt()
        hotForNation = parcel.readInt()
        hotForProvince = parcel.readInt()
        hotForCity = parcel.readInt()
        hotForRich = parcel.readInt()
        userlevel = parcel.readInt()
        vipType = parcel.readInt()
    }

    /**
     * flags is ignored, and nullable strings are written as null when unset.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(isfollow)
        parcel.writeString(nickname)
        parcel.writeString(avatar)
        parcel.writeInt(receivedGifts)
        parcel.writeString(city)
        parcel.writeInt(vipLevel)
        parcel.writeInt(level)
        parcel.writeInt(hotRank)
        parcel.writeInt(hotRankLevel)
        parcel.writeInt(richRankLevel)
        parcel.writeInt(givenGifts)
        parcel.writeInt(hotForNation)
        parcel.writeInt(hotForProvince)
        parcel.writeInt(hotForCity)
        parcel.writeInt(hotForRich)
        parcel.writeInt(userlevel)
        parcel.writeInt(vipType)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Rank> {
        override fun createFromParcel(parcel: Parcel): Rank {
            return Rank(parcel)
        }

        /**
         * Returns an all-null array of the requested length for the framework to fill.
         */
        override fun newArray(size: Int): Array<Rank?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "Rank(id=$id, isfollow=$isfollow, nickname=$nickname, avatar=$avatar, receivedGifts=$receivedGifts, city=$city, vipLevel=$vipLevel, level=$level, hotRank=$hotRank, hotRankLevel=$hotRankLevel, richRankLevel=$richRankLevel, givenGifts=$givenGifts, hotForNation=$hotForNation, hotForProvince=$hotForProvince, hotForCity=$hotForCity, hotForRich=$hotForRich, userlevel=$userlevel, vipType=$vipType, ranktype=$ranktype)"
    }

    enum class RankType{
        HOT_RANK,
        RICH_RANK,
        // The region levels of a ranking (RankListActivity's tabs).
        CITY, PROVINCE, COUNTRY
    }

}
