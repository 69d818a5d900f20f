/*
 * Builds a fixed list of 21 timeline entries and hands it to the view in one synchronous showItems
 * call. Nothing is fetched or cached, so each loadItems call creates a new list. The view given to
 * the constructor is the only receiver.
 */
package com.dalmelia.accompany.ui.taskprogress

import com.dalmelia.accompany.vo.OrderStatus
import com.dalmelia.accompany.vo.TimeLineModel

class TaskProgressPresenterImpl(private val view: TaskProgressContract.TaskProgressView) : TaskProgressContract.TaskProgressPresenter {

    // Fills the timeline with fixed sample entries.
    override fun loadItems() {

        val items = mutableListOf<TimeLineModel>()

        // Concatenating a String with an Int yields text, so this entry carries "name1" and
        // "data1". The same pattern continues through entry 21.
        items.add(TimeLineModel("name" + 1, "data" + 1, OrderStatus.COMPLETED))
        items.add(TimeLineModel("name" + 2, "data" + 2, OrderStatus.COMPLETED))
        items.add(TimeLineModel("name" + 3, "data" + 3, OrderStatus.COMPLETED))
        items.add(TimeLineModel("name" + 4, "data" + 4, OrderStatus.COMPLETED))
        items.add(TimeLineModel("name" + 5, "data" + 5, OrderStatus.COMPLETED))
        items.add(TimeLineModel("name" + 6, "data" + 6, OrderStatus.COMPLETED))
        items.add(TimeLineModel("name" + 7, "data" + 7, OrderStatus.COMPLETED))
        items.add(TimeLineModel("name" + 8, "data" + 8, OrderStatus.COMPLETED))
        // Entries 1 to 8 are COMPLETED, entry 9 is the only ACTIVE one, and entries 10 to 21 are
        // INACTIVE. TaskProgressAdapter colours only ACTIVE, so COMPLETED and INACTIVE rows look
        // the same.
        items.add(TimeLineModel("name" + 9, "data" + 9, OrderStatus.ACTIVE))
        items.add(TimeLineModel("name" + 10, "data" + 10, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 11, "data" + 11, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 12, "data" + 12, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 13, "data" + 13, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 14, "data" + 14, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 15, "data" + 15, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 16, "data" + 16, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 17, "data" + 17, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 18, "data" + 18, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 19, "data" + 19, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 20, "data" + 20, OrderStatus.INACTIVE))
        items.add(TimeLineModel("name" + 21, "data" + 21, OrderStatus.INACTIVE))

        // The list is passed in the order it was built, so list position equals timeline position
        // and the first and last entries get the start and end row types.
        view.showItems(items)
    }
}
