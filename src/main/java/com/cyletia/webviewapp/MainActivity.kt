package com.cyletia.webviewapp

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout paints the status-bar area itself and pads the rest with safeDrawing.
        enableEdgeToEdge()
        setContent { CyleTiaApp() }
    }
}

@Composable
fun CyleTiaApp() {
    // رنگ سبز: #1B5E20 -> 0xFF1B5E20
    val green = Color(0xFF1B5E20)

    var currentUrl by remember { mutableStateOf("https://lms.example") }
    var showSettings by remember { mutableStateOf(false) }
    // Seeded from currentUrl only once. After Save both values match, and edits left without
    // saving stay in the field the next time it opens.
    var tempUrl by remember { mutableStateOf(currentUrl) }

    // Scaffold: مهم است که status bar رنگش سبز شود — پس از خودtaskbar درون Box آن را قرار می‌دهیم
    Scaffold(
        containerColor = Color.Transparent,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        // Box اصلی که زیر آن محتوای WebView و منوی گرد قرار می‌گیرند
        Box(modifier = Modifier.fillMaxSize()) {

            // نوار بالایی سبز برای مخفی کردن/رنگ دادن Status Bar (کاملا سبز)
            // این Spacer دقیقا به اندازه‌ی Status Bar فضا می‌گیرد و رنگ سبز را اعمال می‌کند
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .windowInsetsTopHeight(WindowInsets.statusBars)
                .background(green)
            )

            // محتوای واقعی: WebView (پایین نوار)
            // تنظیم padding با WindowInsets فقط برای ایمن‌سازی محتوا مقابل نوچ‌ها؛
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(WindowInsets.safeDrawing.asPaddingValues())
            ) {
                // Drawn first, so the settings panel and the button composed after it sit on top
                // of it.
                WebViewScreen(url = currentUrl, modifier = Modifier.fillMaxSize())

                // فیلد ورود URL و دکمه Save (نمایش زمانی که دکمه تنظیمات کلیک شد)
                if (showSettings) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            .background(MaterialTheme.colorScheme.surface, shape = MaterialTheme.shapes.medium)
                    ) {
                        OutlinedTextField(
                            value = tempUrl,
                            onValueChange = { tempUrl = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("LMS URL") }
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // Any text is applied as typed, including an empty string. Closing the
                        // panel also re-enables the normal Back behaviour below.
                        Button(onClick = {
                            currentUrl = tempUrl
                            showSettings = false
                        }, modifier = Modifier.fillMaxWidth()) {
                            Text("Save")
                        }
                    }
                }

                // دکمهٔ گردِ منوی سبز در بالا سمت راست
                // کاملاً داخل Box قرار گرفته تا روی همه چیز overlay شود
                IconButton(
                    onClick = { showSettings = !showSettings },
                    modifier = Modifier
                        .size(40.dp)
                        .offset(x = 12.dp, y = (-12).dp) // کمی بالاتر/راست تر
                        .align(Alignment.TopEnd)
                        .background(Color.White, CircleShape) // پس‌زمینه سفید برای contrast
                ) {
                    Icon(Icons.Default.Settings, contentDescription = null, tint = green)
                }

                // Composed after WebViewScreen, so while the panel is open Back reaches this one first.
                // مدیریت Back: اگر Settings باز است، فقط آن را ببند؛ در غیر این صورت رفتار عادی (تقریبی)
                BackHandler(enabled = showSettings) {
                    showSettings = false
                }
            }
        }
    }
}

@Composable
fun WebViewScreen(url: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Null when the context is not an Activity; finish is then skipped.
    val activity = context as? Activity // برای بستن Activity هنگام Back


    // WebView را با remember ساخته تا در surviving recompositions از دست نرود
    val webView = remember {
        WebView(context).apply {
            // Transparent, so whatever is drawn behind the view shows until the page paints.
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            // A plain WebViewClient keeps link navigation inside this view instead of handing it
            // to an external browser.
            webViewClient = WebViewClient()
            // This is the initial load. Later URL changes arrive through update, since this block
            // runs once.
            loadUrl(url)
        }
    }

    // بازگشت‌دهنده factory و update برای بارگذاری URL جدید
    val factory = remember(webView) { { ctx: Context -> webView } }
    // Keyed on url so a new lambda is built when the URL changes. The equality check keeps
    // recomposition from reloading the same page, but a redirect makes wv.url differ from url and
    // causes one extra reload on the next update.
    val update = remember(url) {
        { wv: WebView ->
            if (wv.url != url) {
                wv.loadUrl(url)
            }
        }
    }

    AndroidView(factory = factory, modifier = modifier, update = update)

    val backHandler: () -> Unit = remember(webView, activity) {
        {
            // Walks the page history first and finishes the Activity only when there is none.
            if (webView.canGoBack()) webView.goBack()
            else activity?.finish()
        }
    }
    BackHandler(onBack = backHandler)
}
