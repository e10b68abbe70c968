package com.synevik.library.features.attach.picker.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.synevik.library.R
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.ui.files.picker.FileProviderConfig
import com.synevik.library.ui.screens.file_picker.FilePickerBuilder
import com.synevik.library.utils.android.ResourceUtils
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * A picker screen: the theme FilePickerBuilder names, the toolbar_view as action bar with a back
 * arrow, and a done action unless only one file may be picked (that one returns at once).
 */
abstract class BasePickerActivity(@LayoutRes layoutId: Int) : AppCompatActivity(layoutId), KoinComponent {

    /** The picker's view model comes from the SDK's own Koin application, as in BaseActivity. */
    override fun getKoin(): Koin = SyneVik.koinApp.koin

    abstract fun setupViews()

    open fun onBackClicked() = onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must come before super.onCreate, which inflates the layout; 0 means no theme
        // was passed.
        intent?.getIntExtra(FilePickerBuilder.EXTRA_THEME, 0)?.takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        // The layout given to the constructor is set in super.onCreate, so the toolbar can only be
        // found after it.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_view))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Subclasses set up their views once the action bar exists.
        setupViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // With a one-file limit no done action is added, because the pick itself returns.
        if (FileProviderConfig.maxCount != 1) {
            menu.add(Menu.NONE, R.id.action_done, Menu.NONE, android.R.string.ok)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /** Toolbar and status bar in the SDK theme's toolbar colours. */
    fun applyTheme(theme: HCTheme) {
        val toolbarTheme = theme.toolbarArea
        val toolbar = findViewById<Toolbar>(R.id.toolbar_view) ?: return
        toolbarTheme.backgroundColor?.let { toolbar.setBackgroundColor(ResourceUtils.resolveColor(this, it)) }
        toolbar.setTitleTextColor(ResourceUtils.resolveColor(this, toolbarTheme.agentsTextColor))
        toolbar.setNavigationIcon(toolbarTheme.backButtonDrawableRes)
        // The back arrow goes through onBackClicked, so a subclass can change what it does.
        toolbar.setNavigationOnClickListener { onBackClicked() }
        toolbarTheme.statusBarColor?.let { window.statusBarColor = ResourceUtils.resolveColor(this, it) }
    }
}
