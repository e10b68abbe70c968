package com.synevik.library.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.synevik.library.R
import com.synevik.library.core.SyneVik
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class BaseActivity(layoutResId: Int) : AppCompatActivity(layoutResId), KoinComponent {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.SynevikChatsTheme)
    }

    /**
     * Every subclass gets its dependencies from the single SyneVik.koinApp, not from a
     * container of its own.
     */
    override fun getKoin(): Koin = SyneVik.koinApp.koin

}
