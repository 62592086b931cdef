package com.landevel.customer.activity

import com.landevel.customer.network.Responses
import com.landevel.customer.network.RidemsCallback

// callback doing nothing
internal class NoDriverFoundCallback : RidemsCallback<Responses.CommonResponse>() {
    /**
     * Any response is accepted and dropped.
     */
    override fun onSuccess(resp: Responses.CommonResponse) {}
}
