// Stand-in for the accessor that the Gradle-only kotlin-android-extensions plugin generates for
// activity_custom_scanner.xml: the one view the code reads this way, found by id.
package kotlinx.android.synthetic.main.activity_custom_scanner

import android.app.Activity
import android.widget.ImageButton
import com.selvalor.edu.R

val Activity.switchFlashlightButton: ImageButton
    get() = findViewById(R.id.switchFlashlightButton)
