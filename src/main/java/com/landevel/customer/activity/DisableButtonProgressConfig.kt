/*
 * Progress-button settings passed as a function of ProgressParams: a black spinner centred on the
 * button.
 */
package com.landevel.customer.activity

import android.graphics.Color
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.ProgressParams

internal object DisableButtonProgressConfig : (ProgressParams) -> Unit {
    override fun invoke(params: ProgressParams) {
        params.progressColor = Color.BLACK
        params.gravity = DrawableButton.GRAVITY_CENTER
    }

}
