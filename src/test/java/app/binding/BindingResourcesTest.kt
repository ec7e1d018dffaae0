/*
 * Inflates AlertDialogBinding under the app theme and checks that its views carry the ids from
 * ViewIds, and that values in LayoutIds and StringRes resolve to the expected resource names.
 */
package app.binding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import app.res.LayoutIds
import app.res.StringRes
import app.res.StyleRes
import app.res.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingResourcesTest {

    @Test
    fun bindingInflatesFromTheLinkedResourcesWithTheTablesIds() {
        // A themed wrapper, because the layout's theme attributes need a theme to inflate.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), StyleRes.AppTheme)
        val binding = AlertDialogBinding.inflate(LayoutInflater.from(context))

        assertEquals(ViewIds.confirm, binding.confirm.id)
        assertEquals(ViewIds.alertTitle, binding.alertTitle.id)
        // getResourceName returns package:type/name; substringAfter(':') drops the package, so the
        // check holds whatever package the resources are built under.
        assertEquals("layout/dialog_fragment_alert", context.resources.getResourceName(LayoutIds.dialog_fragment_alert).substringAfter(':'))
        assertEquals("string/app_name", context.resources.getResourceName(StringRes.app_name).substringAfter(':'))
    }
}
