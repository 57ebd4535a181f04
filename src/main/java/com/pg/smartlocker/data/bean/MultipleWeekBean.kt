/*
 * Up to four weekly windows (days and start/end hour and minute) of a lock's motion detection.
 */
package com.pg.smartlocker.data.bean

class MultipleWeekBean {
    var weekBean1: WeekBean? = null
    /** Epoch ms of the first window's start and end; when set they stand for startH1..endM1 (in the lock's zone). */
    var startTime1: Long? = null
    var endTime1: Long? = null
    var weekBean2: WeekBean? = null
    var weekBean3: WeekBean? = null
    var weekBean4: WeekBean? = null
    var startH1 = 0
    var startM1 = 0
    var endH1 = 0
    var endM1 = 0
    var startH2 = 0
    var startM2 = 0
    var endH2 = 0
    var endM2 = 0
    var startH3 = 0
    var startM3 = 0
    var endH3 = 0
    var endM3 = 0
    var startH4 = 0
    var startM4 = 0
    var endH4 = 0
    var endM4 = 0
}
