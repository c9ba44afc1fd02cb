/*
 * Copies the h5url and h5title intent extras into an H5Activity's fields as ARouter's injector for
 * that activity; inject must receive an H5Activity or the cast throws.
 */
package com.obtevan.ultracall.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `H5Activity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService =
      ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as H5Activity

    // With no extras the field keeps its value, and a missing, null or non-String extra also falls
    // back to it, so the !! sees a non-null default.
    substitute.h5Url =
      (if (substitute.intent.extras == null) substitute.h5Url else substitute.intent.extras!!
        .getString(
          "h5url",
          substitute.h5Url
        ))!!
    substitute.h5Title =
      (if (substitute.intent.extras == null) substitute.h5Title else substitute.intent.extras!!
        .getString(
          "h5title",
          substitute.h5Title
        ))!!

  }

}
