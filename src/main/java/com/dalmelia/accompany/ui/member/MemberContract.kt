/*
 * Declares the contract for the member screen: the view supplies user and payment identifiers and
 * receives results, and the presenter loads privileges and pays.
 */
package com.dalmelia.accompany.ui.member

import com.dalmelia.accompany.vo.MemberPrivilege
import com.ralmevia.mvp.BaseView

interface MemberContract {

    interface MemberView: BaseView<MemberPresenter>{
        val userId: String

        val vipType: Int

        val payForType: Int

        fun showPrivileges(list: List<MemberPrivilege>)

        fun startPayment(payData:String)

    }

    interface MemberPresenter{

        fun loadPrivileges()

        fun pay()

    }

}
