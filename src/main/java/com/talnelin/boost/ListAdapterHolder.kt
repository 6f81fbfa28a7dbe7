package com.talnelin.boost

class ListAdapterHolder : i(KEY) {

    companion object {
        /**
         * Single shared Key, exposed as a static field for Java callers.
         */
        @JvmField
        val KEY = Key();
    }

    class Key : nh.c_2<ListAdapterHolder> {

    }
}
