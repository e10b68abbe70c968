/*
 * View model for the welcome form. On creation it reads the pre-chat data from the repository
 * options into a local value.
 */
package com.synevik.library.ui.welcome.form

import android.content.Context
import com.synevik.library.base.SyneVikViewModel
import com.synevik.library.repository.Repository

class WelcomeFormViewModel(context: Context,
                           repository: Repository) : SyneVikViewModel(context, repository) {


    init {
        val preChatData = repository.options.preChatData
    }
}
