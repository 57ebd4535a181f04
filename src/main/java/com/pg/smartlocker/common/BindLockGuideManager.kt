/*
 * Builds the list of guide images and tip texts shown when binding a lock, chosen by lock model.
 * buildGuideList normalizes the model through DeviceManager.getBaseLockModel and tests the result
 * against the model predicates defined here. On a match it fills a fresh list with two GuideBean
 * entries: a reset image paired with tip1, then a second image paired with tip2. The object holds
 * no state, so each call returns a new list the caller may change.
 */
package com.pg.smartlocker.common

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.GuideBean

/**
 * 绑定锁引导图管理类
 */
object BindLockGuideManager {

    fun isZenoSeriesModel(lockModel: Int) = lockModel == 105

    fun isSecureProModel(lockModel: Int) = lockModel == 104

    fun is798hkModel(lockModel: Int) = lockModel == 117

    fun isModel103(lockModel: Int) = lockModel == 103

    /**
     * 创建绑定锁需要展示引导图例表
     */
    fun buildGuideList(lockModel: Int): MutableList<GuideBean> {
        // The predicates below compare the value returned by getBaseLockModel, not the raw
        // lockModel argument, so a caller's code matches only if it maps to 105, 104, 103 or 117.
        val model = DeviceManager.getBaseLockModel(lockModel)
        return mutableListOf<GuideBean>().apply {
            // Branches are tried top to bottom and there is no else. Base model 117 gives the two
            // 798hk entries, while a base model matching none of the four codes returns an empty
            // list.
            when {
                isZenoSeriesModel(model) -> {//zeno series
                    add(
                        GuideBean(
                            R.drawable.ic_zeno_series_deadbolt_pgk728wrhk_reset,
                            content = R.string.bind_lock_guide_tip1
                        )
                    )
                    add(
                        GuideBean(
                            R.drawable.ic_zeno_series_deadbolt_pgk728wrhk_press_reset,
                            content = R.string.bind_lock_guide_tip2
                        )
                    )
                }

                // Codes 104 and 103 share the same pair of images and tips.
                isSecureProModel(model) || isModel103(model) -> {//secure pro series
                    add(
                        GuideBean(
                            R.drawable.ic_secure_pro_zeno_series_deadbolt_pgk728whk_reset,
                            content = R.string.bind_lock_guide_tip1
                        )
                    )
                    add(
                        GuideBean(
                            R.drawable.ic_secure_pro_zeno_series_deadbolt_pgk728whk_press_reset,
                            content = R.string.bind_lock_guide_tip2
                        )
                    )
                }

                is798hkModel(model) -> {
                    add(
                        GuideBean(
                            R.drawable.ic_798hk_reset,
                            content = R.string.bind_lock_guide_tip1
                        )
                    )
                    add(
                        GuideBean(
                            R.drawable.ic_798hk_reset_result,
                            content = R.string.bind_lock_guide_tip2
                        )
                    )
                }

            }
        }

    }
}
