/*
 * Nine-parameter function type marker returning R; it declares no members itself.
 */
package com.talnelin.boost

interface NineArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : Function<R>
