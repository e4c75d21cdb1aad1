/*
 * Forwards a settings row click to the owning fragment's deleteUser.
 */
package com.calderix.japaneseguru.ui.settings

internal class DeleteUserAction(
    private val adapter: SettingsFragment.SettingsItemAdapter,
) : () -> Unit {
    override fun invoke() {
        adapter.fragment.deleteUser()
    }
}
