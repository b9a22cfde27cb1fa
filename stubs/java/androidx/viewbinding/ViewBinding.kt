// Replacement for androidx.viewbinding: the interface the hand-written bindings implement.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
