/*
 * FragmentManager helpers that replace or add a fragment in a container as a back-stack entry
 * under the given tag, and look a fragment up by tag.
 */
package com.synevik.library.utils.android

import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.synevik.library.R

internal fun FragmentManager.replaceFragment(
    @IdRes container: Int,
    fragment: Fragment,
    tag: String?,
    @AnimRes enterAnim: Int = R.anim.anim_hc_enter_from_right,
    @AnimRes exitAnim: Int = R.anim.anim_hc_exit_to_right
) {
    val transaction: FragmentTransaction = beginTransaction()
    // The same animations serve the pop, so going back plays enterAnim and exitAnim again.
    transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
    transaction.addToBackStack(tag)
    transaction.replace(container, fragment, tag)
    // commit runs asynchronously and throws if the state was already saved.
    transaction.commit()
}

internal fun FragmentManager.addFragment(
    @IdRes container: Int,
    fragment: Fragment,
    tag: String?,
    @AnimRes enterAnim: Int = 0,
    @AnimRes exitAnim: Int = 0
) {
    val transaction: FragmentTransaction = beginTransaction()
    transaction.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
    transaction.addToBackStack(tag)
    // add leaves the current fragment in place beneath the new one; zero animation ids mean none
    // play.
    transaction.add(container, fragment, tag)
    transaction.commit()
}

internal fun <T> FragmentManager.findFragment(tag: String): T? {
    return findFragmentByTag(tag) as? T
}
