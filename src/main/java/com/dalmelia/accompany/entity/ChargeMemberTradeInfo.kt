/*
 * Holds four string values (money, VIP type, VIP end date and time) as a Parcelable; reading and
 * writing use the same order.
 */
package com.dalmelia.accompany.entity

import android.os.Parcel
import android.os.Parcelable

open class ChargeMemberTradeInfo() : Parcelable {
  var money: String? = null
  var rechargeVipType: String? = null
  var vipDateEnd: String? = null
  var time: String? = null

  constructor(parcel: Parcel) : this() {
    money = parcel.readString()
    rechargeVipType = parcel.readString()
    vipDateEnd = parcel.readString()
    time = parcel.readString()
  }

  /**
   * The parcel is typed as nullable, but a null parcel throws NullPointerException instead of
   * being skipped.
   */
  override fun writeToParcel(parcel: Parcel?, flags: Int) {
    parcel?.run {
      writeString(money)
      writeString(rechargeVipType)
      writeString(vipDateEnd)
      writeString(time)
    } ?: throw NullPointerException()
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Android uses CREATOR to rebuild instances; newArray returns an array of nulls.
   */
  companion object CREATOR : Parcelable.Creator<ChargeMemberTradeInfo> {
    override fun createFromParcel(parcel: Parcel): ChargeMemberTradeInfo {
      return ChargeMemberTradeInfo(parcel)
    }

    override fun newArray(size: Int): Array<ChargeMemberTradeInfo?> {
      return arrayOfNulls(size)
    }
  }
}
