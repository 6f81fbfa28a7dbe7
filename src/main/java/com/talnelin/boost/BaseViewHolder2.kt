package com.talnelin.boost

import android.view.View

/** The holder of rows whose item passes the adapter and the sticky-header flag. */
open class BaseViewHolder2(view: View, adapter: ItemAdapter<*>, stickyHeader: Boolean) :
    BaseViewHolder(view, adapter, stickyHeader)
