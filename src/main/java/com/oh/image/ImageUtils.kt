/*
 * Multiplies two 64 by 64 matrices in native code. Each row is copied into a flat 4096-cell array
 * in row-major order, both arrays are passed with size 64, and the flat result is cut back into 64
 * rows of 64.
 */
package com.oh.image

object ImageUtils {

    init {
        // Runs when the object is first used, so the native method is bound before multiply calls
        // it.
        System.loadLibrary("appclean")
    }

    private external fun nativeMatrixMultiply(left: DoubleArray, right: DoubleArray, size: Int): DoubleArray?

    fun multiply(left: Array<DoubleArray>, right: Array<DoubleArray>): Array<DoubleArray> {
        val leftCells = DoubleArray(4096)
        val rightCells = DoubleArray(4096)
        for (i in 0..63) {
            // Row i fills cells i*64 through i*64+63; for example, row 2 starts at cell 128.
            System.arraycopy(left[i], 0, leftCells, i * 64, 64)
            System.arraycopy(right[i], 0, rightCells, i * 64, 64)
        }
        val nativeResult = nativeMatrixMultiply(leftCells, rightCells, 64)
        val product =
            Array(64) { DoubleArray(0) }
        for (i in 0..63) {
            product[i] = DoubleArray(64)
        }
        for (i in 0..63) {
            System.arraycopy(nativeResult, i * 64, product[i], 0, 64)
        }
        return product
    }
}
