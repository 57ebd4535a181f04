/*
 * Reports pending work by checking whether PGApp's task count is above zero.
 */
package com.pg.smartlocker.utils;

import com.pg.smartlocker.PGApp;

public class TaskUtils {

    /**
     * 判断是否有未完成的任务
     *
     * @return true 有在执行的任务，false 没有
     */

    public static boolean hasPendingTasks() {
        return PGApp.getInstance().getTaskCount() > 0;
    }

}
