/*
 * Shows the user's growth level screen. On creation it reads the stored User through DataManager
 * to choose the badge tier and label. It also asks the presenter to fetch level data, which comes
 * back through showLevel to fill the nickname, avatar, progress text and level bar. The two loads
 * run separately, so the badge and the bar may fill in either order.
 */
package com.dalmelia.accompany.ui.level

import android.content.Intent
import android.os.Bundle
import com.ralmevia.widget.LevelBar
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.entity.Level
import com.dalmelia.accompany.ui.member.MemberActivity
import com.dalmelia.accompany.ui.widget.CenterToolbar
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager
import kotlinx.android.synthetic.main.activity_level.*

class LevelActivity : BaseActivity(),LevelContract.View
{
    // Built with this activity as its view, so the presenter's showLevel calls come back here.
    private val presenter: LevelContract.Presenter = LevelPresenter(this)
    override fun getPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Must run before the synthetic view references below, since they resolve only after the
        // layout is set.
        setContentView(R.layout.activity_level)

        toolbar.text = "等级"

        DataManager[User.CREATOR].compose(RxSchedulers.ioAndMain<User>())
                .subscribe {
                    // Type 0 shows userlevel with the normal badge, while 1 and 2 show vipLevel;
                    // any other value leaves the badge untouched.
                    when (it.vipType)
                    {
                        0 ->
                        {
                            vipLevelView.setLevel(VipLevelView.LEVEL.NORMAL)
                            vipLevelView.setText(it.userlevel)
                        }
                        1 ->
                        {
                            vipLevelView.setLevel(VipLevelView.LEVEL.PLATINUM)
                            vipLevelView.setText(it.vipLevel)
                        }
                        2 ->
                        {
                            vipLevelView.setLevel(VipLevelView.LEVEL.DIAMOND)
                            vipLevelView.setText(it.vipLevel)
                        }
                    }
                }
        presenter.loadLevel()

        btn_be_member.setOnClickListener {
            startActivity(Intent(this, MemberActivity::class.java))
        }
    }

    override fun showLevel(data: Level)
    {
        text_nickname.text = data.nickname
        ImageLoader.loadImage(image_head, data.avatar)
        text_progress.text = "我的成长值" + data.pt_experience
        level_bar.level = data.userlevel
        level_bar.progress = data.nextExperience_2
        level_bar.nowExperience = data.pt_experience
        level_bar.nextExperience = data.nextJinyan
    }
}
