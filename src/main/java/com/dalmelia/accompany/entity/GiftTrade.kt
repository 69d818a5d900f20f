/*
 * Holds one gift record whose public getters read other backing fields. amount and imageUrl pick
 * their source by whether isReceiver() equals 2, while date and count read createDate and number.
 */
package com.dalmelia.accompany.entity

class GiftTrade {

    private var kid: String? = null

    var ID: Int = 0
        get() = this.userId
        set(id) {
            field = id
        }

    var nickname: String? = null

    private var imageName: String? = null

    private var imagePath: String? = null

    private var isreceive: Int = 0

    private var giftId: String? = null

    private var giftPrice: String? = null

    private var list: String? = null

    private var createDate: String? = null

    private var number: Int = 0

    private var getprice: Double = 0.toDouble()

    private var givePrice: Double = 0.toDouble()

    private var userId: Int = 0

    private var byUserId: Int = 0

    var otherID: Int = 0
        get() = this.byUserId
        set(otherID) {
            field = otherID
        }

    private var isReceiver: Int = 0

    /**
     * Example: after setReceiver(2) this returns getprice, and with 0, 1 or any other value it
     * returns givePrice.
     */
    var amount: Double = 0.toDouble()
        get() = if (isReceiver() != 2) this.givePrice else this.getprice
        set(amount) {
            field = amount
        }

    var date: String? = null
        get() = this.createDate
        set(date) {
            field = date
        }

    var count: Int = 0
        get() = this.number
        set(count) {
            field = count
        }

    /**
     * Same rule as amount: flag 2 yields imageName, and any other value yields imagePath.
     */
    var imageUrl: String? = null
        get() = if (isReceiver() != 2) this.imagePath else this.imageName
        set(imageUrl) {
            field = imageUrl
        }


    /**
     * Set this before reading amount or imageUrl, since both getters branch on it.
     */
    fun setReceiver(isReceiver: Int) {
        this.isReceiver = isReceiver
    }


    fun isReceiver(): Int {
        return this.isReceiver
    }
}
