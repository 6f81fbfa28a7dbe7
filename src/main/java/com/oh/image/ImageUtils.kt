package com.oh.image

object ImageUtils {

    init {
        System.loadLibrary("appclean")
    }

    private external fun nativeMatrixMultiply(array: DoubleArray, array2: DoubleArray, i: Int): DoubleArray?

    fun multiply(array: Array<DoubleArray>, array2: Array<DoubleArray>): Array<DoubleArray> {
        val dArr = DoubleArray(4096)
        val dArr2 = DoubleArray(4096)
        for (i in 0..63) {
            System.arraycopy(array[i], 0, dArr, i * 64, 64)
            System.arraycopy(array2[i], 0, dArr2, i * 64, 64)
        }
        val nativeResult = nativeMatrixMultiply(dArr, dArr2, 64)
        val dArr3 =
            Array(64) { DoubleArray(0) }
        for (i in 0..63) {
            dArr3[i] = DoubleArray(64)
        }
        for (i in 0..63) {
            System.arraycopy(nativeResult, i * 64, dArr3[i], 0, 64)
        }
        return dArr3
    }
}
