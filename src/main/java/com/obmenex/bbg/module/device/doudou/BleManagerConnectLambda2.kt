package com.obmenex.bbg.module.device.doudou

import kotlin.jvm.internal.Ref

class BleManagerConnectLambda2(
    private val connectStatus:Ref.IntRef) : () -> Unit {
    override fun invoke() {
        // Sets the shared connection status to 1 whenever this runs.
        connectStatus.element = 1
    }
}
