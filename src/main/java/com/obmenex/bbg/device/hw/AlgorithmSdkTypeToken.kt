/*
 * Keeps the generic type MeasureDataWrapper<AlgorithmSdk> at runtime so Gson can parse it.
 */
package com.obmenex.bbg.device.hw

import com.obmenex.bbg.entity.AlgorithmSdk
import com.obmenex.bbg.entity.MeasureDataWrapper
import com.google.gson.reflect.TypeToken

class AlgorithmSdkTypeToken: TypeToken<MeasureDataWrapper<AlgorithmSdk>>()
