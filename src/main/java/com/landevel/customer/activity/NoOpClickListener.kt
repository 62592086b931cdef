/*
 * Shared click listener object whose onClick ignores every click.
 */
package com.landevel.customer.activity

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    public override fun onClick(view: View?) {}
}
