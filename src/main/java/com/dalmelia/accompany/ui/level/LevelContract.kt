/*
 * Links the level screen: Presenter.loadLevel fetches data that View.showLevel displays.
 */
package com.dalmelia.accompany.ui.level

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Level

class LevelContract
{
    interface View : BaseView<Presenter>
    {
        fun showLevel(data: Level)
    }

    interface Presenter
    {
        fun loadLevel()
    }
}
