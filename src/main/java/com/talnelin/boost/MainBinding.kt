package com.talnelin.boost

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.oh.app.main.MainNavView

/** Views of `activity_main`. */
class MainBinding(
    val root: DrawerLayout,
    val cpuLabel: AppCompatTextView,
    val headLayout: ConstraintLayout,
    val mainBgImageView: AppCompatImageView,
    val drawerLayout: DrawerLayout,
    val mainMenu: AppCompatImageView,
    val mainNavView: MainNavView,
    val mainScanView: LottieAnimationView,
    val recyclerView: RecyclerView
)
