package com.talnelin.boost

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of `main_nav_item`. */
class NavItemBinding(val root: ConstraintLayout, val iconImageView: AppCompatImageView, val titleLabel: AppCompatTextView)
