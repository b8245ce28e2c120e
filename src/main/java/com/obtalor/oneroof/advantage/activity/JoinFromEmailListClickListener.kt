/*
 * Click handler for JoinFromEmailList: mode 0 closes the screen, and any other mode passes the
 * clicked view to registerSelected.
 */
package com.obtalor.oneroof.advantage.activity

import android.view.View

class JoinFromEmailListClickListener(
        private val list: JoinFromEmailList,
        private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> list.finish()
            else ->
                JoinFromEmailList.registerSelected(list, view)
        }
    }
}
