// Stand-in for the host runtime's page: the activity that shows it.
package io.dcloud.uniapp.appframe

import android.app.Activity

open class PageProxy(val activity: Activity)
