/*
 * Marks a Job subtype that adds no members of its own.
 */
package com.talnelin.boost

interface CoroutineJob : Job {

}
