package com.dalmelia.accompany.ui.ranklist

/** The rank kinds and region levels of the rank list: the entity's enum, which the extras carry. */
typealias RankType = com.dalmelia.accompany.entity.Rank.RankType
