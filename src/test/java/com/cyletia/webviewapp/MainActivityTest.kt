/*
 * Drives MainActivity through a Compose test rule and checks its WebView via Robolectric shadows.
 * Each test reads the current WebView by walking the view tree, then compares the shadow's last
 * loaded URL, client and back-navigation counts against settings-panel actions. The URL field
 * existing is used as the sign that the panel is open.
 */
package com.cyletia.webviewapp

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Depth-first search returning the first WebView in child order, or null when the tree has
     * none.
     */
    private fun findWebView(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) }
        }

    /**
     * Searched again on every access; the non-null assertion throws if no WebView is found.
     */
    private val webView get() = findWebView(compose.activity.window.decorView)!!
    /**
     * The only node with a set-text action is expected to be the URL field, so a single match is
     * required.
     */
    private val urlField get() = compose.onNode(hasSetTextAction())

    // The gear is composed last, so it is the last clickable node.
    private fun clickGear() = compose.onAllNodes(hasClickAction()).onLast().performClick()

    @Test
    fun startsOnTheLmsWithTheSettingsClosed() {
        val settings = webView.settings
        assertEquals("https://lms.example", shadowOf(webView).lastLoadedUrl)
        assertTrue(settings.javaScriptEnabled)
        assertTrue(settings.domStorageEnabled)
        assertNotNull(shadowOf(webView).webViewClient)
        urlField.assertDoesNotExist()
    }

    @Test
    fun savingANewUrlLoadsItAndUnsavedEditsStayInTheField() {
        clickGear()
        compose.onNodeWithText("LMS URL").assertExists()
        urlField.assertTextEquals("LMS URL", "https://lms.example")
        urlField.performTextReplacement("https://moodle.example")
        compose.onNodeWithText("Save").performClick()
        // Lets the save action reach the WebView before its loaded URL is read.
        compose.waitForIdle()
        assertEquals("https://moodle.example", shadowOf(webView).lastLoadedUrl)
        urlField.assertDoesNotExist()

        // Closing with the gear instead of Save keeps the edited text in the field but loads
        // nothing new.
        clickGear()
        urlField.performTextReplacement("https://draft.example")
        clickGear()
        urlField.assertDoesNotExist()
        clickGear()
        urlField.assertTextEquals("LMS URL", "https://draft.example")
        assertEquals("https://moodle.example", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun backClosesThePanelThenWalksThePageHistoryThenFinishes() {
        val activity = compose.activity
        // runOnIdle dispatches back on the UI thread once Compose is idle.
        val pressBack = { compose.runOnIdle { activity.onBackPressedDispatcher.onBackPressed() } }
        clickGear()
        // With the panel open, back only closes it.
        pressBack()
        urlField.assertDoesNotExist()
        assertFalse(activity.isFinishing)

        // When history exists, back calls goBack exactly once instead of finishing.
        shadowOf(webView).setCanGoBack(true)
        pressBack()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)

        // With no history left, back finishes the activity.
        shadowOf(webView).setCanGoBack(false)
        pressBack()
        assertTrue(activity.isFinishing)
    }
}
