/*
 * Shows knowledge-base article HTML in a WebView and, after each page finishes loading, injects a
 * stylesheet read from the app assets plus a script that reports image taps. Article markup is
 * wrapped in a minimal html document and loaded as base64 data, then onPageFinished calls
 * addScripts, which reads kb.css off the main thread and runs two javascript: URLs on the main
 * dispatcher. The page calls back through the AndroidCallback bridge object, which setListener
 * registers. The view never follows links itself; it hands every URL to the listener.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.synevik.library.core.options.design.HCTheme
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("SetJavaScriptEnabled")
class ArticleWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Job() + Dispatchers.Main

    /**
     * Stays null until setListener is called; while null, clicked links are still swallowed but
     * nobody is told.
     */
    private var listener: Listener? = null
    private var darkThemeEnabled: Boolean = true

    init {
        setBackgroundColor(0) // transparent
        settings.javaScriptEnabled = true

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                addScripts()
            }

            // Returning true cancels the WebView's own navigation for every link, so the article
            // stays on screen and the listener decides what to do.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                listener?.onLinkClick(url.toString())
                return true
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
        // The injected scripts call the bridge by the name AndroidCallback, so this name and the
        // script text must stay in step.
        addJavascriptInterface(CallbackBridge(listener), "AndroidCallback")
    }

    fun setTheme(theme: HCTheme) {
        val uiMode = context.resources.configuration.uiMode
        darkThemeEnabled = true
    }

    fun loadHtml(data: String) {
        val dataHtml = wrapHtml(data)
        // Base64 encoding keeps characters such as # or % in the article from being read as URL
        // syntax by loadData, and the UTF-8 bytes match the declared charset.
        loadData(
            Base64.encodeToString(dataHtml.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
            "text/html; charset=utf-8",
            "base64"
        )
    }

    private fun wrapHtml(html: String): String {
        val sb = StringBuilder()
        // The explicit head element gives the style script the insertion point it looks up by tag
        // name.
        sb.append("<html><head></head><body>")
        sb.append(html)
        sb.append("</body></html>")

        return sb.toString()
    }

    private fun addScripts() {
        launch {
            // The asset read runs on the IO dispatcher; on any failure the error is printed and
            // the style script still runs without the stylesheet.
            val cssStyle = withContext(Dispatchers.IO) {
                try {
                    context.assets
                        .open("kb.css")
                        .buffered()
                        .use { it.readBytes() }
                        .let { Base64.encodeToString(it, Base64.NO_WRAP) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }

            try {
                // Both scripts run on the main thread because launch uses Dispatchers.Main; the
                // style script goes first.
                loadUrl(composeStyleScript(cssStyle, darkThemeEnabled))
                loadUrl(buildImageClickScript())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun composeStyleScript(cssStyle: String, isDarkTheme: Boolean): String {
        val stylescript = StringBuilder()
        stylescript.append("javascript:(function() {")
            .append("var parent = document.getElementsByTagName('head').item(0);")
            .append("var style = document.createElement('style');")
            .append("style.type = 'text/css';")
            .append("style.innerHTML = window.atob('${cssStyle}');")
            .append("parent.appendChild(style);")

        // This callback fires after the style is appended but before the body class step and
        // before image click handlers are attached.
        stylescript.append("AndroidCallback.onScriptLoaded();")

        if (!isDarkTheme) {
            val bodyScript = "var body = document.body; body.classList.add(\"dark-theme\");"
            stylescript.append(bodyScript)
        }

        stylescript.append("})()")
        val script = stylescript.toString()

        return script
    }

    /**
     * Gives every img present at injection time an onclick that sends its src through the bridge.
     */
    private fun buildImageClickScript(): String {
        return "javascript:(function(){" +
            "var imgs=document.getElementsByTagName(\"img\");" +
            "for(var i=0;i<imgs.length;i++){" +
            "imgs[i].pos = i;" +
            "imgs[i].onclick=function(){AndroidCallback.onImageClicked(this.src);}" +
            "}" +
            "})()"
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so onImageClicked reaches
     * the listener on that thread.
     */
    class CallbackBridge(val listener: Listener?) {

        @Suppress("unused")
        @JavascriptInterface
        fun onImageClicked(src: String) {
            listener?.onImageClick(src)
        }

        @Suppress("unused")
        @JavascriptInterface
        fun onScriptLoaded() {
            // Posts to the main looper so onScriptLoaded2 arrives on the UI thread, half a second
            // after the page reports the style was added.
            Handler(Looper.getMainLooper()).postDelayed({
                listener?.onScriptLoaded2()
            }, 500)
        }
    }

    interface Listener {
        /**
         * Invoked when user clicks on an image
         *
         * @param src image src
         */
        fun onImageClick(src: String)

        /**
         * Called when link in webview clicked
         *
         * @param url webview url
         *
         */
        fun onLinkClick(url: String)

        /**
         * Called after injecting JS scripts
         *
         */
        fun onScriptLoaded2()
    }
}
