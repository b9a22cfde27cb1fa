// Replacement for androidx.viewbinding (not served here): the interface the hand-written bindings implement.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
