/*
 * Callback for the online/offline driver response; onSuccess ignores the response, and failures
 * get whatever handling the base RidemsObjectCallback gives.
 */
package com.landevel.customer.activity

import com.landevel.customer.network.Responses
import com.landevel.customer.network.RidemsObjectCallback

class OnlineOfflineDriverCallback internal constructor() : RidemsObjectCallback<Responses.OnlineOfflineResp>() {
    public override fun onSuccess(resp: Responses.OnlineOfflineResp?) {}
}
