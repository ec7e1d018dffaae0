/*
 * Orders health data items by data_frame_time_stamp, smallest first, using the standard
 * compareValues.
 */
package com.obmenex.bbg.device.hw

import com.obmenex.bbg.device.hw.entity.HealthDataItem

class HealthDataTimeComparator: Comparator<HealthDataItem> {
    override fun compare(o1: HealthDataItem, o2: HealthDataItem): Int {
        return compareValues(o1.data_frame_time_stamp, o2.data_frame_time_stamp)
    }
}
