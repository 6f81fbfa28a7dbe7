/*
 * Empty subclass of BaseActivity; all its behaviour is inherited from there.
 */
package com.oh.app.zsmart

import com.talnelin.boost.BaseActivity

class ZMonkeyYearActivity : BaseActivity()
